/*
 * Parses the "cover" object from the response root into a Cover. When the key is absent, cover
 * keeps its empty-string defaults.
 */
package com.rallara.protocal.parse.fldownload.cover;

import com.rallara.protocal.entry.fldownload.Cover;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class CoverGetResponse extends FlResponseBase {
    public Cover cover = new Cover();
    public CoverGetResponse(DataCollection dataSource) {
        super(dataSource);
    }

    @Override
    protected void fetchData() {
        // A missing "cover" key leaves every field of cover as "".
        if (iRootJsonNode.has("cover")) {
            try {
                JSONObject jsonObject = iRootJsonNode.getJSONObject("cover");

                // org.json getString throws on a missing key. The catch then stops the remaining
                // assignments, so if "textPic" is absent, beginTime through textPicType are filled
                // while textPic, logoPicType and logoPic stay "".
                cover.beginTime = jsonObject.getString("beginTime");
                cover.endTime = jsonObject.getString("endTime");
                cover.bgPicType = jsonObject.getString("bgPicType");
                cover.bgPic = jsonObject.getString("bgPic");
                cover.textPicType = jsonObject.getString("textPicType");
                cover.textPic = jsonObject.getString("textPic");
                cover.logoPicType = jsonObject.getString("logoPicType");
                cover.logoPic = jsonObject.getString("logoPic");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
