package unnamed;

import java.awt.Color;
import java.awt.Graphics;

/**
 * The chat box in the game (state 30): the last chat lines and the input line. The input is a
 * text field that takes the keyboard from the login screen and whenever no interface field has
 * it; Enter sends what it holds as a public chat line (SpriteUtil.buildRequest) and empties it.
 */
final class ChatBox {

    static final int LINES_SHOWN = 7;

    static final int WIDTH = 500;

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

    /** Draws the box at the bottom left: the newest lines above the input line. */
    static void draw(BufferedCanvas buffer) {
        Graphics graphics = buffer.image.getGraphics();
        int lineHeight = TextFieldView.METRICS.height;
        int bottom = buffer.getHeight() - 8;
        int top = bottom - (LINES_SHOWN + 1) * lineHeight - 12;
        graphics.setColor(new Color(0x2a2418));
        graphics.fillRect(4, top, WIDTH + 8, bottom - top + 4);
        graphics.setFont(TextFieldView.FONT);
        int ascent = graphics.getFontMetrics().getAscent();
        int y = bottom - lineHeight - 8;
        LinkedQueue lines = EntryTable.list;
        int shown = 0;
        for (ChatLine line = (ChatLine) lines.last(); line != null && shown < LINES_SHOWN; line = (ChatLine) lines.previous()) {
            String name = line.getName();
            String text = name == null || name.isEmpty() ? line.getValue() : name + ": " + line.getValue();
            y -= lineHeight;
            graphics.setColor(Color.WHITE);
            graphics.drawString(FontMetrics.stripTags(text), 10, y + ascent);
            ++shown;
        }
        graphics.setColor(Color.CYAN);
        String prompt = LoginSequence.username + ":";
        int promptWidth = graphics.getFontMetrics().stringWidth(prompt) + 6;
        graphics.drawString(prompt, 10, bottom - lineHeight - 2 + ascent);
        TextFieldView.draw(graphics, input, 10 + promptWidth, bottom - lineHeight - 4, WIDTH - 100);
        graphics.dispose();
    }
}
