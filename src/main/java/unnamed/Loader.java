package unnamed;

/**
 * One location (object) of a world-map square: its id, shape type and rotation. The fields are
 * read as id * -1805943069, type * 1087707119 and rotation * 934427455.
 */
public class Loader {
    final int id;
    final int type;
    final int rotation;

    Loader(int id, int type, int rotation) {
        this.id = id * 861910731;
        this.type = type * 827651855;
        this.rotation = rotation * -1547488065;
    }
}
