/*
 * Defines the request for the "cover/get" action by setting the action name in the constructor,
 * and it supplies no command JSON of its own.
 */
package com.rallara.protocal.parse.fldownload.cover;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONObject;

public class CoverGetRequest extends FlRequestBase {

    public CoverGetRequest(DataCollection dataSource) {
        super(dataSource);
        mAction = "cover/get";
    }

    @Override
    protected JSONObject getCommandInfo() {
        return null;
    }
}
