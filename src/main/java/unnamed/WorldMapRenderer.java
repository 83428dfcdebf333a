/*
 * Declares the drawing callbacks a world-map renderer must supply: curves, sectors, arcs, lines,
 * markers, icons, text, fills and rectangles, each taking screen coordinates and in some cases a
 * Component2 or a colour. It also carries three static helpers: one pulls up to three int params
 * from a Component2, one adds a token entry to a NodeCollection, and one returns a Bundle's text.
 */
package unnamed;

import java.util.ArrayList;

public interface WorldMapRenderer {

    void drawCurve(int x1, int y1, int x2, int y2, int x3, double angle);

    void drawOutline(Component2 component, int x, int y);

    void drawLine(int x1, int y1);

    void drawSector(int x1, int y1, int x2, int y2, int x3, double angle);

    void drawPie(int x1, int y1, int x2, int y2, int x3, double angle);

    void drawArc(int x1, int y1, int x2, int y2, int x3, double angle);

    void drawPath(int x1, int y1, int x2, int y2, int x3);

    void drawLabel(int x1, int y1, int x2, int y2);

    void drawSpot(int x1, int y1);

    void drawMarker(Component2 component, int x1, int y1);

    void drawPoint(int x1, int y1);

    void drawIcon(Component2 component, int x, int y);

    void drawCross(int x1, int y1);

    void drawRing(int x1, int y1, int x2, int y2, int x3, double angle);

    void drawText(Component2 component, int x, int y);

    void drawGrid(int x1, int y1, byte b);

    // collects the int values of all params other than "user_id"; null if any of them is not an int
    static int[] collectIntParams(Component2 component) {
        // Only a component whose type times 1404198381 equals 11 and that has params qualifies.
        // Any other component gives null.
        if (component.type * 1404198381 == 11 && component.params != null) {
            int[] values = new int[3];
            int count = 0;

            for (Attribute attribute : component.params.getAttributes(989202053)) {
                if (!attribute.getKey((byte) 1).equals("user_id")) {
                    if (attribute.getType((byte) 9) != 0) {
                        return null;
                    }

                    // A fourth non-"user_id" param gives null. Fewer than three leave zeros at the
                    // end, so int params 5 and 9 return {5, 9, 0}.
                    if (count >= 3) {
                        return null;
                    }

                    values[count++] = attribute.getIntValue((byte) -20);
                }
            }

            return values;
        }
        return null;
    }

    void drawFill(int x1, int y1, int x2, int y2);

    void drawBorder(int x1, int y1, int x2, int y2);

    void drawElement(Component2 component, int x1, int y1, int color);

    void drawTile(int x1, int y1, int x2, int y2);

    void drawOval(int x1, int y1, int x2, int y2, int x3, double angle);

    void drawRect(int x1, int y1, int x2, int y2, int color);

    static NameNode addNameNode(NodeCollection collection, Token token) {
        if (collection == null) {
            collection.clearEntries();
        }

        // Adds an entry for the token with a null value and returns the NameNode that addEntry
        // gives back. A null collection throws NullPointerException.
        return collection.addEntry(token, null, (byte) 93);
    }

    static String getTextValue(Bundle bundle) {
        return bundle.text;
    }

}
