package unnamed;

/**
 * A music pass that runs another chain of passes to its end.
 */
public class WrappedPass extends StatusFlag {
    StatusFlag inner;

    WrappedPass(StatusFlag inner) {
        super(null);
        this.inner = inner;
        this.taskName = "WrappedPass";
    }

    @Override
    public boolean poll(short step) {
        this.inner = StatusFlag.run(this.inner, step);
        return this.inner == null;
    }
}
