/*
 * Stand-in for the servers the app calls, which can't be had here: the config server (pung_cj_vip.json),
 * the update server (up_date.json and the apk it names), the install stats (/tj/install) and feedback
 * (/cgi/api.ashx/User_feeback). JDK only. It answers by path, whatever the host, from the data files
 * beside it, and records what it is sent. The app's URLs stay as written: the JVM settings
 * http.proxyHost=127.0.0.1 and http.proxyPort=<port> send them here.
 * Run: java stubs/servers/StubServer.java [port]   (from the project folder; port 8089 by default)
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer {
    public static final Path DATA = Paths.get("stubs", "servers");

    /** device and channel of each install report */
    public final List<String[]> installs = new CopyOnWriteArrayList<>();
    /** phone and content of each feedback taken */
    public final List<String[]> feedback = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    /** the folder the data files are read from; a test may point it elsewhere */
    public volatile Path data;

    public StubServer(int port, Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/pung_cj_vip.json", exchange -> file(exchange, "pung_cj_vip.json"));
        server.createContext("/up_date.json", exchange -> file(exchange, "up_date.json"));
        // the update's url names a folder; the app adds app_key + "_" + channel + ".apk"
        server.createContext("/apk/", exchange -> file(exchange, "app.apk"));
        server.createContext("/tj/install", exchange -> {
            Map<String, String> query = query(exchange);
            installs.add(new String[]{query.get("device"), query.get("channel")});
            log("install: device=" + query.get("device") + " channel=" + query.get("channel"));
            answer(exchange, 200, "{\"count\":" + installs.size() + "}");
        });
        server.createContext("/cgi/api.ashx/User_feeback", exchange -> {
            Map<String, String> query = query(exchange);
            String content = query.getOrDefault("content", "");
            if (content.trim().isEmpty()) {
                answer(exchange, 400, "{\"result\":false,\"msg\":\"content is empty\"}");
                return;
            }
            feedback.add(new String[]{query.getOrDefault("phone", ""), content});
            log("feedback: phone=" + query.get("phone") + " content=" + content);
            answer(exchange, 200, "{\"result\":true}");
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void file(HttpExchange exchange, String name) throws IOException {
        Path path = data.resolve(name);
        if (!Files.isRegularFile(path)) {
            answer(exchange, 404, name + " not found");
            return;
        }
        log("sent " + name + " for " + exchange.getRequestURI());
        send(exchange, 200, Files.readAllBytes(path));
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void answer(HttpExchange exchange, int code, String text) throws IOException {
        send(exchange, code, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void log(String line) {
        System.out.println("[stub server] " + line);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089, DATA);
        log("listening on 127.0.0.1:" + server.port());
    }
}
