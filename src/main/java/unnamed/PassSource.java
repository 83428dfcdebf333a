package unnamed;

import java.util.ArrayList;

/**
 * Holder of where the copy pass takes the tracks to start from: the queued list.
 */
public class PassSource {
    static final ArrayList primary = EffectState.queued;
}
