package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The preference sets kept by name (one per account name).
 */
public class PreferenceStore {

    /** Preference sets by name. */
    final Map<String, UserPreferences> entries = new HashMap<>();

    PreferenceStore() {
    }
}
