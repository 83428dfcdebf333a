/*
 * Abstract base for nodes that carry one value under a slot number fixed at construction;
 * subclasses define how the value is taken or peeked and how readiness, emptiness and further
 * values are reported.
 */
package unnamed;

public abstract class AbstractValueNode extends AnimBase {
    final int slot;

    AbstractValueNode(int slot) {
        this.slot = slot;
    }

    public static void resetNode(ModelData2 model) {
        if (model == null) {
            model.clearActiveFrame();
        }
        model.animation = null;
    }

    abstract Object takeValue();
    abstract boolean hasNext();
    abstract Object getValue();
    abstract Object peekValue();
    abstract Object peekKey();
    abstract boolean isReady();
    abstract boolean isEmpty();
}
