/*
 * Stand-in server (test scope): the user center. Accounts (member/regist by user name or mail box,
 * member/login checked against the stored users, member/thirdLogin, member/logout, member/records
 * of the device, check codes (each one sent is kept in the state's "outbox"), password change and
 * reset), profiles (member/show, member/modify and
 * the forum's uc/userInfo, uc/modifyInfo, uc/honors, uc/honorInfo, uc/logout, uc/accountRecord,
 * uc/registToken, integral/count), picture uploads (attach/upload) and an article's comments and
 * votes (gameCenter/getComment, addComment, getAttitude, addAttitude). Registered users join the
 * seed's "users"; a request is signed in when its properties carry a stored uuid.
 */
package localserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UserCenterArea implements LocalServer.Area {
    static final String NOT_SIGNED_IN = "请先登录";
    /** The keys of a user that profiles show. */
    private static final String[] PROFILE = {"uuid", "username", "nickname", "gender", "userface", "signature",
            "birthdate", "provinceid", "cityid", "level", "maxcount", "nowcount", "groupname", "extcredits3"};
    private static final String[] ATTITUDES = {"good", "justsoso", "bad"};

    /** Per device (its uid), the user names signed in there, newest first. */
    private final Map<String, List<String>> devices = new HashMap<String, List<String>>();
    /** Per phone or mail box, the check code last sent. */
    private final Map<String, String> codes = new HashMap<String, String>();
    /** Per article, its comments, newest first. */
    private final Map<String, JSONArray> comments = new HashMap<String, JSONArray>();
    /** Per article, the vote of each uuid. */
    private final Map<String, Map<String, String>> votes = new HashMap<String, Map<String, String>>();
    private final Random random = new Random();
    private int commentCount;

    @Override
    public void register(LocalServer.Routes routes) {
        routes.action("member/regist", this::regist);
        routes.action("member/checkEmail", this::checkEmail);
        routes.action("member/checkUserName", this::checkUserName);
        routes.action("member/login", this::login);
        routes.action("member/thirdLogin", this::thirdLogin);
        routes.action("member/logout", UserCenterArea::logout);
        routes.action("uc/logout", UserCenterArea::logout);
        routes.action("member/records", this::records);
        routes.action("uc/accountRecord", this::records);
        routes.action("member/sendCheckCode", this::sendCheckCode);
        routes.action("member/verifyCheckCode", this::verifyCheckCode);
        routes.action("member/resetPassword", this::resetPassword);
        routes.action("member/changePassword", this::changePassword);
        routes.action("member/show", call -> call.reply.put("profile", profile(user(call, call.info.optString("memberId")))));
        routes.action("member/modify", this::modify);
        routes.action("uc/modifyInfo", this::modify);
        routes.action("uc/userInfo", this::userInfo);
        routes.action("uc/honors", this::honors);
        routes.action("uc/honorInfo", this::honorInfo);
        routes.action("uc/registToken", this::registToken);
        routes.action("integral/count", call -> call.reply.put("integralCount",
                user(call, call.info.optString("uuid")).optString("integral", "0")));
        routes.action("attach/upload", this::upload);
        routes.action("gameCenter/getComment", this::listComments);
        routes.action("gameCenter/addComment", this::addComment);
        routes.action("gameCenter/getAttitude", this::getAttitude);
        routes.action("gameCenter/addAttitude", this::addAttitude);
    }

    /** The user the request's properties sign in; null when none. */
    static JSONObject signedIn(LocalServer.Call call) {
        JSONObject properties = call.request.optJSONObject("properties");
        String uuid = properties == null ? "" : properties.optString("uuid", "");
        return uuid.isEmpty() ? null : call.state.find("users", "uuid", uuid);
    }

    static JSONObject signedInOrFail(LocalServer.Call call) throws LocalServer.Failure {
        JSONObject user = signedIn(call);
        if (user == null) {
            throw call.fail(9, NOT_SIGNED_IN);
        }
        return user;
    }

    private static JSONObject user(LocalServer.Call call, String uuid) throws LocalServer.Failure {
        JSONObject user = call.state.find("users", "uuid", uuid);
        if (user == null) {
            throw call.fail(1, "用户不存在");
        }
        return user;
    }

    /** The user found by user name, or by mail box; null when none. */
    private static JSONObject byName(LocalServer.Call call, String name) {
        JSONObject user = call.state.find("users", "username", name);
        return user != null || name.isEmpty() ? user : call.state.find("users", "email", name);
    }

    static JSONObject profile(JSONObject user) throws JSONException {
        JSONObject profile = new JSONObject();
        for (String key : PROFILE) {
            profile.put(key, user.optString(key, ""));
        }
        return profile.put("avatar", user.optString("userface", "")).put("gameCounts", "0")
                .put("accountCounts", "0").put("bookCounts", "0");
    }

    /** Signs the user in: the reply's properties and member, and the device's record. */
    private void signIn(LocalServer.Call call, JSONObject user) throws JSONException {
        String email = user.optString("email", "");
        call.reply.put("properties", new JSONObject().put("uuid", user.getString("uuid"))
                .put("username", user.getString("username")).put("stauts", "1")
                .put("accountType", user.optString("accountType", "5")).put("accountBound", email)
                .put("isChecked", email.isEmpty() ? "0" : "1").put("sourceid", user.optString("sourceid", "0")));
        call.reply.put("member", profile(user));
        List<String> names = devices.get(call.uid);
        if (names == null) {
            names = new ArrayList<String>();
            devices.put(call.uid, names);
        }
        names.remove(user.getString("username"));
        names.add(0, user.getString("username"));
    }

    private static void logout(LocalServer.Call call) throws JSONException {
        call.reply.put("properties", new JSONObject().put("uuid", "").put("username", "").put("stauts", "0")
                .put("accountType", "").put("accountBound", "").put("isChecked", "0").put("sourceid", ""));
    }

    private JSONObject newUser(LocalServer.Call call, String username) throws JSONException {
        JSONObject user = new JSONObject().put("username", username)
                .put("uuid", "m" + (3001 + call.state.section("users").length())).put("nickname", username)
                .put("gender", "m").put("userface", "").put("email", "").put("signature", "").put("level", "1")
                .put("maxcount", "100").put("nowcount", "0").put("integral", "0").put("groupname", "新手上路")
                .put("extcredits3", "0").put("honors", new JSONArray());
        call.state.seed.getJSONArray("users").put(user);
        return user;
    }

    private void regist(LocalServer.Call call) throws JSONException, LocalServer.Failure {
        String email = call.info.optString("email", "").trim();
        String username = call.info.optString("username", "").trim();
        if (username.isEmpty()) {
            username = email;
        }
        if (username.isEmpty()) {
            throw call.fail(1, "用户名不能为空");
        }
        if (call.info.optString("password", "").length() < 6) {
            throw call.fail(2, "密码不能少于6位");
        }
        if (byName(call, username) != null) {
            JSONArray free = new JSONArray();
            for (int i = 1; free.length() < 3; i++) {
                if (byName(call, username + i) == null) {
                    free.put(username + i);
                }
            }
            call.reply.put("usebaleUserName", free);
            throw call.fail(3, "用户名已存在");
        }
        if (!email.isEmpty() && byName(call, email) != null) {
            throw call.fail(4, "邮箱已被注册");
        }
        JSONObject user = newUser(call, username).put("password", call.info.getString("password"))
                .put("email", email).put("accountType", call.info.optString("accountType", "5"));
        signIn(call, user);
        call.tips = "注册成功";
    }

    private void checkEmail(LocalServer.Call call) throws LocalServer.Failure {
        String email = call.info.optString("email", "").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[a-zA-Z]{2,}")) {
            throw call.fail(1, "邮箱格式不正确");
        }
        if (byName(call, email) != null) {
            throw call.fail(2, "邮箱已被注册");
        }
    }

    private void checkUserName(LocalServer.Call call) throws LocalServer.Failure {
        if (byName(call, call.info.optString("username", "").trim()) != null) {
            throw call.fail(1, "用户名已存在");
        }
        call.tips = "用户名可以使用";
    }

    private void login(LocalServer.Call call) throws JSONException, LocalServer.Failure {
        JSONObject user = byName(call, call.info.optString("username", "").trim());
        if (user == null || !user.optString("password").equals(call.info.optString("password"))) {
            throw call.fail(1, "用户名或密码错误");
        }
        signIn(call, user);
        call.tips = "登录成功";
    }

    /** The account of the third-party id, made on its first sign-in. */
    private void thirdLogin(LocalServer.Call call) throws JSONException, LocalServer.Failure {
        String source = call.info.optString("sourceid", "");
        String id = call.info.optString("unique_identification", "");
        if (source.isEmpty() || id.isEmpty()) {
            throw call.fail(1, "第三方账号无效");
        }
        String username = "u" + source + "_" + id;
        JSONObject user = byName(call, username);
        if (user == null) {
            String name = call.info.optString("screen_name", "");
            user = newUser(call, username).put("sourceid", source).put("accountType", "2")
                    .put("nickname", name.isEmpty() ? username : name)
                    .put("userface", call.info.optString("profile_image_url", ""));
        }
        signIn(call, user);
    }

    private void records(LocalServer.Call call) throws JSONException {
        JSONArray types = call.info.optJSONArray("accountTypes");
        JSONArray records = new JSONArray();
        List<String> names = devices.get(call.uid);
        for (int i = 0; names != null && i < names.size(); i++) {
            JSONObject user = call.state.find("users", "username", names.get(i));
            if (types == null || types.toString().contains("\"" + user.optString("accountType", "5") + "\"")) {
                records.put(new JSONObject().put("username", names.get(i)).put("mShowName", names.get(i))
                        .put("userFace", user.optString("userface")));
            }
        }
        call.reply.put("records", records);
    }

    /** A new code for the phone or mail box given, or the account's own. */
    private void sendCheckCode(LocalServer.Call call) throws JSONException, LocalServer.Failure {
        String target = call.info.optString("accountBound", "");
        if (target.isEmpty()) {
            JSONObject user = byName(call, call.info.optString("username", ""));
            if (user == null) {
                throw call.fail(1, "账号不存在");
            }
            target = user.optString("email", "");
            if (target.isEmpty()) {
                throw call.fail(2, "账号未绑定手机或邮箱");
            }
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(target, code);
        // What the phone or mail box receives: the state's "outbox", where a test reads it.
        if (!call.state.seed.has("outbox")) {
            call.state.seed.put("outbox", new JSONArray());
        }
        call.state.seed.getJSONArray("outbox").put(new JSONObject().put("to", target).put("code", code));
        call.tips = "验证码已发送";
    }

    private void checkCode(LocalServer.Call call, String target) throws LocalServer.Failure {
        String code = codes.get(target);
        if (code == null || !code.equals(call.info.optString("checkcode"))) {
            throw call.fail(1, "验证码错误");
        }
        codes.remove(target);
    }

    private void verifyCheckCode(LocalServer.Call call) throws JSONException, LocalServer.Failure {
        JSONObject user = signedInOrFail(call);
        String target = call.info.optString("accountBound", "");
        checkCode(call, target);
        signIn(call, user.put("email", target));
    }

    private void resetPassword(LocalServer.Call call) throws JSONException, LocalServer.Failure {
        JSONObject user = byName(call, call.info.optString("username", ""));
        if (user == null) {
            throw call.fail(2, "账号不存在");
        }
        checkCode(call, user.optString("email", ""));
        if (call.info.optString("password", "").length() < 6) {
            throw call.fail(3, "密码不能少于6位");
        }
        user.put("password", call.info.getString("password"));
        call.tips = "密码已重置";
    }

    private void changePassword(LocalServer.Call call) throws JSONException, LocalServer.Failure {
        JSONObject user = signedInOrFail(call);
        if (!user.optString("password").equals(call.info.optString("password"))) {
            throw call.fail(1, "原密码错误");
        }
        if (call.info.optString("newpassword", "").length() < 6) {
            throw call.fail(2, "密码不能少于6位");
        }
        user.put("password", call.info.getString("newpassword"));
        call.tips = "密码已修改";
    }

    /** member/modify sends a Member; uc/modifyInfo the forum profile of the uuid given. */
    private void modify(LocalServer.Call call) throws JSONException, LocalServer.Failure {
        JSONObject user = signedInOrFail(call);
        if (call.info.has("uuid") && !user.getString("uuid").equals(call.info.optString("uuid"))) {
            throw call.fail(9, NOT_SIGNED_IN);
        }
        if (call.info.optString("nickname", "").trim().isEmpty()) {
            throw call.fail(1, "昵称不能为空");
        }
        for (String key : new String[] {"nickname", "gender", "userface", "signature", "birthdate", "provinceid", "cityid"}) {
            if (call.info.has(key)) {
                user.put(key, call.info.getString(key).trim());
            }
        }
        call.reply.put("member", profile(user));
        call.tips = "资料已保存";
    }

    /** Any member's profile; the envelope's member as well when it is the signed-in one. */
    private void userInfo(LocalServer.Call call) throws JSONException, LocalServer.Failure {
        JSONObject user = user(call, call.info.optString("uuid"));
        call.reply.put("userInfo", profile(user));
        if (user == signedIn(call)) {
            call.reply.put("member", profile(user));
        }
    }

    private void honors(LocalServer.Call call) throws JSONException, LocalServer.Failure {
        JSONArray ids = user(call, call.info.optString("uuid")).optJSONArray("honors");
        JSONArray honors = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            honors.put(call.state.find("honors", "id", ids.getString(i)));
        }
        call.reply.put("honors", honors);
    }

    private void honorInfo(LocalServer.Call call) throws JSONException, LocalServer.Failure {
        JSONObject honor = call.state.find("honors", "id", call.info.optString("honorId"));
        if (honor == null) {
            throw call.fail(1, "勋章不存在");
        }
        call.reply.put("honor", honor);
    }

    private void registToken(LocalServer.Call call) throws JSONException, LocalServer.Failure {
        JSONObject user = signedInOrFail(call);
        if (call.info.optString("token", "").isEmpty()) {
            throw call.fail(1, "token为空");
        }
        user.put("pushToken", call.info.getString("token"));
    }

    /** Keeps the picture and answers where it is: "path", and its address as "url" and "attachLocal". */
    private void upload(LocalServer.Call call) throws JSONException, LocalServer.Failure {
        byte[] picture;
        try {
            picture = Base64.getDecoder().decode(call.info.optString("attach", ""));
        } catch (IllegalArgumentException e) {
            picture = new byte[0];
        }
        if (picture.length == 0) {
            throw call.fail(1, "图片为空");
        }
        JSONObject user = signedIn(call);
        String path = "avatar/" + (user == null ? call.uid : user.getString("uuid")) + "_" + (call.state.pictures.size() + 1) + ".png";
        call.state.pictures.put(path, picture);
        String url = "http://image.gamecenter.example/Upload/" + path;
        call.reply.put("path", path).put("url", url).put("attachLocal", url);
        call.tips = "上传成功";
    }

    private JSONArray commentsOf(String itemId) {
        JSONArray list = comments.get(itemId);
        if (list == null) {
            list = new JSONArray();
            comments.put(itemId, list);
        }
        return list;
    }

    private void listComments(LocalServer.Call call) throws JSONException {
        JSONArray page = State.page(commentsOf(call.info.optString("itemId")), call.info.optString("pageNum", "1"));
        JSONObject me = signedIn(call);
        for (int i = 0; i < page.length(); i++) {
            JSONObject info = page.getJSONObject(i);
            info.put("isShow", me == null || !me.getString("uuid").equals(info.getJSONObject("member").getString("uuid")));
        }
        call.reply.put("commentInfos", page);
    }

    private void addComment(LocalServer.Call call) throws JSONException, LocalServer.Failure {
        JSONObject user = signedInOrFail(call);
        String content = call.info.optString("content", "").trim();
        if (content.isEmpty()) {
            throw call.fail(1, "评论内容不能为空");
        }
        JSONArray list = commentsOf(call.info.optString("itemId"));
        String pid = call.info.optString("commentPid", "").trim();
        JSONObject answered = new JSONObject();
        for (int i = 0; !pid.isEmpty() && i < list.length(); i++) {
            if (pid.equals(list.getJSONObject(i).getJSONObject("comment").getString("id"))) {
                answered = list.getJSONObject(i).getJSONObject("comment");
            }
        }
        if (!pid.isEmpty() && answered.length() == 0) {
            throw call.fail(2, "回复的评论不存在");
        }
        JSONObject comment = new JSONObject().put("id", "c" + (++commentCount)).put("commentPid", pid.isEmpty() ? "0" : pid)
                .put("content", content).put("commentTime", FlShareArea.now());
        JSONArray newest = new JSONArray().put(new JSONObject().put("comment", comment).put("replyComment", answered)
                .put("member", profile(user)));
        for (int i = 0; i < list.length(); i++) {
            newest.put(list.get(i));
        }
        comments.put(call.info.optString("itemId"), newest);
        call.tips = "评论成功";
    }

    private Map<String, String> votesOf(String itemId) {
        Map<String, String> map = votes.get(itemId);
        if (map == null) {
            map = new HashMap<String, String>();
            votes.put(itemId, map);
        }
        return map;
    }

    private void getAttitude(LocalServer.Call call) throws JSONException {
        Map<String, String> map = votesOf(call.info.optString("itemId"));
        JSONObject info = new JSONObject();
        for (String attitude : ATTITUDES) {
            int count = 0;
            for (String vote : map.values()) {
                count += attitude.equals(vote) ? 1 : 0;
            }
            info.put(attitude, String.valueOf(count));
        }
        JSONObject me = signedIn(call);
        String mine = me == null ? null : map.get(me.getString("uuid"));
        call.reply.put("attitudeInfos", info.put("attitudeContent", mine == null ? "" : mine));
    }

    private void addAttitude(LocalServer.Call call) throws JSONException, LocalServer.Failure {
        JSONObject user = signedInOrFail(call);
        String content = call.info.optString("content", "");
        if (!Arrays.asList(ATTITUDES).contains(content)) {
            throw call.fail(1, "无效的态度: " + content);
        }
        Map<String, String> map = votesOf(call.info.optString("itemId"));
        if (map.containsKey(user.getString("uuid"))) {
            throw call.fail(2, "您已经投过票了");
        }
        map.put(user.getString("uuid"), content);
        call.tips = "投票成功";
    }
}
