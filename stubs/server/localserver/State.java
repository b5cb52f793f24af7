/*
 * Stand-in server (test scope): its data, loaded from seed.json beside this file (games with icons,
 * sizes, versions and download URLs, columns, banners, specials, the search's hot keywords, gifts with their codes, users, the app
 * version, the promoted activity, push messages, raiders, articles, open servers, messages, the Cocos
 * mini-games). Areas keep what requests add in their own fields.
 */
package localserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class State {
    public static final String SEED = "stubs/server/localserver/seed.json";
    public static final int PAGE_SIZE = 5;

    /** The seed as loaded; areas read their sections ("games", "columns", ...) from it. */
    public final JSONObject seed;

    /** Pictures uploaded to the image host, by their path under /Upload/. */
    public final Map<String, byte[]> pictures = new HashMap<String, byte[]>();

    private State(JSONObject seed) {
        this.seed = seed;
    }

    static State load() throws IOException {
        File file = new File(System.getProperty("localserver.seed", SEED));
        FileInputStream in = new FileInputStream(file);
        try {
            return new State(new JSONObject(new String(LocalServer.readAll(in), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException(file + ": " + e.getMessage(), e);
        } finally {
            in.close();
        }
    }

    public JSONArray section(String name) {
        JSONArray array = seed.optJSONArray(name);
        return array == null ? new JSONArray() : array;
    }

    /** The object of the section whose key has the value; null when there is none. */
    public JSONObject find(String section, String key, String value) {
        JSONArray array = section(section);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null && value.equals(item.optString(key))) {
                return item;
            }
        }
        return null;
    }

    /** The entries of the section (banners, specials) shown in the column, in seed order. */
    public JSONArray inColumn(String section, String columnId) {
        JSONArray array = section(section);
        JSONArray list = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null && columnId.equals(item.optString("columnId"))) {
                list.put(item);
            }
        }
        return list;
    }

    /**
     * Page pageNum of a column's games; the first page leads with the column's specials, each an
     * entry with an empty packageName.
     */
    public JSONArray columnPage(JSONArray games, String columnId, String pageNum) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray specials = "1".equals(pageNum) ? inColumn("specials", columnId) : new JSONArray();
        for (int i = 0; i < specials.length(); i++) {
            list.put(new JSONObject(specials.getJSONObject(i).toString()).put("packageName", ""));
        }
        JSONArray page = page(games, pageNum);
        for (int i = 0; i < page.length(); i++) {
            list.put(page.get(i));
        }
        return list;
    }

    /** The games in the column, in seed order, each as a resource of that column. */
    public JSONArray gamesOfColumn(String columnId) throws JSONException {
        JSONArray games = section("games");
        JSONArray list = new JSONArray();
        for (int i = 0; i < games.length(); i++) {
            JSONObject game = games.getJSONObject(i);
            JSONArray columns = game.optJSONArray("columns");
            for (int j = 0; columns != null && j < columns.length(); j++) {
                if (columnId.equals(columns.getString(j))) {
                    list.put(resource(game, columnId));
                }
            }
        }
        return list;
    }

    /**
     * An article as the recommendation screens take it: the game it is about as itemId (with that
     * game's download keys), the article itself as relateItemId, its editor as uuid.
     */
    public JSONObject recommendation(JSONObject article) throws JSONException {
        JSONObject game = find("games", "itemId", article.optString("relateItemId"));
        JSONObject shown = resource(game == null ? new JSONObject() : game, "");
        for (Iterator<String> keys = article.keys(); keys.hasNext();) {
            String key = keys.next();
            shown.put(key, article.get(key));
        }
        return shown.put("itemId", article.optString("relateItemId")).put("relateItemId", article.optString("itemId"))
                .put("uuid", article.optString("memberId"));
    }

    /** The game as the protocol's resource: its keys less "columns", with the column it is shown in. */
    public static JSONObject resource(JSONObject game, String columnId) throws JSONException {
        JSONObject resource = new JSONObject(game.toString());
        resource.remove("columns");
        return resource.put("columnId", columnId);
    }

    /** Page pageNum (from 1) of the list, PAGE_SIZE long; empty past the end. */
    public static JSONArray page(JSONArray list, String pageNum) throws JSONException {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(pageNum.trim()));
        } catch (RuntimeException e) {
            page = 1;
        }
        JSONArray result = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < list.length() && i < page * PAGE_SIZE; i++) {
            result.put(list.get(i));
        }
        return result;
    }
}
