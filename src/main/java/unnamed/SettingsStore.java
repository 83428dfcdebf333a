package unnamed;

/**
 * The client state the interface input pass asks about: whether the right-click menu is open
 * and how many options it has, whether the viewport ignores the mouse, and whether the middle
 * button is switched off.
 */
public interface SettingsStore {

    boolean isMenuOpen(int guard);

    boolean isViewportLocked(int guard);

    boolean isMiddleButtonDisabled(int guard);

    int getMenuOptionCount(int guard);
}
