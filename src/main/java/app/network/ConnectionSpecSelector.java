package app.network;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.UnknownServiceException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSocket;

import net.jalvovia.k_2;

/**
 * This class selects a connection spec for a {@link javax.net.ssl.SSLSocket}.
 */
public final class ConnectionSpecSelector {
    /**
     * The connection specs to try, in order.
     */
    public final List<k_2> connectionSpecs;
    /**
     * The index of next spec in {@link #connectionSpecs}.
     */
    public int nextModeIndex = 0;
    /**
     * Set once a connection attempt has failed; passed on when the next spec is applied to a socket.
     */
    public boolean isFallback;
    /**
     * A flag to indicate if a failed connection can be retried with a later spec.
     * <p>
     * NOTE: it is only true while a later spec in {@link #connectionSpecs} is compatible with the socket
     */
    public boolean isFallbackPossible;

    public ConnectionSpecSelector(List<k_2> connectionSpecs) {
        this.connectionSpecs = connectionSpecs;
    }

    /**
     * Picks the next spec compatible with the supplied {@link SSLSocket} and applies it to the socket.
     *
     * @return the spec to use.
     * @throws IOException if no compatible spec is left.
     */
    public k_2 configureSecureSocket(SSLSocket sslSocket) throws IOException {

        k_2 connectionSpec = null;
        // The scan resumes after the last spec used. For example, with specs [A, B, C], where A is
        // incompatible and B is chosen, nextModeIndex becomes 2.
        for (int i = nextModeIndex, size = connectionSpecs.size(); i < size; i++) {
            k_2 compatibleSpec = connectionSpecs.get(i);
            if (compatibleSpec.c(sslSocket)) {
                connectionSpec = compatibleSpec;
                nextModeIndex = i + 1;
                break;
            }
        }

        // The message includes isFallback, the specs and the socket's enabled protocols to show
        // why nothing matched.
        if (connectionSpec == null) {
            // when no specs are acceptable
            throw new UnknownServiceException("Unable to find acceptable protocols. isFallback=" + isFallback
                    + ", modes=" + connectionSpecs
                    + ", supported protocols=" + Arrays.toString(sslSocket.getEnabledProtocols()));
        }

        // This must run after nextModeIndex has advanced, so it looks only at specs after the
        // chosen one.
        isFallbackPossible = hasCompatibleSpecFrom(sslSocket);
        // isFallback is false on the first attempt and true after any call to connectionFailed.
        re.a_2.a.c(connectionSpec, sslSocket, isFallback);
        return connectionSpec;
    }

    /**
     * @return true if the connection should be retried regarding to network failure.
     */
    public boolean connectionFailed(IOException e) {
        // This is set before the checks, so the next configureSecureSocket passes true even when
        // this method returns false.
        this.isFallback = true;

        // For the following exceptions, do not try another spec.
        // if there is no mode compatible with the target, it's not worth attempting
        if (!isFallbackPossible) {
            return false;
        }
        // if the failure is clearly a protocol error, it's not worth attempting
        if (e instanceof ProtocolException) {
            return false;
        }
        // InterruptedIOException also covers SocketTimeoutException, so timeouts are not retried
        // with another spec.
        if (e instanceof InterruptedIOException) {
            return false;
        }
        // Another spec would present the same certificate, so a certificate failure is not
        // retried.
        if (e instanceof SSLHandshakeException
                && e.getCause() instanceof CertificateException) {
            return false;
        }
        // These checks must come before the final return, because SSLHandshakeException and
        // SSLPeerUnverifiedException are SSLExceptions and would otherwise be retried.
        if (e instanceof SSLPeerUnverifiedException) {
            return false;
        }

        // For other SSL exceptions, try another spec
        return (e instanceof SSLHandshakeException
                || e instanceof SSLProtocolException
                || e instanceof SSLException);
    }

    /**
     * Determines if a compatible spec exists from the next spec index on.
     */
    public final boolean hasCompatibleSpecFrom(SSLSocket sslSocket) {
        // Starts at nextModeIndex, so specs already tried or skipped are never counted.
        for (int i = nextModeIndex; i < connectionSpecs.size(); i++) {
            if (connectionSpecs.get(i).c(sslSocket)) {
                return true;
            }
        }
        return false;
    }
}
