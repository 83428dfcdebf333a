package unnamed;

/**
 * A value type handed out by a StateProvider2: typeId names the byte width of one stored value
 * (0 signed byte, 1 unsigned byte, 2 signed short, 3 unsigned short, 4 signed medium, 5 unsigned
 * medium, 6 int; see Buffer2.readSwitchTypeAlt), count how many values the type can name.
 *
 * <p>Both fields are stored multiplied: typeId is read as {@code typeId * -1892281921} and count
 * as {@code count * 1278114781}.
 */
public class ResultCode {

    /** The unsigned-short type: two bytes a value, 65536 values. */
    static final ResultCode DEFAULT = new ResultCode(3, 65536);

    int typeId;
    int count;

    ResultCode(int typeId, int count) {
        this.typeId = typeId * 1496505919;
        this.count = count * -525159307;
    }
}
