package unnamed;

/** The config archive read for group 15 (ConfigType). */
public class TypeArchives {
    public static Archive archive;
}
