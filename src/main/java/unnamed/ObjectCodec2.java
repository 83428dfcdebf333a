/*
 * Declares the read and write operations a value codec offers over a Buffer2, plus a static helper
 * that draws text right-aligned through FontMetrics.
 */
package unnamed;

public interface ObjectCodec2 {
    Object readValue(Buffer2 buffer);

    void writeValue(Object value, Buffer2 buffer);

    Object readIndexed(Buffer2 buffer, int index);

    Object readRaw(Buffer2 buffer);

    void writeRaw(Object value, Buffer2 buffer);

    void writeChecked(Object value, Buffer2 buffer, byte flags);

    /**
     * Reads one value (the same as readIndexed).
     */
    default Object decode(Buffer2 buffer, int index) {
        return this.readIndexed(buffer, index);
    }

    static void writeString(FontMetrics metrics, String text, int width, int padChar, int x, int y) {
        if (metrics == null) {
            metrics.drawTextAt(text, width);
        }

        // Null text draws nothing. For example, with width 100 and a string 30 wide, drawing
        // starts at 70.
        if (text == null) {
            return;
        }

        metrics.setColors(x, y);
        // right-aligned: ends at the given position
        metrics.drawText(text, width - metrics.stringWidth(text), padChar);
    }
}
