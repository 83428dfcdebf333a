// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

import java.awt.Image;

/**
 * The buffer of the client's main window, with the image it paints.
 */
public interface MainBufferProvider extends BufferProvider {
    Image getImage();
}
