package unnamed;

/**
 * One queued client-script run: the hook's argument list (its first element is the script id, the
 * others are arguments, some of them markers that the runner replaces with event values), the
 * component that raised it, and the event values: mouse position, key code and char, the drag
 * target, the op and the target name. Made by {@link ScriptEventBuilderImpl}; queued on an
 * {@link EntityList} and run by {@link Sender#run}.
 */
public class ScriptEvent extends LinkedNode2 {

    /** Argument markers the runner replaces by the event's values. */
    static final int MOUSE_X = -2147483647;

    static final int MOUSE_Y = -2147483646;

    static final int COMPONENT_ID = -2147483645;

    static final int OP = -2147483644;

    static final int COMPONENT_INDEX = -2147483643;

    static final int TARGET_ID = -2147483642;

    static final int TARGET_INDEX = -2147483641;

    static final int KEY_CODE = -2147483640;

    static final int KEY_CHAR = -2147483639;

    static final String TARGET_NAME = "event_opbase";

    Component2 source;

    Component2 target;

    Object[] args;

    int op;

    int mouseX;

    int mouseY;

    int keyCode;

    int keyChar;

    String targetName;

    /** True for events raised by mouse input (a click-through blocker drops them). */
    boolean mouseEvent;

    int extra;

    /** Cycles the event waits before it runs (timers). */
    int delay;

    int priority;

    int timeout;

    /** Text carried by the event (login/text hooks). */
    String text;

    /** Bytes carried by an event that stands for an outgoing message. */
    Buffer2 buffer;

    /** How far the event has got, and when it is finished. */
    final Details details = new Details();

    public ScriptEvent() {
    }

    /** Takes the builder's current values (decoded from their stored form). */
    ScriptEvent(ScriptEventBuilderImpl builder) {
        this.source = builder.source;
        this.target = builder.target;
        this.args = builder.arguments;
        this.op = builder.op * 875093587;
        this.mouseX = builder.slot * 1753093045;
        this.mouseY = builder.delay * -1098344837;
        this.keyCode = builder.key * 1811268377;
        this.keyChar = builder.flags * 808084993;
        this.extra = builder.extra * 1083501305;
        this.priority = builder.priority * 1096850189;
        this.timeout = builder.timeout * -1406688725;
        this.targetName = builder.name;
        this.text = builder.text;
        this.mouseEvent = builder.enabled;
        this.details.finalStage = 1;
        this.details.active = true;
    }

    public Component2 getSource() {
        return this.source;
    }

    public Component2 getComponent(short guard) {
        return this.source;
    }

    public Object[] getArguments() {
        return this.args;
    }

    /** True while the event is still wanted (not cancelled). */
    public boolean isReady(byte guard) {
        return this.details.active;
    }

    /** The stage the event has reached: 0 queued, 1 run. */
    public int getStage(int guard) {
        return this.details.stage;
    }

    public Details getDetails(short guard) {
        return this.details;
    }

    /** Marks the event as run. */
    void markRun() {
        this.details.stage = this.details.finalStage;
    }

    /**
     * Progress of an event: its stage, the stage at which it is done, and whether it is still
     * wanted.
     */
    static final class Details {

        int stage;

        int finalStage;

        boolean active;
    }
}
