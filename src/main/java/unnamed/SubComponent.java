package unnamed;

/**
 * The key and text-input hooks of one component: the hook lists that scripts install (ops
 * 1436-1439) and that the keyboard focus code runs when the component gains or loses focus, and
 * whether the component is the active (focused) one.
 */
public class SubComponent {

    /** Shared scratch list; cleared with the other caches. */
    static Object[] cachedData;

    /** The component these hooks belong to. */
    final Component2 owner;

    /** Active (focused) flag with its change handler. */
    final HookState state = new HookState();

    /** Hook run when focus arrives or leaves while active (op 1436). */
    Object[] payload;

    /** Hook run in place of payload by the alternate reset (op 1437). */
    Object[] fallbackPayload;

    /** Hook checked by the alternate reset (op 1438). */
    Object[] payloadB;

    /** Fourth hook list (op 1439). */
    Object[] dataD;

    SubComponent(Component2 owner) {
        this.owner = owner;
    }

    /** The state handler that MessageHandler updates when the component is selected. */
    HookState getHandler(int guard) {
        return this.state;
    }

    /** The owner's slot index among its parent's dynamic children (-1 for a static component). */
    int getIndex(short guard) {
        return this.owner == null ? -1 : this.owner.index * -2140649577;
    }

    /**
     * Whether the hooks are active, and the last slot they were updated for.
     */
    static final class HookState {

        boolean active;

        int slot = -1;

        boolean isActiveState(byte guard) {
            return this.active;
        }

        boolean isActiveStateAlt(byte guard) {
            return this.active;
        }

        void setActiveState(boolean active, int guard) {
            this.active = active;
        }

        /** Mode 0 deactivates; any other mode activates for the given slot. */
        void update(int mode, int slot, int guard) {
            this.active = mode != 0;
            this.slot = slot;
        }
    }
}
