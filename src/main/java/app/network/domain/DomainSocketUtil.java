/*
 * One shared instance holds a copied domain list and a current domain, both volatile so a probe
 * thread's write is seen by readers. setDomains replaces both at once; checkDomain only moves the
 * current domain, so until a check finds an answering candidate, getDomain keeps returning the old
 * one.
 */
package app.network.domain;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the current API domain ("host:port"): a check tries each configured domain in turn, on a
 * background thread, and keeps the first that accepts a socket connection.
 */
public class DomainSocketUtil {
    private static final int TIMEOUT_MS = 3000;
    private static final DomainSocketUtil instance = new DomainSocketUtil();

    private volatile List<String> domains = new ArrayList<>();
    private volatile String domain;

    public static DomainSocketUtil getInstance() {
        return instance;
    }

    /**
     * Sets the API domains, in the order they are tried; the first becomes the current one.
     */
    public void setDomains(List<String> domains) {
        this.domains = new ArrayList<>(domains);
        // An empty list leaves no current domain, so getDomain returns null.
        this.domain = domains.isEmpty() ? null : domains.get(0);
    }

    public String getDomain() {
        return domain;
    }

    public void checkDomain() {
        // The list is read once here, so a setDomains call made after the check starts does not
        // change what that check tries.
        List<String> candidates = domains;
        new Thread(() -> {
            for (String candidate : candidates) {
                int colon = candidate.lastIndexOf(':');
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(candidate.substring(0, colon),
                            Integer.parseInt(candidate.substring(colon + 1))), TIMEOUT_MS);
                    // The first candidate that connects within 3 s wins; if none connects, the
                    // current domain stays as it was.
                    domain = candidate;
                    return;
                } catch (IOException ignored) {
                    // Not answering: try the next one.
                }
            }
        }).start();
    }
}
