/*
 * Turns the JSON reply of a game-list request into lists and strings that callers read from public
 * fields. fetchData works on the base class's root node iRootJsonNode and handles each top-level
 * key that is present. The "resource" array is split between specials and resources, "topAdv"
 * becomes banner entries, and three string keys overwrite their defaults. Helper methods each
 * build one entry object from one JSON element, and getColumnId derives a column id from a
 * download URL path.
 */
package com.rallara.protocal.parse.fldownload.resource;

import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.entry.fldownload.Special;
import com.rallara.protocal.entry.fldownload.TopAdv;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.util.ParserUtil;
import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.text.TextUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取游戏列表协议
 */
public class ResourceListResponse extends FlResponseBase {
    /**
     * Stays "0" when the reply has no gameCounts key, and is kept as the string the server sent
     * rather than being parsed to a number.
     */
    public String gameCounts = "0";// 游戏的总数量
    public ArrayList<TopAdv> topAdvList = null;
    public ArrayList<Resource> resourceList = null;
    public ArrayList<Special> specialList = null;
    public String keyWord = "";// 返回的关键字
    public String keyWordStrings = "";// 推荐搜索关键字

    public ResourceListResponse(DataCollection dataSource) {
        super(dataSource);

        // The lists are created here, empty, so the fetch methods can add to them; a reply missing
        // a key leaves its list empty rather than null.
        topAdvList = new ArrayList<TopAdv>();
        resourceList = new ArrayList<Resource>();
        specialList = new ArrayList<Special>();
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
        // Cache files always go under FileUtil.CACHE_FILE_PATH, whatever filePath held before this
        // call.
        this.filePath = FileUtil.CACHE_FILE_PATH;
    }

    @Override
    protected void fetchData() {
        // All keys share one try block, so a JSONException in an earlier step skips every later
        // key. For example, a bad resource entry leaves topAdvList empty and gameCounts at "0",
        // while entries already added stay in their lists.
        try {
            if (iRootJsonNode.has("resource")) {
                fetchResourceList();
            }
            if (iRootJsonNode.has("topAdv")) {
                fetchAdvList();
            }
            if (iRootJsonNode.has("gameCounts")) {
                gameCounts = iRootJsonNode.getString("gameCounts");
            }
            if (iRootJsonNode.has("keyWord")) {
                keyWord = iRootJsonNode.getString("keyWord");
            }
            if (iRootJsonNode.has("searchWords")) {
                keyWordStrings = iRootJsonNode.getString("searchWords");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @category 得到资源列表
     * @throws JSONException
     * @return void
     */
    private void fetchResourceList() throws JSONException {
        JSONArray jsonArray = iRootJsonNode.getJSONArray("resource");
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // Only an entry whose packageName key exists and is empty becomes a Special; one with
            // no packageName key at all, or with a non-empty one, goes to resourceList.
            if (jsonObject.has("packageName") && TextUtil.isEmpty(jsonObject.getString("packageName"))) {
                Special special = fetchSpecial(jsonObject);
                specialList.add(special);
            } else {
                Resource resource = ParserUtil.fetchHomeResource(jsonObject);
                this.resourceList.add(resource);
            }
        }
    }

    /**
     * @category 得到滚动广告信息
     * @throws JSONException
     * @return void
     */
    private void fetchAdvList() throws JSONException {
        JSONArray jsonArray = iRootJsonNode.getJSONArray("topAdv");
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            TopAdv topAdv = fetchAdv(jsonObject);
            topAdvList.add(topAdv);
        }

    }

    /**
     * @category 解析广告栏数据
     * @param jsonObject
     * @throws JSONException
     * @return TopAdv
     */
    private TopAdv fetchAdv(JSONObject jsonObject) throws JSONException {
        TopAdv topAdv = new TopAdv();
        // forward, itemId, logourl, columnId, floderType and name are required, since getString
        // throws when a key is absent; commentCount and sayGood are optional and keep the TopAdv
        // defaults when missing.
        topAdv.forward = jsonObject.getString("forward");
        topAdv.itemId = jsonObject.getString("itemId");
        if (jsonObject.has("commentCount"))
            topAdv.commentCount = jsonObject.getString("commentCount");
        if(jsonObject.has("sayGood"))
            topAdv.sayGood = jsonObject.getString("sayGood");
        topAdv.logourl = jsonObject.getString("logourl");
        topAdv.columnId = jsonObject.getString("columnId");
        topAdv.floderType = jsonObject.getString("floderType");
        topAdv.name = jsonObject.getString("name");
        return topAdv;
    }

    private Special fetchSpecial(JSONObject jsonObject) throws JSONException {
        Special special = new Special();
        special.logoUrl = jsonObject.getString("logourl");
        // downloadUrl feeds both fields: columnId gets its last path segment, and type gets the
        // whole string.
        special.columnId = getColumnId(jsonObject.getString("downloadUrl"));
        special.name = jsonObject.getString("name");
        special.type = jsonObject.getString("downloadUrl");
        // The key is read as "recommedState"; a reply without it throws, which ends parsing of
        // everything after this entry.
        special.recommendState = jsonObject.getString("recommedState");
        return special;
    }

    private String getColumnId(String operation) {
        String s;
        // Input that TextUtil.isEmpty reports as empty yields "" without searching for a slash.
        if (TextUtil.isEmpty(operation)) {
            s = "";
        } else {
            // Takes the text after the last slash: "list/col/42" gives "42", "list/col/" gives ""
            // through the branch below, and a string with no slash gives lastIndex -1, so the
            // whole string is returned.
            int lastIndex = operation.lastIndexOf("/");
            if (lastIndex + 1 == operation.length()) {// 最后一位
                s = "";
            } else {
                s = operation.substring(lastIndex + 1, operation.length());
            }
        }
        return s;
    }
}
