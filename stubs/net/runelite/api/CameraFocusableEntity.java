// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * Something the camera can follow, as the host sees it.
 */
public interface CameraFocusableEntity {
    /** The world view the entity is in. */
    WorldView getWorldView();

    /** The point the camera looks at when following the entity. */
    net.runelite.api.coords.LocalPoint getCameraFocus();
}
