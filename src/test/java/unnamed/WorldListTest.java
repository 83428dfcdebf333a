/*
 * Tests the world-list download end to end: each test starts a loopback HTTP server that answers
 * /worlds with a hand-built list body, points the client.worldlisturl property at it, then polls
 * LoginSequence.processWorldList until worldListLoaded turns true and reads the sorted entries
 * from SortHolder. The failures and requests fields are shared between the server's handler and
 * the test. Teardown clears the property and the loaded flag and stops the server, so the next
 * test starts from an unloaded list.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The world list: downloaded over HTTP from the address the setting gives, read and sorted as
 * the world selection sorts it.
 */
class WorldListTest {

    HttpServer http;

    @BeforeEach
    void noRequest() {
        // Clears any request left by an earlier test before this one fetches.
        Counter.worldListRequest = null;
    }

    @AfterEach
    void dropSetting() {
        System.clearProperty("client.worldlisturl");
        LoginSequence.worldListLoaded = false;
        if (http != null) {
            http.stop(0);
        }
    }

    /**
     * Asks for the list at url through the start's requester and polls the download once a tick,
     * as the login screen's tick does, until the list is in.
     */
    static Counter[] fetch(String url) throws InterruptedException {
        if (WorldHost.instance == null) {
            WorldHost.instance = new PlayerConnection(new HttpHeaders(), 238);
        }
        LoginSequence.worldListLoaded = false;
        System.setProperty("client.worldlisturl", url);
        // At most 250 polls 20 ms apart, so a list that never arrives fails the assertion after
        // about five seconds instead of hanging the test.
        for (int i = 0; i < 250 && !LoginSequence.worldListLoaded; ++i) {
            LoginSequence.processWorldList();
            Thread.sleep(20);
        }
        assertTrue(LoginSequence.worldListLoaded, "the list came in");
        return SortHolder.entries;
    }

    /** Serves the list at /worlds; the first failures answers fail (HTTP 500). */
    String serve(byte[] body) throws IOException {
        // Port 0 lets the system pick a free loopback port; the returned URL reads the chosen port
        // back.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/worlds", exchange -> {
            // The post-increment counts every request, so with failures = 1 the first request
            // answers 500 and the second 200.
            boolean fail = requests++ < failures;
            // A length of -1 sends no body with the 500 answer.
            exchange.sendResponseHeaders(fail ? 500 : 200, fail ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (!fail) {
                    out.write(body);
                }
            }
        });
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/worlds";
    }

    int failures;
    int requests;

    @Test
    void worldsSortByPopulationWithOfflineWorldsLastThenByLocation() throws Exception {
        // number, location, population (-1: offline)
        int[][] worlds = {{301, 0, 900}, {302, 1, -1}, {303, 2, 15}, {304, 0, 15}, {305, 1, 1400}};
        // Layout built here: two zero bytes, a count byte, then per world a big-endian short
        // number, a zero byte, a zero-terminated name, '-' and a zero, a location byte and a
        // big-endian population short; write keeps the low 8 bits, so -1 goes out as 0xff 0xff.
        ByteArrayOutputStream list = new ByteArrayOutputStream();
        list.write(0);
        list.write(0);
        list.write(worlds.length);
        for (int[] world : worlds) {
            list.write(world[0] >> 8);
            list.write(world[0]);
            list.write(0);
            list.writeBytes(("world" + world[0]).getBytes(StandardCharsets.ISO_8859_1));
            list.write(0);
            list.write('-');
            list.write(0);
            list.write(world[1]);
            list.write(world[2] >> 8);
            list.write(world[2]);
        }
        Counter[] sorted = fetch(serve(list.toByteArray()));
        int[] numbers = Arrays.stream(sorted).mapToInt(world -> world.id * -407267201).toArray();
        // Traced: online worlds by population, where 304 and 303 tie at 15 and location 0 comes
        // before 2, then 301 at 900 and 305 at 1400; the offline 302 comes last.
        assertArrayEquals(new int[] {304, 303, 301, 305, 302}, numbers);
        assertEquals(-1, sorted[4].limit * 2045182223, "an offline world keeps its -1");
    }

    @Test
    void aFailedDownloadIsAskedForAgain() throws Exception {
        failures = 1;
        // The same layout with one world: number 7, name "h", location 0, population 3.
        Counter[] worlds = fetch(serve(new byte[] {0, 0, 1, 0, 7, 0, 'h', 0, '-', 0, 0, 0, 3}));
        assertEquals(2, requests, "the first answer failed, the second came");
        assertEquals(7, worlds[0].id * -407267201);
        assertEquals(3, worlds[0].limit * 2045182223);
    }
}
