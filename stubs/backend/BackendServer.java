package backend;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the backend behind BuildConfig.WebApiUrl. POST /api/fcm-token takes the JSON body
 * {"fcm_token": ..., "device_id": ...}, keeps the latest token for each device id, prints each
 * registration and answers 200. Start: java stubs/backend/BackendServer.java PORT
 */
public class BackendServer {
  private static final Pattern FIELD =
      Pattern.compile("\"(fcm_token|device_id)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
  private static final Pattern ESCAPE = Pattern.compile("\\\\(u([0-9a-fA-F]{4})|.)");

  public final Map<String, String> tokens = new ConcurrentHashMap<>();
  private final HttpServer server;

  public BackendServer(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/api/fcm-token", exchange -> {
      int status = 405;
      if ("POST".equals(exchange.getRequestMethod())) {
        String token = null, deviceId = null;
        Matcher field = FIELD.matcher(
            new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        while (field.find()) {
          String value = unescape(field.group(2));
          if (field.group(1).equals("fcm_token")) token = value; else deviceId = value;
        }
        status = 400;
        if (token != null && deviceId != null) {
          tokens.put(deviceId, token);
          System.out.println("registered device_id=" + deviceId + " fcm_token=" + token);
          status = 200;
        }
      }
      exchange.sendResponseHeaders(status, -1);
      exchange.close();
    });
    server.start();
  }

  private static String unescape(String json) {
    Matcher escape = ESCAPE.matcher(json);
    StringBuilder out = new StringBuilder();
    while (escape.find()) {
      String plain = escape.group(2) != null
          ? String.valueOf((char) Integer.parseInt(escape.group(2), 16)) : escape.group(1);
      escape.appendReplacement(out, Matcher.quoteReplacement(plain));
    }
    return escape.appendTail(out).toString();
  }

  public void stop() {
    server.stop(0);
  }

  public static void main(String[] args) throws IOException {
    new BackendServer(Integer.parseInt(args[0]));
    System.out.println("backend stand-in listening on 127.0.0.1:" + args[0]);
  }
}
