// Stand-in for the game server: the world list the client downloads over HTTP.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Serves the world list at /worlds: one world, this stand-in, with the number of players logged
 * in as its population.
 *
 * <p>The list: a format byte (0), the world count (two bytes), then per world its number (two
 * bytes), flags byte (0x10 takes logins), host name and activity (zero-ended strings), location
 * byte and population (two bytes).
 */
final class WorldListServer {

    static final int FLAG_ACTIVE = 0x10;

    final StandInServer owner;
    final HttpServer http;

    WorldListServer(StandInServer owner, InetAddress address, int port) throws IOException {
        this.owner = owner;
        this.http = HttpServer.create(new InetSocketAddress(address, port), 0);
        this.http.createContext("/worlds", this::answer);
    }

    void start() {
        http.start();
    }

    void stop() {
        http.stop(0);
    }

    String url() {
        return "http://" + owner.address.getHostAddress() + ":" + http.getAddress().getPort() + "/worlds";
    }

    void answer(HttpExchange exchange) throws IOException {
        byte[] body = list();
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    byte[] list() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        out.write(0);
        out.write(1);
        out.write(0);
        out.write(1);
        out.write(FLAG_ACTIVE);
        byte[] host = owner.address.getHostAddress().getBytes(StandardCharsets.ISO_8859_1);
        out.write(host, 0, host.length);
        out.write(0);
        out.write('-');
        out.write(0);
        out.write(0);
        int population = owner.gameServer == null ? 0 : owner.gameServer.playerCount();
        out.write(population >> 8);
        out.write(population);
        return out.toByteArray();
    }
}
