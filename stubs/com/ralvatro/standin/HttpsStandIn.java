/*
 * The HTTPS side of the backend stand-in, also used by tests that run their own handler: an HTTPS
 * server (JDK com.sun.net.httpserver) with the key and self-signed certificate in backend.p12,
 * whose subjectAltName names the app's hosts (api.example, service.example, tableapi.example,
 * tableapi.cardvendor.example), behind a proxy for the HTTP CONNECT tunnels that OkHttp and
 * HttpURLConnection open for https URLs through the JVM's https.proxyHost/https.proxyPort, which
 * start() sets. The JVM trusts that certificate through javax.net.ssl.trustStore(Password), which
 * pom.xml sets to backend.p12 for the test JVM and which this reads the key from. Under Robolectric
 * both clients take their trust managers from Conscrypt, which builds its default ones from the
 * JDK's, and those read that setting; host names are still verified against the subjectAltName.
 */
package com.ralvatro.standin;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class HttpsStandIn {
    private final HttpsServer server;
    private final ServerSocket proxy;
    private final ExecutorService executor;

    public HttpsStandIn(HttpHandler handler) throws IOException {
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
        server.setExecutor(executor);
        server.createContext("/", handler);
        proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    private static SSLContext serverContext() throws IOException {
        String path = Objects.requireNonNull(System.getProperty("javax.net.ssl.trustStore"), "javax.net.ssl.trustStore, set to backend.p12 in pom.xml");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        try (InputStream in = new FileInputStream(path)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Starts the server and the proxy, and points https.proxyHost/https.proxyPort at the proxy. */
    public void start() {
        server.start();
        executor.execute(() -> {
            while (!proxy.isClosed()) {
                try {
                    Socket client = proxy.accept();
                    executor.execute(() -> tunnel(client));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(getPort()));
    }

    /** The proxy's port. */
    public int getPort() {
        return proxy.getLocalPort();
    }

    public void stop() {
        String port = String.valueOf(getPort());
        server.stop(0);
        try {
            proxy.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor.shutdownNow();
        if (port.equals(System.getProperty("https.proxyPort"))) {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    /** Reads the CONNECT request's head (whatever host it names), answers 200 and pipes the tunnel to the server. */
    private void tunnel(Socket client) {
        try (client; Socket target = new Socket(server.getAddress().getAddress(), server.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            for (int last = 0; last != 0x0d0a0d0a; ) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                last = last << 8 | b;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            executor.execute(() -> pipe(target, client));
            pipe(client, target);
        } catch (IOException e) {
            // the client or the server closed the tunnel
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side closed the tunnel
        }
    }
}
