package unnamed;

/**
 * The login screen (game state 10, and 20 while an attempt runs): a username and a password
 * field that the key handler edits. A click on a field or Tab moves between them, Enter in the
 * username field moves to the password, Enter in the password field hands both to LoginSequence, which logs in. When the
 * server asks for the authenticator code, a code field appears and takes the keyboard; Enter in
 * it logs in again with the code. The screen shows LoginSequence's line about the attempt above
 * the fields.
 */
final class LoginScreen {

    /** Game key codes (FlagSet.codeOf). */
    static final int KEY_TAB = 80;
    static final int KEY_ENTER = 84;

    static final int FIELD_WIDTH = 200;
    static final int MESSAGE_COLOUR = 0xffff00;
    static final int LABEL_COLOUR = 0xffffff;

    static final Component2 username = TextFieldView.create(FIELD_WIDTH, false);
    static final Component2 password = TextFieldView.create(FIELD_WIDTH, true);

    static final int CODE_WIDTH = 60;
    /** Guard of IntGrid.handleCodeInput: above 16711935 a code of another length is refused, not thrown. */
    static final int CODE_GUARD = 16777215;
    /** The authenticator code field, shown while the server asks: digits only (char mode 3), six at most. */
    static final Component2 code = codeField();
    /** Whether the code field was shown last tick (it takes the keyboard each time it appears). */
    static boolean codeShown;
    /** Where the last frame drew the username field's box, and the step down to the next box. */
    static int fieldX;
    static int fieldY;
    static int fieldStep;

    static Component2 codeField() {
        Component2 field = TextFieldView.create(CODE_WIDTH, false);
        TextEditor.applyCharMode(field.getTextEditor(0), 3);
        field.getTextEditor(0).setMaxLength(6, 0);
        return field;
    }

    /** Whether the server asked for the authenticator code: the last attempt was answered 56. */
    static boolean codeAsked() {
        return LoginSequence.response == LoginSequence.RESPONSE_AUTHENTICATOR;
    }

    /**
     * The username field starts with the username remembered from the last login (the
     * preferences); the password field then takes the keyboard first.
     */
    static void fillRememberedUsername(UserPreferences preferences) {
        String name = preferences == null ? null : preferences.getRememberedUsername();
        if (name != null) {
            TextEditor.replaceTextStatic(username.getTextEditor(0), name, 0);
        }
    }

    private LoginScreen() {
    }

    /**
     * The login screen's part of a tick, after the keyboard went to the focused field: focus,
     * a click on a field, Tab and Enter, and the caret's blink.
     */
    static void tick() {
        if (client.getState() != 10) {
            codeShown = false;
            return;
        }
        Component2 focused = client.keyHandler.target;
        boolean asked = codeAsked();
        if (asked && !codeShown || focused != username && focused != password && (focused != code || !asked)) {
            focused = asked ? code : TextFieldView.text(username).isEmpty() ? username : password;
            TextFieldView.focus(focused);
        }
        codeShown = asked;
        EditorView.poll();
        Component2 clicked = EditorView.clickButton * 650181903 == 1 ? click(EditorView.clickX * 1541106701, EditorView.clickY * -696668623, asked) : null;
        if (clicked != null) {
            focused = clicked;
        }
        if (TextFieldView.pressed(KEY_TAB) || TextFieldView.pressed(KEY_ENTER) && focused == username) {
            focused = focused == username ? password : focused == password && asked ? code : username;
            TextFieldView.focus(focused);
        } else if (TextFieldView.pressed(KEY_ENTER) && focused == code) {
            submitCode();
        } else if (TextFieldView.pressed(KEY_ENTER)) {
            submit();
        }
        focused.getTextEditor(0).stepBlinkTimer(261216131);
    }

    /**
     * A left click at (x, y) on a field's box (as last drawn) gives that field the keyboard and
     * puts its caret under the click, as the interface input pass does for a text component; the
     * code field counts only while asked. Gives the field, or null when the click missed.
     */
    static Component2 click(int x, int y, boolean asked) {
        if (fieldStep == 0 || x < fieldX || x >= fieldX + FIELD_WIDTH + 4 || y < fieldY || (y - fieldY) % fieldStep > fieldStep - 5) {
            return null;
        }
        int row = (y - fieldY) / fieldStep;
        Component2 field = row == 0 ? username : row == 1 ? password : row == 2 && asked && x < fieldX + CODE_WIDTH + 4 ? code : null;
        if (field != null) {
            TextFieldView.focus(field);
            field.getTextEditor(0).handleMouseSelect(x - fieldX - 2, y - fieldY - row * fieldStep - 2, client.keys.isKeyHeld(FlagSet.CONTROL, (byte) 10), client.keys.isKeyHeld(FlagSet.SHIFT, (byte) 10), 2114152473);
        }
        return field;
    }

    /** Starts a login attempt with what the fields hold. */
    static void submit() {
        LoginSequence.username = TextFieldView.text(username);
        LoginSequence.password = TextFieldView.text(password);
        LoginSequence.requested = true;
    }

    /**
     * Enter in the code field: IntGrid.handleCodeInput takes the typed code (LocationObject.typedCode).
     * Six digits are kept for the login block and start the attempt again (game state 20) with the
     * fields' details; fewer leave the screen saying what it wants.
     */
    static void submitCode() {
        LocationObject.typedCode = TextFieldView.text(code);
        IntGrid.handleCodeInput(CODE_GUARD);
        TextEditor.replaceTextStatic(code.getTextEditor(0), "", 0);
        if (client.getState() == 20) {
            submit();
        } else {
            LoginSequence.message = (PlayerList.messageLine1 + " " + PlayerList.messageLine2 + " " + PlayerList.messageLine3).trim();
        }
    }

    /**
     * Draws the screen: the line about the attempt, then the two fields with their labels, in the
     * fields' font (TextFieldView.font).
     */
    static void draw(BufferedCanvas buffer) {
        buffer.flush();
        int width = buffer.getWidth();
        int height = buffer.getHeight();
        RasterBounds.fillRect(0, 0, width, height, 0);
        FontMetrics font = TextFieldView.font();
        int x = width / 2 - FIELD_WIDTH / 2;
        int y = height / 2 - 40;
        String line = LoginSequence.message.isEmpty() ? "Enter your username and password." : LoginSequence.message;
        TextFieldView.drawString(buffer, line, width / 2 - font.stringWidth(line) / 2, y - 20 - font.height, MESSAGE_COLOUR);
        TextFieldView.drawString(buffer, "Username:", x - 8 - font.stringWidth("Username:"), y + 2, LABEL_COLOUR);
        TextFieldView.draw(buffer, username, x, y, FIELD_WIDTH);
        int below = y + font.height + 9;
        fieldX = x;
        fieldY = y;
        fieldStep = below - y;
        TextFieldView.drawString(buffer, "Password:", x - 8 - font.stringWidth("Password:"), below + 2, LABEL_COLOUR);
        TextFieldView.draw(buffer, password, x, below, FIELD_WIDTH);
        if (codeAsked()) {
            int third = below + font.height + 9;
            TextFieldView.drawString(buffer, "Code:", x - 8 - font.stringWidth("Code:"), third + 2, LABEL_COLOUR);
            TextFieldView.draw(buffer, code, x, third, CODE_WIDTH);
        }
    }

    /** Colour of the loading screen's box, which the connection-lost notice is drawn in. */
    static final int NOTICE_COLOUR = 0x8c1111;

    /**
     * Draws the connection-lost notice (game state 40) in the loading screen's style: a box in
     * the middle of a black frame, with the two lines in the fields' font.
     */
    static void drawConnectionLost(BufferedCanvas buffer) {
        buffer.flush();
        int width = buffer.getWidth();
        int height = buffer.getHeight();
        RasterBounds.fillRect(0, 0, width, height, 0);
        FontMetrics font = TextFieldView.font();
        int x = width / 2 - 152;
        int y = height / 2 - font.height - 8;
        int boxHeight = 2 * font.height + 16;
        RasterBounds.drawHorizontalLine(x, y, 304, NOTICE_COLOUR);
        RasterBounds.drawHorizontalLine(x, y + boxHeight, 304, NOTICE_COLOUR);
        RasterBounds.drawVerticalLine(x, y, boxHeight, NOTICE_COLOUR);
        RasterBounds.drawVerticalLine(x + 303, y, boxHeight, NOTICE_COLOUR);
        String first = "Connection lost.";
        String second = "Returning to the login screen...";
        TextFieldView.drawString(buffer, first, width / 2 - font.stringWidth(first) / 2, y + 6, LABEL_COLOUR);
        TextFieldView.drawString(buffer, second, width / 2 - font.stringWidth(second) / 2, y + 10 + font.height, LABEL_COLOUR);
    }
}
