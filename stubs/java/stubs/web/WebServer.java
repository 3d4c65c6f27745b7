/*
 * Stand-in for the web servers the app calls (store and account pages, reddit, the geo lookup,
 * app-sales pages, the promo list, the feedback web hook, the change log, icons): one server on
 * the JDK's com.sun.net.httpserver, HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443, with the
 * host names mapped to 127.0.0.1 by stubs/web/hosts (-Djdk.net.hosts.file). HTTPS uses the key in
 * the keystore named by -Djavax.net.ssl.trustStore(+Password) (stubs/web/keystore.p12), which is
 * also what the clients trust.
 *
 * Folder rule: the answer to a request for URL http(s)://HOST/PATH?QUERY is the file
 *   <folder>/<HOST>/<"/PATH?QUERY" with every character outside [A-Za-z0-9._-] as '_', cut to 200>
 * (file(folder, url) gives it; the fragment is not sent). E.g.
 *   https://play.google.com/store/apps/details?id=com.x&hl=en -> play.google.com/_store_apps_details_id_com.x_hl_en
 * served as 200 text/html; charset=utf-8, whatever the method; where there is no such file, 404 with
 * the body "404 Not Found" (a real server's 404 has a body too).
 * Each request is recorded in requests (method, URL, body) in the order they came.
 */
package stubs.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class WebServer {

    public static final class Request {
        public final String method, url, body;

        Request(String method, String url, String body) {
            this.method = method;
            this.url = url;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + url + (body.isEmpty() ? "" : " " + body);
        }
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private volatile Path folder;
    private final HttpServer http;
    private final HttpsServer https;

    private WebServer(Path folder) throws Exception {
        this.folder = folder;
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        http.createContext("/", exchange -> answer(exchange, "http"));
        https.createContext("/", exchange -> answer(exchange, "https"));
        http.start();
        https.start();
    }

    /** Starts serving folder on 127.0.0.1:80 and :443; stop() ends it. */
    public static WebServer start(Path folder) throws Exception {
        return new WebServer(folder);
    }

    /** Serves folder from now on, with an empty request log. */
    public void serve(Path folder) {
        this.folder = folder;
        requests.clear();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    /** The file that answers url, by the rule above. */
    public static Path file(Path folder, String url) {
        String rest = url.replaceFirst("^[A-Za-z]+://", "").replaceFirst("#.*", "");
        int slash = rest.indexOf('/');
        String host = slash < 0 ? rest : rest.substring(0, slash);
        String path = slash < 0 ? "/" : rest.substring(slash);
        String name = path.replaceAll("[^A-Za-z0-9._-]", "_");
        return folder.resolve(host.replaceFirst(":\\d+$", "").toLowerCase())
                .resolve(name.substring(0, Math.min(name.length(), 200)));
    }

    private void answer(HttpExchange exchange, String scheme) throws IOException {
        String url = scheme + "://" + exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "")
                + exchange.getRequestURI().toString();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(new Request(exchange.getRequestMethod(), url, body));
        Path file = file(folder, url);
        boolean found = Files.isRegularFile(file);
        byte[] page = found ? Files.readAllBytes(file) : "404 Not Found".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(found ? 200 : 404, page.length == 0 ? -1 : page.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(page);
        }
    }
}
