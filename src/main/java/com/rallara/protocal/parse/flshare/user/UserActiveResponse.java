/*
 * Reads the activation result. uid is copied from the data source's service info, not from the
 * response JSON. isNewUser is taken from the root node only when that key is present.
 */
package com.rallara.protocal.parse.flshare.user;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;

import org.json.JSONException;

/**
 * 用户激活响应
 */
public class UserActiveResponse extends FlResponseBase{
	
	public String uid = "";
	/**
	 * Keeps "0" when the response has no isNewUser key.
	 */
	public String isNewUser = "0";
	
	public UserActiveResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		uid = iDataSource.getServiceInfo().uid;
		
		try {
			if( iRootJsonNode.has("isNewUser") ) {
				isNewUser = iRootJsonNode.getString("isNewUser");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
