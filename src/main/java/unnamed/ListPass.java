package unnamed;

import java.util.ArrayList;

/**
 * Runs a list of chains of music passes one after another, each to its end.
 */
public class ListPass extends StatusFlag {
    final ArrayList passes;
    int current;

    ListPass(StatusFlag next, ArrayList passes) {
        super(next);
        this.passes = passes == null ? new ArrayList() : passes;
        this.taskName = "ListPass";
    }

    @Override
    public boolean poll(short step) {
        while (this.current < this.passes.size()) {
            StatusFlag running = StatusFlag.run((StatusFlag) this.passes.get(this.current), step);
            if (running != null) {
                this.passes.set(this.current, running);
                return false;
            }
            ++this.current;
        }
        return true;
    }
}
