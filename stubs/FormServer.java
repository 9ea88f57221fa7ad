/*
 * Stand-in for the forms server, which can't be had: it signs in by mobile number and takes the
 * app's four kinds of upload, on this machine. Start it with `java stubs/FormServer.java [port]`
 * (8080 by default).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs a local HTTP server in which /login trades a non-empty url-encoded mobile field for a
 * random hex token, and the four upload paths accept a form only when its accessToken was issued,
 * storing its fields and request path in received, counting forms per token and replying with that
 * count and the koravaToken length, less commas, divided by three.
 */
public class FormServer {

  /** The forms taken, in order: their fields and their "path". */
  public static final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<>());
  /** Issued token to the mobile number it was issued for. */
  public static final Map<String, String> accounts = new ConcurrentHashMap<>();
  /** Issued token to the number of forms its account has sent. */
  static final Map<String, Integer> sent = new ConcurrentHashMap<>();
  static final SecureRandom random = new SecureRandom();

  public static HttpServer start(int port) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    server.createContext("/login", FormServer::login);
    for (String path : new String[] {"/standard", "/15p", "/15m", "/alternate"})
      server.createContext(path, FormServer::upload);
    server.start();
    return server;
  }

  public static void main(String[] args) throws IOException {
    HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    System.out.println("FormServer on port " + server.getAddress().getPort());
  }

  static void login(HttpExchange exchange) throws IOException {
    String mobile = fields(exchange).get("mobile");
    if (mobile == null || mobile.isEmpty()) {
      reply(exchange, 400, "no mobile number");
      return;
    }
    String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    accounts.put(token, mobile);
    reply(exchange, 200, token);
  }

  static void upload(HttpExchange exchange) throws IOException {
    Map<String, String> form = fields(exchange);
    String token = form.get("accessToken");
    if (token == null || !accounts.containsKey(token)) {
      reply(exchange, 403, "refused: unknown accessToken");
      return;
    }
    String path = exchange.getRequestURI().getPath();
    form.put("path", path);
    received.add(form);
    int count = sent.merge(token, 1, Integer::sum);
    String code = form.getOrDefault("koravaToken", "");
    int slots = code.replace(",", "").length() / 3;
    reply(exchange, 200, "فرم " + count + " از " + accounts.get(token) + " در " + path + " رسید: " + slots + " خانه");
  }

  static Map<String, String> fields(HttpExchange exchange) throws IOException {
    Map<String, String> fields = new HashMap<>();
    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    for (String pair : body.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0)
        fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
    }
    return fields;
  }

  static void reply(HttpExchange exchange, int status, String text) throws IOException {
    byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}
