// Stand-in for the provider's update server (the app's update URL, R.string.url_update), written
// for this app because no such server can be had here. JDK only (com.sun.net.httpserver).
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers the app's update protocol on the loopback address, under {@link #PATH}:
 * <ul>
 * <li>{@code GET PATH?v=<current>}: {@code {"nueva_version":"<newest>"}}, or
 * {@code {"nueva_version":"0"}} when no published version is newer than current (versions are
 * numbers);</li>
 * <li>{@code GET PATH?d=<token>}: the APK bytes of the published version whose token is
 * sha1(md5(salt + version)) (lowercase hex, as the app computes it); 404 for any other token.</li>
 * </ul>
 * Run alone: {@code java -cp target/classes updateserver.UpdateServer [port] [version apk-file] [salt]}.
 */
public class UpdateServer {

    public static final String PATH = "/descargas/transfermovil/";
    public static final int PORT = 8068;

    private final HttpServer server;
    private final String salt;
    private final Map<String, byte[]> apks = new ConcurrentHashMap<>();

    public UpdateServer(int port, String salt) throws IOException {
        this.salt = salt;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::handle);
    }

    /** Makes a version available for download. */
    public void publish(String version, byte[] apk) {
        apks.put(version, apk);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (!"GET".equals(exchange.getRequestMethod()) || !PATH.equals(exchange.getRequestURI().getPath())
                || query == null || query.length() < 3 || query.charAt(1) != '=') {
            send(exchange, 400, "text/plain", "bad request".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String value = query.substring(2);
        if (query.startsWith("v=")) {
            long current;
            try {
                current = Long.parseLong(value);
            } catch (NumberFormatException e) {
                send(exchange, 400, "text/plain", "bad version".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String newest = "0";
            for (String version : apks.keySet()) {
                if (Long.parseLong(version) > current && (newest.equals("0") || Long.parseLong(version) > Long.parseLong(newest))) {
                    newest = version;
                }
            }
            send(exchange, 200, "application/json",
                    ("{\"nueva_version\":\"" + newest + "\"}").getBytes(StandardCharsets.UTF_8));
        } else if (query.startsWith("d=")) {
            for (Map.Entry<String, byte[]> apk : apks.entrySet()) {
                if (token(apk.getKey()).equals(value)) {
                    send(exchange, 200, "application/vnd.android.package-archive", apk.getValue());
                    return;
                }
            }
            send(exchange, 404, "text/plain", "no such version".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 400, "text/plain", "bad request".getBytes(StandardCharsets.UTF_8));
        }
    }

    private String token(String version) {
        return hex("SHA-1", hex("MD5", salt + version));
    }

    private static String hex(String algorithm, String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        UpdateServer server = new UpdateServer(port, args.length > 3 ? args[3] : "SALT_PLACEHOLDER");
        if (args.length > 2) {
            server.publish(args[1], Files.readAllBytes(Paths.get(args[2])));
        }
        server.start();
        System.out.println("Update server on http://127.0.0.1:" + port + PATH);
    }
}
