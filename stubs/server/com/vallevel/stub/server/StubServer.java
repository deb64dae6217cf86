package com.vallevel.stub.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Stand-in for the app's backend servers (the host app's many hosts and the facility part's server_url):
 * one loopback listener that is also the run's HTTP proxy. Plain http comes with absolute URIs, https as CONNECT,
 * whose TLS it ends itself with a certificate made by the JDK's keytool for the hosts of data/hosts.json; the
 * JVM's proxy and trust-store settings point every client of the run at it (loopback alone goes direct), so nothing
 * leaves the machine.
 * What it answers comes from the data files in data/ (see Routes). Tests: {@code StubServer s = StubServer.start();}
 * then {@link #requests()}, {@link #last(String)}, {@link #await(String, long)}, {@link #push(String, String)} (speaks on
 * an open WebSocket) and {@link #stop()}.
 */
public final class StubServer {

    /** One request as the stand-in received it. */
    public static final class Req {
        public String method, scheme, host, path, query = "", contentType = "";
        public final Map<String, String> headers = new LinkedHashMap<>();
        /** query, form, multipart and JSON-body fields, and the route's {path} parts */
        public final Map<String, String> params = new LinkedHashMap<>();
        public final List<String> files = new ArrayList<>();
        public byte[] body = new byte[0];
        public JsonElement json;

        public String url() {
            return scheme + "://" + host + path + (query.isEmpty() ? "" : "?" + query);
        }

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        public String param(String name) {
            return params.get(name);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        @Override
        public String toString() {
            return method + " " + url() + (body.length > 0 ? " " + bodyText() : "");
        }
    }

    /** An answer: status, content type, bytes and cookies to set. */
    static final class Resp {
        int code = 200;
        String type = "application/json;charset=utf-8";
        byte[] body = new byte[0];
        final List<String> cookies = new ArrayList<>();
    }

    private static final String PASS = "stubserver";

    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final SSLContext tls;
    private final List<Req> received = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, OutputStream> sockets = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.Set<Socket> open = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private volatile boolean offline; // the start's flight mode
    final Routes routes;

    private StubServer(File dir) throws Exception {
        routes = new Routes(new File(dir, "data"));
        tls = tls(keyStore(routes.hosts()));
        socket = new ServerSocket(0, 100, InetAddress.getLoopbackAddress());
        String port = String.valueOf(socket.getLocalPort());
        for (String s : new String[]{"http", "https"}) {
            System.setProperty(s + ".proxyHost", "127.0.0.1");
            System.setProperty(s + ".proxyPort", port);
        }
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]"); // only loopback goes direct
        pool.execute(this::accept);
    }

    /** Starts a stand-in on a free loopback port with fresh data, and points the JVM's proxy settings at it. */
    public static StubServer start() throws Exception {
        return new StubServer(baseDir());
    }

    /** Stops listening. The proxy settings stay on the closed port, so later calls fail instead of leaving. */
    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        network(false); // kept-alive connections too, so their threads end
        pool.shutdownNow();
    }

    /**
     * The start's flight mode: off, the connections kept alive close and new ones are shut at once, as a phone's sockets
     * go with its network (a client that retries a pooled connection's route finds no way out either); on, it serves again.
     */
    public void network(boolean on) {
        offline = !on;
        if (on) return;
        for (Socket s : open) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** Every request received since start (or the last clear), oldest first. */
    public List<Req> requests() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The latest request whose path ends with pathEnd, or null. */
    public Req last(String pathEnd) {
        List<Req> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.endsWith(pathEnd)) return all.get(i);
        }
        return null;
    }

    /** Waits up to ms milliseconds for a request whose path ends with pathEnd; returns it or null. */
    public Req await(String pathEnd, long ms) throws InterruptedException {
        Req r; // counts sleeps: under Robolectric the code's clock is the paused looper's
        for (long i = 0; (r = last(pathEnd)) == null && i < ms / 20; i++) Thread.sleep(20);
        return r;
    }

    public void clear() {
        received.clear();
    }

    /**
     * A token the stand-in accepts for the account, as its login gives, for tests that start behind the login
     * (e.g. {@code LoginUtil.addTokenInHeader(s.token("zhangsan"))}); null for an unknown account.
     */
    public String token(String account) {
        return routes.token(account);
    }

    /**
     * A test's own change of the stand-in's data, e.g. a payment the stand-in never makes by itself:
     * {@code s.update("fmsOrders", "serviceOrderId", "SO2001", "payFlag", "1")}. Returns the rows changed.
     */
    public int update(String table, String keyField, String keyValue, String field, String value) {
        return routes.update(table, keyField, keyValue, field, value);
    }

    // ---- files: the data folder and the key store ----

    private static File baseDir() {
        String p = System.getProperty("stub.server.dir");
        if (p != null) return new File(p);
        try {
            File f = new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; f != null; f = f.getParentFile()) {
                File d = new File(f, "stubs/server");
                if (new File(d, "data").isDirectory()) return d;
            }
        } catch (Exception ignored) {
        }
        return new File(System.getProperty("user.dir"), "stubs/server");
    }

    /**
     * The key store: the run's trust store when one is set (the build makes it with keytool, see the pom's
     * stub-server-keystore), else target/stub-server/stub.p12; made here by keytool for the hosts when missing.
     */
    private static File keyStore(List<String> hosts) throws Exception {
        String set = System.getProperty("javax.net.ssl.trustStore");
        File ks = set != null && !set.isEmpty() ? new File(set) : new File(System.getProperty("user.dir"), "target/stub-server/stub.p12");
        StringBuilder san = new StringBuilder("SAN=dns:localhost,ip:127.0.0.1");
        for (String h : hosts) san.append(",dns:").append(h);
        synchronized (StubServer.class) {
            if (!ks.isFile()) {
                ks.getAbsoluteFile().getParentFile().mkdirs();
                Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                        "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                        "-dname", "CN=stub-server", "-ext", san.toString(), "-storetype", "PKCS12",
                        "-keystore", ks.getPath(), "-storepass", PASS, "-keypass", PASS)
                        .redirectErrorStream(true).start();
                String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                if (p.waitFor() != 0) throw new IOException("keytool: " + out);
            }
        }
        return ks;
    }

    /**
     * The server's TLS context; also makes the key store the run's trust store (JSSE and Conscrypt read the
     * properties). No provider is named: under Robolectric Conscrypt comes first, and JSSE's own classes fail there.
     */
    private static SSLContext tls(File file) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, PASS.toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS.toCharArray());
        SSLContext server = SSLContext.getInstance("TLS");
        server.init(kmf.getKeyManagers(), null, null);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(client);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        return server;
    }

    // ---- the wire ----

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                if (offline) s.close();
                else pool.execute(() -> serve(s));
            } catch (IOException e) {
                return;
            } catch (RuntimeException e) {
                return; // the pool was shut down
            }
        }
    }

    private void serve(Socket s) {
        open.add(s);
        try (Socket plain = s) {
            plain.setSoTimeout(120_000);
            InputStream in = new BufferedInputStream(plain.getInputStream());
            OutputStream out = plain.getOutputStream();
            String[] line = requestLine(in);
            if (line == null) return;
            if (line[0].equals("CONNECT")) {
                readHeaders(in);
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                String host = line[1].replaceAll(":\\d+$", "");
                SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(plain, host, plain.getPort(), true);
                ssl.setUseClientMode(false);
                ssl.startHandshake();
                InputStream sin = new BufferedInputStream(ssl.getInputStream());
                OutputStream sout = ssl.getOutputStream();
                String[] l = requestLine(sin);
                while (l != null && exchange(l, "https", line[1], sin, sout)) l = requestLine(sin);
                ssl.close();
            } else {
                String[] l = line;
                while (l != null && exchange(l, "http", null, in, out)) l = requestLine(in);
            }
        } catch (Exception e) {
            if (!socket.isClosed() && !(e instanceof java.net.SocketException) && !(e instanceof java.net.SocketTimeoutException)) {
                System.err.println("stub-server: " + e);
            }
        } finally {
            open.remove(s);
        }
    }

    /** Reads one request, answers it; false when the connection is to close. */
    private boolean exchange(String[] line, String scheme, String tunnelHost, InputStream in, OutputStream out) throws IOException {
        Req r = new Req();
        r.method = line[0];
        r.scheme = scheme;
        r.headers.putAll(readHeaders(in));
        String target = line[1];
        if (target.matches("(?i)https?://.*")) {
            int slash = target.indexOf('/', target.indexOf("//") + 2);
            r.scheme = target.substring(0, target.indexOf(':')).toLowerCase(Locale.ROOT);
            r.host = slash < 0 ? target.substring(target.indexOf("//") + 2) : target.substring(target.indexOf("//") + 2, slash);
            target = slash < 0 ? "/" : target.substring(slash);
        } else {
            r.host = tunnelHost != null ? tunnelHost : r.header("host");
        }
        if (r.host == null) r.host = "";
        r.host = r.host.replaceAll(":(80|443)$", "");
        int q = target.indexOf('?');
        r.path = q < 0 ? target : target.substring(0, q);
        r.query = q < 0 ? "" : target.substring(q + 1);
        if ("100-continue".equalsIgnoreCase(r.header("expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }
        r.body = readBody(in, r);
        r.contentType = r.header("content-type") == null ? "" : r.header("content-type");
        parseParams(r);
        received.add(r);
        if ("websocket".equalsIgnoreCase(r.header("upgrade"))) {
            webSocket(r, in, out);
            return false;
        }
        Resp resp;
        try {
            resp = routes.handle(r);
        } catch (Exception e) {
            System.err.println("stub-server: " + r.method + " " + r.url() + ": " + e);
            resp = new Resp();
            resp.code = 500;
            resp.type = "text/plain";
            resp.body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        StringBuilder h = new StringBuilder("HTTP/1.1 ").append(resp.code).append(resp.code < 300 ? " OK" : " Error").append("\r\n");
        h.append("Content-Type: ").append(resp.type).append("\r\n");
        h.append("Content-Length: ").append(resp.body.length).append("\r\n");
        for (String c : resp.cookies) h.append("Set-Cookie: ").append(c).append("\r\n");
        boolean close = "close".equalsIgnoreCase(r.header("connection")) || "close".equalsIgnoreCase(r.header("proxy-connection"));
        if (close) h.append("Connection: close\r\n");
        h.append("\r\n");
        out.write(h.toString().getBytes(StandardCharsets.UTF_8));
        if (!r.method.equals("HEAD")) out.write(resp.body);
        out.flush();
        return !close;
    }

    /**
     * A WebSocket (the repair fee's payment notice): it is accepted and kept open, and says nothing by itself, as a
     * payment service that was not paid; a test's own {@link #push} speaks on it.
     */
    private void webSocket(Req r, InputStream in, OutputStream out) throws IOException {
        String accept;
        try {
            accept = java.util.Base64.getEncoder().encodeToString(java.security.MessageDigest.getInstance("SHA-1")
                    .digest((r.header("sec-websocket-key") + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        sockets.put(r.path, out);
        try {
            while (true) { // read the client's frames: answer ping and close, drop the rest
                int b0 = in.read(), b1 = in.read();
                if (b0 < 0 || b1 < 0) return;
                long n = b1 & 0x7f;
                if (n == 126) n = (in.read() << 8) | in.read();
                else if (n == 127) {
                    n = 0;
                    for (int i = 0; i < 8; i++) n = (n << 8) | in.read();
                }
                byte[] mask = (b1 & 0x80) != 0 ? in.readNBytes(4) : new byte[4];
                byte[] data = in.readNBytes((int) n);
                for (int i = 0; i < data.length; i++) data[i] ^= mask[i % 4];
                int op = b0 & 0x0f;
                if (op == 8) {
                    frame(out, 8, data);
                    return;
                }
                if (op == 9) frame(out, 10, data);
            }
        } finally {
            sockets.remove(r.path, out);
        }
    }

    private static synchronized void frame(OutputStream out, int op, byte[] data) throws IOException {
        out.write(0x80 | op);
        if (data.length < 126) out.write(data.length);
        else {
            out.write(126);
            out.write(data.length >> 8);
            out.write(data.length & 0xff);
        }
        out.write(data);
        out.flush();
    }

    /** Sends text on the open WebSocket whose path ends with pathEnd (a test's call only); false if none is open. */
    public boolean push(String pathEnd, String text) throws IOException {
        for (Map.Entry<String, OutputStream> e : sockets.entrySet()) {
            if (e.getKey().endsWith(pathEnd)) {
                frame(e.getValue(), 1, text.getBytes(StandardCharsets.UTF_8));
                return true;
            }
        }
        return false;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') if (c != '\r') b.write(c);
        if (c == -1 && b.size() == 0) return null;
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String[] requestLine(InputStream in) throws IOException {
        String l;
        do {
            l = readLine(in);
        } while (l != null && l.isEmpty());
        if (l == null) return null;
        String[] p = l.split(" ");
        return p.length < 2 ? null : p;
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        String l;
        while ((l = readLine(in)) != null && !l.isEmpty()) {
            int c = l.indexOf(':');
            if (c > 0) {
                String k = l.substring(0, c).trim().toLowerCase(Locale.ROOT), v = l.substring(c + 1).trim();
                m.merge(k, v, (a, b) -> k.equals("cookie") ? a + "; " + b : a + "," + b);
            }
        }
        return m;
    }

    private static byte[] readBody(InputStream in, Req r) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(r.header("transfer-encoding"))) {
            int n;
            while ((n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
                b.write(in.readNBytes(n));
                readLine(in);
            }
            while (true) {
                String l = readLine(in);
                if (l == null || l.isEmpty()) break;
            }
        } else if (r.header("content-length") != null) {
            b.write(in.readNBytes(Integer.parseInt(r.header("content-length").trim())));
        }
        return b.toByteArray();
    }

    private static void parseParams(Req r) {
        form(r.params, r.query);
        String ct = r.contentType.toLowerCase(Locale.ROOT);
        String text = r.bodyText();
        if (ct.contains("x-www-form-urlencoded")) {
            form(r.params, text);
        } else if (ct.contains("multipart/")) {
            multipart(r, ct);
        } else if (!text.isBlank() && (text.trim().startsWith("{") || text.trim().startsWith("["))) {
            try {
                r.json = JsonParser.parseString(text);
                if (r.json.isJsonObject()) flatten(r.params, r.json.getAsJsonObject(), 0);
            } catch (RuntimeException ignored) {
            }
        } else if (text.contains("=") && !text.contains("\n")) {
            form(r.params, text);
        }
        for (String v : new ArrayList<>(r.params.values())) { // a field holding JSON (e.g. requestJson={"code":..})
            if (v.startsWith("{")) {
                try {
                    flatten(r.params, JsonParser.parseString(v).getAsJsonObject(), 1);
                } catch (RuntimeException ignored) {
                }
            }
        }
    }

    /** Top-level fields, and those of nested objects (e.g. {"params":{...}}) where the name is still free. */
    private static void flatten(Map<String, String> m, com.google.gson.JsonObject o, int depth) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive()) m.putIfAbsent(e.getKey(), v.getAsString());
            else if (v.isJsonObject() && depth < 2) flatten(m, v.getAsJsonObject(), depth + 1);
            else if (!v.isJsonNull()) m.putIfAbsent(e.getKey(), v.toString());
        }
    }

    private static void form(Map<String, String> m, String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            String k = e < 0 ? kv : kv.substring(0, e), v = e < 0 ? "" : kv.substring(e + 1);
            try {
                m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception ex) {
                m.put(k, v);
            }
        }
    }

    private static void multipart(Req r, String ct) {
        int b = ct.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + r.contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
        String all = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end);
            String value = part.substring(end + 4).replaceAll("\r\n$", "");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            if (file.find()) r.files.add(file.group(1));
            else r.params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }
}
