// Stand-in for the browser's JavaScript bridge: this program runs in a desktop window, not in a page.
package netscape.javascript;

import java.applet.Applet;

/**
 * A JavaScript object of the page that holds an applet.
 */
public abstract class JSObject {
    public abstract Object call(String name, Object... args);

    public abstract Object eval(String script);

    /**
     * The window of the page holding the applet. A desktop window holds no page, so there is none.
     */
    public static JSObject getWindow(Applet applet) {
        throw new JSException("no page holds this applet");
    }
}
