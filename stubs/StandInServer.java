/*
 * Stand-in for the web services the app talks to, which can't be had here: the address service
 * (u.php), scores (c.php), usage statistics and update check (a.php), feedback (f.php) and the
 * banner image. It listens on 127.0.0.1 and reads requests in proxy form, as the app sends them
 * when the JVM's http.proxyHost/http.proxyPort point at it; it prints one line per request.
 *
 * Run: java stubs/StandInServer.java [port] [data folder]   (defaults: 8765, stubs)
 */

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public class StandInServer {

    private static Path data;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        data = Paths.get(args.length > 1 ? args[1] : "stubs");
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("stand-in listening on 127.0.0.1:" + port);
            while (true) {
                Socket socket = server.accept();
                new Thread(() -> serve(socket)).start();
            }
        }
    }

    private static void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            int length = 0;
            for (String header = readLine(in); header != null && !header.isEmpty(); header = readLine(in)) {
                int colon = header.indexOf(':');
                if (colon > 0 && header.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                    length = Integer.parseInt(header.substring(colon + 1).trim());
                }
            }
            byte[] body = in.readNBytes(length);
            String[] parts = requestLine.split(" ");
            answer(s.getOutputStream(), parts[0], parts.length > 1 ? parts[1] : "/", new String(body, StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            System.out.println("error: " + e);
        }
    }

    private static void answer(OutputStream out, String method, String target, String body) throws IOException {
        URI uri = URI.create(target);
        String path = uri.getPath() == null ? "" : uri.getPath();
        String query = uri.getRawQuery();
        Map<String, String> form = parseForm(body);
        switch (path) {
            case "/api/u.php": {
                String url = query != null && query.startsWith("u=") ? decode(query.substring(2)) : "";
                System.out.println("u.php: address of " + url);
                send(out, 200, "text/plain", url.getBytes(StandardCharsets.UTF_8));
                return;
            }
            case "/api/c.php": {
                System.out.println("c.php: scores asked, poll n=" + form.get("n") + " auto=" + form.get("au") + " " + body);
                byte[] json = Files.readAllBytes(data.resolve("matches.json"));
                send(out, 200, "application/octet-stream", gzip(xor(json, 11)));
                return;
            }
            case "/api/a.php": {
                System.out.println("a.php: usage statistics " + body);
                send(out, 200, "text/plain", Files.readAllBytes(data.resolve("banner.json")));
                return;
            }
            case "/api/f.php": {
                String feedback = form.get("f");
                System.out.println("f.php: feedback from device " + form.get("i") + ": " + (feedback == null ? "(none)" : feedback));
                send(out, feedback == null || feedback.isEmpty() ? 400 : 200, "text/plain", new byte[0]);
                return;
            }
            default:
                String banner = bannerSource();
                if (target.equals(banner)) {
                    System.out.println("banner: " + method + " " + target);
                    String name = banner.substring(banner.lastIndexOf('/') + 1);
                    send(out, 200, name.toLowerCase(Locale.ROOT).endsWith(".gif") ? "image/gif" : "image/png", Files.readAllBytes(data.resolve(name)));
                    return;
                }
                System.out.println("404: " + method + " " + target);
                send(out, 404, "text/plain", new byte[0]);
        }
    }

    /** The "src" of banner.json, the image the app downloads. */
    private static String bannerSource() throws IOException {
        try {
            String json = new String(Files.readAllBytes(data.resolve("banner.json")), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("\"src\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
            return m.find() ? m.group(1) : "";
        } catch (NoSuchFileException e) {
            return "";
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
            }
        }
        return form;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] xor(byte[] bytes, int mask) {
        byte[] masked = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            masked[i] = (byte) (bytes[i] ^ mask);
        }
        return masked;
    }

    private static byte[] gzip(byte[] bytes) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(buffer)) {
            zip.write(bytes);
        }
        return buffer.toByteArray();
    }

    private static void send(OutputStream out, int status, String type, byte[] body) throws IOException {
        String reason = status == 200 ? "OK" : status == 400 ? "Bad Request" : "Not Found";
        String head = "HTTP/1.1 " + status + " " + reason + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }
}
