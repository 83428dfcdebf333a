package unnamed;

/**
 * A music pass run through another: done when the wrapped one is.
 */
public class WrappedPass extends StatusFlag {
    final StatusFlag inner;

    WrappedPass(StatusFlag inner) {
        super(null);
        this.inner = inner;
        this.taskName = "WrappedPass";
    }

    @Override
    public boolean poll(short step) {
        return this.inner.poll(step);
    }

    @Override
    public boolean ready() {
        return this.inner.ready();
    }
}
