package unnamed;

import java.util.ArrayList;

/**
 * Runs a list of music passes side by side; done once every one of them is.
 */
public class CompositePass extends StatusFlag {
    final ArrayList passes;

    CompositePass(StatusFlag previous, ArrayList passes) {
        super(previous);
        this.passes = passes == null ? new ArrayList() : passes;
        this.taskName = "CompositePass";
    }

    @Override
    public boolean poll(short step) {
        if (this.previous != null && !this.previous.poll(step)) {
            return false;
        }
        boolean done = true;
        for (Object pass : this.passes) {
            done &= ((StatusFlag) pass).poll(step);
        }
        return done;
    }

    @Override
    public boolean ready() {
        for (Object pass : this.passes) {
            if (!((StatusFlag) pass).ready()) {
                return false;
            }
        }
        return super.ready();
    }
}
