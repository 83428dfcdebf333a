/*
 * Declares the operations an implementer provides for widget nodes, script-event packets,
 * positioned text, item slots and session lifecycle. It also carries three static helpers that
 * read or write integer fields of other types in a scaled form, multiplying by a fixed constant
 * instead of using the value directly.
 */
package unnamed;

public interface PacketHandler {

    void reset();

    void removeEntry(int id);

    void addMessage(int x, int y, int width, int height, String text);

    void updateMessage(int x, int y, int width, int height, String text, short style);

    void sendPacket(ScriptEvent packet, byte flags);

    void setText(int x, int y, int width, int height, String text, String alt, int style);

    void setVisible(int id);

    void attachWidget(Component2 node, byte flags);

    void setBounds(int x, int y, int width, int height, int depth);

    void onLogin();

    void updateText(int x, int y, int width, int height, String text, String alt);

    void detachWidget(Component2 node, byte flags);

    void swapWidgets(Component2 first, Component2 second, int index);

    void setFlags(int x, int y, int mask);

    void removeWidget(Component2 node, byte flags);

    void onLogout();

    void setRegion(int x, int y, int width, int height);

    void showWidget(Component2 node);

    void hideWidget(Component2 node);

    void receivePacket(ScriptEvent packet, byte flags);

    void clickWidget(Component2 node);

    void flush();

    void setLabel(int x, int y, int width, int height, String text);

    void setTooltip(int x, int y, int width, int height, String text, String alt);

    void setAction(int x, int y, int width, int height, String text);

    void setItem(int slot, int item, byte flags);

    void setOption(int x, int y, int width, int height, String text, String alt);

    void releaseWidget(Component2 node);

    /**
     * Stores i in its scaled form, i times 1414781685, with int overflow wrapping. So for i = 1
     * the field holds 1414781685, not 1.
     */
    static void setEntryValue(WidgetEntry entry, int i) {
        if (entry == null) {
            entry.initialize();
        }
        entry.value = 1414781685 * i;
    }

    void pause();

    void scroll(int x, int y);

    void resume();

    void clearAll();

    void close();

    void refreshWidget(Component2 node);

    void linkWidgets(Component2 first, Component2 second);

    void queuePacket(ScriptEvent packet);

    void dispatchPacket(ScriptEvent packet);

    void setHint(int x, int y, int width, int height, String text);

    /**
     * The scaled sceneId decides the branch. When it is nonzero, the scene is looked up in
     * client.worldViews using a second scaling of the same field. When it is zero, the shared
     * default world view is returned, so the lookup is skipped. entity must be non-null.
     */
    static Scene resolveScene(ClientState entity) {
        if (entity.sceneId * 1065951838 != 0) {
            return ConfigHolder2.findScene(client.worldViews, -1004949426 * entity.sceneId, (byte) -82);
        }
        return AsyncSecureRandom.defaultWorldView;
    }

    void sendNow(ScriptEvent packet2);

    void flushPacket(ScriptEvent packet);

    void dropWidget(Component2 node);

    /**
     * Returns the stored value times 761860659, with int overflow wrapping. No other state is read
     * or changed.
     */
    static int getMouseStateValue(MouseState state) {
        return state.value * 761860659;
    }

    void handlePacket(ScriptEvent packet);

    void mergeWidgets(Component2 first, Component2 second);

    void splitWidgets(Component2 first, Component2 second);

    void setOffset(int x, int y);

    void setScale(int scale);

    void captureWidget(Component2 node);

    void unlockWidget(Component2 node);
}
