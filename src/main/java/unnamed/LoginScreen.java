package unnamed;

import java.awt.Color;
import java.awt.Graphics;

/**
 * The login screen (game state 10, and 20 while an attempt runs): a username and a password
 * field that the key handler edits. Tab moves between them, Enter in the username field moves to
 * the password, Enter in the password field hands both to LoginSequence, which logs in. The
 * screen is drawn like the loading screen, with LoginSequence's line about the attempt.
 */
final class LoginScreen {

    /** Game key codes (FlagSet.codeOf). */
    static final int KEY_TAB = 80;
    static final int KEY_ENTER = 84;

    static final int FIELD_WIDTH = 200;

    static final Component2 username = TextFieldView.create(FIELD_WIDTH, false);
    static final Component2 password = TextFieldView.create(FIELD_WIDTH, true);

    private LoginScreen() {
    }

    /**
     * The login screen's part of a tick, after the keyboard went to the focused field: focus,
     * Tab and Enter, and the caret's blink.
     */
    static void tick() {
        if (client.getState() != 10) {
            return;
        }
        Component2 focused = client.keyHandler.target;
        if (focused != username && focused != password) {
            focused = username;
            TextFieldView.focus(focused);
        }
        if (TextFieldView.pressed(KEY_TAB) || TextFieldView.pressed(KEY_ENTER) && focused == username) {
            focused = focused == username ? password : username;
            TextFieldView.focus(focused);
        } else if (TextFieldView.pressed(KEY_ENTER)) {
            submit();
        }
        focused.getTextEditor(0).stepBlinkTimer(261216131);
    }

    /** Starts a login attempt with what the fields hold. */
    static void submit() {
        LoginSequence.username = TextFieldView.text(username);
        LoginSequence.password = TextFieldView.text(password);
        LoginSequence.requested = true;
    }

    /** Draws the screen: the line about the attempt, then the two fields with their labels. */
    static void draw(BufferedCanvas buffer) {
        Graphics graphics = buffer.image.getGraphics();
        int width = buffer.getWidth();
        int height = buffer.getHeight();
        graphics.setColor(Color.BLACK);
        graphics.fillRect(0, 0, width, height);
        graphics.setFont(TextFieldView.FONT);
        java.awt.FontMetrics metrics = graphics.getFontMetrics();
        int x = width / 2 - FIELD_WIDTH / 2;
        int y = height / 2 - 40;
        graphics.setColor(Color.YELLOW);
        String line = LoginSequence.message.isEmpty() ? "Enter your username and password." : LoginSequence.message;
        graphics.drawString(line, width / 2 - metrics.stringWidth(line) / 2, y - 20);
        graphics.setColor(Color.WHITE);
        graphics.drawString("Username:", x - 8 - metrics.stringWidth("Username:"), y + 13);
        TextFieldView.draw(graphics, username, x, y, FIELD_WIDTH);
        graphics.setColor(Color.WHITE);
        graphics.drawString("Password:", x - 8 - metrics.stringWidth("Password:"), y + 38);
        TextFieldView.draw(graphics, password, x, y + 25, FIELD_WIDTH);
        graphics.dispose();
    }
}
