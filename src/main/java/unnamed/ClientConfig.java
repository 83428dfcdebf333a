package unnamed;

/**
 * Which file-service index answers for archive indexes: the master index, 255, in both the usual
 * and the fallback configuration.
 */
public class ClientConfig {

    static final ClientConfig DEFAULT = new ClientConfig(255);

    static final ClientConfig FALLBACK = new ClientConfig(255);

    /**
     * Kept multiplied (read as fileIndex * 201272883).
     */
    final int fileIndex;

    ClientConfig(int fileIndex) {
        this.fileIndex = fileIndex * 215973115;
    }
}
