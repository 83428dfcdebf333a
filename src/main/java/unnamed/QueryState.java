package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * A REST query in flight: the download of its answer, polled until done. The answer is a JSON
 * object whose top-level members become the result map.
 */
public class QueryState {

    final UrlResource download;

    QueryState(UrlResource download) {
        this.download = download;
    }

    /**
     * True while the answer is still coming. A finished download with an error code or no data
     * throws IOException.
     */
    boolean hasMore(int guard) throws IOException {
        if (!download.checkState((byte) 0)) {
            return true;
        }
        int code = download.state * 430325731;
        if (code < 200 || code >= 300 || download.data == null) {
            throw new IOException("response code " + code);
        }
        return false;
    }

    /**
     * The answer as a map; an answer that is not a JSON object gives an error result.
     */
    QueryResult takeResult(int guard) {
        try {
            JSONObject json = new JSONObject(new String(download.data, "UTF-8"));
            Map map = new HashMap();
            Iterator keys = json.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                map.put(key, json.get(key));
            }
            return new QueryResult(map);
        } catch (Exception e) {
            return new QueryResult("Error servicing REST query: " + e.getMessage());
        }
    }
}
