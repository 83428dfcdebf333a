package unnamed;

/**
 * One character cell of a text layout (SceneTile): the character and where the layout put it.
 * x is read as {@code x * 1772748085} (pixels from the line start) and y as
 * {@code y * 1209571599} (the line's top).
 */
public class Component3 {

    char character;

    int x;

    int y;
}
