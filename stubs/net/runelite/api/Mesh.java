// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * A triangle mesh the host can read and transform; T is the implementing type.
 */
public interface Mesh<T extends Mesh<T>> {
    int getVerticesCount();

    float[] getVerticesX();

    float[] getVerticesY();

    float[] getVerticesZ();

    int getFaceCount();

    int[] getFaceIndices1();

    int[] getFaceIndices2();

    int[] getFaceIndices3();

    byte[] getFaceTransparencies();

    short[] getFaceTextures();

    T rotateY90Ccw();

    T rotateY180Ccw();

    T rotateY270Ccw();

    T translate(int x, int y, int z);

    T scale(int x, int y, int z);
}
