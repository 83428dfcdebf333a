package unnamed;

/**
 * Holder of the client revision (read as revision * 2080132325). Map data of revisions below 238
 * keeps location ids as plain ints and world-map squares in whole groups.
 */
public class ClientVersion {
    static final int REVISION = 238;

    static int revision = REVISION * 1153208557;
}
