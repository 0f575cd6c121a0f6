// Stand-in: a local replacement for the configuration service, the API and the country look-up, used by tests and the example run.
package io.didomi.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.Strictness;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;

/**
 * HTTPS server on 127.0.0.1 (ephemeral port, self-signed certificate made at start) that serves
 * configuration files from a folder, keeps each user's consent for {@code sync}, answers
 * {@code locations/current} with the country it is given, and records every request. Paths are
 * matched by their end, so any prefix may stand before them in sdkPath/apiPath.
 */
public final class LocalDidomiServer {

    /** One received request. */
    public record Request(String method, String host, String path, String query, String body) {
    }

    private record Reply(int status, String body, long lastModified) {
    }

    // Kept in the system properties, so that every class loader (Robolectric makes one per
    // sandbox) shares them, as it shares the JVM defaults that they feed.
    private static final Set<X509Certificate> TRUSTED = shared("trusted", ConcurrentHashMap.newKeySet());
    private static final Map<String, InetSocketAddress> ROUTES = shared("routes", new ConcurrentHashMap<>());

    private final Path folder;
    private final Map<String, String> files = new ConcurrentHashMap<>();
    private final Map<String, Long> fileTimes = new ConcurrentHashMap<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, Object>> users = new HashMap<>();
    private volatile String countryCode = "FR";
    private HttpsServer server;
    private ServerSocket tunnel;
    private ExecutorService executor;
    private X509Certificate certificate;

    /** Serves the files of the first {@code stubs/src/main/resources/server} found from the working directory up. */
    public LocalDidomiServer() {
        this(defaultFolder());
    }

    /** Serves the files of {@code folder} (may be null: then only files given by {@link #putFile}). */
    public LocalDidomiServer(Path folder) {
        this.folder = folder == null ? null : folder.toAbsolutePath().normalize();
    }

    @SuppressWarnings("unchecked")
    private static <T> T shared(String name, T initial) {
        return (T) System.getProperties().computeIfAbsent(LocalDidomiServer.class.getName() + "." + name, key -> initial);
    }

    /** True only for the first caller in the JVM with this name. */
    private static boolean firstTime(String name) {
        return System.getProperties().putIfAbsent(LocalDidomiServer.class.getName() + "." + name, Boolean.TRUE) == null;
    }

    private static Path defaultFolder() {
        for (Path dir = Paths.get(System.getProperty("user.dir")).toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path candidate = dir.resolve("stubs/src/main/resources/server");
            if (Files.isDirectory(candidate)) {
                return candidate;
            }
        }
        return null;
    }

    // region Life cycle

    public synchronized LocalDidomiServer start() throws IOException {
        if (server != null) {
            return this;
        }
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "local-didomi-server");
            thread.setDaemon(true);
            return thread;
        });
        try {
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(makeServerContext()));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Unable to prepare the local server's keys", e);
        }
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        executor.execute(this::acceptTunnels);
        return this;
    }

    public synchronized void stop() {
        if (server == null) {
            return;
        }
        InetSocketAddress tunnelAddress = new InetSocketAddress(InetAddress.getLoopbackAddress(), tunnel.getLocalPort());
        ROUTES.values().removeIf(tunnelAddress::equals);
        TRUSTED.remove(certificate);
        server.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
            // already closed
        }
        executor.shutdownNow();
        server = null;
    }

    /** The https base URL, without a trailing slash, e.g. {@code https://127.0.0.1:40123}. */
    public String url() {
        return "https://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Makes self-signed key material with the JDK's keytool. */
    private SSLContext makeServerContext() throws Exception {
        Path dir = Files.createTempDirectory("local-didomi-server");
        Path store = dir.resolve("server.p12");
        String password = Long.toHexString(new SecureRandom().nextLong()) + "pw";
        Path keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool");
        Process process = new ProcessBuilder(Files.isExecutable(keytool) ? keytool.toString() : "keytool",
                "-genkeypair", "-alias", "server", "-keyalg", "EC", "-groupname", "secp256r1",
                "-sigalg", "SHA256withECDSA", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1,dns:localhost",
                "-validity", "2", "-storetype", "PKCS12", "-keystore", store.toString(),
                "-storepass", password, "-keypass", password).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) {
            throw new IOException("keytool failed: " + output);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store)) {
            keyStore.load(in, password.toCharArray());
        }
        Files.delete(store);
        Files.delete(dir);
        certificate = (X509Certificate) keyStore.getCertificate("server");
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    // endregion

    // region Settings and state for tests

    public List<Request> requests() {
        return List.copyOf(requests);
    }

    /** The requests whose path ends with {@code pathEnd}, e.g. "/sync". */
    public List<Request> requests(String pathEnd) {
        return requests.stream().filter(request -> request.path().endsWith(pathEnd)).toList();
    }

    public void clearRequests() {
        requests.clear();
    }

    /** The country code answered by the country look-up; null answers no country. */
    public void setCountry(String countryCode) {
        this.countryCode = countryCode;
    }

    /** Serves {@code content} at {@code relativePath} (e.g. "tcf/v2/vendor-list.json"), before the folder's files. */
    public void putFile(String relativePath, String content) {
        files.put(relativePath, content);
        fileTimes.put(relativePath, System.currentTimeMillis());
    }

    /** The stored user (tcfcs and token) for an API key and organization user id, as JSON, or null. */
    public String storedUser(String apiKey, String organizationUserId) {
        synchronized (users) {
            Map<String, Object> user = users.get(apiKey + "\n" + organizationUserId);
            return user == null ? null : Json.write(user);
        }
    }

    /**
     * Makes HttpsURLConnection (and SSLContext.getDefault()) of this JVM trust this server's
     * certificate, whatever the host name; every other certificate is checked as before. The
     * context is made anew on each call, from the security providers in force then (Robolectric
     * puts Conscrypt first).
     */
    public void trustInThisJvm() {
        TRUSTED.add(certificate);
        synchronized (TRUSTED) {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                X509ExtendedTrustManager system = null;
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509ExtendedTrustManager) {
                        system = (X509ExtendedTrustManager) manager;
                    }
                }
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, new TrustManager[]{new LocalTrust(system)}, null);
                SSLContext.setDefault(context);
                HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
                HostnameVerifier previous = HttpsURLConnection.getDefaultHostnameVerifier();
                if (!(previous instanceof LocalHostnames)) {
                    HttpsURLConnection.setDefaultHostnameVerifier(new LocalHostnames(previous));
                }
            } catch (Exception e) {
                throw new IllegalStateException("Unable to trust the local server", e);
            }
        }
    }

    /**
     * Sends this JVM's connections to the given fixed hosts (e.g. the country look-up host) to this
     * server, through a CONNECT tunnel chosen by the default ProxySelector. Other hosts are untouched.
     * The server must be trusted with {@link #trustInThisJvm()} as well.
     */
    public void routeHostsHere(String... hosts) {
        InetSocketAddress tunnelAddress = new InetSocketAddress(InetAddress.getLoopbackAddress(), tunnel.getLocalPort());
        for (String host : hosts) {
            ROUTES.put(host.toLowerCase(), tunnelAddress);
        }
        synchronized (ROUTES) {
            if (!firstTime("routesInstalled")) {
                return;
            }
            ProxySelector previous = ProxySelector.getDefault();
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    InetSocketAddress route = uri.getHost() == null ? null : ROUTES.get(uri.getHost().toLowerCase());
                    if (route != null) {
                        return List.of(new Proxy(Proxy.Type.HTTP, route));
                    }
                    return previous != null ? previous.select(uri) : List.of(Proxy.NO_PROXY);
                }

                @Override
                public void connectFailed(URI uri, SocketAddress address, IOException e) {
                    if (previous != null) {
                        previous.connectFailed(uri, address, e);
                    }
                }
            });
        }
    }

    /** Accepts any host name for a session with a local server's certificate; asks the previous verifier otherwise. */
    private record LocalHostnames(HostnameVerifier previous) implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            try {
                java.security.cert.Certificate[] chain = session.getPeerCertificates();
                if (chain.length > 0 && chain[0] instanceof X509Certificate first && TRUSTED.contains(first)) {
                    return true;
                }
            } catch (SSLPeerUnverifiedException ignored) {
                // no certificate: not a local server
            }
            return previous.verify(hostname, session);
        }
    }

    private static final class LocalTrust extends X509ExtendedTrustManager {
        private final X509ExtendedTrustManager system;

        LocalTrust(X509ExtendedTrustManager system) {
            this.system = system;
        }

        private static boolean local(X509Certificate[] chain) {
            return chain != null && chain.length > 0 && TRUSTED.contains(chain[0]);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
            if (!local(chain)) system.checkServerTrusted(chain, authType, socket);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
            if (!local(chain)) system.checkServerTrusted(chain, authType, engine);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (!local(chain)) system.checkServerTrusted(chain, authType);
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
            system.checkClientTrusted(chain, authType, socket);
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
            system.checkClientTrusted(chain, authType, engine);
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            system.checkClientTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return system.getAcceptedIssuers();
        }
    }

    // endregion

    // region CONNECT tunnel to the HTTPS port

    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                executor.execute(() -> tunnelOne(client));
            } catch (Exception e) {
                return;
            }
        }
    }

    private void tunnelOne(Socket client) {
        try (client; Socket target = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            int c;
            while (!head.toString().endsWith("\r\n\r\n") && (c = in.read()) >= 0) {
                head.append((char) c);
            }
            OutputStream out = client.getOutputStream();
            if (!head.toString().startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            out.write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            executor.execute(() -> pipe(in, target));
            pipe(target.getInputStream(), client);
        } catch (Exception ignored) {
            // the connection ended
        }
    }

    private static void pipe(InputStream in, Socket to) {
        try {
            in.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
            // the other side closed
        }
    }

    // endregion

    // region Requests

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            URI uri = exchange.getRequestURI();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestHeaders().getFirst("Host"),
                    uri.getRawPath(), uri.getRawQuery(), body);
            requests.add(request);
            Reply reply;
            try {
                reply = answer(request, exchange.getRequestHeaders().getFirst("If-Modified-Since"));
            } catch (IllegalArgumentException | ClassCastException | IndexOutOfBoundsException e) {
                reply = error(400, "BadRequest", String.valueOf(e.getMessage()));
            } catch (RuntimeException e) {
                reply = error(500, "InternalError", String.valueOf(e));
            }
            byte[] bytes = reply.body() == null ? new byte[0] : reply.body().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            if (reply.lastModified() > 0) {
                exchange.getResponseHeaders().set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME
                        .format(Instant.ofEpochMilli(reply.lastModified()).atZone(java.time.ZoneOffset.UTC)));
            }
            exchange.sendResponseHeaders(reply.status(), bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                exchange.getResponseBody().write(bytes);
            }
        }
    }

    private Reply answer(Request request, String ifModifiedSince) {
        String path = request.path();
        Map<String, String> query = parseQuery(request.query());
        if (request.method().equals("GET")) {
            // Answers whatever country was last given to setCountry (FR at start), not one found
            // from the caller's address as a real country look-up does. A null country gives an
            // empty object.
            if (path.endsWith("/locations/current")) {
                Map<String, Object> location = new LinkedHashMap<>();
                if (countryCode != null) {
                    location.put("country_code", countryCode);
                }
                return ok(location);
            }
            return file(path, query.get("target"), ifModifiedSince);
        }
        if (!request.method().equals("POST")) {
            return error(405, "MethodNotAllowed", request.method() + " is not supported");
        }
        Object body = Json.parse(request.body());
        if (path.endsWith("/events")) {
            return ok(Map.of("received", body instanceof List<?> list ? list.size() : 1));
        }
        Map<String, Object> content = Json.object(body);
        String apiKey = Json.string(Json.object(content.get("source")).get("key"));
        if (path.endsWith("/sync")) {
            return sync(apiKey, content);
        }
        return error(404, "NotFound", "No endpoint for " + path);
    }

    /** Serves a file, trying the path without its first segments too, so that any prefix works. */
    private Reply file(String rawPath, String target, String ifModifiedSince) {
        List<String> segments = new ArrayList<>();
        for (String segment : rawPath.split("/")) {
            String decoded = URLDecoder.decode(segment, StandardCharsets.UTF_8);
            if (decoded.equals("..") || decoded.contains("\\")) {
                return error(400, "BadRequest", "Invalid path");
            }
            if (!decoded.isEmpty() && !decoded.equals(".")) {
                segments.add(decoded);
            }
        }
        boolean config = !segments.isEmpty() && segments.get(segments.size() - 1).equals("didomi_config.json");
        for (int start = 0; start < segments.size(); start++) {
            List<String> candidates = new ArrayList<>();
            String name = String.join("/", segments.subList(start, segments.size()));
            if (config && target != null && !target.isBlank() && start < segments.size() - 1) {
                candidates.add(String.join("/", segments.subList(start, segments.size() - 1)) + "/" + target + "/didomi_config.json");
            }
            candidates.add(name);
            for (String candidate : candidates) {
                Reply reply = readFile(candidate, ifModifiedSince);
                if (reply != null) {
                    return reply;
                }
            }
        }
        return error(404, "NotFound", "No file for " + rawPath);
    }

    private Reply readFile(String name, String ifModifiedSince) {
        String content = files.get(name);
        long modified;
        if (content != null) {
            modified = fileTimes.getOrDefault(name, 0L);
        } else {
            if (folder == null) {
                return null;
            }
            Path file = folder.resolve(name).normalize();
            if (!file.startsWith(folder) || !Files.isRegularFile(file)) {
                return null;
            }
            try {
                content = Files.readString(file);
                modified = Files.getLastModifiedTime(file).toMillis();
            } catch (IOException e) {
                return error(500, "InternalError", e.getMessage());
            }
        }
        if (ifModifiedSince != null) {
            try {
                long since = ZonedDateTime.parse(ifModifiedSince, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli();
                if (modified / 1000 <= since / 1000) {
                    return new Reply(304, null, modified);
                }
            } catch (Exception ignored) {
                // an unreadable date asks for the whole file
            }
        }
        return new Reply(200, content, modified);
    }

    /**
     * Keeps the newest state per user: a posted token newer than (or as new as) the stored one
     * replaces it ({@code synced: true}); an older or empty one gets the stored state back
     * ({@code synced: false}); an unknown user with nothing to store is a 404 NotFound.
     */
    private Reply sync(String apiKey, Map<String, Object> content) {
        Map<String, Object> user = Json.object(content.get("user"));
        String organizationUserId = Json.string(user.get("organization_user_id"));
        if (organizationUserId == null || organizationUserId.isBlank()) {
            return error(400, "BadRequest", "user.organization_user_id is required");
        }
        Map<String, Object> token = Json.object(user.get("token"));
        Instant posted = instant(token.get("updated"));
        String key = apiKey + "\n" + organizationUserId;
        synchronized (users) {
            Map<String, Object> stored = users.get(key);
            Instant known = stored == null ? null : instant(Json.object(stored.get("token")).get("updated"));
            if (posted != null && (known == null || !posted.isBefore(known))) {
                Map<String, Object> consents = new LinkedHashMap<>();
                for (String name : List.of("purposes", "purposes_li", "vendors", "vendors_li")) {
                    consents.put(name, token.get(name));
                }
                Map<String, Object> newToken = new LinkedHashMap<>();
                newToken.put("created", token.get("created"));
                newToken.put("updated", token.get("updated"));
                newToken.put("consents", consents);
                stored = new LinkedHashMap<>();
                stored.put("tcfcs", user.get("tcfcs"));
                stored.put("token", newToken);
                users.put(key, stored);
                return ok(Map.of("synced", true, "user", stored));
            }
            if (stored == null) {
                return error(404, "NotFound", "Unknown user " + organizationUserId);
            }
            return ok(Map.of("synced", false, "user", stored));
        }
    }

    private static Instant instant(Object value) {
        String text = Json.string(value);
        if (text == null || text.isBlank()) {
            return null;
        }
        try {
            return Instant.parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> result = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                result.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return result;
    }

    private static Reply ok(Object body) {
        return new Reply(200, Json.write(body), 0);
    }

    private static Reply error(int code, String name, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("name", name);
        body.put("message", message);
        return new Reply(code, Json.write(body), 0);
    }

    // endregion

    /** JSON reading (to Map, List, String, Long, Double, Boolean, null) and writing, with Gson. */
    static final class Json {
        private static final Gson GSON = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .setStrictness(Strictness.STRICT)
            .serializeNulls()
            .disableHtmlEscaping()
            .create();

        private Json() {
        }

        static Object parse(String text) {
            try {
                Object value = GSON.fromJson(text == null ? "" : text, Object.class);
                if (value == null && (text == null || text.isBlank())) {
                    throw new IllegalArgumentException("Unexpected end of JSON");
                }
                return value;
            } catch (JsonParseException e) {
                throw new IllegalArgumentException(e.getMessage(), e);
            }
        }

        @SuppressWarnings("unchecked")
        static Map<String, Object> object(Object value) {
            return value == null ? Map.of() : (Map<String, Object>) value;
        }

        static String string(Object value) {
            return value == null ? null : value.toString();
        }

        static String write(Object value) {
            return GSON.toJson(value);
        }
    }
}
