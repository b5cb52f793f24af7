/*
 * Stand-in server (test scope): the rich-push server on push.example (plain form POSTs, text
 * replies). posttoken.php records a device's registration id and answers the index it gives it;
 * hpnsReceiveStat.php takes a device's event report when its "reserved" is the MD5 of that index.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RichPushArea implements LocalServer.Area {
    /** registration id -> the index given for it. */
    final Map<String, String> indexes = new HashMap<String, String>();
    /** The events reported, in order, each with its "regID". */
    final JSONArray events = new JSONArray();

    @Override
    public void register(LocalServer.Routes routes) {
        routes.page(LocalServer.HTTP_PORT, "/hpns/advertisement/posttoken.php", exchange -> reply(exchange, postToken(form(exchange))));
        routes.page(LocalServer.HTTP_PORT, "/hpns/advertisement/hpnsReceiveStat.php", exchange -> {
            String answer;
            try {
                answer = receiveStat(form(exchange));
            } catch (JSONException e) {
                answer = "error: " + e.getMessage();
            }
            reply(exchange, answer);
        });
    }

    private synchronized String postToken(Map<String, String> form) {
        String regid = form.get("registration_id");
        if (regid == null || regid.isEmpty()) {
            return "error: no registration_id";
        }
        String index = indexes.get(regid);
        if (index == null) {
            index = String.format("%04d", indexes.size() + 1);
            indexes.put(regid, index);
        }
        return "success, index:" + index + "\n";
    }

    private synchronized String receiveStat(Map<String, String> form) throws JSONException {
        String stat = form.get("stat");
        if (stat == null) {
            return "error: no stat";
        }
        JSONObject root = new JSONObject(stat);
        String index = indexes.get(root.optString("regID"));
        if (index == null || !md5(index).equals(root.optString("reserved"))) {
            return "error: unknown device";
        }
        JSONArray sent = root.optJSONArray("event");
        if (sent == null || sent.length() != root.optInt("count")) {
            return "error: count does not match the events";
        }
        for (int i = 0; i < sent.length(); i++) {
            events.put(sent.getJSONObject(i).put("regID", root.optString("regID")));
        }
        return "success";
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        String body = new String(LocalServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static void reply(HttpExchange exchange, String text) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        LocalServer.send(exchange, 200, text.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
