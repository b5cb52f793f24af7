package com.rallara.protocal.parse.statistics;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;
import com.rallara.protocal.parse.entity.statistics.Report;
import com.rallara.protocal.parse.util.ParserUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the user actions recorded since the last report.
 */
public class ReportRequest extends FlRequestBase {
	public ArrayList<Report> reports = new ArrayList<Report>();
	public String reportTime = "";

	public ReportRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "statistics/report";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject jo = new JSONObject();
			JSONArray array = new JSONArray();
			for (Report report : reports) {
				array.put(ParserUtil.toJson(report));
			}
			jo.put("reports", array);
			jo.put("reportTime", reportTime);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
