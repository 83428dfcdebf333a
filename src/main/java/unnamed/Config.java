package unnamed;

/**
 * A classic animation frame set: every frame of one group of the frame archive, each built on
 * its skeleton. Frame sets are loaded by load (FrameLoader.load and SceneRegion.loadRegion go
 * through it) and cached in AnimSequence.frameGroupCache.
 */
public class Config {

    /** Day number offset set by the date check in VorbisDecoder. */
    public static int dateOffset;

    /** The frames by file id within the group; null where a file is absent. */
    public AnimationFrame[] frames;

    Config(AnimationFrame[] frames) {
        this.frames = frames;
    }

    /**
     * Loads every frame of group groupId of frameArchive; the frames find their skeletons in
     * skeletonArchive. Null while any frame file of the group is not available yet.
     */
    public static Config load(Archive frameArchive, Archive skeletonArchive, int groupId, int check) {
        int count = frameArchive.getFileCount(groupId, 1528927455);
        if (count <= 0) {
            return null;
        }
        AnimationFrame[] frames = new AnimationFrame[count];
        for (int fileId = 0; fileId < count; fileId++) {
            byte[] data = frameArchive.getFile(groupId, fileId, 584982574);
            if (data == null) {
                return null;
            }
            frames[fileId] = AnimationFrame.decode(data, skeletonArchive);
        }
        return new Config(frames);
    }

    /**
     * Whether the frame changes the transparency of some face group.
     */
    public boolean hasAlphaTransform(int frame, int check) {
        return frames[frame] != null && frames[frame].hasAlpha;
    }

    /**
     * Same as hasAlphaTransform.
     */
    public boolean hasTransparency(int frame) {
        return frames[frame] != null && frames[frame].hasAlpha;
    }
}
