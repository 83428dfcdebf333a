// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * Unlit model data as the host sees it: recolour, retexture and light it into a Model.
 */
public interface ModelData extends Mesh<ModelData> {
    short[] getFaceColors();

    ModelData shallowCopy();

    ModelData cloneVertices();

    ModelData cloneColors();

    ModelData cloneTextures();

    ModelData cloneTransparencies();

    ModelData cloneTransparencies(boolean affectAlpha);

    ModelData recolor(short from, short to);

    ModelData retexture(short from, short to);

    Model light();

    Model light(int ambient, int contrast, int x, int y, int z);
}
