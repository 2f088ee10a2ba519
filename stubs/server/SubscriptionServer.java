// Stand-in for the subscription server (it can't be had here): a small HTTP server on 127.0.0.1
// serving the accounts and issues of a data folder. accounts.properties maps each login to
// "password;pub1,pub2", and issues/<id>/<yyyyMMdd>.vpj holds each issue as JSON.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class SubscriptionServer {
    public final File dataDir;
    public final HttpServer http;
    public final Map<String, String> tokens = new HashMap<>();
    public final SecureRandom random = new SecureRandom();

    public SubscriptionServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            }
        });
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        SubscriptionServer server = new SubscriptionServer(new File(args.length > 0 ? args[0] : "stubs/server-data"),
                args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Subscription server on http://127.0.0.1:" + server.port());
    }

    private void handle(HttpExchange exchange) throws Exception {
        // /v2/... or /v3/...: the version, the call and its arguments.
        String[] path = exchange.getRequestURI().getPath().split("/");
        int version = Integer.parseInt(path[1].substring(1));
        if ("login".equals(path[2])) {
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            reply(exchange, 200, login(body.optString("login"), body.optString("password")));
            return;
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String login = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", ""));
        if (login == null) {
            reply(exchange, 401, new JSONObject().put("status_code", "KO"));
        } else if ("retrieveMyAvailablePapers".equals(path[2])) {
            reply(exchange, 200, list(login, Integer.parseInt(path[3])));
        } else if ("retrieveMyPaper".equals(path[2])) {
            File file = new File(dataDir, "issues/" + path[3] + "/" + path[4] + ".vpj");
            if (!Arrays.asList(subscriptions(login).split(",")).contains(path[3]) || !file.isFile()) {
                reply(exchange, 404, new JSONObject().put("status_code", "KO"));
                return;
            }
            String issue = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            String token = auth.replaceFirst("^Bearer ", "");
            reply(exchange, 200, new JSONObject().put("status_code", "OK")
                    .put("result", version == 3 ? encrypt(token, issue) : new JSONObject(issue)));
        } else {
            reply(exchange, 404, new JSONObject().put("status_code", "KO"));
        }
    }

    private synchronized JSONObject login(String login, String password) throws Exception {
        String account = accounts().getProperty(login);
        if (account == null || !account.split(";")[0].equals(password)) {
            return new JSONObject().put("status_code", "KO");
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String token = hex(bytes);
        tokens.put(token, login);
        return new JSONObject().put("status_code", "OK").put("token", token);
    }

    /** The account's publications with their dates, the newest count of each (all for 0). */
    private JSONObject list(String login, int count) throws Exception {
        JSONArray result = new JSONArray();
        for (String id : subscriptions(login).split(",")) {
            String[] files = new File(dataDir, "issues/" + id).list();
            if (files == null) {
                continue;
            }
            Arrays.sort(files);
            JSONArray dates = new JSONArray();
            String name = null;
            for (int i = files.length - 1; i >= 0 && (count == 0 || dates.length() < count); i--) {
                JSONObject issue = new JSONObject(new String(Files.readAllBytes(
                        new File(dataDir, "issues/" + id + "/" + files[i]).toPath()), StandardCharsets.UTF_8));
                name = issue.getString("name");
                dates.put(new JSONObject().put("date", issue.getString("date")).put("timestamp", issue.getString("timestamp")));
            }
            result.put(new JSONObject().put("id", id).put("name", name).put("dates", dates));
        }
        return new JSONObject().put("status_code", "OK").put("result", result);
    }

    private String subscriptions(String login) throws IOException {
        String account = accounts().getProperty(login);
        return account == null ? "" : account.split(";")[1];
    }

    private Properties accounts() throws IOException {
        Properties accounts = new Properties();
        try (FileInputStream in = new FileInputStream(new File(dataDir, "accounts.properties"))) {
            accounts.load(in);
        }
        return accounts;
    }

    /** AES/CBC with a PBKDF2 key from the token's first and last ten characters. */
    private JSONObject encrypt(String token, String text) throws Exception {
        byte[] iv = new byte[16];
        byte[] salt = new byte[16];
        random.nextBytes(iv);
        random.nextBytes(salt);
        String password = token.substring(0, 10) + token.substring(token.length() - 10);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA512")
                .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 999, 256)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        String ciphertext = Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        return new JSONObject().put("ciphertext", ciphertext).put("iv", hex(iv)).put("salt", hex(salt));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static void reply(HttpExchange exchange, int code, JSONObject body) throws Exception {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
