package server;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;

/**
 * The stand-in server for the client's login tests: login, the game connection, public chat
 * and the world list only, so that the tests see no packets of other parts. Ports are chosen by
 * the system.
 */
public final class LoginFixture {

    final StandInServer server = new StandInServer();

    public LoginFixture(File keyFile) throws IOException {
        server.settings.setProperty("server.gameport", "0");
        server.settings.setProperty("server.fileport", "0");
        server.settings.setProperty("server.httpport", "0");
        server.settings.setProperty("server.keyfile", keyFile.getPath());
        server.settings.setProperty("server.pow", "4");
        server.start();
        server.gameServer.services.removeIf(service -> !(service instanceof ChatService));
    }

    public int gamePort() {
        return server.gameServer.port();
    }

    public String worldListUrl() {
        return server.worldListServer.url();
    }

    public BigInteger modulus() {
        return server.modulus;
    }

    public BigInteger exponent() {
        return server.publicExponent;
    }

    /** The accounts that must send an authenticator code (the setting server.authenticator). */
    public void authenticator(String pairs) {
        server.settings.setProperty("server.authenticator", pairs);
    }

    /** Closes the game connection of the player logged in under the username, as a failing network would. */
    public void drop(String username) {
        server.gameServer.online.get(username.toLowerCase()).close();
    }

    public void stop() {
        server.stop();
    }
}
