/*
 * Stand-in for the app's own servers (test scope; not the real servers): one HTTP server on
 * 127.0.0.1 at the ports the app's URLs name, reached by name through the hosts file
 * (-Djdk.net.hosts.file=stubs/server/hosts). The main protocol (every UrlDef server) is decoded with
 * the project's SimpleCipher and dispatched on the body's "command" to the actions the areas
 * (Areas.java) register; an area may also register plain HTTP paths. State is in memory, loaded
 * from seed.json beside this file.
 */
package localserver;

import com.cymevel.kit.secret.SimpleCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocalServer {
    /** The port of the main protocol's URLs. */
    public static final int HTTP_PORT = 80;
    /** The image host's path (image.gamecenter.example/Upload/...). */
    private static final String IMAGES = "/Upload/";

    /** One area of the servers: registers its actions and plain paths. */
    public interface Area {
        void register(Routes routes);
    }

    /** Answers one command: reads the call's request, puts the reply's data keys into call.reply. */
    public interface Action {
        void answer(Call call) throws JSONException, Failure;
    }

    /** A reply with a result code other than 0. */
    public static final class Failure extends Exception {
        final int code;

        public Failure(int code, String tips) {
            super(tips);
            this.code = code;
        }
    }

    /** One protocol request and the reply being built. */
    public static final class Call {
        public final String command;
        public final String path;
        /** The whole request envelope. */
        public final JSONObject request;
        /** Its "commandInfo"; empty when the request has none. */
        public final JSONObject info;
        /** The uid of the request's "serviceInfo"; "" before activation. */
        public final String uid;
        public final JSONObject reply = new JSONObject();
        /** The result's tips when the action succeeds. */
        public String tips = "";
        public final State state;

        Call(String command, String path, JSONObject request, State state) {
            this.command = command;
            this.path = path;
            this.request = request;
            JSONObject commandInfo = request.optJSONObject("commandInfo");
            this.info = commandInfo == null ? new JSONObject() : commandInfo;
            JSONObject serviceInfo = request.optJSONObject("serviceInfo");
            this.uid = serviceInfo == null ? "" : serviceInfo.optString("uid", "");
            this.state = state;
        }

        public Failure fail(int code, String tips) {
            return new Failure(code, tips);
        }
    }

    /** What the areas register into. */
    public static final class Routes {
        final Map<String, Action> actions = new HashMap<String, Action>();
        final Map<Integer, Map<String, HttpHandler>> pages = new TreeMap<Integer, Map<String, HttpHandler>>();

        public void action(String command, Action action) {
            if (actions.put(command, action) != null) {
                throw new IllegalStateException("two areas answer " + command);
            }
        }

        /** A plain HTTP path on the port, on any host; the handler sends the whole answer. */
        public void page(int port, String path, HttpHandler handler) {
            Map<String, HttpHandler> paths = pages.get(port);
            if (paths == null) {
                paths = new HashMap<String, HttpHandler>();
                pages.put(port, paths);
            }
            paths.put(path, handler);
        }
    }

    private static LocalServer instance;
    private final Routes routes = new Routes();
    private final State state;

    private LocalServer() throws IOException {
        state = State.load();
        for (Area area : Areas.all()) {
            area.register(routes);
        }
        listen(HTTP_PORT);
        for (int port : routes.pages.keySet()) {
            if (port != HTTP_PORT) {
                listen(port);
            }
        }
    }

    /** Starts the stand-in once per JVM; later calls return the running one. */
    public static synchronized LocalServer start() {
        if (instance == null) {
            try {
                instance = new LocalServer();
            } catch (IOException e) {
                throw new IllegalStateException("the stand-in server could not start", e);
            }
        }
        return instance;
    }

    public State state() {
        return state;
    }

    private void listen(final int port) throws IOException {
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (BindException e) {
            // another class loader of this JVM (a second test sandbox) already serves the port
            return;
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(port, exchange);
                } catch (Exception e) {
                    send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    private void serve(int port, HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        Map<String, HttpHandler> paths = routes.pages.get(port);
        if (paths != null && paths.containsKey(path)) {
            paths.get(path).handle(exchange);
            return;
        }
        if (path.startsWith(IMAGES) && "GET".equals(exchange.getRequestMethod())) {
            byte[] picture = state.pictures.get(path.substring(IMAGES.length()));
            send(exchange, 200, picture != null ? picture : placeholder(path));
            return;
        }
        byte[] plain = SimpleCipher.decompressAfterdecrypt(SimpleCipher.cancelHead(readAll(exchange.getRequestBody())));
        if (plain == null) {
            send(exchange, "POST".equals(exchange.getRequestMethod()) ? 400 : 404,
                    ("no such page: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JSONObject request = new JSONObject(new String(plain, StandardCharsets.UTF_8));
        String command = request.optString("command", "");
        Call call = new Call(command, path, request, state);
        JSONObject result = new JSONObject().put("code", 0);
        Action action = routes.actions.get(command);
        try {
            if (action == null) {
                throw call.fail(1, "unknown command: " + command);
            }
            synchronized (state) {
                action.answer(call);
            }
            result.put("tips", call.tips);
        } catch (Failure failure) {
            result.put("code", failure.code).put("tips", failure.getMessage());
        }
        send(exchange, 200, envelope(call.reply.put("command", command).put("result", result)));
    }

    /** A picture the image host has no upload for (the seed's icons, banners, shots): one solid colour, from its name. */
    private static byte[] placeholder(String path) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x404040 | (path.hashCode() & 0xbfbfbf)));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** The wire form of a protocol reply: the head, then the JSON compressed and encrypted. */
    public static byte[] envelope(JSONObject reply) {
        byte[] head = SimpleCipher.HEAD.getBytes(StandardCharsets.UTF_8);
        byte[] body = SimpleCipher.ecryptAfterCompressData(reply.toString().getBytes(StandardCharsets.UTF_8));
        byte[] wire = new byte[head.length + body.length];
        System.arraycopy(head, 0, wire, 0, head.length);
        System.arraycopy(body, 0, wire, head.length, body.length);
        return wire;
    }

    public static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            bytes.write(buf, 0, len);
        }
        return bytes.toByteArray();
    }
}
