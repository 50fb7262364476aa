package com.dk.mp.apps.hi.activity.schoolscenery.http;

import android.content.Context;

import com.dk.mp.apps.hi.activity.schoolscenery.entity.Image;
import com.dk.mp.apps.hi.activity.schoolscenery.entity.Type;
import com.dk.mp.core.entity.PageMsg;
import com.dk.mp.core.util.http.HttpClientUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 校园风光接口。
 * Never returns null: a failed request or a parse error gives an empty list (or a PageMsg with 0
 * pages and an empty list). A null time is put into the URL as the text "null".
 */
public class SchSceneryHttpUtil {

	/**
	 * 学校的风光类别
	 */
	public static List<Type> getTypeList(Context context, String idSchool) {
		List<Type> list = new ArrayList<Type>();
		try {
			JSONObject json = HttpClientUtil.getJsonByGet(context, "apps/hi/getSceneryType?idSchool=" + idSchool);
			if (json != null) {
				JSONArray array = json.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject tempObject = array.getJSONObject(i);
					Type e = new Type();
					e.setId(tempObject.getString("id"));
					e.setName(tempObject.getString("name"));
					list.add(e);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<Type>();
		}
		return list;
	}

	/**
	 * 该类别中早于 time 的图片, 最多 size 张, 新的在前
	 */
	public static List<Image> getList(Context context, String type, String time, int size) {
		try {
			JSONObject json = HttpClientUtil.getJsonByGet(context, "apps/hi/getSceneryList?idType=" + type
					+ "&time=" + time + "&size=" + size);
			if (json != null) {
				return parseImages(json.getJSONObject("data").getJSONArray("list"), type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<Image>();
	}

	/**
	 * 该类别中晚于 time 的图片 (time 为 null 时为全部) 的第一页, 及总页数
	 */
	public static PageMsg<Image> getUpdateList(Context context, String type, String time) {
		PageMsg<Image> page = new PageMsg<Image>();
		page.setTotalPages(0);
		page.setList(new ArrayList<Image>());
		try {
			JSONObject json = HttpClientUtil.getJsonByGet(context, "apps/hi/getSceneryUpdate?idType=" + type
					+ "&time=" + time);
			if (json != null) {
				JSONObject data = json.getJSONObject("data");
				// 全部解析成功后才写入, 出错时仍为 0 页和空列表
				List<Image> list = parseImages(data.getJSONArray("list"), type);
				page.setTotalPages(data.getInt("totalPages"));
				page.setList(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return page;
	}

	/**
	 * Each image is tagged with the requested type, which the server does not send back.
	 */
	private static List<Image> parseImages(JSONArray array, String type) throws Exception {
		List<Image> list = new ArrayList<Image>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject tempObject = array.getJSONObject(i);
			Image e = new Image();
			e.setImage(tempObject.getString("image"));
			e.setName(tempObject.getString("name"));
			e.setLatitude(tempObject.getString("latitude"));
			e.setLongitude(tempObject.getString("longitude"));
			e.setTime(tempObject.getString("time"));
			e.setType(type);
			list.add(e);
		}
		return list;
	}
}
