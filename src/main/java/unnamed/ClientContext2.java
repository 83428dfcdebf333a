package unnamed;

/**
 * The rules a player name is normalised by to make its key (see Scene.normalizeName): the lists
 * of friends, ignores and channel members keep their entries by that key, so "Zezima" and
 * "zezima " are one entry.
 */
public class ClientContext2 {

    /**
     * The rules used where no list gives its own.
     */
    public static final ClientContext2 defaultContext = new ClientContext2();
}
