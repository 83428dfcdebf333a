package unnamed;

/**
 * The screen the client shows while it is not in the game (loading, login).
 */
public class ScreenSwitcher {

    static LoadingScreen current = LoadingScreen.DEFAULT;

    ScreenSwitcher() {
    }

    static void show(LoadingScreen screen, int guard) {
        current = screen;
    }
}
