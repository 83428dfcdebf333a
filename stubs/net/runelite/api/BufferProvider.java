// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * A pixel buffer the host can read.
 */
public interface BufferProvider {
    int[] getPixels();

    int getWidth();

    int getHeight();
}
