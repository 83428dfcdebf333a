/*
 * Reports the count held in a StateProvider2's state, multiplying the stored value by 1278114781
 * to unscale it. Two shared instances are built when the class loads, one over a StateProvider and
 * one over a SpriteLoader. Static helpers empty a CacheStore under its lock and expose a
 * ListHolder's item list.
 */
package unnamed;

import java.util.ArrayList;

public class Registry2 {
    public static final Registry2 SHARED = new Registry2(new StateProvider());
    public static final Registry2 DEFAULT = new Registry2(new SpriteLoader());
    public final StateProvider2 backing;
    /** The same provider under the name SceneLoader2 reads ids with. */
    public final StateProvider2 defaultKey;

    public static int sizeOf(Registry2 registry, short guard) {
        if (registry == null) {
            return registry.sizeChecked(guard);
        } else {
            try {
                // The provider's state is fetched fresh on each call, so the result follows the
                // current count.
                return 1278114781 * registry.backing.getState(-481710513).count;
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrap(e, new StringBuilder().append("wa.ak(").append(')').toString());
            }
        }
    }

    /**
     * Both fields receive the same object, so backing and defaultKey always refer to one provider.
     */
    Registry2(StateProvider2 backing) {
        this.backing = backing;
        this.defaultKey = backing;
    }

    public static void clearCache(CacheStore cache) {
        if (cache == null)
        {
            cache.reset();
            return;
        }

        // Entries and pending are emptied under the cache's monitor so they are cleared together.
        // Overflow is cleared only when shouldClearOverflow allows it.
        synchronized (cache) {
            cache.entries.clear();
            cache.pending.clear();
            if (CacheStore.shouldClearOverflow(cache, (byte) -16))
            {
                cache.overflow.clear();
            }
        }
    }

    public int size() {
        return 1278114781 * this.backing.getState(-605228756).count;
    }

    /**
     * Returns the container's own list reference, so changes made through the result show up in
     * the holder.
     */
    public static ArrayList listOf(ListHolder holder) {
        return holder.container.items;
    }

    public int sizeChecked(short unused) {
        try {
            return 1278114781 * this.backing.getState(-481710513).count;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("wa.ak(").append(')').toString());
        }
    }
}
