/*
 * Stand-in server (test scope): the fldownload actions. The app version (version/update), the
 * download log (download/begin, download/end, download/cancel; an end counts a download), columns
 * (gameCenter/column), a column's games by page (gameCenter/resource), a topic (resource/subject),
 * the promoted activity (activity/recommend) and push (push/open, push/reg, push/message,
 * push/notice).
 */
package localserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FlDownloadArea implements LocalServer.Area {
    /** The games a column shows in a column list. */
    static final int COLUMN_GAMES = 4;
    /** The column whose games the older version's selected list shows. */
    private static final String SELECTED = "15361";
    /** uid -> the id the push service gave it. */
    private final Map<String, String> pushIds = new HashMap<String, String>();

    @Override
    public void register(LocalServer.Routes routes) {
        routes.action("version/update", call -> call.reply.put("version", call.state.seed.getJSONObject("version")));
        routes.action("download/begin", call -> game(call));
        routes.action("download/end", this::downloadEnd);
        routes.action("download/cancel", call -> game(call));
        routes.action("gameCenter/column", this::columns);
        routes.action("gameCenter/resource", this::resources);
        routes.action("resource/subject", this::subject);
        routes.action("activity/recommend", call -> call.reply.put("active", call.state.seed.getJSONObject("active")));
        routes.action("push/open", this::pushOpen);
        routes.action("push/reg", this::pushReg);
        routes.action("push/message", this::pushMessage);
        routes.action("push/notice", this::pushNotice);
    }

    /** The game the download log names (its id travels as downloadUrl). */
    private static JSONObject game(LocalServer.Call call) throws LocalServer.Failure {
        String itemId = call.info.optString("downloadUrl", "");
        JSONObject game = call.state.find("games", "itemId", itemId);
        if (game == null) {
            throw call.fail(1, "no such game: " + itemId);
        }
        return game;
    }

    private void downloadEnd(LocalServer.Call call) throws JSONException, LocalServer.Failure {
        JSONObject game = game(call);
        game.put("downCount", String.valueOf(Long.parseLong(game.optString("downCount", "0")) + 1));
    }

    private static JSONObject column(State state, JSONObject column) throws JSONException {
        JSONArray games = state.gamesOfColumn(column.getString("columnId"));
        JSONArray first = new JSONArray();
        for (int i = 0; i < games.length() && i < COLUMN_GAMES; i++) {
            first.put(games.get(i));
        }
        return new JSONObject(column.toString()).put("count", String.valueOf(games.length())).put("resourceList", first);
    }

    private static JSONArray columnsOfType(State state, String type, boolean chosenOnly) throws JSONException {
        JSONArray columns = state.section("columns");
        JSONArray list = new JSONArray();
        for (int i = 0; i < columns.length(); i++) {
            JSONObject column = columns.getJSONObject(i);
            if (type.equals(column.optString("type")) && (!chosenOnly || "1".equals(column.optString("recommedState")))) {
                list.put(column(state, column));
            }
        }
        return list;
    }

    /** The categories (all, and the chosen ones) and the topics, by page. */
    private void columns(LocalServer.Call call) throws JSONException {
        String pageNum = call.info.optString("pageNum", "1");
        call.reply.put("columnAll", State.page(columnsOfType(call.state, "category", false), pageNum));
        call.reply.put("columnJX", State.page(columnsOfType(call.state, "category", true), pageNum));
        call.reply.put("columnList", State.page(columnsOfType(call.state, "topic", false), pageNum));
    }

    private static JSONObject columnOf(LocalServer.Call call) throws LocalServer.Failure {
        String columnId = call.info.optString("columnId", "");
        JSONObject column = call.state.find("columns", "columnId", columnId);
        if (column == null) {
            throw call.fail(1, "no such column: " + columnId);
        }
        return column;
    }

    /** A page of the column's games, with the column's specials and banners on the first page. */
    private void resources(LocalServer.Call call) throws JSONException, LocalServer.Failure {
        String type = call.info.optString("columnType", "");
        // the older version's lists that name no column: the editors' recommendations ("31") and the
        // selected games ("1000", those of the recommended column)
        if (call.info.optString("columnId", "").isEmpty() && "1000".equals(type)) {
            FlGameArea.resourcePage(call, call.state.gamesOfColumn(SELECTED));
            return;
        }
        if (call.info.optString("columnId", "").isEmpty() && "31".equals(type)) {
            JSONArray recommendations = new JSONArray();
            JSONArray articles = call.state.section("articles");
            for (int i = 0; i < articles.length(); i++) {
                recommendations.put(call.state.recommendation(articles.getJSONObject(i)));
            }
            FlGameArea.resourcePage(call, recommendations);
            return;
        }
        String columnId = columnOf(call).getString("columnId");
        JSONArray games = call.state.gamesOfColumn(columnId);
        // a category's popular games (column type "30") come most downloaded first, its latest ("33") newest first
        if ("30".equals(type) || "33".equals(type)) {
            List<JSONObject> sorted = new ArrayList<JSONObject>();
            for (int i = 0; i < games.length(); i++) {
                sorted.add(games.getJSONObject(i));
            }
            sorted.sort("30".equals(type)
                    ? Comparator.comparingLong((JSONObject game) -> Long.parseLong(game.optString("downCount", "0"))).reversed()
                    : Comparator.comparing((JSONObject game) -> game.optString("updateTime")).reversed());
            games = new JSONArray(sorted);
        }
        String pageNum = call.info.optString("pageNum", "1");
        call.reply.put("resource", call.state.columnPage(games, columnId, pageNum))
                .put("gameCounts", String.valueOf(games.length()));
        call.reply.put("topAdv", "1".equals(pageNum) ? call.state.inColumn("banners", columnId) : new JSONArray());
    }

    private void subject(LocalServer.Call call) throws JSONException, LocalServer.Failure {
        JSONObject column = column(call.state, columnOf(call));
        JSONArray games = call.state.gamesOfColumn(column.getString("columnId"));
        call.reply.put("subject", new JSONObject().put("column", column).put("resources", games));
    }

    /** Code -1 tells the device to register with the push service again. */
    private void pushOpen(LocalServer.Call call) throws LocalServer.Failure {
        if (!pushIds.containsKey(call.uid)) {
            throw call.fail(-1, "push not registered");
        }
    }

    private void pushReg(LocalServer.Call call) throws LocalServer.Failure {
        String content = call.info.optString("content", "");
        if (content.isEmpty()) {
            throw call.fail(1, "no push id");
        }
        pushIds.put(call.uid, content);
    }

    private void pushMessage(LocalServer.Call call) throws JSONException, LocalServer.Failure {
        JSONObject message = call.state.find("pushMessages", "pushid", call.info.optString("pushid", ""));
        if (message == null) {
            throw call.fail(1, "no such message");
        }
        call.reply.put("message", message);
    }

    /** The latest message. */
    private void pushNotice(LocalServer.Call call) throws JSONException, LocalServer.Failure {
        JSONArray messages = call.state.section("pushMessages");
        if (messages.length() == 0) {
            throw call.fail(1, "no notice");
        }
        call.reply.put("message", messages.get(messages.length() - 1));
    }
}
