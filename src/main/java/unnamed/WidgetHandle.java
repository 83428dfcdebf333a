package unnamed;

/**
 * An open sub-interface: the interface group shown inside a host component, kept in
 * {@code SceneController.pendingCache} under the host's packed component id. groupId is read as
 * {@code groupId * -1786860027} and modalMode as {@code modalMode * 1840969525}.
 */
public class WidgetHandle extends LinkedNode2 {

    /** The interface group that is open. */
    int groupId;

    /** 0 modal (replaces the host's content), 1 overlay, 3 a root-level sub-interface. */
    int modalMode;

    public WidgetHandle() {
    }

    /** The interface group that is open. */
    public int getId() {
        return this.groupId * -1786860027;
    }

    public int getModalMode() {
        return this.modalMode * 1840969525;
    }

    /** Takes the handle out of the open-interface table. */
    public void detach() {
        this.unlink();
    }
}
