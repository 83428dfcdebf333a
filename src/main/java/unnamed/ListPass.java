package unnamed;

import java.util.ArrayList;

/**
 * Runs a list of music passes one after another, each to its end.
 */
public class ListPass extends StatusFlag {
    final ArrayList passes;
    int current;

    ListPass(StatusFlag previous, ArrayList passes) {
        super(previous);
        this.passes = passes == null ? new ArrayList() : passes;
        this.taskName = "ListPass";
    }

    @Override
    public boolean poll(short step) {
        if (this.previous != null && !this.previous.poll(step)) {
            return false;
        }
        while (this.current < this.passes.size()) {
            if (!((StatusFlag) this.passes.get(this.current)).poll(step)) {
                return false;
            }
            ++this.current;
        }
        return true;
    }

    @Override
    public boolean ready() {
        return this.current >= this.passes.size() && super.ready();
    }
}
