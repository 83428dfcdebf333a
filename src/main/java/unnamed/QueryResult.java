package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * The outcome of a REST query: the answer as a map, or the text of the error that ended it.
 */
public class QueryResult {

    final Map map;

    final String error;

    QueryResult(Map map) {
        this.map = map;
        this.error = null;
    }

    QueryResult(String error) {
        this.map = Collections.emptyMap();
        this.error = error;
    }

    Map getMap() {
        return map;
    }
}
