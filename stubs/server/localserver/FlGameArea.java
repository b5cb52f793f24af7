/*
 * Stand-in server (test scope): the flgame and flqhq actions. Game lists (gameCenter/recommend,
 * gameCenter/top, gameCenter/myGame, gameCenter/shortcut, resource/update, resource/search), a
 * game's detail with its gallery, related games, feels and article (qianghao3/gameinfo,
 * qianghao3/addfeel), raiders (raider/list), articles and editors (gameCenter/resDetail,
 * gameCenter/authorInfo), bookings (gameCenter/bookGame, gameCenter/bookGameList), gifts and their
 * codes (qianghao3/qianghaolist, qianghao3/qianghaoinfo, action/grab: each code handed out once),
 * the user's box (qianghao3/userqianghao, qianghao3/deluserqianghao), open servers
 * (qianghao3/gameserverlist, qianghao3/gameserverinfo), messages (message/msglist, message/status)
 * and check/exist. What requests add is kept in memory.
 */
package localserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FlGameArea implements LocalServer.Area {
    /** The related games a detail carries (the detail screen picks four of the first ten). */
    static final int RELATED_GAMES = 10;
    /** qid -> the codes not handed out yet. */
    private final Map<String, List<String>> codesLeft = new HashMap<String, List<String>>();
    /** owner/qid -> the code the owner got. */
    private final Map<String, String> held = new HashMap<String, String>();
    /** owner -> the codes in their box. */
    private final Map<String, JSONArray> boxes = new HashMap<String, JSONArray>();
    private int boxIds;
    /** itemId -> feel -> how many gave it; itemId/uid of those who gave one. */
    private final Map<String, Map<String, Integer>> feels = new HashMap<String, Map<String, Integer>>();
    private final Set<String> feelers = new HashSet<String>();
    /** owner -> the itemIds booked. */
    private final Map<String, Set<String>> bookings = new HashMap<String, Set<String>>();
    /** uid -> the messageIds it has listed. */
    private final Map<String, Set<String>> read = new HashMap<String, Set<String>>();

    @Override
    public void register(LocalServer.Routes routes) {
        routes.action("gameCenter/recommend", this::recommend);
        routes.action("gameCenter/top", this::top);
        routes.action("gameCenter/myGame", call -> installedGames(call, false));
        routes.action("gameCenter/shortcut", this::shortcut);
        routes.action("resource/update", call -> installedGames(call, true));
        routes.action("resource/search", this::search);
        routes.action("qianghao3/gameinfo", call -> call.reply.put("gameInfo", gameInfo(call, game(call, "itemid"))));
        routes.action("qianghao3/addfeel", this::addFeel);
        routes.action("raider/list", this::raiders);
        routes.action("gameCenter/resDetail", this::article);
        routes.action("gameCenter/authorInfo", this::author);
        routes.action("gameCenter/bookGame", this::book);
        routes.action("gameCenter/bookGameList", this::bookList);
        routes.action("qianghao3/qianghaolist", this::gifts);
        routes.action("qianghao3/qianghaoinfo", call -> call.reply.put("qianghaoInfo", giftInfo(call, gift(call, "qid"))));
        routes.action("action/grab", this::grab);
        routes.action("qianghao3/userqianghao", this::box);
        routes.action("qianghao3/deluserqianghao", this::boxDelete);
        routes.action("qianghao3/gameserverlist", this::servers);
        routes.action("qianghao3/gameserverinfo", this::server);
        routes.action("message/msglist", this::messages);
        routes.action("message/status", this::messageStatus);
        routes.action("check/exist", this::checkExist);
    }

    /** The member the request comes from (its properties' uuid), else the device. */
    static String owner(LocalServer.Call call) {
        JSONObject properties = call.request.optJSONObject("properties");
        String uuid = properties == null ? "" : properties.optString("uuid", "");
        return uuid.isEmpty() ? call.uid : uuid;
    }

    private static JSONObject game(LocalServer.Call call, String key) throws LocalServer.Failure {
        String itemId = call.info.optString(key, "");
        JSONObject game = call.state.find("games", "itemId", itemId);
        if (game == null) {
            throw call.fail(1, "no such game: " + itemId);
        }
        return game;
    }

    static void resourcePage(LocalServer.Call call, JSONArray list) throws JSONException {
        call.reply.put("resource", State.page(list, call.info.optString("pageNum", "1")))
                .put("gameCounts", String.valueOf(list.length()));
    }

    /**
     * The column's games that are recommended, by page; the first page leads with the column's
     * specials and carries its banners; each page carries the search's hot keywords.
     */
    private void recommend(LocalServer.Call call) throws JSONException {
        String columnId = call.info.optString("columnId", "");
        String pageNum = call.info.optString("pageNum", "1");
        JSONArray games = call.state.gamesOfColumn(columnId);
        JSONArray list = new JSONArray();
        for (int i = 0; i < games.length(); i++) {
            if ("1".equals(games.getJSONObject(i).optString("recommedState"))) {
                list.put(games.get(i));
            }
        }
        call.reply.put("resource", call.state.columnPage(list, columnId, pageNum))
                .put("gameCounts", String.valueOf(list.length()))
                .put("topAdv", "1".equals(pageNum) ? call.state.inColumn("banners", columnId) : new JSONArray());
        JSONArray words = call.state.seed.optJSONArray("searchWords");
        StringBuilder joined = new StringBuilder();
        for (int i = 0; words != null && i < words.length(); i++) {
            joined.append(i == 0 ? "" : ",").append(words.getString(i));
        }
        call.reply.put("searchWords", joined.toString());
    }

    /** All games, most downloaded first, by page. */
    private void top(LocalServer.Call call) throws JSONException {
        JSONArray games = call.state.section("games");
        List<JSONObject> sorted = new ArrayList<JSONObject>();
        for (int i = 0; i < games.length(); i++) {
            sorted.add(State.resource(games.getJSONObject(i), ""));
        }
        sorted.sort((a, b) -> Long.compare(Long.parseLong(b.optString("downCount", "0")),
                Long.parseLong(a.optString("downCount", "0"))));
        resourcePage(call, new JSONArray(sorted));
    }

    /**
     * The games whose package is installed (package -> installed version, "code/name"); with
     * newerOnly, those whose code is above the installed one, their version given as the app sends
     * its own ("code/name", the code being the name's digits).
     */
    private static void gamesInstalled(LocalServer.Call call, Map<String, String> installed, boolean newerOnly)
            throws JSONException {
        JSONArray games = call.state.section("games");
        JSONArray list = new JSONArray();
        for (int i = 0; i < games.length(); i++) {
            JSONObject game = games.getJSONObject(i);
            String version = installed.get(game.optString("packageName"));
            String code = game.optString("version").replaceAll("[^0-9]", "");
            if (version == null) {
                continue;
            }
            if (!newerOnly) {
                list.put(State.resource(game, ""));
            } else if (Long.parseLong(code) > Long.parseLong("0" + version.substring(0, Math.max(0, version.indexOf('/'))))) {
                list.put(State.resource(game, "").put("version", code + "/" + game.optString("version")));
            }
        }
        resourcePage(call, list);
    }

    /** The installed games (gameCenter/myGame), or those with another version (resource/update). */
    private void installedGames(LocalServer.Call call, boolean newerOnly) throws JSONException {
        JSONArray sent = call.info.optJSONArray("installedResourceList");
        Map<String, String> installed = new HashMap<String, String>();
        for (int i = 0; sent != null && i < sent.length(); i++) {
            installed.put(sent.getJSONObject(i).optString("packageName"), sent.getJSONObject(i).optString("version"));
        }
        gamesInstalled(call, installed, newerOnly);
    }

    private void shortcut(LocalServer.Call call) throws JSONException {
        Map<String, String> installed = new HashMap<String, String>();
        for (String packageName : call.info.optString("installedApp", "").split(",")) {
            installed.put(packageName.trim(), "");
        }
        gamesInstalled(call, installed, false);
    }

    /** The games whose names hold the keyword, by page. */
    private void search(LocalServer.Call call) throws JSONException, LocalServer.Failure {
        String keyWord = call.info.optString("keyWord", "").trim();
        if (keyWord.isEmpty()) {
            throw call.fail(1, "请输入搜索关键字");
        }
        JSONArray games = call.state.section("games");
        JSONArray list = new JSONArray();
        for (int i = 0; i < games.length(); i++) {
            JSONObject game = games.getJSONObject(i);
            if (game.optString("name").toLowerCase(Locale.ROOT).contains(keyWord.toLowerCase(Locale.ROOT))) {
                list.put(State.resource(game, ""));
            }
        }
        resourcePage(call, list);
        call.reply.put("keyWord", keyWord);
    }

    private static JSONArray ofGame(State state, String section, String itemId) throws JSONException {
        JSONArray items = state.section(section);
        JSONArray list = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (itemId.equals(item.optString("itemId")) || itemId.equals(item.optString("relateItemId"))) {
                list.put(item);
            }
        }
        return list;
    }

    /** The game's detail as the caller sees it. */
    private JSONObject gameInfo(LocalServer.Call call, JSONObject game) throws JSONException {
        String itemId = game.getString("itemId");
        JSONArray previews = new JSONArray().put(game.optString("logourl"));
        JSONObject info = new JSONObject().put("itemId", itemId).put("name", game.optString("name"))
                .put("packageName", game.optString("packageName")).put("size", game.optString("size"))
                .put("version", game.optString("version")).put("icon", game.optString("logourl"))
                .put("downUrl", game.optString("downloadUrl")).put("floderType", game.optString("floderType"))
                .put("type", game.optString("floderType")).put("level", game.optString("level"))
                .put("recommedState", game.optString("recommedState")).put("description", game.optString("brief"))
                .put("shareText", game.optString("name") + "：" + game.optString("brief"))
                .put("reservation", game.optString("reservation", "1"))
                .put("isRecommend", game.optString("recommedState"))
                .put("isQianghao", ofGame(call.state, "gifts", itemId).length() > 0 ? "1" : "0")
                .put("isNews", ofGame(call.state, "articles", itemId).length() > 0 ? "1" : "0")
                .put("isGonglve", ofGame(call.state, "raiders", itemId).length() > 0 ? "1" : "0")
                .put("isAddFeel", feelers.contains(itemId + "/" + call.uid) ? "0" : "1")
                .put("previewLis", previews).put("previewListBig", previews);
        JSONArray games = call.state.section("games");
        JSONArray related = new JSONArray();
        for (int i = 0; i < games.length() && related.length() < RELATED_GAMES; i++) {
            if (!itemId.equals(games.getJSONObject(i).optString("itemId"))) {
                related.put(State.resource(games.getJSONObject(i), call.info.optString("columnid", "")));
            }
        }
        info.put("resourceList", related);
        JSONArray feelList = new JSONArray();
        Map<String, Integer> given = feels.get(itemId);
        for (String feel : given == null ? new ArrayList<String>() : given.keySet()) {
            feelList.put(new JSONObject().put("feel", feel).put("level", String.valueOf(given.get(feel))));
        }
        info.put("feelList", feelList);
        JSONArray articles = ofGame(call.state, "articles", itemId);
        if (articles.length() > 0) {
            info.put("resArticleInfo", new JSONObject().put("itemid", articles.getJSONObject(0).optString("itemId"))
                    .put("title", articles.getJSONObject(0).optString("name")));
        }
        return info;
    }

    /** One feel of a game per device. */
    private void addFeel(LocalServer.Call call) throws LocalServer.Failure {
        String itemId = game(call, "itemid").optString("itemId");
        String content = call.info.optString("content", "").trim();
        if (content.isEmpty()) {
            throw call.fail(1, "请填写印象");
        }
        if (!feelers.add(itemId + "/" + call.uid)) {
            throw call.fail(2, "您已评过印象");
        }
        Map<String, Integer> given = feels.get(itemId);
        if (given == null) {
            given = new LinkedHashMap<String, Integer>();
            feels.put(itemId, given);
        }
        given.put(content, given.containsKey(content) ? given.get(content) + 1 : 1);
        call.tips = "印象提交成功";
    }

    private void raiders(LocalServer.Call call) throws JSONException, LocalServer.Failure {
        JSONObject game = game(call, "itemId");
        call.reply.put("gameInfo", gameInfo(call, game));
        call.reply.put("raiderListTopics", State.page(ofGame(call.state, "raiders", game.getString("itemId")),
                call.info.optString("page", "1")));
    }

    private static JSONObject member(LocalServer.Call call, String uuid) throws LocalServer.Failure {
        JSONObject user = call.state.find("users", "uuid", uuid);
        if (user == null) {
            throw call.fail(1, "no such member: " + uuid);
        }
        return user;
    }

    /** An article, with its author as others see them. */
    private void article(LocalServer.Call call) throws JSONException, LocalServer.Failure {
        String itemId = call.info.optString("itemId", "");
        JSONObject article = call.state.find("articles", "itemId", itemId);
        if (article == null) {
            throw call.fail(1, "no such article: " + itemId);
        }
        JSONObject user = member(call, article.optString("memberId"));
        call.reply.put("resource", call.state.recommendation(article));
        call.reply.put("memberInfo", new JSONObject().put("nickname", user.optString("nickname"))
                .put("gender", user.optString("gender")).put("userface", user.optString("userface")));
    }

    private void author(LocalServer.Call call) throws JSONException, LocalServer.Failure {
        String memberId = call.info.optString("memberId", "");
        JSONObject user = member(call, memberId);
        JSONArray articles = call.state.section("articles");
        JSONArray written = new JSONArray();
        for (int i = 0; i < articles.length(); i++) {
            if (memberId.equals(articles.getJSONObject(i).optString("memberId"))) {
                written.put(call.state.recommendation(articles.getJSONObject(i)));
            }
        }
        JSONObject shown = new JSONObject().put("displayNickname", user.optString("nickname"))
                .put("gender", user.optString("gender")).put("userface", user.optString("userface"));
        call.reply.put("authorInfo", new JSONObject().put("user", shown).put("resourceList", written));
    }

    private Set<String> bookingsOf(String owner) {
        Set<String> booked = bookings.get(owner);
        if (booked == null) {
            booked = new LinkedHashSet<String>();
            bookings.put(owner, booked);
        }
        return booked;
    }

    /** Type "1" books the game, "0" cancels the booking. */
    private void book(LocalServer.Call call) throws LocalServer.Failure {
        String itemId = game(call, "relateItemId").optString("itemId");
        String type = call.info.optString("type", "");
        if ("1".equals(type)) {
            bookingsOf(owner(call)).add(itemId);
            call.tips = "预约成功";
        } else if ("0".equals(type) && bookingsOf(owner(call)).remove(itemId)) {
            call.tips = "已取消预约";
        } else {
            throw call.fail(1, "无法" + ("0".equals(type) ? "取消预约" : "预约"));
        }
    }

    private void bookList(LocalServer.Call call) throws JSONException {
        String memberId = call.info.optString("memberId", "");
        JSONArray list = new JSONArray();
        for (String itemId : bookingsOf(memberId.isEmpty() ? owner(call) : memberId)) {
            list.put(State.resource(call.state.find("games", "itemId", itemId), ""));
        }
        resourcePage(call, list);
    }

    private static JSONObject gift(LocalServer.Call call, String key) throws LocalServer.Failure {
        String qid = call.info.optString(key, "");
        JSONObject gift = call.state.find("gifts", "qid", qid);
        if (gift == null) {
            throw call.fail(1, "no such gift: " + qid);
        }
        return gift;
    }

    private List<String> codesLeft(JSONObject gift) throws JSONException {
        List<String> left = codesLeft.get(gift.getString("qid"));
        if (left == null) {
            left = new ArrayList<String>();
            JSONArray codes = gift.optJSONArray("codes");
            for (int i = 0; codes != null && i < codes.length(); i++) {
                left.add(codes.getString(i));
            }
            codesLeft.put(gift.getString("qid"), left);
        }
        return left;
    }

    private static JSONObject download(JSONObject game) throws JSONException {
        return new JSONObject().put("itemId", game.optString("itemId")).put("name", game.optString("name"))
                .put("packageName", game.optString("packageName")).put("version", game.optString("version"))
                .put("size", game.optString("size")).put("downUrl", game.optString("downloadUrl")).put("isDownLoad", "1");
    }

    /** A gift in a list, as the owner sees it; type "0" is a gift of the games asked about. */
    private JSONObject giftListInfo(LocalServer.Call call, JSONObject gift, String type) throws JSONException {
        JSONObject game = call.state.find("games", "itemId", gift.optString("itemId"));
        String code = held.get(owner(call) + "/" + gift.getString("qid"));
        return new JSONObject().put("qid", gift.getString("qid")).put("subject", gift.optString("subject"))
                .put("iconPic", game == null ? "" : game.optString("logourl"))
                .put("resourceInfo", "剩余号码数：" + codesLeft(gift).size())
                .put("isGetNumber", code == null ? "0" : "1").put("numberInfo", code == null ? "" : code).put("type", type).put("isFolder", type);
    }

    /**
     * The gifts of the game itemid or of the packages packageNames ("giftpackList") and the others
     * ("otherGiftpackList"); for the older screens a page of the gifts still open ("qianghaoList")
     * and those past their end ("qianghaoExpiredList").
     */
    private void gifts(LocalServer.Call call) throws JSONException {
        String itemId = call.info.optString("itemid", "");
        List<String> packageNames = Arrays.asList(call.info.optString("packageNames", "").split(","));
        String today = FlShareArea.now().substring(0, 10);
        JSONArray gifts = call.state.section("gifts");
        JSONArray own = new JSONArray();
        JSONArray other = new JSONArray();
        JSONArray open = new JSONArray();
        JSONArray expired = new JSONArray();
        for (int i = 0; i < gifts.length(); i++) {
            JSONObject gift = gifts.getJSONObject(i);
            JSONObject game = call.state.find("games", "itemId", gift.optString("itemId"));
            boolean asked = itemId.equals(gift.optString("itemId"))
                    || game != null && packageNames.contains(game.optString("packageName"));
            (asked ? own : other).put(giftListInfo(call, gift, asked ? "0" : "1"));
            (gift.optString("endTime").compareTo(today) >= 0 ? open : expired).put(giftListInfo(call, gift, "0"));
        }
        call.reply.put("giftpackList", own).put("otherGiftpackList", other);
        call.reply.put("qianghaoList", State.page(open, call.info.optString("page", "1"))).put("qianghaoExpiredList", expired);
    }

    /** A gift's detail, as the owner sees it. */
    private JSONObject giftInfo(LocalServer.Call call, JSONObject gift) throws JSONException {
        JSONObject listed = giftListInfo(call, gift, "0");
        JSONObject game = call.state.find("games", "itemId", gift.optString("itemId"));
        String status = codesLeft(gift).isEmpty() ? "0" : "1";
        return new JSONObject().put("qid", listed.get("qid")).put("title", listed.get("subject"))
                .put("icon", listed.get("iconPic")).put("noticeInfo", "有效期至" + gift.optString("endTime"))
                .put("description", gift.optString("describition")).put("itemId", gift.optString("itemId"))
                .put("status", status).put("currentStatus", status).put("isYuding", "0")
                .put("isGetNumber", listed.get("isGetNumber")).put("numberInfo", listed.get("numberInfo"))
                .put("floderType", game == null ? "" : game.optString("floderType"))
                .put("gameDownloadDetail", game == null ? new JSONObject() : download(game));
    }

    private JSONArray boxOf(String owner) {
        JSONArray box = boxes.get(owner);
        if (box == null) {
            box = new JSONArray();
            boxes.put(owner, box);
        }
        return box;
    }

    /** Hands the owner one code of the gift aid, each code once; a second grab gives the same code. */
    private void grab(LocalServer.Call call) throws JSONException, LocalServer.Failure {
        JSONObject gift = gift(call, "aid");
        String key = owner(call) + "/" + gift.getString("qid");
        if (held.containsKey(key)) {
            call.tips = "您已领取过该礼包";
        } else {
            List<String> left = codesLeft(gift);
            if (left.isEmpty()) {
                throw call.fail(2, "号码已抢完");
            }
            held.put(key, left.remove(0));
            JSONObject game = call.state.find("games", "itemId", gift.optString("itemId"));
            boxOf(owner(call)).put(new JSONObject().put("mbid", "b" + (++boxIds)).put("qid", gift.getString("qid"))
                    .put("icon", game == null ? "" : game.optString("logourl")).put("name", gift.optString("subject"))
                    .put("time", FlShareArea.now()).put("number", held.get(key))
                    .put("gameDownloadDetail", game == null ? new JSONObject() : download(game)));
            call.tips = "抢号成功";
        }
        call.reply.put("status", giftInfo(call, gift));
    }

    private void box(LocalServer.Call call) throws JSONException {
        String mid = call.info.optString("mid", "");
        call.reply.put("userQianghao", State.page(boxOf(mid.isEmpty() ? owner(call) : mid), call.info.optString("page", "1")));
    }

    private void boxDelete(LocalServer.Call call) throws JSONException, LocalServer.Failure {
        JSONArray box = boxOf(owner(call));
        for (int i = 0; i < box.length(); i++) {
            JSONObject entry = box.getJSONObject(i);
            if (entry.optString("mbid").equals(call.info.optString("mbid")) && entry.optString("qid").equals(call.info.optString("qid"))) {
                box.remove(i);
                return;
            }
        }
        throw call.fail(1, "no such code in the box");
    }

    private void servers(LocalServer.Call call) throws JSONException {
        JSONArray servers = call.state.section("servers");
        JSONArray list = new JSONArray();
        for (int i = 0; i < servers.length(); i++) {
            JSONObject server = servers.getJSONObject(i);
            JSONObject game = call.state.find("games", "itemId", server.optString("itemId"));
            list.put(new JSONObject().put("id", server.optString("id")).put("gameName", server.optString("gameName"))
                    .put("iconPic", game == null ? "" : game.optString("logourl")).put("summary", server.optString("summary"))
                    .put("startTime", server.optString("startTime")));
        }
        call.reply.put("gameServerList", State.page(list, call.info.optString("page", "1")));
    }

    private void server(LocalServer.Call call) throws JSONException, LocalServer.Failure {
        String id = call.info.optString("id", "");
        JSONObject server = call.state.find("servers", "id", id);
        if (server == null) {
            throw call.fail(1, "no such server: " + id);
        }
        JSONObject game = call.state.find("games", "itemId", server.optString("itemId"));
        JSONArray gifts = ofGame(call.state, "gifts", server.optString("itemId"));
        JSONObject info = new JSONObject(server.toString()).put("icon", game == null ? "" : game.optString("logourl"))
                .put("qid", gifts.length() > 0 ? gifts.getJSONObject(0).optString("qid") : "")
                .put("gameDownloadDetail", game == null ? new JSONObject() : download(game));
        call.reply.put("gameServerInfo", info);
    }

    private Set<String> readBy(String uid) {
        Set<String> ids = read.get(uid);
        if (ids == null) {
            ids = new HashSet<String>();
            read.put(uid, ids);
        }
        return ids;
    }

    /** A page of the messages of the type ("78" system, "79" activities); those listed count as read. */
    private void messages(LocalServer.Call call) throws JSONException {
        String type = call.info.optString("type", "");
        JSONArray messages = call.state.section("messages");
        JSONArray list = new JSONArray();
        for (int i = 0; i < messages.length(); i++) {
            if (type.equals(messages.getJSONObject(i).optString("type"))) {
                list.put(messages.get(i));
            }
        }
        JSONArray page = State.page(list, call.info.optString("page", "1"));
        for (int i = 0; i < page.length(); i++) {
            readBy(call.uid).add(page.getJSONObject(i).optString("messageId"));
        }
        call.reply.put("messageList", page);
    }

    /** The unread system and activity messages. */
    private void messageStatus(LocalServer.Call call) throws JSONException {
        JSONArray messages = call.state.section("messages");
        int system = 0;
        int active = 0;
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.getJSONObject(i);
            if (!readBy(call.uid).contains(message.optString("messageId"))) {
                system += "78".equals(message.optString("type")) ? 1 : 0;
                active += "79".equals(message.optString("type")) ? 1 : 0;
            }
        }
        call.reply.put("gameNotice", new JSONObject().put("system_notice", system).put("active_notice", active));
    }

    /** Whether the device has been activated (has a uid). */
    private void checkExist(LocalServer.Call call) throws LocalServer.Failure {
        if (call.uid.isEmpty()) {
            throw call.fail(1, "unknown device");
        }
    }
}
