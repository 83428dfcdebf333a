package unnamed;

/** Ids of the config archive's groups that are looked up by name. */
public class ConfigGroup {
    /** The defaults table (TableConfig). */
    public static final ConfigGroup TABLE = new ConfigGroup(27);

    /** Read as id * 2024908617. */
    public final int id;

    ConfigGroup(int id) {
        this.id = id * -65012999;
    }
}
