/*
 * A stand-in for the school's web service, for tests and the start runner only (not part of the app).
 * It loads its state from one seed file, answers the app's POST requests from that state on an
 * HTTP server bound to 127.0.0.1 (port chosen by the OS), serves the photos named in its replies,
 * and runs the FTP server the app uploads to (Apache FtpServer, also on 127.0.0.1).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

public final class SchoolServer {

    /** No HTML escaping: the app removes every backslash, so only \" may appear in a reply. */
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final JsonObject state;
    private final HttpServer http;
    private final ExecutorService pool;
    private final FtpServer ftp;
    private final int ftpPort;
    private final File tempDir;
    private final File ftpHome;
    private final SchoolApi api;

    private SchoolServer(JsonObject state) throws IOException {
        this.state = state;
        JsonObject ftpSeed = state.getAsJsonObject("ftp");
        tempDir = Files.createTempDirectory("school-standin").toFile();
        ftpHome = new File(tempDir, ftpSeed.get("HomeFolder").getAsString());
        new File(ftpHome, ftpSeed.get("ProfileFolder").getAsString()).mkdirs();
        new File(ftpHome, ftpSeed.get("UploadFolder").getAsString()).mkdirs();

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", this::handle);

        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listenerFactory = new ListenerFactory();
        listenerFactory.setServerAddress("127.0.0.1");
        listenerFactory.setPort(0);
        DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
        data.setPassiveAddress("127.0.0.1");
        data.setPassiveExternalAddress("127.0.0.1");
        listenerFactory.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
        Listener listener = listenerFactory.createListener();
        serverFactory.addListener("default", listener);
        PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
        users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
        UserManager userManager = users.createUserManager();
        BaseUser user = new BaseUser();
        user.setName(ftpSeed.get("UserName").getAsString());
        user.setPassword(ftpSeed.get("Password").getAsString());
        user.setHomeDirectory(ftpHome.getAbsolutePath());
        List<Authority> authorities = new ArrayList<>();
        authorities.add(new WritePermission());
        user.setAuthorities(authorities);
        try {
            userManager.save(user);
            serverFactory.setUserManager(userManager);
            ftp = serverFactory.createServer();
            ftp.start();
        } catch (FtpException e) {
            throw new IOException("FTP server did not start", e);
        }
        ftpPort = listener.getPort();

        http.start();
        api = new SchoolApi(state, url());
    }

    /** Loads the seed file and starts the HTTP and FTP servers on 127.0.0.1. */
    public static SchoolServer start(String seedPath) throws IOException {
        String text = new String(Files.readAllBytes(new File(seedPath).toPath()), StandardCharsets.UTF_8);
        JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
        SchoolServer server = new SchoolServer(seed);
        System.out.println("[school] web service at " + server.url() + ", FTP at 127.0.0.1:" + server.ftpPort()
                + " (home " + server.ftpRoot() + ")");
        return server;
    }

    /** The service's own address, e.g. http://127.0.0.1:PORT (ApiLink is this plus /api). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The port of the FTP server (the FTPDetails ServerName is 127.0.0.1). */
    public int ftpPort() {
        return ftpPort;
    }

    /** The FTP user's home folder; uploads land in its sub-folders. */
    public File ftpRoot() {
        return ftpHome;
    }

    /** The live in-memory state. Synchronize on it while reading from another thread. */
    public JsonObject state() {
        return state;
    }

    /** The one-time code last made for this login by PasswordOTP and not yet used, or null. */
    public String lastOtp(String userName) {
        synchronized (state) {
            JsonElement code = state.getAsJsonObject("otps").get(userName.toLowerCase());
            return code == null ? null : code.getAsString();
        }
    }

    /** Requests (a Command, or a path when none is sent) that are answered 500 "Server Error" as a failing server does. */
    public final Set<String> failing = Collections.synchronizedSet(new HashSet<>());

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        ftp.stop();
        try (Stream<Path> walk = Files.walk(tempDir.toPath())) {
            walk.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        } catch (IOException ignored) {
            // a temp folder left behind does no harm
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equalsIgnoreCase(ex.getRequestMethod())) {
                serveFile(ex, path);
                return;
            }
            byte[] raw = readAll(ex.getRequestBody());
            Map<String, String> body = parseBody(ex.getRequestHeaders().getFirst("Content-Type"),
                    new String(raw, StandardCharsets.UTF_8));
            String command = body.get("Command") != null ? body.get("Command") : body.get("command");
            System.out.println("[school] POST " + path + (command != null ? " Command=" + command : ""));
            String reply;
            if (failing.contains(command != null ? command : path)) {
                send(ex, 500, "\"Server Error\"".getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
                return;
            }
            synchronized (state) {
                reply = api.dispatch(path, command, body);
            }
            if (reply == null) {
                System.out.println("[school]   no such operation");
                send(ex, 404, "\"Unknown request\"".getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            } else {
                send(ex, 200, reply.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "\"Server Error\"".getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } finally {
            ex.close();
        }
    }

    /**
     * GET /photos/NAME and /uploads/NAME: the file from the FTP folders; a photo not uploaded is drawn.
     * GET /pages/NAME: a web page of the state's pages. GET /store/apps/details: the app store's
     * details page, only as far as the app reads it (the 8th ".hAyfc .htlgb" is the state's storeVersion).
     */
    private void serveFile(HttpExchange ex, String path) throws IOException {
        JsonObject ftpSeed = state.getAsJsonObject("ftp");
        String page = null;
        synchronized (state) {
            if (path.startsWith("/pages/") && state.getAsJsonObject("pages").has(path.substring(7))) {
                page = state.getAsJsonObject("pages").get(path.substring(7)).getAsString();
            } else if (path.equals("/store/apps/details")) {
                page = "<html><body>" + "<div class=\"hAyfc\"><span class=\"htlgb\"></span></div>".repeat(7)
                        + "<div class=\"hAyfc\"><span class=\"htlgb\">" + state.get("storeVersion").getAsString() + "</span></div></body></html>";
            }
        }
        if (page != null) {
            System.out.println("[school] GET " + path);
            send(ex, 200, page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
            return;
        }
        String[] parts = path.split("/");
        if (parts.length == 3 && !parts[2].isEmpty() && !parts[2].startsWith(".")) {
            String folder = parts[1];
            boolean photos = folder.equals("photos");
            String dir = photos ? ftpSeed.get("ProfileFolder").getAsString()
                    : folder.equals("uploads") ? ftpSeed.get("UploadFolder").getAsString() : null;
            if (dir != null) {
                File file = new File(new File(ftpHome, dir), parts[2]);
                if (file.isFile()) {
                    send(ex, 200, Files.readAllBytes(file.toPath()), guessType(file.getName()));
                    return;
                }
                if (photos) {
                    send(ex, 200, drawPhoto(parts[2]), "image/png");
                    return;
                }
            }
        }
        send(ex, 404, new byte[0], "text/plain");
    }

    private static String guessType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".pdf")) return "application/pdf";
        return "application/octet-stream";
    }

    /** A small round avatar whose colour follows the file name. */
    private static byte[] drawPhoto(String name) throws IOException {
        int size = 96;
        int hash = name.hashCode();
        int bg = 0xFF000000 | (0x40 + (hash & 0x7F)) << 16 | (0x40 + ((hash >> 7) & 0x7F)) << 8 | (0x40 + ((hash >> 14) & 0x7F));
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int c = size / 2;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int dx = x - c, dy = y - c;
                boolean head = dx * dx + (dy + 14) * (dy + 14) < 18 * 18;
                boolean body = dy > 14 && dx * dx + (dy - 40) * (dy - 40) < 32 * 32;
                img.setRGB(x, y, head || body ? 0xFFF2F2F2 : bg);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A JSON object body (the app's getBody) or form parameters (a getParams request). JSON null stays null. */
    private static Map<String, String> parseBody(String contentType, String text) {
        Map<String, String> map = new HashMap<>();
        String trimmed = text.trim();
        boolean form = contentType != null && contentType.toLowerCase().startsWith("application/x-www-form-urlencoded");
        if (!form && trimmed.startsWith("{")) {
            JsonObject obj = JsonParser.parseString(trimmed).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
                JsonElement v = e.getValue();
                map.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else if (!trimmed.isEmpty()) {
            for (String pair : trimmed.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** The reply form the app parses: the JSON text wrapped as a JSON string literal. */
    static String wrap(JsonElement json) {
        return GSON.toJson(new JsonPrimitive(GSON.toJson(json)));
    }

    /** A plain message reply, e.g. "Invalid School Code". */
    static String message(String text) {
        return "\"" + text + "\"";
    }
}
