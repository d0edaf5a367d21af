/*
 * Stand-in for the game's account server: a small HTTP server on loopback that keeps accounts in
 * memory. POST /generate hands out a user name that is not taken; POST /register (form fields
 * username, password, device) registers a new name and refuses an empty or taken one. Answers are
 * JSON: code (1 is success), msg, username.
 */
package com.wancms.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AccountServer {
    private final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
    private final Set<String> handedOut = ConcurrentHashMap.newKeySet();
    private final Random random = new Random();
    private final HttpServer server;

    /** Starts the server on a free loopback port. */
    public AccountServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/generate", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name;
                do {
                    name = "wan" + (100000 + random.nextInt(900000));
                } while (accounts.containsKey(name) || !handedOut.add(name));
                reply(exchange, 1, "ok", name);
            }
        });
        server.createContext("/register", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = readForm(exchange.getRequestBody());
                String name = form.get("username");
                if (name == null || name.isEmpty()) {
                    reply(exchange, 0, "用户名不能为空", null);
                } else if (accounts.putIfAbsent(name, String.valueOf(form.get("password"))) != null) {
                    reply(exchange, 0, "用户名已存在", name);
                } else {
                    reply(exchange, 1, "注册成功", name);
                }
            }
        });
        server.start();
    }

    /** The base address to give the SDK, such as http://127.0.0.1:PORT. */
    public String getUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public boolean hasAccount(String username) {
        return accounts.containsKey(username);
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            body.write(buffer, 0, len);
        }
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, int code, String msg, String username) throws IOException {
        String json = "{\"code\":" + code + ",\"msg\":" + quote(msg)
                + (username == null ? "" : ",\"username\":" + quote(username)) + "}";
        byte[] bytes = json.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
