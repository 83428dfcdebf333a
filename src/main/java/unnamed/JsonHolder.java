package unnamed;

import org.json.JSONObject;

/**
 * Holds a parsed JSON answer.
 */
public class JsonHolder {

    JSONObject json;

    JsonHolder(JSONObject json) {
        this.json = json;
    }
}
