/*
 * Static helpers that reach the browser page's JavaScript through netscape.javascript.JSObject:
 * each JS method gets the window that holds the ClientShell and either calls a named function with
 * an argument array or evaluates a script string. Three variants catch RuntimeException and
 * rethrow it through ErrorWrapper.wrap with a fixed tag string, while the rest let exceptions
 * through unchanged. The flag parameters are never read. shutdownWindow is the one member that
 * does not touch JavaScript.
 */
package unnamed;

import netscape.javascript.JSObject;

public class JsBridge
{
    /**
     * Same call as callWithArgs, except that a RuntimeException from the page comes back wrapped
     * with its tag.
     */
    public static Object evalCallArgs(ClientShell shell, String name, Object[] args, byte flag) throws Throwable {
        try {
            return JSObject.getWindow(shell).call(name, args);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sw.az(" + ')');
        }
    }

    /**
     * For a non-null random, shuts down its executor and then sets the field to null, so later
     * code sees no executor.
     */
    public static void shutdownWindow(AsyncSecureRandom random) {
        if (random == null) {
            random.stop();
        } else {
            random.executor.shutdown();
            random.executor = null;
        }

    }

    public static void evalScript(ClientShell shell, String script, int flag) throws Throwable {
        try {
            JSObject.getWindow(shell).eval(script);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sw.ak(" + ')');
        }
    }

    public static Object callNoArgs(ClientShell shell, String name) throws Throwable {
        // A null argument array means the function is called with no arguments.
        return JSObject.getWindow(shell).call(name, null);
    }

    public static Object callWithArgs(ClientShell shell, String name, Object[] args) throws Throwable {
        return JSObject.getWindow(shell).call(name, args);
    }

    public static void evalQuiet(ClientShell shell, String script) throws Throwable {
        JSObject.getWindow(shell).eval(script);
    }

    public static void evalSimple(ClientShell shell, String script) throws Throwable {
        JSObject.getWindow(shell).eval(script);
    }

    public static Object callSimple(ClientShell shell, String name) throws Throwable {
        return JSObject.getWindow(shell).call(name, null);
    }

     /**
      * Throws on construction, so the class is used only through its static members.
      */
     JsBridge() throws Throwable {
        throw new Error();
    }

    public static Object callWithFlag(ClientShell shell, String name, int flag) throws Throwable {
        try {
            return JSObject.getWindow(shell).call(name, null);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sw.ag(" + ')');
        }
    }

    public static Object callPlain(ClientShell shell, String name) throws Throwable {
        return JSObject.getWindow(shell).call(name, null);
    }

    public static Object callFast(ClientShell shell, String name) throws Throwable {
        return JSObject.getWindow(shell).call(name, null);
    }

    public static Object callWithList(ClientShell shell, String name, Object[] args) throws Throwable {
        return JSObject.getWindow(shell).call(name, args);
    }
}
