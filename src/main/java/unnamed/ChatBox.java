package unnamed;

/**
 * The chat box in the game (state 30): the last chat lines and the input line. The input is a
 * text field that takes the keyboard from the login screen and whenever no interface field has
 * it; Enter sends what it holds as a public chat line (SpriteUtil.buildRequest) and empties it.
 */
final class ChatBox {

    static final int LINES_SHOWN = 7;

    static final int WIDTH = 500;
    static final int BOX_COLOUR = 0x2a2418;
    static final int LINE_COLOUR = 0xffffff;
    static final int PROMPT_COLOUR = 0x00ffff;

    static final Component2 input = TextFieldView.create(WIDTH - 100, false);

    private ChatBox() {
    }

    /** The chat box's part of a tick, after the keyboard went to the focused field. */
    static void tick() {
        if (client.getState() != 30) {
            return;
        }
        Component2 focused = client.keyHandler.target;
        if (focused == null || focused == LoginScreen.username || focused == LoginScreen.password) {
            TextFieldView.focus(input);
        }
        if (client.keyHandler.target != input) {
            return;
        }
        if (TextFieldView.pressed(LoginScreen.KEY_ENTER)) {
            send();
        }
        input.getTextEditor(0).stepBlinkTimer(261216131);
    }

    /** Queues the typed line as a public chat packet and empties the input; an empty line is not sent. */
    static void send() {
        String text = TextFieldView.text(input);
        if (text.isEmpty()) {
            return;
        }
        client.connection.addNode(SpriteUtil.buildRequest(0, text, null, 0), 0);
        TextEditor.replaceTextStatic(input.getTextEditor(0), "", 0);
    }

    /** Draws the box at the bottom left: the newest lines above the input line, in the fields' font. */
    static void draw(BufferedCanvas buffer) {
        buffer.flush();
        FontMetrics font = TextFieldView.font();
        int lineHeight = font.height;
        int bottom = buffer.getHeight() - 8;
        int top = bottom - (LINES_SHOWN + 1) * lineHeight - 12;
        RasterBounds.fillRect(4, top, WIDTH + 8, bottom - top + 4, BOX_COLOUR);
        int y = bottom - lineHeight - 8;
        LinkedQueue lines = EntryTable.list;
        int shown = 0;
        for (ChatLine line = (ChatLine) lines.last(); line != null && shown < LINES_SHOWN; line = (ChatLine) lines.previous()) {
            String name = line.getName();
            String text = name == null || name.isEmpty() ? line.getValue() : name + ": " + line.getValue();
            y -= lineHeight;
            TextFieldView.drawString(buffer, FontMetrics.stripTags(text), 10, y, LINE_COLOUR);
            ++shown;
        }
        String prompt = LoginSequence.username + ":";
        int promptWidth = font.stringWidth(prompt) + 6;
        TextFieldView.drawString(buffer, prompt, 10, bottom - lineHeight - 2, PROMPT_COLOUR);
        TextFieldView.draw(buffer, input, 10 + promptWidth, bottom - lineHeight - 4, WIDTH - 100);
    }
}
