/*
 * Unchecked exception whose message is String.format of a pattern and arguments, plus a helper
 * returning a Geometry's scene array length.
 */
package unnamed;

public class FormattedException extends RuntimeException {
    static final int FIRST_ARG_INDEX = 2;
    static final int NONE = 0;
    static final int ZERO = 0;

    public FormattedException(String s, Object[] c){
        super(String.format(s, c));
    }

    public static int sizeOf(Geometry dm){
        return dm.scene.length;
    }

}
