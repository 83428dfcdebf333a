// Stand-in for the browser's JavaScript bridge: this program runs in a desktop window, not in a page.
package netscape.javascript;

/**
 * A failed call into the page's JavaScript.
 */
public class JSException extends RuntimeException {
    public JSException(String message) {
        super(message);
    }
}
