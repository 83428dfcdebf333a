package unnamed;

/**
 * Addresses of the web services the client talks to. They live on the host named by the system
 * property client.web.host (this machine by default).
 */
public class UrlUtil {

    /**
     * The base address of a web service, ending in "/": for example "services" gives
     * "http://localhost/services/". With secure set the address uses https.
     */
    static final String serviceBaseUrl(String service, boolean secure, byte guard) {
        String host = System.getProperty("client.web.host", "localhost");
        return (secure ? "https://" : "http://") + host + "/" + service + "/";
    }
}
