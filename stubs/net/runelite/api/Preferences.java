// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * The client's saved settings as the host sees them.
 */
public interface Preferences {
    String getRememberedUsername();

    void setRememberedUsername(String username);

    boolean getHideUsername();

    int getSoundEffectVolume();

    void setSoundEffectVolume(int volume);

    int getAreaSoundEffectVolume();

    void setAreaSoundEffectVolume(int volume);
}
