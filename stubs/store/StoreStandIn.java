/*
 * Loads the data file once at construction and binds a free port, so callers must take the address
 * from detailsUrl.
 */
package store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for the app store's details page, served on loopback. For ?id=PKG it answers a page
 * with PKG's current version from the data file (package=version lines), shaped for both store
 * readers: the eighth ".hAyfc .htlgb" holds the version, after a div whose own text is "Current
 * Version". An id the file does not list gets 404.
 */
public class StoreStandIn {
    private static final String[] FIELDS = {"Updated", "Size", "Installs", "Requires Android",
            "Content Rating", "Offered By", "Developer", "Current Version"};
    private final Properties versions = new Properties();
    private final HttpServer server;

    public StoreStandIn(String dataFile) throws IOException {
        try (FileReader reader = new FileReader(dataFile)) {
            versions.load(reader);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/details", this::answer);
        server.start();
    }

    /**
     * The details address, to which a package name is appended.
     */
    public String detailsUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/details?id=";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        // The whole rest of the query is used as the key, so a trailing parameter such as &hl=en,
        // or one ahead of id=, gives 404, unlike the real store.
        String version = query == null || !query.startsWith("id=") ? null : versions.getProperty(query.substring(3));
        StringBuilder page = new StringBuilder("<html><body>");
        if (version != null) {
            for (String field : FIELDS) {
                String value = field.equals("Current Version") ? version : "-";
                page.append("<div class=\"hAyfc\"><div>").append(field)
                        .append("</div><span class=\"htlgb\">").append(value).append("</span></div>");
            }
        }
        byte[] body = page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(version == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
