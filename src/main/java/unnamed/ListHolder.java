package unnamed;

import java.util.ArrayList;

/**
 * Holds a list through a container object (Registry2.listOf hands out the list itself).
 */
public class ListHolder {

    /** The object holding the items. */
    public static class Container {
        public final ArrayList items = new ArrayList();
    }

    public final Container container = new Container();
}
