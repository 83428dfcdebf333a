/*
 * Declares the calls the interface code makes outward. Every one returns void, so a caller gets
 * nothing back and cannot tell whether the receiver acted. client.widgetManager is built with a
 * MessageHandler as its sink, so that object receives these calls. Several calls come in groups
 * whose members share their leading parameters and differ only by a trailing guard argument.
 */
package unnamed;

/**
 * The events the interface code (WidgetManager) hands on to the rest of the client: running
 * script events, focus changes, menu entries, drags and clicks. MessageHandler implements it.
 */
public interface WidgetEventSink {

    void resetState();

    void resetStateWithIndex(int index);

    /**
     * Shares its four leading ints with sendView2, which has no guard.
     */
    void sendViewAction(int category, int action, int flags, int actionValue, int guard);

    void setFocusedComponent(Component2 field);

    void sendButtonOp(int font, int alignment, int x, int y, String text, short guard);

    /**
     * applyLoginInfo2, applyLoginInfo3 and applyConnectionInfo take the same six arguments without
     * the guard.
     */
    void applyLoginInfo(int x, int y, int width, int height, String user, String pass, int guard);

    void applyConnectionInfo(int x, int y, int width, int height, String user, String pass);

    void resetNavigation(int node);

    void drawTextNoTry(int font, int alignment, int x, int y, String text);

    /**
     * dispatchPacketSimple takes the same event without the byte guard.
     */
    void dispatchPacket(ScriptEvent packet, byte guard);

    void sendPacketLarge(ScriptEvent packet, byte guard);

    void clearPending();

    void moveItem(Component2 from, Component2 to);

    void sendWalkHx(int x, int y, int guard);

    void resetState2();

    void applyLoginInfo2(int x, int y, int width, int height, String user, String pass);

    void sendView2(int category, int action, int flags, int actionValue);

    /**
     * setCursorSimple takes the same position without the guard.
     */
    void setCursor(int x, int y, byte guard);

    void handleSelectA(Component2 field);

    void handleSelectB(Component2 field);

    void handleSelectC(Component2 field);

    void drawTextA(int font, int alignment, int x, int y, String text);

    void drawTextB(int font, int alignment, int x, int y, String text);

    void handleSelectD(Component2 field);

    /**
     * Takes the same two components as moveItem, moveItemAlt and moveItemB, plus a guard.
     */
    void moveIfNeeded(Component2 from, Component2 to, int guard);

    void clearPendingFlag(int guard);

    void applyLoginInfo3(int x, int y, int width, int height, String user, String pass);

    void handleSelectE(Component2 field, byte guard);

    void clearPendingA();

    void clearPendingB();

    void handleMenu(Component2 field, byte guard);

    void clearPendingC();

    void drawTextC(int font, int alignment, int x, int y, String text);

    void setCursorSimple(int x, int y);

    void dispatchPacketSimple(ScriptEvent packet);

    void resetNavigationB();

    void sendPacketSmall(ScriptEvent packet);

    void sendPacketMedium(ScriptEvent packet);

    void sendPacketAlt(ScriptEvent packet);

    void handleMenuAlt(Component2 field);

    /**
     * handleSelectE has the same shape, a component and a byte guard.
     */
    void handleSelectF(Component2 field, byte guard);

    void moveItemAlt(Component2 from, Component2 to);

    void moveItemB(Component2 from, Component2 to);

    void sendWalkRequest(int x, int y);

    void handleDeselect(Component2 field);

    void dispatchPacketB(ScriptEvent packet);

    void handleClear(Component2 field);

    void resetNavigationC();
}
