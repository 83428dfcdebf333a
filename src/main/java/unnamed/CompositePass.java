package unnamed;

import java.util.ArrayList;

/**
 * Runs a list of chains of music passes side by side; done once every chain is.
 */
public class CompositePass extends StatusFlag {
    final ArrayList passes;

    CompositePass(StatusFlag next, ArrayList passes) {
        super(next);
        this.passes = passes == null ? new ArrayList() : passes;
        this.taskName = "CompositePass";
    }

    @Override
    public boolean poll(short step) {
        boolean done = true;
        for (int i = 0; i < this.passes.size(); ++i) {
            StatusFlag running = StatusFlag.run((StatusFlag) this.passes.get(i), step);
            this.passes.set(i, running);
            done &= running == null;
        }
        return done;
    }
}
