package com.rallara.protocal.parse.fldownload.column;

import com.rallara.protocal.entry.fldownload.Column;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.util.ParserUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply of gameCenter/column: "columnAll", "columnJX" (the chosen ones) and "columnList", each column with its "resourceList".
 */
public class ColumnListResponse extends FlResponseBase {
	public ArrayList<Column> columnAll = new ArrayList<Column>();
	public ArrayList<Column> columnJX = new ArrayList<Column>();
	public ArrayList<Column> columnList = new ArrayList<Column>();

	public ColumnListResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		try {
			fetchColumns("columnAll", columnAll);
			fetchColumns("columnJX", columnJX);
			fetchColumns("columnList", columnList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void fetchColumns(String key, ArrayList<Column> columns) throws JSONException {
		if (iRootJsonNode.has(key)) {
			JSONArray jsonArray = iRootJsonNode.getJSONArray(key);
			for (int i = 0; i < jsonArray.length(); i++) {
				columns.add(fetchColumn(jsonArray.getJSONObject(i)));
			}
		}
	}

	public static Column fetchColumn(JSONObject jsonObject) throws JSONException {
		Column column = ParserUtil.fetchEntry(jsonObject, new Column());
		if (jsonObject.has("resourceList")) {
			column.resourceList = ParserUtil.fetchList(jsonObject.getJSONArray("resourceList"), Resource.class);
		}
		return column;
	}
}
