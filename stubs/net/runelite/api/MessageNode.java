// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * One line of the chat box.
 */
public interface MessageNode {
    int getId();

    ChatMessageType getType();

    String getName();

    void setName(String name);

    String getSender();

    void setSender(String sender);

    String getValue();

    void setValue(String value);

    String getRuneLiteFormatMessage();

    void setRuneLiteFormatMessage(String message);

    int getTimestamp();

    void setTimestamp(int timestamp);
}
