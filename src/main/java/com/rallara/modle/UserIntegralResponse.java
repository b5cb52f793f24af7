package com.rallara.modle;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;

/**
 * Reply of integral/count: the member's points as "integralCount".
 */
public class UserIntegralResponse extends FlResponseBase {
	public String integralCount = "0";

	public UserIntegralResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		integralCount = iRootJsonNode.optString("integralCount", "0");
	}
}
