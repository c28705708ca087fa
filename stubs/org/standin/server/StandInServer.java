/*
 * Stand-in for the game's servers (the SDK's account and payment server, the notice server, the
 * page server and the network monitor server), which can't be had here. One plain HTTP server on this
 * machine (127.0.0.1, port 18080) serves them all; the app's settings point at it. Everything is
 * kept in memory and each request is logged as "server: ...".
 */
package org.standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

public final class StandInServer {
    public static final int PORT = 18080;
    private static StandInServer instance;

    public final AccountService accounts = new AccountService(this);
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final Gson gson = new Gson();
    private HttpServer http;

    /** The monitor server's part: what it received, each a JSON event or list; while down it refuses all. */
    public final List<String> monitorEvents = Collections.synchronizedList(new ArrayList<String>());
    public volatile boolean monitorDown;

    private StandInServer() {
    }

    /** Starts the server once; later calls return the running one. */
    public static synchronized StandInServer start() {
        if (instance == null) {
            instance = new StandInServer();
            try {
                instance.listen();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server: " + e.getMessage(), e);
            }
        }
        return instance;
    }

    private void listen() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/sdk/", exchange -> {
            JsonObject body = readJson(exchange);
            String path = exchange.getRequestURI().getPath().substring("/sdk".length());
            log("POST /sdk" + path + " " + body);
            JsonObject answer = accounts.handle(path, body);
            log("  -> " + answer);
            reply(exchange, "application/json", gson.toJson(answer));
        });
        http.createContext("/noticeinfo/", exchange -> {
            log("GET " + exchange.getRequestURI());
            reply(exchange, "application/json", gson.toJson(NoticeService.noticeInfo(NoticeService.query(exchange.getRequestURI().getRawQuery()))));
        });
        http.createContext("/notice/", exchange -> {
            log("GET " + exchange.getRequestURI());
            reply(exchange, "text/html", NoticeService.page(exchange.getRequestURI().getPath()));
        });
        http.createContext("/netkite/", exchange -> {
            String body = read(exchange.getRequestBody());
            if (monitorDown) {
                log("POST " + exchange.getRequestURI().getPath() + " refused: the monitor server is down");
                exchange.sendResponseHeaders(503, -1);
                exchange.close();
                return;
            }
            monitorEvents.add(body);
            log("POST " + exchange.getRequestURI().getPath() + " " + body);
            reply(exchange, "application/json", "{\"code\":0}");
        });
        http.createContext("/pages/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/pages/".length());
            log("GET /pages/" + name);
            reply(exchange, "text/html", Pages.page(name));
        });
        http.start();
    }

    public void log(String line) {
        log.add(line);
        System.out.println("server: " + line);
    }

    static JsonObject readJson(HttpExchange exchange) throws IOException {
        String text = read(exchange.getRequestBody());
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static void reply(HttpExchange exchange, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
