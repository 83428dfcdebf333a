// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * The client's texture loader as the host sees it.
 */
public interface TextureProvider {
    double getBrightness();

    void setBrightness(double brightness);

    Texture[] getTextures();

    int[] load(int textureId);

    int getDefaultColor(int textureId);
}
