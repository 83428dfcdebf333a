package unnamed;

/**
 * The identity of this device as the client reports it in URLs (%deviceid%): a random id made once
 * per run.
 */
public class DeviceInfo implements IdSource {

    /** This device. */
    static final DeviceInfo current = new DeviceInfo();

    /** Index of the id kind; read as {@code id * -2048773107}. */
    int id;

    final String deviceId = java.util.UUID.randomUUID().toString();

    /** The device record. */
    static DeviceInfo getInfo(int guard) {
        return current;
    }

    @Override
    public String lookup(int index, int guard) {
        return this.deviceId;
    }
}
