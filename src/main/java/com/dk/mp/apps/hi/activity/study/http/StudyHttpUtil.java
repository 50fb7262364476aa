/*
 * Fetches study items and single-item details from the server as JSON through HttpClientUtil,
 * using relative URLs. Both methods swallow failures and return what they have: getNews returns a
 * list that may be empty or partly filled, and getDetailNews returns an empty string.
 */
package com.dk.mp.apps.hi.activity.study.http;

import android.content.Context;

import com.dk.mp.apps.hi.activity.study.entity.Study;
import com.dk.mp.core.util.http.HttpClientUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudyHttpUtil {

	public static List<Study> getNews(Context cxt, String schoolId, String time) {
		List<Study> list = new ArrayList<Study>();
		try {
			// String concatenation turns a null time into the text "null", which is what the
			// fragment's first-page request sends.
			String url = "apps/hi/getStudyList?idSchool=" + schoolId + "&time="
					+ time;
			JSONObject json = HttpClientUtil.getJsonByGet(cxt, url);
			Study e;
			if (null != json) {
				JSONArray jsonData = json.getJSONObject("data")
						.getJSONArray("list");
				// totalCount is read once and copied onto every item. A missing key throws and
				// ends parsing before any item is added.
				String totalSize = json.getJSONObject("data").getString(
						"totalCount");
				for (int i = 0; i < jsonData.length(); i++) {
					JSONObject j = jsonData.getJSONObject(i);
					e = new Study();
					e.setTotalSize(totalSize);
					e.setId(j.getString("id"));
					e.setContent(j.getString("content"));
					e.setTime(j.getString("time"));
					e.setDesc(j.getString("desc"));
					e.setAuthor(j.getString("author"));
					e.setTitle(j.getString("title"));
					e.setImage(j.getString("image"));
					list.add(e);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public static String getDetailNews(Context cxt, String id) {
		String content = "";
		try {
			String url = "apps/hi/getHiStudy?id=" + id;
			JSONObject json = HttpClientUtil.getJsonByGet(cxt, url);

			if (null != json) {
				content = json.getString("data");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}
}
