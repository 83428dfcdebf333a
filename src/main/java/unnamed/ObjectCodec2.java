package unnamed;

public interface ObjectCodec2 {
    Object readValue(PacketBuffer2 buffer);

    void writeValue(Object value, PacketBuffer2 buffer);

    Object readIndexed(PacketBuffer2 buffer, int index);

    Object readRaw(PacketBuffer2 buffer);

    void writeRaw(Object value, PacketBuffer2 buffer);

    void writeChecked(Object value, PacketBuffer2 buffer, byte flags);

    static void writeString(FontMetrics metrics, String text, int width, int padChar, int x, int y) {
        if (metrics == null) {
            metrics.drawTextAt(text, width);
        }

        // Null text draws nothing and leaves the colors unchanged.
        if (text == null) {
            return;
        }

        metrics.setColors(x, y);
        // right-aligned: ends at the given position
        metrics.drawText(text, width - metrics.stringWidth(text), padChar);
    }
}
