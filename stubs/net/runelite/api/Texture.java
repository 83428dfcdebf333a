// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * A texture as the host sees it.
 */
public interface Texture {
    int[] getPixels();

    boolean isLoaded();

    int getAnimationDirection();

    int getAnimationSpeed();

    float getU();

    void setU(float u);

    float getV();

    void setV(float v);
}
