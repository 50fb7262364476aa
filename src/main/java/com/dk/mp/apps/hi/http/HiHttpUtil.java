/*
 * Fetches the school list through HttpClientUtil's GET helper and turns each JSON object of the
 * response's data array into an unselected MenuEntity; the class is one eagerly created instance
 * with no state.
 */
package com.dk.mp.apps.hi.http;

import android.content.Context;

import com.dk.mp.apps.hi.activity.entity.MenuEntity;
import com.dk.mp.core.util.http.HttpClientUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用公共接口
 */
public class HiHttpUtil {
	private static final HiHttpUtil instance = new HiHttpUtil();

	private HiHttpUtil() {
	}

	public static HiHttpUtil getIntence() {
		return instance;
	}

	/**
	 * 学校列表, 都为未选中 ("0")。
	 * Never returns null: a failed request or a parse error gives an empty list.
	 */
	public List<MenuEntity> getSchoolList(Context context) {
		List<MenuEntity> list = new ArrayList<MenuEntity>();
		try {
			// The path is appended to the rootUrl string resource; a null result (network or HTTP
			// failure) leaves the list empty.
			JSONObject json = HttpClientUtil.getJsonByGet(context, "apps/hi/getSchoolList");
			if (json != null) {
				JSONArray array = json.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject tempObject = array.getJSONObject(i);
					MenuEntity e = new MenuEntity();
					e.setUniversityId(tempObject.getString("id"));
					e.setUniversityName(tempObject.getString("name"));
					e.setIsSelect("0");
					list.add(e);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A fresh list is returned so entries parsed before the error are dropped: the result
			// is all rows or none.
			return new ArrayList<MenuEntity>();
		}
		return list;
	}
}
