package unnamed;

/**
 * One frame of a classic animation: for each transform of its skeleton (TileGroup) that the frame
 * uses, the transform's index and its x, y and z amounts. Type 0 transforms (the pivot) that come
 * before a used transform are included with zero amounts, so the pivot is always set first.
 */
public class AnimationFrame {
    /**
     * The skeleton the transform indices refer to.
     */
    TileGroup skeleton;
    int transformCount;
    int[] transformIndices;
    int[] transformX;
    int[] transformY;
    int[] transformZ;
    /**
     * True when some transform of the frame changes transparency (type 5).
     */
    boolean hasAlpha;

    AnimationFrame(byte[] data, TileGroup skeleton) {
        this.skeleton = skeleton;
        int count = data[2] & 0xff;
        int[] indices = new int[500];
        int[] xs = new int[500];
        int[] ys = new int[500];
        int[] zs = new int[500];
        int flagsPos = 3;
        int valuesPos = 3 + count;
        int lastUsed = -1;
        int used = 0;
        for (int transform = 0; transform < count; transform++) {
            int flags = data[flagsPos++] & 0xff;
            if (flags <= 0) {
                continue;
            }
            if (skeleton.types[transform] != 0) {
                for (int pivot = transform - 1; pivot > lastUsed; pivot--) {
                    if (skeleton.types[pivot] == 0) {
                        indices[used] = pivot;
                        xs[used] = 0;
                        ys[used] = 0;
                        zs[used] = 0;
                        used++;
                        break;
                    }
                }
            }
            indices[used] = transform;
            int fallback = skeleton.types[transform] == 3 ? 128 : 0;
            int[] amount = new int[3];
            for (int axis = 0; axis < 3; axis++) {
                if ((flags & 1 << axis) != 0) {
                    int first = data[valuesPos] & 0xff;
                    if (first < 128) {
                        amount[axis] = first - 64;
                        valuesPos += 1;
                    } else {
                        amount[axis] = ((first << 8) + (data[valuesPos + 1] & 0xff)) - 0xc000;
                        valuesPos += 2;
                    }
                } else {
                    amount[axis] = fallback;
                }
            }
            xs[used] = amount[0];
            ys[used] = amount[1];
            zs[used] = amount[2];
            lastUsed = transform;
            used++;
            if (skeleton.types[transform] == 5) {
                this.hasAlpha = true;
            }
        }
        this.transformCount = used;
        this.transformIndices = java.util.Arrays.copyOf(indices, used);
        this.transformX = java.util.Arrays.copyOf(xs, used);
        this.transformY = java.util.Arrays.copyOf(ys, used);
        this.transformZ = java.util.Arrays.copyOf(zs, used);
    }

    /**
     * Decodes a frame file; its first two bytes name the skeleton, group of skeletonArchive.
     * Null while the skeleton is not available.
     */
    static AnimationFrame decode(byte[] data, Archive skeletonArchive) {
        int skeletonId = (data[0] & 0xff) << 8 | data[1] & 0xff;
        byte[] skeletonData = skeletonArchive.getFile(skeletonId, 0, 584982574);
        if (skeletonData == null) {
            return null;
        }
        return new AnimationFrame(data, new TileGroup(skeletonId, skeletonData));
    }
}
