package unnamed;

/**
 * The client's answers to the interface input pass (the SettingsStore the WidgetManager is made
 * with): whether the right-click menu is open, whether the viewport is locked against hover,
 * whether the middle mouse button is switched off, and how many rows the menu has.
 */
public class InputSettings implements SettingsStore {

    @Override
    public boolean isMenuOpen(int guard) {
        return client.menuOpen;
    }

    @Override
    public boolean isViewportLocked(int guard) {
        return client.viewportLocked;
    }

    @Override
    public boolean isMiddleButtonDisabled(int guard) {
        return client.middleButtonDisabled;
    }

    /** Rows of the menu built this frame (client.menu), "Cancel" included. */
    @Override
    public int getMenuOptionCount(int guard) {
        return client.menu.entryCount * -930898849;
    }
}
