/*
 * Loads paged item lists for a school from two endpoints and maps each item into an Xgxj. Both
 * methods send idSchool and time as query parameters, read "data" as an object holding a "list"
 * array and a "totalCount" string, and fill the same seven fields per item. Neither caches
 * replies; any failure is printed and the items built so far are returned.
 */
package com.dk.mp.apps.hi.activity.main.http;

import android.content.Context;

import com.dk.mp.apps.hi.activity.main.entity.Xgxj;
import com.dk.mp.core.util.http.HttpClientUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XgxjHttpUtil {
	public static List<Xgxj> getXgxjList(Context context,String idSchool,String time){
		JSONObject  object = null;
		List<Xgxj> list=new ArrayList<Xgxj>();
		try {
			object = HttpClientUtil.getJsonByGet( context,"apps/hi/getMoreHiXueZhang?idSchool="+idSchool+"&time="+time);
			if (object != null) {
				JSONObject jb=object.getJSONObject("data");
				JSONArray array=jb.getJSONArray("list");
				// totalCount is read once and copied onto every item, so callers can take the
				// total from any element; a missing totalCount throws before any item is built and
				// gives an empty list.
				String totalSize=jb.getString("totalCount");
				for (int i=0;i<array.length();i++){
					JSONObject json = array.getJSONObject(i);
					Xgxj x=new Xgxj();
					x.setTotalSize(totalSize);
					x.setId(json.getString("id"));
					x.setContent(json.getString("content"));
					x.setTime(json.getString("time"));
					x.setDesc(json.getString("desc"));
					x.setAuthor(json.getString("author"));
					x.setTitle(json.getString("title"));
					x.setImage(json.getString("image"));
					list.add(x);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}


	/**
	 * Parses exactly as getXgxjList does; only the endpoint differs.
	 */
	public static List<Xgxj> getSchoolNewsList(Context context,String idSchool,String time){
		JSONObject  object = null;
		List<Xgxj> list=new ArrayList<Xgxj>();
		try {
			object = HttpClientUtil.getJsonByGet( context,"apps/hi/getMoreNews?idSchool="+idSchool+"&time="+time);
			if (object != null) {
				JSONObject jb=object.getJSONObject("data");
				JSONArray array=jb.getJSONArray("list");
				String totalSize=jb.getString("totalCount");
				for (int i=0;i<array.length();i++){
					JSONObject json = array.getJSONObject(i);
					Xgxj x=new Xgxj();
					x.setTotalSize(totalSize);
					x.setId(json.getString("id"));
					x.setContent(json.getString("content"));
					x.setTime(json.getString("time"));
					x.setDesc(json.getString("desc"));
					x.setAuthor(json.getString("author"));
					x.setTitle(json.getString("title"));
					x.setImage(json.getString("image"));
					list.add(x);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}










}
