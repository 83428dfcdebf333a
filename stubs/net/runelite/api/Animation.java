// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * An animation sequence as the host sees it.
 */
public interface Animation {
    int getId();

    int[] getFrameLengths();

    int getNumFrames();

    int getFrameStep();

    int getDuration();

    boolean isMayaAnim();

    int getRestartMode();

    void setRestartMode(int restartMode);
}
