package unnamed;

/**
 * Callbacks for widget, text, region and packet events, plus static helpers that read fields
 * stored in scaled form.
 */
public interface PacketHandler {

    void reset();

    void removeEntry(int id);

    void addMessage(int x, int y, int width, int height, String text);

    void updateMessage(int x, int y, int width, int height, String text, short style);

    void sendPacket(Packet2 packet, byte flags);

    void setText(int x, int y, int width, int height, String text, String alt, int style);

    void setVisible(int id);

    void attachWidget(HashNode node, byte flags);

    void setBounds(int x, int y, int width, int height, int depth);

    void onLogin();

    void updateText(int x, int y, int width, int height, String text, String alt);

    void detachWidget(HashNode node, byte flags);

    void swapWidgets(HashNode first, HashNode second, int index);

    void setFlags(int x, int y, int mask);

    void removeWidget(HashNode node, byte flags);

    void onLogout();

    void setRegion(int x, int y, int width, int height);

    void showWidget(HashNode node);

    void hideWidget(HashNode node);

    void receivePacket(Packet2 packet, byte flags);

    void clickWidget(HashNode node);

    void flush();

    void setLabel(int x, int y, int width, int height, String text);

    void setTooltip(int x, int y, int width, int height, String text, String alt);

    void setAction(int x, int y, int width, int height, String text);

    void setItem(int slot, int item, byte flags);

    void setOption(int x, int y, int width, int height, String text, String alt);

    void releaseWidget(HashNode node);

    /**
     * Stores i multiplied by a fixed constant; the field is always read back through the matching
     * multiplier.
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

    void refreshWidget(HashNode node);

    void linkWidgets(HashNode first, HashNode second);

    void queuePacket(Packet2 packet);

    void dispatchPacket(Packet2 packet);

    void setHint(int x, int y, int width, int height, String text);

    /**
     * A nonzero scaled scene id is resolved through the client's scene store; zero falls back to
     * the default world view.
     */
    static SceneContext resolveScene(Entity entity) {
        if (entity.sceneId * 1065951838 != 0) {
            return ConfigHolder2.findScene(client.sceneStore, -1004949426 * entity.sceneId, (byte) -82);
        }
        return GameClient.defaultWorldView;
    }

    void sendNow(Packet2 packet2);

    void flushPacket(Packet2 packet);

    void dropWidget(HashNode node);

    /**
     * Returns the stored value multiplied by a constant; reading it has no side effects.
     */
    static int getMouseStateValue(MouseState state) {
        return state.value * 761860659;
    }

    void handlePacket(Packet2 packet);

    void mergeWidgets(HashNode first, HashNode second);

    void splitWidgets(HashNode first, HashNode second);

    void setOffset(int x, int y);

    void setScale(int scale);

    void captureWidget(HashNode node);

    void unlockWidget(HashNode node);
}
