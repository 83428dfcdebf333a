// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.events;

/**
 * Posted before a sound effect plays; a handler may consume it to silence the sound.
 */
public final class SoundEffectPlayed {
    private final Object source;
    private int soundId;
    private int delay;
    private boolean consumed;

    public SoundEffectPlayed(Object source) {
        this.source = source;
    }

    public Object getSource() {
        return source;
    }

    public int getSoundId() {
        return soundId;
    }

    public void setSoundId(int soundId) {
        this.soundId = soundId;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void consume() {
        consumed = true;
    }

    public boolean isConsumed() {
        return consumed;
    }

    @Override
    public String toString() {
        return "SoundEffectPlayed(soundId=" + soundId + ", delay=" + delay + ")";
    }
}
