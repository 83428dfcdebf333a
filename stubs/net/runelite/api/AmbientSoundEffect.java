// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * A sound that a location plays around itself, as the host sees it.
 */
public interface AmbientSoundEffect {

    /** The sound effect played, -1 for none. */
    int getSoundEffectId();

    /** The background sounds played now and then, or null. */
    int[] getBackgroundSoundEffectIds();

    /** The plane the sound is on. */
    int getPlane();
}
