package unnamed;

import java.io.IOException;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * The client's web request worker: fetches each queued URL with a GET on the worker thread and
 * stores the body and response code in the request. HTTPS requests carry the client's shared
 * headers (authorization, accepted types).
 */
public class PlayerConnection extends UrlRequester {

    /**
     * Headers sent with every HTTPS request.
     */
    final HttpHeaders headers;

    PlayerConnection(HttpHeaders headers, int version) {
        super(version);
        this.headers = headers;
    }

    /**
     * Opens the connection with the worker's settings and the shared headers, then reads the
     * answer into the request.
     */
    @Override
    void handleRequest(UrlResource request, byte flags) throws IOException {
        URLConnection connection = request.url.openConnection();
        applyConnectionSettings(connection);
        if (headers != null && connection instanceof HttpsURLConnection) {
            headers.applyHeaders((HttpsURLConnection) connection);
        }
        readResponseBody(connection, request, (short) 0);
    }

    /**
     * Same as handleRequest.
     */
    @Override
    void writeRequest(UrlResource request) throws IOException {
        handleRequest(request, (byte) 0);
    }

    /**
     * Same as handleRequest.
     */
    @Override
    void readRequest(UrlResource request) throws IOException {
        handleRequest(request, (byte) 0);
    }

    /**
     * Same as handleRequest.
     */
    @Override
    void processResponse(UrlResource request) throws IOException {
        handleRequest(request, (byte) 0);
    }
}
