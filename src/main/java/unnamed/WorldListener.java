package unnamed;

/**
 * Told of a world event by TimeUtil.notifyListeners.
 */
public interface WorldListener {
    void onEvent(int first, int second, int guard);
}
