package unnamed;

/**
 * A chat event handed to the track-change list by EdgeBox.sendChatMessage: its kind, the message
 * text, the sender's name, the chat message type and whether it came from the local player. The
 * music step (EffectCollector) passes over anything that is not an EventRecord, so such an event
 * only clears the previous change.
 */
public class Event {

    final EventType type;
    final String message;
    final String sender;
    final int messageType;
    final boolean local;

    Event(EventType type, String message, String sender, int messageType, boolean local) {
        this.type = type;
        this.message = message;
        this.sender = sender;
        this.messageType = messageType;
        this.local = local;
    }
}
