package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The content a type-11 component shows: whether it is ready, the context key it belongs to (the
 * client compares it with the current context), its load status and its string properties.
 */
public class ModelHolder {

    /** String properties of the content (SaveTask.getStringProperty). */
    public static class Config {
        public final Map<String, Object> properties = new HashMap<>();
    }

    public final Config config = new Config();

    /** Load status; starts as loading. */
    public ModelStatus status = ModelStatus.LOADING;

    /** Context key the content belongs to. */
    Object key;

    public ModelHolder(Object key) {
        this.key = key;
    }

    public boolean isReady(byte guard) {
        return this.status == ModelStatus.READY;
    }

    public Object getKey(short guard) {
        return this.key;
    }

    public Object getProperty(String name) {
        return this.config.properties.get(name);
    }
}
