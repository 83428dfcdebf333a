package unnamed;

/**
 * Anything shown with a text label.
 */
public class Named {
    String label;

    Named(String label) {
        this.label = label;
    }
}
