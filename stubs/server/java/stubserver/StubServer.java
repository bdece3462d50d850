// Stand-in for the app's API server, which can't be had: it listens on loopback as the HTTP(S) proxy
// that the JVM's proxy settings point at, and answers the app's calls from stubs/server/data.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Proxy for the app's hosts: "METHOD http://host/path HTTP/1.1" requests, and "CONNECT host:443"
 * tunnels answered with TLS (key from -Dstub.keystore). Calls are routed on the path tail
 * "module/v1.0/action" (any host or prefix) to the handlers the area files register; image paths
 * get the placeholder picture; other paths are routed on the whole path (files). One request per connection.
 */
public final class StubServer {

    /** One endpoint. Returns a JsonElement (sent as JSON) or a byte[] (sent as a file). */
    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    /** A call: its query and form params. */
    public static final class Request {
        public final Map<String, String> params;

        Request(Map<String, String> params) {
            this.params = params;
        }

        /** The param's value, "" when absent. */
        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        /** The param as a number, def when absent or not a number. */
        public int num(String name, int def) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    private static ServerSocket server;
    private static SSLSocketFactory tls;

    private StubServer() {
    }

    /** Adds an endpoint under "module/action" (e.g. "user/login"), or under a file's path. */
    public static void route(String key, Handler h) {
        ROUTES.put(key, h);
    }

    /**
     * Starts the server once per JVM on -Dstub.port (0: an ephemeral port, which then becomes the
     * http/https proxy) and returns its port. A copy of this class in another class loader (e.g. a
     * second Robolectric sandbox) finds it running and only returns the port.
     */
    public static synchronized int start() {
        if (server != null)
            return server.getLocalPort();
        String running = System.getProperty("stub.running");
        if (running != null)
            return Integer.parseInt(running);
        int port = Integer.getInteger("stub.port", 0);
        try {
            String data = System.getProperty("stub.data", "stubs/server/data");
            Store.load(data);
            BaseApi.register();
            HomeApi.register();
            CaseApi.register();
            ServiceApi.register();
            CenterApi.register();
            // for tests run under another class loader (see issuedCode)
            route("stub/board", r -> ok(new JsonArray(), "value", Store.board.get(r.p("key"))));
            // every image address (e.g. http://img.example/case/1-1.jpg): the data folder's placeholder picture
            byte[] image = Files.readAllBytes(Paths.get(data, "image.png"));
            route("image", r -> image);
            server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (port == 0) {
            port = server.getLocalPort();
            for (String scheme : new String[]{"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", "" + port);
            }
        }
        System.setProperty("stub.running", "" + port);
        final ExecutorService pool = Executors.newFixedThreadPool(16, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket s = server.accept();
                    pool.execute(() -> serve(s));
                } catch (IOException e) {
                    return;
                }
            }
        }, "stub-accept");
        accept.setDaemon(true);
        accept.start();
        return port;
    }

    /** Runs the server alone until killed: args [port [data]], else -Dstub.port / -Dstub.data. */
    public static void main(String[] args) throws InterruptedException {
        if (args.length > 0)
            System.setProperty("stub.port", args[0]);
        if (args.length > 1)
            System.setProperty("stub.data", args[1]);
        System.out.println("stub server on 127.0.0.1:" + start());
        Thread.currentThread().join();
    }

    /** The last SMS code issued to mobile (the stand-in sends no texts, it prints them), or null. */
    public static String issuedCode(String mobile) {
        return board("sms:" + mobile);
    }

    /** The user_id that holds a push token ("" when logged out on that install), or null. */
    public static String pushHolder(String token) {
        return board("push:" + token);
    }

    private static String board(String key) {
        int port = start();
        if (server != null)
            return Store.board.get(key);
        try {
            URL url = new URL("http://127.0.0.1:" + port + "/stub/v1.0/board?key=" + URLEncoder.encode(key, "UTF-8"));
            try (Reader in = new InputStreamReader(url.openConnection(Proxy.NO_PROXY).getInputStream(), StandardCharsets.UTF_8)) {
                JsonElement v = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("infoMap").get("value");
                return v.isJsonNull() ? null : v.getAsString();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- replies: {"infoMap":{"flag":"1","reason":...,"nextPage":N,...},"resultList":[...]} ----

    /** A success reply with list and infoMap fields given as name, value pairs. */
    public static JsonObject ok(JsonArray list, Object... info) {
        JsonObject map = new JsonObject();
        map.addProperty("flag", "1");
        map.addProperty("reason", "successes");
        map.addProperty("nextPage", 0);
        for (int i = 0; i + 1 < info.length; i += 2)
            map.add((String) info[i], json(info[i + 1]));
        JsonObject reply = new JsonObject();
        reply.add("infoMap", map);
        reply.add("resultList", list);
        return reply;
    }

    /** A refusal (flag "0") with the text the app shows. */
    public static JsonObject fail(String reason) {
        return ok(new JsonArray(), "flag", "0", "reason", reason);
    }

    /**
     * The page of list that params topage (from 1) and pagesize (default 10) ask for, with nextPage.
     * A list request (one that sends topage) whose page is empty is answered flag "0": the app's
     * list screens take that as "no data".
     */
    public static JsonObject page(JsonArray list, Request r, Object... info) {
        int size = r.num("pagesize", 0) > 0 ? r.num("pagesize", 0) : 10;
        int page = Math.max(1, r.num("topage", 1));
        JsonArray part = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++)
            part.add(list.get(i));
        Object[] all = Arrays.copyOf(info, info.length + 2);
        all[info.length] = "nextPage";
        all[info.length + 1] = list.size() > page * size ? page + 1 : 0;
        JsonObject reply = ok(part, all);
        if (part.size() == 0 && !r.p("topage").isEmpty()) {
            reply.getAsJsonObject("infoMap").addProperty("flag", "0");
            reply.getAsJsonObject("infoMap").addProperty("reason", "暂无数据");
        }
        return reply;
    }

    static JsonElement json(Object v) {
        if (v == null)
            return JsonNull.INSTANCE;
        if (v instanceof JsonElement)
            return (JsonElement) v;
        if (v instanceof Number)
            return new JsonPrimitive((Number) v);
        return new JsonPrimitive(v.toString());
    }

    // ---- HTTP ----

    private static void serve(Socket s) {
        try (Socket sock = s) {
            sock.setSoTimeout(30000);
            exchange(sock, sock.getInputStream(), sock.getOutputStream(), null);
        } catch (IOException e) {
            // the client went away
        }
    }

    private static void exchange(Socket sock, InputStream in, OutputStream out, String tunnelHost) throws IOException {
        String[] line = readLine(in).split(" ");
        if (line.length < 2)
            return;
        Map<String, String> headers = new HashMap<>();
        for (String h; !(h = readLine(in)).isEmpty(); ) {
            int colon = h.indexOf(':');
            if (colon > 0)
                headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
        }
        if ("CONNECT".equals(line[0])) {
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            String host = line[1].split(":")[0];
            try (SSLSocket ssl = (SSLSocket) tls().createSocket(sock, host, sock.getPort(), true)) {
                ssl.setUseClientMode(false);
                exchange(ssl, ssl.getInputStream(), ssl.getOutputStream(), host);
            }
            return;
        }
        String target = line[1], host = tunnelHost != null ? tunnelHost : headers.getOrDefault("host", "");
        int scheme = target.indexOf("://");
        if (scheme > 0) { // absolute URI, as sent to a proxy
            int slash = target.indexOf('/', scheme + 3);
            host = target.substring(scheme + 3, slash < 0 ? target.length() : slash);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        host = host.replaceFirst(":\\d+$", "");
        int q = target.indexOf('?');
        String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/{2,}", "/");
        Map<String, String> params = new LinkedHashMap<>();
        if (q >= 0)
            form(target.substring(q + 1), params);
        if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }
        byte[] body = body(in, headers);
        String type = headers.getOrDefault("content-type", "");
        if (type.isEmpty() || type.contains("x-www-form-urlencoded"))
            form(new String(body, StandardCharsets.UTF_8), params);

        Handler handler = ROUTES.get(path.matches(".*\\.(jpg|jpeg|png|gif)") ? "image" : key(path));
        int status = 200;
        Object reply;
        try {
            reply = handler == null ? null : handler.handle(new Request(params));
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = fail("服务器繁忙，请稍后再试");
        }
        if (reply == null) {
            status = 404;
            reply = fail("请求的接口不存在");
        }
        System.out.println("stub: " + line[0] + " " + host + path + " " + params + " -> " + status);
        boolean file = reply instanceof byte[];
        byte[] bytes = file ? (byte[]) reply : reply.toString().getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : status == 404 ? " Not Found" : " Internal Server Error")
                + "\r\nContent-Type: " + (file ? "application/octet-stream" : "application/json;charset=UTF-8")
                + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        if (!"HEAD".equals(line[0]))
            out.write(bytes);
        out.flush();
    }

    /** "module/action" for ".../module/v1.0/action[.do]", else the path itself. */
    static String key(String path) {
        int v = path.indexOf("/v1.0/");
        if (v < 0)
            return path;
        return path.substring(path.lastIndexOf('/', v - 1) + 1, v) + "/" + path.substring(v + 6).replaceFirst("\\.do$", "");
    }

    private static void form(String text, Map<String, String> params) throws IOException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] body(InputStream in, Map<String, String> headers) throws IOException {
        DataInputStream data = new DataInputStream(in);
        if (!"chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            byte[] b = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
            data.readFully(b);
            return b;
        }
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
            byte[] b = new byte[n];
            data.readFully(b);
            all.write(b);
        }
        while (!readLine(in).isEmpty()) {
            // trailers
        }
        return all.toByteArray();
    }

    /** A header line, read bytewise so nothing past it is consumed (the TLS tunnel follows). */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c; (c = in.read()) >= 0 && c != '\n'; )
            if (c != '\r')
                b.append((char) c);
        return b.toString();
    }

    private static synchronized SSLSocketFactory tls() throws IOException {
        if (tls == null) {
            char[] password = "changeit".toCharArray();
            try (InputStream f = new FileInputStream(System.getProperty("stub.keystore", "target/stub-keystore.jks"))) {
                KeyStore keys = KeyStore.getInstance(KeyStore.getDefaultType());
                keys.load(f, password);
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keys, password);
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(kmf.getKeyManagers(), null, null);
                tls = context.getSocketFactory();
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
        }
        return tls;
    }
}
