package unnamed;

/**
 * The audio device a sound player writes to (NativeAudioDevice, or NullAudioDevice when no sound
 * line opens), and a few static helpers that were moved here: sorting names with a parallel index
 * array, and turning a point of a world view into a point of the top-level world.
 */
public interface ArrayUtils2 {

    /**
     * Sorts keys[low..high] in ascending order and applies the same moves to indices, so
     * indices[i] keeps naming the entry whose key now stands at i. Null keys sort last.
     */
    static void quicksort(String[] keys, int[] indices, int low, int high, byte guard) {
        if (low >= high) {
            return;
        }
        int middle = (low + high) >>> 1;
        String pivot = keys[middle];
        swap(keys, indices, middle, high);
        int store = low;
        for (int i = low; i < high; i++) {
            if (compareKeys(keys[i], pivot) < 0) {
                swap(keys, indices, i, store);
                store++;
            }
        }
        swap(keys, indices, store, high);
        quicksort(keys, indices, low, store - 1, guard);
        quicksort(keys, indices, store + 1, high, guard);
    }

    /**
     * The same sort as quicksort, used for the member keys of a clan channel.
     */
    static void sortByKeys(String[] keys, int[] indices, int low, int high, byte guard) {
        quicksort(keys, indices, low, high, guard);
    }

    private static int compareKeys(String first, String second) {
        if (first == null) {
            return second == null ? 0 : 1;
        }
        if (second == null) {
            return -1;
        }
        return first.compareTo(second);
    }

    private static void swap(String[] keys, int[] indices, int first, int second) {
        String key = keys[first];
        keys[first] = keys[second];
        keys[second] = key;
        int index = indices[first];
        indices[first] = indices[second];
        indices[second] = index;
    }

    /**
     * The point (x, z) of a world view, as a point of the top-level world: unchanged for the
     * top-level view (index 0), else moved by the world entity that carries the view. The vector
     * comes from the pool and goes back with recycle.
     */
    static Vector3 projectTilePoint(Scene scene, int x, int z, int guard) {
        if (scene == null || 0 == scene.id * 1674941469) {
            return AnimLoadThreadFactory.acquire(x, 0.0F, z, (byte) -33);
        }
        Player carrier = AsyncSecureRandom.defaultWorldView.players.lookup(scene.id * 1674941469);
        if (carrier == null) {
            return AnimLoadThreadFactory.acquire(x, 0.0F, z, (byte) -33);
        }
        return Player.offsetOf(carrier, x, z, -1368737079);
    }

    /**
     * Same as projectTilePoint; used for sound sources placed in a world view.
     */
    static Vector3 createVector(Scene scene, int x, int z, int guard) {
        return projectTilePoint(scene, x, z, guard);
    }

    /**
     * How far the model's origin (x, y, z) is from the camera at (viewX, viewY, viewZ). A model
     * picked by its bounding box is ranked among the hits by this distance.
     */
    static int computeRange(ModelData2 model, int orientation, int x, int y, int z, Bone viewMatrix, int viewX,
            int viewY, int viewZ, byte guard) {
        long dx = x - viewX;
        long dy = y - viewY;
        long dz = z - viewZ;
        return (int) Math.sqrt((double) (dx * dx + dy * dy + dz * dz));
    }
}
