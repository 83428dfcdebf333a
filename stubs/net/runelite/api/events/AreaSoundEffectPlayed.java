// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.events;

/**
 * Posted before a sound effect plays at a place in the scene; a handler may consume it to silence
 * the sound.
 */
public final class AreaSoundEffectPlayed {
    private final Object source;
    private int soundId;
    private int sceneX;
    private int sceneY;
    private int range;
    private int delay;
    private boolean consumed;

    public AreaSoundEffectPlayed(Object source) {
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

    public int getSceneX() {
        return sceneX;
    }

    public void setSceneX(int sceneX) {
        this.sceneX = sceneX;
    }

    public int getSceneY() {
        return sceneY;
    }

    public void setSceneY(int sceneY) {
        this.sceneY = sceneY;
    }

    public int getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = range;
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
        return "AreaSoundEffectPlayed(soundId=" + soundId + ", sceneX=" + sceneX + ", sceneY=" + sceneY + ", range=" + range + ", delay=" + delay + ")";
    }
}
