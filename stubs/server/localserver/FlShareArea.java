/*
 * Stand-in server (test scope): the flshare actions. Activation (user/active gives a uid), the
 * feedback dialogue (user/feedback, user/feedbackReply, user/feedbackReplyCount) and the comments on
 * a game (comment/add, comment/list), kept in memory.
 */
package localserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FlShareArea implements LocalServer.Area {
    private final Set<String> uids = new HashSet<String>();
    private final Map<String, JSONArray> feedbacks = new HashMap<String, JSONArray>();
    /** Per game, newest first. */
    private final Map<String, JSONArray> comments = new HashMap<String, JSONArray>();
    /** Per game and uid, the level given. */
    private final Map<String, String> levels = new HashMap<String, String>();

    @Override
    public void register(LocalServer.Routes routes) {
        routes.action("user/active", this::active);
        routes.action("user/feedback", this::feedback);
        routes.action("user/feedbackReply", call -> call.reply.put("feedbacks", dialogue(call.uid)));
        routes.action("user/feedbackReplyCount", this::feedbackCount);
        routes.action("comment/add", this::addComment);
        routes.action("comment/list", this::listComments);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A known uid stays; any other device gets a new one. */
    private void active(LocalServer.Call call) throws JSONException {
        boolean isNew = !uids.contains(call.uid);
        String uid = isNew ? "u" + (100001 + uids.size()) : call.uid;
        uids.add(uid);
        call.reply.put("serviceInfo", new JSONObject().put("uid", uid).put("activeTime", now())
                .put("resourceUpdateTime", now()));
        call.reply.put("isNewUser", isNew ? "1" : "0");
    }

    private JSONArray dialogue(String uid) {
        JSONArray lines = feedbacks.get(uid);
        if (lines == null) {
            lines = new JSONArray();
            feedbacks.put(uid, lines);
        }
        return lines;
    }

    private void feedback(LocalServer.Call call) throws JSONException, LocalServer.Failure {
        String content = call.info.optString("content", "").trim();
        if (content.isEmpty()) {
            throw call.fail(1, "请填写反馈内容");
        }
        dialogue(call.uid).put(new JSONObject().put("author", "0").put("content", content).put("time", now())
                .put("name", call.info.optString("contact", "")));
        call.tips = "感谢您的反馈";
    }

    /** How many lines of the dialogue the service wrote. */
    private void feedbackCount(LocalServer.Call call) throws JSONException {
        JSONArray lines = dialogue(call.uid);
        int count = 0;
        for (int i = 0; i < lines.length(); i++) {
            count += "1".equals(lines.getJSONObject(i).optString("author")) ? 1 : 0;
        }
        call.reply.put("dialognum", String.valueOf(count));
    }

    /** The game asked about; type "2" names it by its package in itemId. */
    private static String itemIdOf(LocalServer.Call call) throws LocalServer.Failure {
        String itemId = call.info.optString("itemId", "");
        JSONObject game = call.state.find("games", "2".equals(call.info.optString("type")) ? "packageName" : "itemId", itemId);
        if (game == null) {
            throw call.fail(2, "no such game: " + itemId);
        }
        return game.optString("itemId");
    }

    private JSONArray commentsOf(LocalServer.Call call) throws LocalServer.Failure {
        String itemId = itemIdOf(call);
        JSONArray list = comments.get(itemId);
        if (list == null) {
            list = new JSONArray();
            comments.put(itemId, list);
        }
        return list;
    }

    private void addComment(LocalServer.Call call) throws JSONException, LocalServer.Failure {
        JSONArray list = commentsOf(call);
        String content = call.info.optString("content", "").trim();
        // a rating (commentType 1) comes without words
        if (content.isEmpty() && !"1".equals(call.info.optString("commentType"))) {
            throw call.fail(1, "评论内容不能为空");
        }
        JSONObject mobile = call.request.optJSONObject("mobileInfo");
        JSONObject comment = new JSONObject().put("name", call.info.optString("name", ""))
                .put("logourl", call.info.optString("logourl", "")).put("content", content)
                .put("level", call.info.optString("level", "")).put("commentTime", now())
                .put("model", mobile == null ? "" : mobile.optString("model", ""));
        JSONArray newest = new JSONArray().put(comment);
        for (int i = 0; i < list.length(); i++) {
            newest.put(list.get(i));
        }
        comments.put(itemIdOf(call), newest);
        if (!comment.getString("level").isEmpty()) {
            levels.put(itemIdOf(call) + "/" + call.uid, comment.getString("level"));
        }
    }

    private void listComments(LocalServer.Call call) throws JSONException, LocalServer.Failure {
        JSONArray list = commentsOf(call);
        String level = levels.get(itemIdOf(call) + "/" + call.uid);
        call.reply.put("resourceComment", new JSONObject().put("commentLevel", level == null ? "" : level)
                .put("commentList", State.page(list, call.info.optString("pageNum", "1"))));
    }
}
