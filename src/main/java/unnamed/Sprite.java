package unnamed;

/**
 * One sample of a music patch, as loaded from the sample archive: either a ready PCM sound (a
 * synthesized effect) or a Vorbis-coded effect that is decoded on first use. A sample whose file
 * is not (yet) in the cache holds neither.
 */
public class Sprite {

    /** The PCM sound once available. */
    AnimationFrames sound;
    /** The coded effect still to decode, or null. */
    SoundEffect encoded;

    public Sprite() {
    }

    public Sprite(AnimationFrames sound) {
        this.sound = sound;
    }

    /**
     * The synthesized sample with the given id (file 0 of its group).
     */
    static Sprite loadRaw(Archive archive, int id) {
        SoundEffect effect = SoundEffect.loadSoundEffect(archive, id, 0);
        return new Sprite(effect == null ? null : effect.buildSound(false));
    }

    /**
     * The Vorbis-coded sample with the given id (file 1 of its group), decoded on first use.
     */
    static Sprite loadEncoded(Archive archive, int id) {
        Sprite sprite = new Sprite();
        sprite.encoded = SoundEffect.loadSoundEffect(archive, id, 1);
        return sprite;
    }

    /**
     * True while the sample's file is missing, so the patch must try again later.
     */
    public boolean isLoaded(int guard) {
        return this.sound == null && this.encoded == null;
    }

    /**
     * The sample as PCM, decoding it first if needed; null when the file is missing.
     */
    static AnimationFrames resolve(Sprite sprite, byte guard) {
        synchronized (sprite) {
            if (sprite.sound == null && sprite.encoded != null) {
                sprite.sound = sprite.encoded.getDecodedSound(false);
                sprite.encoded = null;
            }
            return sprite.sound;
        }
    }
}
