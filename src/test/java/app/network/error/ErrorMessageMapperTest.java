/*
 * Robolectric tests pin the message toErrorMessage gives each kind of Throwable and its link to
 * the shared DomainSocketUtil. With no active network, a timeout reads as a network error and no
 * check reaches the listening server. With the network up, a timeout or unknown host reads as a
 * timeout or server error, and a check moves the current domain to the loopback server that
 * accepts.
 */
package app.network.error;

import static app.network.error.ErrorMessageMapper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.JsonSyntaxException;
import com.rabbit.modellib.net.ApiError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.NoSuchElementException;

import app.common.util.ContextHolder;
import app.network.domain.DomainSocketUtil;

@RunWith(RobolectricTestRunner.class)
public class ErrorMessageMapperTest {
    /**
     * The shared instance, so domains set in one test stay until the next test calls setDomains.
     */
    private final DomainSocketUtil domains = DomainSocketUtil.getInstance();

    @Test
    public void eachKindOfThrowableGivesItsMessage() {
        // An empty message for NoSuchElementException, the server's own text for ApiError, and
        // fixed constants for parse, connection and other failures.
        assertEquals("", toErrorMessage(new NoSuchElementException()));
        assertEquals(PARSE_ERROR, toErrorMessage(new JsonSyntaxException("bad")));
        assertEquals("余额不足", toErrorMessage(new ApiError("余额不足")));
        assertEquals(NETWORK_ERROR, toErrorMessage(new ConnectException()));
        assertEquals(UNKNOWN_ERROR, toErrorMessage(new IllegalStateException()));
    }

    @Test
    public void networkDownGivesNetworkErrorAndChecksNoDomain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContextHolder.init(context);
        // Robolectric's shadow reports no active network, so the connectivity check sees the
        // network as down.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        try (ServerSocket server = localServer()) {
            String closed = closedThen(server);
            assertEquals(NETWORK_ERROR, toErrorMessage(new SocketTimeoutException()));
            // An accept that times out after one second shows no check connected to the server,
            // and the current domain stays the closed one.
            server.setSoTimeout(1000);
            assertThrows(SocketTimeoutException.class, server::accept);
            assertEquals(closed, domains.getDomain());
        }
    }

    @Test
    public void networkUpGivesTimeoutOrServerErrorAndKeepsTheDomainThatAnswers() throws Exception {
        ContextHolder.init(RuntimeEnvironment.getApplication());
        try (ServerSocket server = localServer()) {
            closedThen(server);
            assertEquals(TIMEOUT_ERROR, toErrorMessage(new SocketTimeoutException()));
            assertEquals(SERVER_ERROR, toErrorMessage(new UnknownHostException()));
            String open = "127.0.0.1:" + server.getLocalPort();
            // The check runs on its own thread, so this polls every 50 ms for up to about 5 s
            // before asserting.
            for (int i = 0; i < 100 && !open.equals(domains.getDomain()); i++) {
                Thread.sleep(50);
            }
            assertEquals(open, domains.getDomain());
        }
    }

    private static ServerSocket localServer() throws IOException {
        // Port 0 lets the system pick a free port, with a backlog of 5, bound to loopback only.
        return new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
    }

    /** Configures a closed local port, which is current, then the server's; returns the closed one. */
    private String closedThen(ServerSocket server) throws IOException {
        String closed;
        // Binding and then closing a server gives a port nothing listens on, so a connection there
        // is refused and a check must move on to the second domain.
        try (ServerSocket gone = localServer()) {
            closed = "127.0.0.1:" + gone.getLocalPort();
        }
        domains.setDomains(Arrays.asList(closed, "127.0.0.1:" + server.getLocalPort()));
        return closed;
    }
}
