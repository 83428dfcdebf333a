/*
 * Wraps one object and returns it from every value and key accessor; isReady, isEmpty and hasNext
 * report false whatever the value holds.
 */
package unnamed;

public class ObjectValueNode extends AbstractValueNode {

    Object value;

    @Override
    Object takeValue() {
        return this.value;
    }

    @Override
    boolean isReady() {
        return false;
    }

    @Override
    boolean isEmpty() {
        return false;
    }

    @Override
    Object getValue() {
        return this.value;
    }

    @Override
    Object peekKey() {
        return this.value;
    }

    @Override
    Object peekValue() {
        return this.value;
    }

    @Override
    boolean hasNext() {
        return false;
    }

    ObjectValueNode(Object value, int slot) {
        super(slot);
        // The value is stored as given, null included.
        this.value = value;
    }
}
