package com.rallara.protocal.parse.fldownload.resource;

import com.rallara.protocal.entry.fldownload.Column;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.fldownload.column.ColumnListResponse;
import com.rallara.protocal.parse.util.ParserUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of resource/subject: "subject" {column, resources}, a topic and its games.
 */
public class ResourceSubjectResponse extends FlResponseBase {
	public Subject subject = new Subject();

	public ResourceSubjectResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("subject")) {
				JSONObject jsonObject = iRootJsonNode.getJSONObject("subject");
				if (jsonObject.has("column")) {
					subject.column = ColumnListResponse.fetchColumn(jsonObject.getJSONObject("column"));
				}
				if (jsonObject.has("resources")) {
					subject.resources = ParserUtil.fetchList(jsonObject.getJSONArray("resources"), Resource.class);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static class Subject {
		public Column column = new Column();
		public ArrayList<Resource> resources = new ArrayList<Resource>();
	}
}
