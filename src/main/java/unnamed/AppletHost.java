/*
 * Lays a TLS client session over a socket that is already connected, using the platform's default
 * SSLSocketFactory, and forwards each overridden SSLSocket call to that inner socket so callers
 * can use it like any SSLSocket. The constructor sets client mode and host-name checking. The
 * handshake then runs on validate, on startHandshake, or on the first stream or session use. Apart
 * from the inner socket the wrapper holds no state, so close, connection status and session all
 * come from the inner socket.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * A TLS socket laid over an already connected socket: every SSLSocket call goes to the TLS layer
 * (tlsClientProtocol), which the platform's default TLS implementation provides.
 */
public class AppletHost extends SSLSocket {

    /** The TLS layer over the plain connection. */
    final SSLSocket tlsClientProtocol;

    /**
     * Starts a TLS client over socket, naming host for the certificate check.
     */
    AppletHost(Socket socket, String host, int port) throws IOException {
        // The final true makes closing the TLS layer also close the plain socket passed in. Host
        // and port name the peer for the session and the certificate check.
        this.tlsClientProtocol = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, host, port, true);
        // Client mode has to be set before any handshake starts; JSSE rejects a mode change once
        // the handshake has begun.
        this.tlsClientProtocol.setUseClientMode(true);
        // The parameters are read, changed and written back as a whole, because setSSLParameters
        // replaces the socket's settings.
        SSLParameters params = this.tlsClientProtocol.getSSLParameters();
        // With "HTTPS" identification the handshake also requires the server certificate to match
        // host. Without it, a chain that validates would be accepted for any name.
        params.setEndpointIdentificationAlgorithm("HTTPS");
        this.tlsClientProtocol.setSSLParameters(params);
    }

    /**
     * Runs the handshake now, so a failure shows before the first read.
     */
    void validate() {
        // A failed handshake here surfaces at once, instead of on the first read or write.
        try {
            this.tlsClientProtocol.startHandshake();
        } catch (IOException e) {
            // The IOException is wrapped as unchecked so validate needs no throws clause; the
            // original stays attached as the cause.
            throw new java.io.UncheckedIOException(e);
        }
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // Both streams carry decrypted application data, and using one first runs the handshake if
        // it has not run yet.
        return this.tlsClientProtocol.getInputStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return this.tlsClientProtocol.getOutputStream();
    }

    @Override
    public synchronized void close() throws IOException {
        // Because of autoClose, this also closes the plain socket given to the constructor.
        this.tlsClientProtocol.close();
    }

    @Override
    public void connect(SocketAddress endpoint, int timeout) throws IOException {
        this.tlsClientProtocol.connect(endpoint, timeout);
    }

    @Override
    public boolean isConnected() {
        return this.tlsClientProtocol.isConnected();
    }

    @Override
    public boolean isClosed() {
        return this.tlsClientProtocol.isClosed();
    }

    @Override
    public InetAddress getInetAddress() {
        return this.tlsClientProtocol.getInetAddress();
    }

    @Override
    public int getPort() {
        return this.tlsClientProtocol.getPort();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return this.tlsClientProtocol.getSupportedCipherSuites();
    }

    @Override
    public String[] getEnabledCipherSuites() {
        return this.tlsClientProtocol.getEnabledCipherSuites();
    }

    @Override
    public void setEnabledCipherSuites(String[] suites) {
        this.tlsClientProtocol.setEnabledCipherSuites(suites);
    }

    @Override
    public String[] getSupportedProtocols() {
        return this.tlsClientProtocol.getSupportedProtocols();
    }

    @Override
    public String[] getEnabledProtocols() {
        return this.tlsClientProtocol.getEnabledProtocols();
    }

    @Override
    public void setEnabledProtocols(String[] protocols) {
        this.tlsClientProtocol.setEnabledProtocols(protocols);
    }

    @Override
    public SSLSession getSession() {
        // If no handshake has run, this starts one; a failed handshake yields an invalid session
        // rather than an exception.
        return this.tlsClientProtocol.getSession();
    }

    @Override
    public void addHandshakeCompletedListener(HandshakeCompletedListener listener) {
        this.tlsClientProtocol.addHandshakeCompletedListener(listener);
    }

    @Override
    public void removeHandshakeCompletedListener(HandshakeCompletedListener listener) {
        this.tlsClientProtocol.removeHandshakeCompletedListener(listener);
    }

    @Override
    public void startHandshake() throws IOException {
        this.tlsClientProtocol.startHandshake();
    }

    @Override
    public void setUseClientMode(boolean mode) {
        this.tlsClientProtocol.setUseClientMode(mode);
    }

    @Override
    public boolean getUseClientMode() {
        return this.tlsClientProtocol.getUseClientMode();
    }

    @Override
    public void setNeedClientAuth(boolean need) {
        this.tlsClientProtocol.setNeedClientAuth(need);
    }

    @Override
    public boolean getNeedClientAuth() {
        return this.tlsClientProtocol.getNeedClientAuth();
    }

    @Override
    public void setWantClientAuth(boolean want) {
        this.tlsClientProtocol.setWantClientAuth(want);
    }

    @Override
    public boolean getWantClientAuth() {
        return this.tlsClientProtocol.getWantClientAuth();
    }

    @Override
    public void setEnableSessionCreation(boolean flag) {
        this.tlsClientProtocol.setEnableSessionCreation(flag);
    }

    @Override
    public boolean getEnableSessionCreation() {
        return this.tlsClientProtocol.getEnableSessionCreation();
    }
}
