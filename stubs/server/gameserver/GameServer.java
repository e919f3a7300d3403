// Stand-in for the game's web server (and the few other web hosts the app calls): a plain HTTPS
// server on 127.0.0.1:443. The app's host names point here through the hosts file beside this one
// (jdk.net.hosts.file) and the host string resources; the certificate is keystore.p12 (keytool-made),
// trusted by the app through truststore.p12 (javax.net.ssl.trustStore). It answers each endpoint the
// app calls from what the clients sent it (kept in memory) and from the plain data in this folder.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class GameServer {
    /** Where this folder is: the keystore and the data files are read from it. */
    public static final File DIR = new File(System.getProperty("gameserver.dir", "stubs/server"));

    static HttpsServer server;
    static final Map<String, Handler> ROUTES = new LinkedHashMap<>();
    static final Map<String, Handler> FOLDERS = new LinkedHashMap<>();

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    public static final class Request {
        public String method;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public byte[] body = new byte[0];

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    public static final class Response {
        public final int status;
        public final String type;
        public final byte[] body;

        public Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Response text(String text) {
            return new Response(200, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Response json(String json) {
            return new Response(200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Response html(String html) {
            return new Response(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        }

        public static Response notFound() {
            return new Response(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Adds the answer for requests whose path ends with the given suffix. */
    public static void route(String pathSuffix, Handler handler) {
        ROUTES.put(pathSuffix, handler);
    }

    /** Adds the answer for requests whose path holds the given folder (e.g. "/images/kamon/"). */
    public static void folder(String folder, Handler handler) {
        FOLDERS.put(folder, handler);
    }

    /** The part of the path after the folder, e.g. "12.png" for ".../images/kamon/12.png". */
    public static String rest(Request request, String folder) {
        return request.path.substring(request.path.indexOf(folder) + folder.length());
    }

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        EndpointsA.register();
        EndpointsB.register();
        EndpointsE.register();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(DIR, "keystore.p12"))) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("gameserver.port", 443)), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.createContext("/", GameServer::serve);
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "gameserver");
            t.setDaemon(true);
            return t;
        }));
        s.start();
        server = s;
    }

    static void serve(HttpExchange exchange) {
        try {
            Request request = new Request();
            request.method = exchange.getRequestMethod();
            request.path = exchange.getRequestURI().getPath();
            parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
            request.body = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                Multipart.parse(request, type);
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(request.body, StandardCharsets.UTF_8), request.params);
            }
            Response response = null;
            for (Map.Entry<String, Handler> route : ROUTES.entrySet()) {
                if (request.path.endsWith(route.getKey())) {
                    response = route.getValue().handle(request);
                    break;
                }
            }
            for (Map.Entry<String, Handler> folder : FOLDERS.entrySet()) {
                if (response == null && request.path.contains(folder.getKey())) {
                    response = folder.getValue().handle(request);
                }
            }
            if (response == null) {
                response = Response.notFound();
            }
            exchange.getResponseHeaders().set("Content-Type", response.type);
            exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response.body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    static byte[] read(File file) throws Exception {
        try (InputStream in = new FileInputStream(file); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("game server stand-in on https://127.0.0.1:" + server.getAddress().getPort());
        Thread.currentThread().join();
    }
}
