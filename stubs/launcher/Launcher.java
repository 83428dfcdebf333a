// Stand-in for the host program that loads the client: it does the host's part and no more.
package launcher;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.Properties;
import net.runelite.api.MainBufferProvider;
import net.runelite.api.hooks.Callbacks;
import unnamed.client;

/**
 * Creates the client, hands it its parameters, callbacks that print each posted event on one line
 * (an event posted deferred once the client's tick has ended), and a window, then starts it. Parameters come as key=value arguments; the world host defaults
 * to this machine.
 */
public final class Launcher implements AppletStub, Callbacks {
    final Properties parameters = new Properties();

    public static void main(String[] args) {
        Launcher launcher = new Launcher();
        launcher.parameters.setProperty("worldhost", "localhost");
        for (String arg : args) {
            int eq = arg.indexOf('=');
            if (eq > 0) {
                launcher.parameters.setProperty(arg.substring(0, eq), arg.substring(eq + 1));
            }
        }
        client game = new client();
        game.setStub(launcher);
        client.callbacks = launcher;
        Frame frame = new Frame("client");
        frame.add(game);
        frame.addWindowListener(game);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent event) {
                frame.dispose();
                System.exit(0);
            }
        });
        game.init();
        frame.pack();
        frame.setVisible(true);
        game.start();
    }

    @Override
    public String getParameter(String name) {
        return parameters.getProperty(name);
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public URL getDocumentBase() {
        return null;
    }

    @Override
    public URL getCodeBase() {
        return null;
    }

    @Override
    public AppletContext getAppletContext() {
        return null;
    }

    @Override
    public void appletResize(int width, int height) {
    }

    @Override
    public void post(Object event) {
        System.out.println("event " + describe(event));
    }

    /** Events posted deferred during the client's current tick, delivered when it ends. */
    final java.util.List<Object> deferred = new java.util.ArrayList<>();

    @Override
    public void postDeferred(Object event) {
        deferred.add(event);
    }

    @Override
    public void tick() {
        for (Object event : deferred) {
            post(event);
        }
        deferred.clear();
    }

    @Override
    public void draw(MainBufferProvider buffer, Graphics graphics, int x, int y) {
        graphics.drawImage(buffer.getImage(), x, y, null);
    }

    @Override
    public void drawAboveOverheads() {
    }

    /** The event's class and its fields, on one line. */
    static String describe(Object event) {
        StringBuilder line = new StringBuilder(event.getClass().getSimpleName()).append(" {");
        for (Class<?> type = event.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    line.append(' ').append(field.getName()).append('=').append(field.get(event));
                } catch (ReflectiveOperationException | RuntimeException e) {
                    line.append(' ').append(field.getName()).append("=?");
                }
            }
        }
        return line.append(" }").toString();
    }
}
