/*
 * Stand-in server (test scope): the game forum. Its JSON API on api.gameforum.example (plain HTTP
 * paths: the forum uid of an account, the forum home, a forum's threads by page, a thread's posts
 * (all, or the starter's only), a post's comments, messages, a member's games, thread types,
 * sign-in, like, posting a thread, replying with a picture, commenting and uploading a picture),
 * the older forum screens' protocol actions (forum/index, forum/list, forum/detail,
 * forum/addTopic, forum/reply, forum/addReply, forum/userTopic), a forum game's gifts
 * (forum/gifts), and the two form posts the protocol answers: a thread with a picture
 * (UrlDef.getForumImageUrl) and an avatar (UrlDef.getAvatarUrl). Forums and threads come from the
 * seed; what is posted joins them, and replies and comments leave a message to the one answered.
 * A member's forum uid is "f" and their uuid.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ForumArea implements LocalServer.Area {
    static final int PAGE = 20;
    private static final int MESSAGE_PAGE = 10;
    private static final int SHOWN_COMMENTS = 3;
    private static final String IMAGES = "http://image.gamecenter.example/Upload/";
    private static final Pattern IMAGE = Pattern.compile("<img[^>]*?src=\"([^\"]+)\"[^>]*>");

    /** A JSON API page: answers from the query and the posted form (String values, byte[] files). */
    private interface Page {
        JSONObject answer(State state, Map<String, String> query, Map<String, Object> form) throws JSONException;
    }

    /** Per forum uid, the messages, newest first. */
    private final Map<String, JSONArray> messages = new HashMap<String, JSONArray>();
    /** "fid/uuid/day" of each sign-in. */
    private final Set<String> checkIns = new HashSet<String>();

    @Override
    public void register(LocalServer.Routes routes) {
        page(routes, "/flsq/user/getfid.json", (s, q, f) -> {
            JSONObject user = s.find("users", "uuid", q.getOrDefault("uuid", ""));
            return user == null ? no("用户不存在") : ok("").put("userinfo", new JSONObject().put("uid", "f" + user.getString("uuid")));
        });
        page(routes, "/forum/v1/flforumindex/index.json", this::forums);
        page(routes, "/forum/v1/forumdisplay/lists.json", this::threadList);
        page(routes, "/forum/v1/viewthread/thread.json", (s, q, f) -> posts(s, q, false));
        page(routes, "/forum/v1/viewthread/threadlz.json", (s, q, f) -> posts(s, q, true));
        page(routes, "/forum/comment/getcomment.json", this::comments);
        page(routes, "/forum/message/msglists.json", this::messageList);
        page(routes, "/forum/recommendgame/getgame.json", this::userGames);
        page(routes, "/forum/v1/forumpost/threadclass", (s, q, f) -> {
            JSONObject forum = s.find("forums", "forumid", q.getOrDefault("fid", ""));
            return forum == null ? no("论坛不存在") : ok("").put("result", new JSONObject().put("typeid", forum.getJSONArray("types")));
        });
        page(routes, "/forum/v1/forumindex/checkIn.json", this::checkIn);
        page(routes, "/forum/v1/forumpost/recommend.json", this::recommend);
        page(routes, "/forum/v1/forumpost/postthread.json", this::postThread);
        page(routes, "/forum/v1/forumpost/replaythread.json", this::replyThread);
        page(routes, "/forum/comment/sendcomment.json", this::sendComment);
        page(routes, "/forum/v1/forumpost/uploadimage.json", (s, q, f) -> {
            String url = keep(f.get("images"));
            return url == null ? no("图片为空") : ok("上传成功").put("result", new JSONObject().put("attachments", url));
        });
        routes.action("forum/index", this::index);
        routes.action("forum/list", this::topics);
        routes.action("forum/detail", this::detail);
        routes.action("forum/addTopic", call -> {
            JSONObject posts = call.info;
            newThread(call, UserCenterArea.signedInOrFail(call), posts.optString("fid"), posts.optString("subject"),
                    posts.optString("content"), posts.optString("typeid"));
            call.tips = "发帖成功";
        });
        routes.action("forum/reply", call -> {
            reply(call, UserCenterArea.signedInOrFail(call), thread(call, call.info.optString("tid")), call.info.optString("content"));
            call.tips = "回复成功";
        });
        routes.action("forum/addReply", call -> {
            comment(call, UserCenterArea.signedInOrFail(call), call.info.optString("pid"), call.info.optString("content"), "", "2");
            call.tips = "回复成功";
        });
        routes.action("forum/userTopic", this::userTopics);
        routes.action("forum/gifts", this::gifts);
        form(routes, "/app4/raiders/postimage", "forum/postImage", (call, files) -> {
            JSONObject user = call.state.find("users", "uuid", call.info.optString("authorid"));
            if (user == null) {
                throw call.fail(9, UserCenterArea.NOT_SIGNED_IN);
            }
            String url = keep(files.get("images"));
            newThread(call, user, call.info.optString("fid"), call.info.optString("subject"),
                    call.info.optString("content") + (url == null ? "" : "<img src=\"" + url + "\"/>"), call.info.optString("typeid"));
            call.tips = "发帖成功";
        });
        form(routes, "/uc/avatar", "member/avatar", (call, files) -> {
            JSONObject user = call.state.find("users", "uuid", call.info.optString("uid"));
            String url = keep(files.get("avatar"));
            if (user == null || url == null) {
                throw call.fail(1, user == null ? "用户不存在" : "图片为空");
            }
            user.put("userface", url);
            call.tips = "头像已更新";
        });
    }

    // ---- plumbing ----

    private static JSONObject ok(String tips) throws JSONException {
        return new JSONObject().put("success", true).put("tips", tips);
    }

    private static JSONObject no(String tips) throws JSONException {
        return new JSONObject().put("success", false).put("tips", tips);
    }

    private static void page(LocalServer.Routes routes, String path, Page page) {
        routes.page(LocalServer.HTTP_PORT, path, exchange -> {
            State state = LocalServer.start().state();
            Map<String, String> query = fields(exchange.getRequestURI().getRawQuery());
            Map<String, Object> form = form(exchange);
            byte[] body;
            try {
                synchronized (state) {
                    body = page.answer(state, query, form).toString().getBytes(StandardCharsets.UTF_8);
                }
            } catch (JSONException e) {
                throw new IOException(e);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            LocalServer.send(exchange, 200, body);
        });
    }

    /** A form posted to the protocol (NetDataNewEngine): its fields as the call's info, its files apart. */
    private static void form(LocalServer.Routes routes, String path, String command, FormAction action) {
        routes.page(LocalServer.HTTP_PORT, path, exchange -> {
            State state = LocalServer.start().state();
            Map<String, Object> form = form(exchange);
            try {
                JSONObject info = new JSONObject();
                Map<String, byte[]> files = new HashMap<String, byte[]>();
                for (Map.Entry<String, Object> field : form.entrySet()) {
                    if (field.getValue() instanceof byte[]) {
                        files.put(field.getKey(), (byte[]) field.getValue());
                    } else {
                        info.put(field.getKey(), field.getValue());
                    }
                }
                LocalServer.Call call = new LocalServer.Call(command, path, new JSONObject().put("commandInfo", info), state);
                JSONObject result = new JSONObject().put("code", 0);
                try {
                    synchronized (state) {
                        action.answer(call, files);
                    }
                    result.put("tips", call.tips);
                } catch (LocalServer.Failure failure) {
                    result.put("code", failure.code).put("tips", failure.getMessage());
                }
                LocalServer.send(exchange, 200, LocalServer.envelope(call.reply.put("command", command).put("result", result)));
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
    }

    private interface FormAction {
        void answer(LocalServer.Call call, Map<String, byte[]> files) throws JSONException, LocalServer.Failure;
    }

    static Map<String, String> fields(String encoded) throws IOException {
        Map<String, String> fields = new HashMap<String, String>();
        for (String pair : encoded == null || encoded.isEmpty() ? new String[0] : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            fields.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    /** The posted form: url-encoded fields, or multipart parts (a part with a file name as its bytes). */
    static Map<String, Object> form(HttpExchange exchange) throws IOException {
        Map<String, Object> form = new HashMap<String, Object>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = LocalServer.readAll(exchange.getRequestBody());
        if (type == null || !type.startsWith("multipart/form-data")) {
            form.putAll(fields(new String(body, StandardCharsets.UTF_8)));
            return form;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
            if (name.find()) {
                String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
                form.put(name.group(1), part.substring(0, split).contains("filename=") ? bytes
                        : new String(bytes, StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** Keeps an uploaded picture; its address, or null when there is none. */
    private String keep(Object file) {
        if (!(file instanceof byte[]) || ((byte[]) file).length == 0) {
            return null;
        }
        Map<String, byte[]> pictures = LocalServer.start().state().pictures;
        String path = "forum/" + (pictures.size() + 1) + ".jpg";
        pictures.put(path, (byte[]) file);
        return IMAGES + path;
    }

    /** The text of HTML without its tags. */
    private static String plain(String html) {
        return html.replaceAll("<[^>]*>", "").trim();
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }

    private static String date(String seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(seconds) * 1000L));
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The member of a forum uid; null when none. */
    private static JSONObject member(State state, String uid) {
        return uid.startsWith("f") ? state.find("users", "uuid", uid.substring(1)) : null;
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static JSONArray slice(List<JSONObject> list, int from, int size) {
        JSONArray page = new JSONArray();
        for (int i = Math.max(0, from); i < list.size() && i < from + size; i++) {
            page.put(list.get(i));
        }
        return page;
    }

    private static JSONObject thread(State state, String tid) {
        return state.find("threads", "tid", tid);
    }

    private static JSONObject thread(LocalServer.Call call, String tid) throws LocalServer.Failure {
        JSONObject thread = thread(call.state, tid);
        if (thread == null) {
            throw call.fail(2, "帖子不存在");
        }
        return thread;
    }

    /** The forum's threads: the pinned ones first, then by their last post, newest first. */
    private static List<JSONObject> threadsOf(State state, String fid) throws JSONException {
        List<JSONObject> threads = new ArrayList<JSONObject>();
        for (JSONObject thread : list(state.section("threads"))) {
            if (fid.equals(thread.getString("fid"))) {
                threads.add(thread);
            }
        }
        Collections.sort(threads, (a, b) -> a.optBoolean("isTop") != b.optBoolean("isTop") ? (a.optBoolean("isTop") ? -1 : 1)
                : Long.compare(lastPost(b), lastPost(a)));
        return threads;
    }

    private static long lastPost(JSONObject thread) {
        JSONArray posts = thread.optJSONArray("posts");
        return Long.parseLong(posts.optJSONObject(posts.length() - 1).optString("dateline"));
    }

    /** The author keys of an item: name, forum uid, avatar, uuid, level, group and honours. */
    private static JSONObject author(State state, JSONObject item, String uuid) throws JSONException {
        JSONObject user = state.find("users", "uuid", uuid);
        JSONArray honors = new JSONArray();
        JSONArray ids = user.optJSONArray("honors");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject honor = state.find("honors", "id", ids.getString(i));
            honors.put(new JSONObject().put("id", honor.getString("id")).put("url", honor.getString("honoricon")));
        }
        return item.put("author", user.optString("nickname")).put("authorid", "f" + uuid)
                .put("authoravatar", user.optString("userface")).put("fluuid", uuid).put("userLv", user.optString("level"))
                .put("userGroupId", "0").put("honorIcon", honors);
    }

    private static String typeName(State state, JSONObject thread) throws JSONException {
        JSONObject forum = state.find("forums", "forumid", thread.getString("fid"));
        for (JSONObject type : list(forum.getJSONArray("types"))) {
            if (type.getString("typeid").equals(thread.optString("typeid"))) {
                return type.getString("name");
            }
        }
        return "";
    }

    // ---- the JSON API ----

    private JSONObject forums(State state, Map<String, String> query, Map<String, Object> form) throws JSONException {
        String uuid = query.getOrDefault("fluuid", "");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JSONArray items = new JSONArray();
        for (JSONObject forum : list(state.section("forums"))) {
            int posts = 0;
            int todayPosts = 0;
            for (JSONObject thread : threadsOf(state, forum.getString("forumid"))) {
                for (JSONObject post : list(thread.getJSONArray("posts"))) {
                    posts++;
                    todayPosts += date(post.getString("dateline")).startsWith(today) ? 1 : 0;
                }
            }
            String gifts = state.find("gifts", "itemId", forum.getString("itemid")) == null ? "0" : "1";
            JSONObject item = new JSONObject(forum.toString());
            item.remove("types");
            items.put(item.put("posts", String.valueOf(posts)).put("todayposts", String.valueOf(todayPosts))
                    .put("itemidStatus", gifts).put("itemidStatusShow", gifts)
                    .put("checkIn", checkIns.contains(forum.getString("forumid") + "/" + uuid + "/" + today) ? "1" : "0"));
        }
        return ok("").put("result", new JSONObject().put("forumlists", items));
    }

    private JSONObject threadItem(State state, JSONObject thread, String viewer) throws JSONException {
        JSONArray posts = thread.getJSONArray("posts");
        JSONObject first = posts.getJSONObject(0);
        JSONArray images = new JSONArray();
        Matcher matcher = IMAGE.matcher(first.getString("message"));
        while (matcher.find()) {
            images.put(new JSONObject().put("small", matcher.group(1)).put("big", matcher.group(1)));
        }
        return author(state, new JSONObject(), first.getString("uuid")).put("tid", thread.getString("tid"))
                .put("fid", thread.getString("fid")).put("pid", first.getString("pid")).put("contentid", "")
                .put("replyType", "1").put("typeName", typeName(state, thread)).put("subject", thread.getString("subject"))
                .put("message", first.getString("message")).put("images", images)
                .put("replies", String.valueOf(posts.length() - 1)).put("heats", thread.optString("heats", "0"))
                .put("iRecommend", thread.getJSONArray("recommenders").toString().contains("\"" + viewer + "\"") ? "1" : "0")
                .put("dateline", first.getString("dateline")).put("replydateline", String.valueOf(lastPost(thread)))
                .put("isTop", thread.optBoolean("isTop")).put("isGoodThread", thread.optBoolean("isGoodThread"))
                .put("acDisplay", "0").put("acUrl", "");
    }

    private JSONObject threadList(State state, Map<String, String> query, Map<String, Object> form) throws JSONException {
        if (state.find("forums", "forumid", query.getOrDefault("fid", "")) == null) {
            return no("论坛不存在");
        }
        String viewer = query.getOrDefault("uid", "").replaceFirst("^f", "");
        JSONArray result = new JSONArray();
        for (JSONObject thread : list(slice(threadsOf(state, query.get("fid")), number(query.getOrDefault("offset", "0")), PAGE))) {
            result.put(threadItem(state, thread, viewer));
        }
        return ok("").put("result", result);
    }

    private static JSONObject commentItem(State state, JSONObject thread, JSONObject post, JSONObject comment) throws JSONException {
        JSONObject user = state.find("users", "uuid", comment.getString("uuid"));
        String starter = thread.getJSONArray("posts").getJSONObject(0).getString("uuid");
        return new JSONObject().put("fid", thread.getString("fid")).put("pid", post.getString("pid"))
                .put("contentid", comment.getString("contentid")).put("author", user.optString("nickname"))
                .put("authorid", "f" + comment.getString("uuid")).put("islouzhu", starter.equals(comment.getString("uuid")) ? "1" : "0")
                .put("comment", comment.getString("comment")).put("normalDateline", date(comment.getString("dateline")))
                .put("replyType", "2");
    }

    private JSONObject posts(State state, Map<String, String> query, boolean starterOnly) throws JSONException {
        JSONObject thread = thread(state, query.getOrDefault("tid", ""));
        if (thread == null) {
            return no("帖子不存在");
        }
        JSONArray posts = thread.getJSONArray("posts");
        String starter = posts.getJSONObject(0).getString("uuid");
        List<JSONObject> shown = new ArrayList<JSONObject>();
        for (JSONObject post : list(posts)) {
            if (!starterOnly || starter.equals(post.getString("uuid"))) {
                shown.add(post);
            }
        }
        JSONObject head = threadItem(state, thread, query.getOrDefault("uid", "").replaceFirst("^f", ""));
        JSONArray result = new JSONArray();
        for (JSONObject post : list(slice(shown, number(query.getOrDefault("offset", "0")), PAGE))) {
            JSONArray comments = post.getJSONArray("comments");
            JSONArray shownComments = new JSONArray();
            for (int i = 0; i < comments.length() && i < SHOWN_COMMENTS; i++) {
                shownComments.put(commentItem(state, thread, post, comments.getJSONObject(i)));
            }
            JSONObject item = new JSONObject(head.toString());
            result.put(author(state, item, post.getString("uuid")).put("pid", post.getString("pid"))
                    .put("message", post.getString("message")).put("dateline", post.getString("dateline"))
                    .put("islouzhu", starter.equals(post.getString("uuid")) ? "1" : "0").put("images", new JSONArray())
                    .put("commentList", shownComments)
                    .put("commentLastCount", String.valueOf(Math.max(0, comments.length() - SHOWN_COMMENTS))));
        }
        return ok("").put("result", result);
    }

    /** The thread and post of a pid; null when none. */
    private static JSONObject[] post(State state, String pid) throws JSONException {
        for (JSONObject thread : list(state.section("threads"))) {
            for (JSONObject post : list(thread.getJSONArray("posts"))) {
                if (post.getString("pid").equals(pid)) {
                    return new JSONObject[] {thread, post};
                }
            }
        }
        return null;
    }

    private JSONObject comments(State state, Map<String, String> query, Map<String, Object> form) throws JSONException {
        JSONObject[] found = post(state, query.getOrDefault("pid", ""));
        if (found == null) {
            return no("回复不存在");
        }
        JSONArray posts = found[0].getJSONArray("posts");
        int floor = 0;
        while (posts.getJSONObject(floor) != found[1]) {
            floor++;
        }
        JSONObject header = author(state, new JSONObject(), found[1].getString("uuid")).put("fid", found[0].getString("fid"))
                .put("pid", found[1].getString("pid")).put("contentid", "").put("replyType", "1")
                .put("position", String.valueOf(floor + 1)).put("normalDateline", date(found[1].getString("dateline")))
                .put("message", found[1].getString("message"));
        JSONArray comments = new JSONArray();
        for (JSONObject comment : list(found[1].getJSONArray("comments"))) {
            comments.put(commentItem(state, found[0], found[1], comment)
                    .put("bright", comment.getString("contentid").equals(query.get("contentid")) ? "1" : "0"));
        }
        return ok("").put("result", new JSONObject().put("post", new JSONArray().put(header)).put("comment", comments));
    }

    private JSONArray messagesOf(String uid) {
        JSONArray list = messages.get(uid);
        if (list == null) {
            list = new JSONArray();
            messages.put(uid, list);
        }
        return list;
    }

    private JSONObject messageList(State state, Map<String, String> query, Map<String, Object> form) throws JSONException {
        int page = Math.max(1, number(query.getOrDefault("page", "1")));
        return ok("").put("result", slice(list(messagesOf(query.getOrDefault("uid", ""))), (page - 1) * MESSAGE_PAGE, MESSAGE_PAGE));
    }

    /** Leaves the one answered a message, newest first; none for answering oneself. */
    private void tell(State state, String uuid, JSONObject from, String type, JSONObject thread, JSONObject post,
            String contentid, String note, String answered) throws JSONException {
        if (uuid.equals(from.getString("uuid"))) {
            return;
        }
        JSONObject forum = state.find("forums", "forumid", thread.getString("fid"));
        JSONObject message = author(state, new JSONObject(), from.getString("uuid")).put("type", type).put("contentType", "0")
                .put("url", "").put("fid", thread.getString("fid")).put("tid", thread.getString("tid"))
                .put("pid", post.getString("pid")).put("contentid", contentid).put("forumName", forum.getString("forumname"))
                .put("note", note).put("content", answered).put("normalDateline", date(now()));
        JSONArray list = messagesOf("f" + uuid);
        JSONArray newest = new JSONArray().put(message);
        for (int i = 0; i < list.length(); i++) {
            newest.put(list.get(i));
        }
        messages.put("f" + uuid, newest);
    }

    /**
     * The games (forums) a member plays, those he posted in: on his own page all in "up" (infotype
     * 0); on another's, "up" those both post in and "down" the other's alone (infotype 1).
     */
    private JSONObject userGames(State state, Map<String, String> query, Map<String, Object> form) throws JSONException {
        String other = query.getOrDefault("otherid", "");
        if (state.find("users", "uuid", other) == null) {
            return no("用户不存在");
        }
        boolean own = other.equals(query.get("uuid"));
        Set<String> posted = postedIn(state, other);
        Set<String> mine = own ? posted : postedIn(state, query.getOrDefault("uuid", ""));
        JSONArray up = new JSONArray();
        JSONArray down = new JSONArray();
        for (JSONObject forum : list(state.section("forums"))) {
            if (posted.contains(forum.getString("forumid"))) {
                (mine.contains(forum.getString("forumid")) ? up : down).put(new JSONObject()
                        .put("forumname", forum.getString("forumname")).put("forumpicurl", forum.getString("forumpicurl")));
            }
        }
        return ok("").put("result", new JSONObject().put("up", up).put("down", down).put("infotype", own ? "0" : "1"));
    }

    private static Set<String> postedIn(State state, String uuid) throws JSONException {
        Set<String> posted = new HashSet<String>();
        for (JSONObject thread : list(state.section("threads"))) {
            for (JSONObject post : list(thread.getJSONArray("posts"))) {
                if (uuid.equals(post.getString("uuid"))) {
                    posted.add(thread.getString("fid"));
                }
            }
        }
        return posted;
    }

    private JSONObject checkIn(State state, Map<String, String> query, Map<String, Object> form) throws JSONException {
        String uuid = query.getOrDefault("uuid", "");
        if (state.find("users", "uuid", uuid) == null || !("f" + uuid).equals(query.get("uid"))) {
            return no(UserCenterArea.NOT_SIGNED_IN);
        }
        if (state.find("forums", "forumid", query.getOrDefault("fid", "")) == null) {
            return no("论坛不存在");
        }
        String key = query.get("fid") + "/" + uuid + "/" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return checkIns.add(key) ? ok("签到成功") : no("今天已经签到过了");
    }

    private JSONObject recommend(State state, Map<String, String> query, Map<String, Object> form) throws JSONException {
        JSONObject user = member(state, query.getOrDefault("uid", ""));
        JSONObject thread = thread(state, query.getOrDefault("tid", ""));
        if (user == null || thread == null) {
            return no(user == null ? UserCenterArea.NOT_SIGNED_IN : "帖子不存在");
        }
        JSONArray recommenders = thread.getJSONArray("recommenders");
        if (recommenders.toString().contains("\"" + user.getString("uuid") + "\"")) {
            return no("已经赞过了");
        }
        recommenders.put(user.getString("uuid"));
        thread.put("heats", String.valueOf(number(thread.optString("heats", "0")) + 1));
        return ok("点赞成功");
    }

    private static String text(Object value) {
        return value instanceof String ? ((String) value).trim() : "";
    }

    private JSONObject postThread(State state, Map<String, String> query, Map<String, Object> form) throws JSONException {
        JSONObject user = member(state, text(form.get("authorid")));
        JSONObject forum = state.find("forums", "forumid", text(form.get("fid")));
        String content = text(form.get("content"));
        if (user == null || forum == null || content.isEmpty()) {
            return no(user == null ? UserCenterArea.NOT_SIGNED_IN : forum == null ? "论坛不存在" : "内容不能为空");
        }
        String images = "";
        for (String url : text(form.get("attachments")).split(",")) {
            images += state.pictures.containsKey(url.replace(IMAGES, "")) ? "<img src=\"" + url + "\"/>" : "";
        }
        addThread(state, user, forum.getString("forumid"), text(form.get("subject")), content + images, text(form.get("typeid")));
        return ok("发帖成功");
    }

    private JSONObject addThread(State state, JSONObject user, String fid, String subject, String message, String typeid)
            throws JSONException {
        JSONArray threads = state.seed.getJSONArray("threads");
        String tid = String.valueOf(5001 + threads.length());
        JSONObject thread = new JSONObject().put("tid", tid).put("fid", fid).put("typeid", typeid)
                .put("subject", subject.isEmpty() ? message.replaceAll("<[^>]*>", "") : subject).put("isTop", false)
                .put("isGoodThread", false).put("heats", "0").put("views", "0").put("recommenders", new JSONArray())
                .put("posts", new JSONArray().put(new JSONObject().put("pid", tid + "_1").put("uuid", user.getString("uuid"))
                        .put("dateline", now()).put("message", message).put("comments", new JSONArray())));
        threads.put(thread);
        return thread;
    }

    private void newThread(LocalServer.Call call, JSONObject user, String fid, String subject, String message, String typeid)
            throws JSONException, LocalServer.Failure {
        if (call.state.find("forums", "forumid", fid) == null) {
            throw call.fail(2, "论坛不存在");
        }
        if (subject.trim().isEmpty() || message.trim().isEmpty()) {
            throw call.fail(1, "标题和内容不能为空");
        }
        addThread(call.state, user, fid, subject.trim(), message.trim(), typeid);
    }

    private JSONObject addPost(State state, JSONObject user, JSONObject thread, String message) throws JSONException {
        JSONArray posts = thread.getJSONArray("posts");
        JSONObject post = new JSONObject().put("pid", thread.getString("tid") + "_" + (posts.length() + 1))
                .put("uuid", user.getString("uuid")).put("dateline", now()).put("message", message).put("comments", new JSONArray());
        posts.put(post);
        JSONObject first = posts.getJSONObject(0);
        tell(state, first.getString("uuid"), user, "post", thread, post, "", message, thread.getString("subject"));
        return post;
    }

    private void reply(LocalServer.Call call, JSONObject user, JSONObject thread, String content)
            throws JSONException, LocalServer.Failure {
        if (content.trim().isEmpty()) {
            throw call.fail(1, "回复内容不能为空");
        }
        addPost(call.state, user, thread, content.trim());
    }

    private JSONObject replyThread(State state, Map<String, String> query, Map<String, Object> form) throws JSONException {
        JSONObject user = member(state, text(form.get("authorid")));
        JSONObject thread = thread(state, text(form.get("tid")));
        String content = text(form.get("content"));
        String url = keep(form.get("images"));
        if (user == null || thread == null || (content.isEmpty() && url == null)) {
            return no(user == null ? UserCenterArea.NOT_SIGNED_IN : thread == null ? "帖子不存在" : "回复内容不能为空");
        }
        addPost(state, user, thread, content + (url == null ? "" : "<img src=\"" + url + "\"/>"));
        return ok("回复成功");
    }

    /** A comment on a post (a floor in the floor); the post's author, or the one answered, is told. */
    private void comment(LocalServer.Call call, JSONObject user, String pid, String text, String replyid, String replyType)
            throws JSONException, LocalServer.Failure {
        JSONObject[] found = post(call.state, pid);
        if (found == null) {
            throw call.fail(2, "回复不存在");
        }
        if (text.trim().isEmpty()) {
            throw call.fail(1, "评论内容不能为空");
        }
        JSONArray comments = found[1].getJSONArray("comments");
        String contentid = pid + "_" + (comments.length() + 1);
        comments.put(new JSONObject().put("contentid", contentid).put("uuid", user.getString("uuid")).put("comment", text.trim())
                .put("dateline", now()).put("replyid", replyid).put("replyType", replyType));
        JSONObject answered = member(call.state, replyid);
        tell(call.state, answered == null ? found[1].getString("uuid") : answered.getString("uuid"), user, "pcomment",
                found[0], found[1], contentid, text.trim(), found[1].getString("message"));
    }

    private JSONObject sendComment(State state, Map<String, String> query, Map<String, Object> form) throws JSONException {
        JSONObject user = member(state, text(form.get("uid")));
        if (user == null) {
            return no(UserCenterArea.NOT_SIGNED_IN);
        }
        try {
            comment(new LocalServer.Call("forum/comment", "", new JSONObject(), state), user, text(form.get("pid")),
                    text(form.get("comment")), text(form.get("replyid")), text(form.get("replyType")));
        } catch (LocalServer.Failure failure) {
            return no(failure.getMessage());
        }
        return ok("评论成功");
    }

    // ---- the older forum screens' protocol actions ----

    private void index(LocalServer.Call call) throws JSONException {
        JSONArray forums = new JSONArray();
        for (JSONObject forum : list(call.state.section("forums"))) {
            int posts = 0;
            List<JSONObject> threads = threadsOf(call.state, forum.getString("forumid"));
            for (JSONObject thread : threads) {
                posts += thread.getJSONArray("posts").length();
            }
            forums.put(new JSONObject().put("fid", forum.getString("forumid")).put("forumName", forum.getString("forumname"))
                    .put("forumIcon", forum.getString("forumpicurl").replace(IMAGES, ""))
                    .put("forumThreads", String.valueOf(threads.size())).put("forumPosts", String.valueOf(posts)));
        }
        call.reply.put("forumPlatInfoList", new JSONArray().put(new JSONObject().put("newIndexInfo",
                new JSONObject().put("fid", "0").put("forumName", "游戏论坛").put("forumIcon", IMAGES)).put("indexInfos", forums)));
    }

    private JSONObject topic(State state, JSONObject thread) throws JSONException {
        JSONObject first = thread.getJSONArray("posts").getJSONObject(0);
        JSONObject user = state.find("users", "uuid", first.getString("uuid"));
        return new JSONObject().put("fid", thread.getString("fid")).put("tid", thread.getString("tid"))
                .put("author", user.optString("nickname")).put("authoravatar", user.optString("userface"))
                .put("subject", thread.getString("subject")).put("message", plain(first.getString("message")))
                .put("cmdate", date(first.getString("dateline"))).put("views", thread.optString("views", "0"))
                .put("replies", String.valueOf(thread.getJSONArray("posts").length() - 1));
    }

    /** A page of a forum's threads, or with no forum the threads of all with the most replies first. */
    private void topics(LocalServer.Call call) throws JSONException, LocalServer.Failure {
        String fid = call.info.optString("fid", "");
        List<JSONObject> threads;
        if (fid.isEmpty()) {
            threads = list(call.state.section("threads"));
            Collections.sort(threads, (a, b) -> b.optJSONArray("posts").length() - a.optJSONArray("posts").length());
        } else if (call.state.find("forums", "forumid", fid) == null) {
            throw call.fail(2, "论坛不存在");
        } else {
            threads = threadsOf(call.state, fid);
        }
        JSONArray topics = new JSONArray();
        for (JSONObject thread : list(slice(threads, number(call.info.optString("offset", "0")), PAGE))) {
            topics.put(topic(call.state, thread));
        }
        call.reply.put("forumListTopics", topics);
    }

    private void detail(LocalServer.Call call) throws JSONException, LocalServer.Failure {
        JSONObject thread = thread(call, call.info.optString("tid"));
        int offset = number(call.info.optString("offset", "0"));
        if (offset == 0) {
            thread.put("views", String.valueOf(number(thread.optString("views", "0")) + 1));
        }
        JSONArray posts = thread.getJSONArray("posts");
        String starter = posts.getJSONObject(0).getString("uuid");
        JSONArray details = new JSONArray();
        for (JSONObject post : list(slice(list(posts), offset, PAGE))) {
            JSONObject user = call.state.find("users", "uuid", post.getString("uuid"));
            details.put(new JSONObject().put("first", post == posts.getJSONObject(0) ? "1" : "0")
                    .put("author", user.optString("nickname")).put("authoravatar", user.optString("userface"))
                    .put("subject", thread.getString("subject")).put("message", post.getString("message"))
                    .put("cmdate", date(post.getString("dateline"))).put("views", thread.getString("views"))
                    .put("replies", String.valueOf(posts.length() - 1))
                    .put("islouzhu", starter.equals(post.getString("uuid")) ? "1" : "0"));
        }
        call.reply.put("forumDetails", details);
    }

    private void userTopics(LocalServer.Call call) throws JSONException {
        List<JSONObject> threads = new ArrayList<JSONObject>();
        for (JSONObject thread : list(call.state.section("threads"))) {
            if (call.info.optString("uuid").equals(thread.getJSONArray("posts").getJSONObject(0).getString("uuid"))) {
                threads.add(0, topic(call.state, thread));
            }
        }
        call.reply.put("userTopics", new JSONArray(threads));
    }

    /** The gifts of the forum's game. */
    private void gifts(LocalServer.Call call) throws JSONException {
        JSONArray gifts = new JSONArray();
        for (JSONObject gift : list(call.state.section("gifts"))) {
            if (gift.getString("itemId").equals(call.info.optString("itemid"))) {
                gifts.put(new JSONObject().put("qid", gift.getString("qid")).put("subject", gift.getString("subject"))
                        .put("describition", gift.getString("describition")).put("endTime", gift.getString("endTime")));
            }
        }
        call.reply.put("giftpackLists", gifts);
    }
}
