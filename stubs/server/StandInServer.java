// Stand-in for the game server: a small program on this machine with plain logic only.
package server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Properties;

/**
 * Starts the stand-in's three services: the file service (serves a cache it builds from the plain
 * data files of a directory), the game service (answers login and keeps one game connection per
 * player) and the world list over HTTP.
 *
 * <p>Settings, as system properties or key=value arguments: server.host (the address to listen on
 * and to name in the world list; default the loopback address), server.gameport (43594),
 * server.fileport (43595), server.httpport (43596), server.data (the plain data directory,
 * default stubs/server/data), server.keyfile (the stand-in's RSA key, made on first start, default
 * target/standin-key.properties), server.pow (proof-of-work difficulty in bits, default 8),
 * server.authenticator (accounts that must send an authenticator code: name=code pairs separated
 * by commas, e.g. guard=246810; default none).
 *
 * <p>The key file holds the public half as "modulus" and "exponent" (hexadecimal); the launcher
 * passes them to the client as its rsamodulus and rsaexponent parameters.
 */
public final class StandInServer {

    final Properties settings = new Properties();
    InetAddress address;
    BigInteger modulus;
    BigInteger publicExponent;
    BigInteger privateExponent;
    StandInCache cache;
    FileServer fileServer;
    GameServer gameServer;
    WorldListServer worldListServer;

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer();
        server.settings.putAll(System.getProperties());
        for (String arg : args) {
            int eq = arg.indexOf('=');
            if (eq > 0) {
                server.settings.setProperty(arg.substring(0, eq), arg.substring(eq + 1));
            }
        }
        server.start();
        System.out.println("stand-in server ready: game " + server.gameServer.port() + ", files " + server.fileServer.port() + ", world list " + server.worldListServer.url());
    }

    String setting(String name, String fallback) {
        String value = settings.getProperty(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    int port(String name, int fallback) {
        return Integer.parseInt(setting(name, Integer.toString(fallback)));
    }

    /**
     * Loads the key and the cache, then opens the three services.
     */
    void start() throws IOException {
        String host = setting("server.host", null);
        address = host == null ? InetAddress.getLoopbackAddress() : InetAddress.getByName(host);
        loadKey(new File(setting("server.keyfile", "target/standin-key.properties")));
        cache = StandInCache.build(new File(setting("server.data", "stubs/server/data")));
        fileServer = new FileServer(cache, address, port("server.fileport", 43595));
        fileServer.start();
        gameServer = new GameServer(this, address, port("server.gameport", 43594), Integer.parseInt(setting("server.pow", "8")));
        gameServer.start();
        worldListServer = new WorldListServer(this, address, port("server.httpport", 43596));
        worldListServer.start();
    }

    /**
     * Stops the services.
     */
    void stop() {
        if (worldListServer != null) {
            worldListServer.stop();
        }
        if (gameServer != null) {
            gameServer.stop();
        }
        if (fileServer != null) {
            fileServer.stop();
        }
    }

    /**
     * Reads the RSA key from the file, or makes a 1024-bit key and writes it there.
     */
    void loadKey(File file) throws IOException {
        Properties key = new Properties();
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                key.load(in);
            }
        } else {
            KeyPair pair;
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                pair = generator.generateKeyPair();
            } catch (NoSuchAlgorithmException e) {
                throw new IOException(e);
            }
            RSAPublicKey publicKey = (RSAPublicKey) pair.getPublic();
            RSAPrivateKey privateKey = (RSAPrivateKey) pair.getPrivate();
            key.setProperty("modulus", publicKey.getModulus().toString(16));
            key.setProperty("exponent", publicKey.getPublicExponent().toString(16));
            key.setProperty("private", privateKey.getPrivateExponent().toString(16));
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (OutputStream out = new FileOutputStream(file)) {
                key.store(out, "RSA key of the stand-in server; modulus and exponent are its public half");
            }
        }
        modulus = new BigInteger(key.getProperty("modulus"), 16);
        publicExponent = new BigInteger(key.getProperty("exponent"), 16);
        privateExponent = new BigInteger(key.getProperty("private"), 16);
    }
}
