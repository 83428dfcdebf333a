package unnamed;

/**
 * An entry of ActionSender.entryBuffers: a slot that holds bytes for one pending action.
 */
public class EntryBuffer {

    byte[] data;
}
