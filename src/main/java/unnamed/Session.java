package unnamed;

import java.util.ArrayList;

/** State of the client-script runtime. */
public class Session {
    /** The menu action being carried out, or null. */
    public static NavigationState navigation;
    /** The component the non-global script ops act on. */
    public static Component2 localNode;
    /** Scripts waiting to run again (script sleep ops). */
    public static ArrayList sleepers = new ArrayList();
    /** Script events queued and not run yet; read as pendingCount * 1606897389. */
    public static int pendingCount;
}
