/*
 * Stand-in server (test scope): the Cocos Play API on api.online.example (plain HTTP paths under
 * /capi). The channel's games are the seed's "cocosGames"; the files it serves (game packages,
 * scene manifest and scene packages, engine and patch libraries, loading background and music)
 * are made here from each game's seed entry. A refused file is answered as application/json
 * {"result":{...}}, as the client expects; file downloads may resume with a Range header.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CocosArea implements LocalServer.Area {
    /** The crash logs that clients reported, in order. */
    final JSONArray errorReports = new JSONArray();
    private State state;

    @Override
    public void register(LocalServer.Routes routes) {
        int port = LocalServer.HTTP_PORT;
        routes.page(port, "/capi/apiv2/channelgamelist", json(this::channelGameList));
        routes.page(port, "/capi/apiv2/gamepackage", json(this::gamePackage));
        routes.page(port, "/capi/api/switchinfo", json(q -> ok().put("data", new JSONObject().put("debug", "1"))));
        routes.page(port, "/capi/api/reporterror", json(this::reportError));
        routes.page(port, "/capi/apiv2/gamepackagedir", file(this::packageFile));
        routes.page(port, "/capi/apiv2/manifestzipdir", file(this::sceneManifest));
        routes.page(port, "/capi/apiv2/cpkresourcedir", file(this::scenePackage));
        routes.page(port, "/capi/apiv2/updatechafendir", file(q -> null));
        routes.page(port, "/capi/api/engineplug", file(q -> zip(entries("libcocos2dlua_" + q.get("ver").toLowerCase() + ".so",
                library("cocos2dlua " + q.get("ver"))))));
        routes.page(port, "/capi/api/chafenplug", file(q -> zip(entries("libbspatch.so", library("bspatch")))));
        routes.page(port, "/capi/bgv2/picdir", file(q -> game(q) == null ? null : background()));
        routes.page(port, "/capi/bgv2/musicdir", file(q -> game(q) == null ? null : music()));
    }

    private interface Answer {
        Object answer(Map<String, String> query) throws Exception;
    }

    private JSONObject game(Map<String, String> query) {
        return state.find("cocosGames", "game_key", String.valueOf(query.get("gamekey")));
    }

    private static JSONObject result(int res, String msg) throws JSONException {
        return new JSONObject().put("result", new JSONObject().put("res", res).put("msg", msg));
    }

    private static JSONObject ok() throws JSONException {
        return result(0, "");
    }

    /** The game as the API describes it: its seed entry less the scenes, which only the files show. */
    private static JSONObject describe(JSONObject game) throws JSONException {
        JSONObject info = new JSONObject(game.toString());
        info.remove("scenes");
        return info;
    }

    private JSONObject channelGameList(Map<String, String> query) throws JSONException {
        JSONArray games = state.section("cocosGames");
        int start = Math.max(0, parse(query.get("start"), 0));
        int len = Math.max(0, parse(query.get("len"), games.length()));
        JSONArray data = new JSONArray();
        for (int i = start; i < games.length() && i - start < len; i++) {
            data.put(describe(games.getJSONObject(i)));
        }
        return ok().put("data", data).put("pageinfo", new JSONObject().put("pageindex", start)
                .put("totalrecord", games.length()).put("pagesize", data.length()));
    }

    private JSONObject gamePackage(Map<String, String> query) throws JSONException {
        JSONObject game = game(query);
        return game == null ? result(305, "游戏不存在") : ok().put("data", describe(game));
    }

    private JSONObject reportError(Map<String, String> query) throws JSONException {
        synchronized (errorReports) {
            errorReports.put(String.valueOf(query.get("content")));
        }
        return ok();
    }

    /**
     * The game's package. The plugin is an archive holding its manifest, its native library and
     * its script; a full game comes as a zip of that plugin (as package.apk) with its base
     * assets and version file beside it, which the client unpacks into the game's folder; a demo
     * is the plugin itself.
     */
    private byte[] packageFile(Map<String, String> query) throws Exception {
        JSONObject game = game(query);
        if (game == null) {
            return null;
        }
        String pkg = game.getString("package_name");
        String manifest = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + pkg
                + "\" android:versionCode=\"" + game.getInt("versioncode") + "\" android:versionName=\""
                + game.getString("game_version") + "\">\n  <application>\n    <activity android:name=\"" + pkg
                + ".GameMain\">\n      <intent-filter>\n        <action android:name=\"android.intent.action.MAIN\" />\n"
                + "        <category android:name=\"android.intent.category.LAUNCHER\" />\n      </intent-filter>\n"
                + "    </activity>\n  </application>\n</manifest>\n";
        byte[] plugin = zip(entries("AndroidManifest.xml", manifest.getBytes(StandardCharsets.UTF_8),
                "lib/armeabi/libgame.so", library("game " + pkg),
                "assets/main.lua", ("-- " + game.getString("game_name") + "\nrequire \"scene_a\"\n").getBytes(StandardCharsets.UTF_8)));
        if (game.getInt("game_mode") != 5 && game.getInt("game_mode") != 1) {
            return plugin;
        }
        JSONObject version = new JSONObject().put("version", game.getString("game_version"))
                .put("version_code", game.getInt("versioncode"));
        return zip(entries(pkg + ".apk", plugin,
                "assets/version.json", version.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /** SceneManifest.xml: the game's scenes, each with the assets its package holds. */
    private byte[] sceneManifest(Map<String, String> query) throws Exception {
        JSONObject game = game(query);
        if (game == null) {
            return null;
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<scene_list ver=\"")
                .append(game.getLong("manifest_version")).append("\">\n");
        JSONObject scenes = game.getJSONObject("scenes");
        for (Iterator<String> names = scenes.keys(); names.hasNext();) {
            String name = names.next();
            xml.append("  <scene name=\"").append(name).append("\">\n");
            JSONArray res = scenes.getJSONArray(name);
            for (int i = 0; i < res.length(); i++) {
                xml.append("    <res>").append(res.getString(i)).append("</res>\n");
            }
            xml.append("  </scene>\n");
        }
        xml.append("</scene_list>\n");
        return zip(entries("SceneManifest.xml", xml.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /** The scene's package: a zip of the scene's assets under their paths in the game. */
    private byte[] scenePackage(Map<String, String> query) throws Exception {
        JSONObject game = game(query);
        JSONArray res = game == null ? null : game.getJSONObject("scenes").optJSONArray(String.valueOf(query.get("cpk")));
        if (res == null) {
            return null;
        }
        Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        for (int i = 0; i < res.length(); i++) {
            files.put(res.getString(i), ("{\"scene\":\"" + query.get("cpk") + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        return zip(files);
    }

    /** A stand-in native library: an ELF header and the library's name, not code. */
    private static byte[] library(String name) {
        byte[] text = name.getBytes(StandardCharsets.UTF_8);
        byte[] lib = new byte[16 + text.length];
        lib[0] = 0x7f;
        lib[1] = 'E';
        lib[2] = 'L';
        lib[3] = 'F';
        System.arraycopy(text, 0, lib, 16, text.length);
        return lib;
    }

    /** A 64 x 96 JPEG in one colour. */
    private static byte[] background() throws IOException {
        BufferedImage image = new BufferedImage(64, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x2E, 0x6E, 0xB8));
        g.fillRect(0, 0, 64, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** About half a second of silence: MPEG-1 layer III frames (128 kbit/s, 44.1 kHz) of zeros. */
    private static byte[] music() {
        int frame = 417;
        byte[] mp3 = new byte[frame * 20];
        for (int i = 0; i < mp3.length; i += frame) {
            mp3[i] = (byte) 0xFF;
            mp3[i + 1] = (byte) 0xFB;
            mp3[i + 2] = (byte) 0x90;
            mp3[i + 3] = (byte) 0x64;
        }
        return mp3;
    }

    private static Map<String, byte[]> entries(Object... namesAndBytes) {
        Map<String, byte[]> map = new LinkedHashMap<String, byte[]>();
        for (int i = 0; i < namesAndBytes.length; i += 2) {
            map.put((String) namesAndBytes[i], (byte[]) namesAndBytes[i + 1]);
        }
        return map;
    }

    private static byte[] zip(Map<String, byte[]> files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            zip.putNextEntry(new ZipEntry(file.getKey()));
            zip.write(file.getValue());
            zip.closeEntry();
        }
        zip.close();
        return bytes.toByteArray();
    }

    private static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The query parameters, and for a form POST those of its body. */
    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = new String(LocalServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            query = query == null ? body : query + "&" + body;
        }
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private HttpHandler json(final Answer answer) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                state = LocalServer.start().state();
                try {
                    sendJson(exchange, (JSONObject) answer.answer(query(exchange)));
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        };
    }

    /** A file answer; null from the answer is a refusal (404, or 305 when the game is unknown). */
    private HttpHandler file(final Answer answer) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                state = LocalServer.start().state();
                try {
                    Map<String, String> query = query(exchange);
                    byte[] body = (byte[]) answer.answer(query);
                    if (body == null) {
                        sendJson(exchange, query.containsKey("gamekey") && game(query) == null
                                ? result(305, "游戏不存在") : result(404, "没有此文件"));
                    } else {
                        sendFile(exchange, body);
                    }
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        };
    }

    private static void sendJson(HttpExchange exchange, JSONObject json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        LocalServer.send(exchange, 200, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The file, or its tail from the byte a "Range: bytes=N-" header names. */
    private static void sendFile(HttpExchange exchange, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range != null && range.startsWith("bytes=") ? parse(range.substring(6, range.indexOf('-')), 0) : 0;
        if (from <= 0) {
            LocalServer.send(exchange, 200, body);
        } else if (from >= body.length) {
            LocalServer.send(exchange, 416, new byte[0]);
        } else {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            byte[] tail = new byte[body.length - from];
            System.arraycopy(body, from, tail, 0, tail.length);
            LocalServer.send(exchange, 206, tail);
        }
    }
}
