/*
 * Fetches life items from the server through HttpClientUtil: getNews reads a page of items for a
 * school by GET, and getDetailNews reads one item's data by POST. Both return an empty result
 * instead of null when the response is null or parsing fails.
 */
package com.dk.mp.apps.hi.activity.life.http;

import android.content.Context;

import com.dk.mp.apps.hi.activity.life.entity.Life;
import com.dk.mp.core.util.http.HttpClientUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LifeHttpUtil 
{
	public static List<Life> getNews(Context context,String schoolId,String time)
	{	
		List<Life> list=new ArrayList<Life>();
		try {

			// A null time is concatenated as the text "null", which is what LifeFragment's first
			// load sends.
			JSONObject json = HttpClientUtil.getJsonByGet(context, "apps/hi/getLifeList?idSchool="+schoolId+"&time="+time);
			if(json != null)
			{
				JSONArray array = json.getJSONObject("data").getJSONArray("list");
				String totalSize=json.getJSONObject("data").getString("totalCount");
				for (int i = 0; i < array.length(); i++) {					
					JSONObject tempObject = array.getJSONObject(i);
					Life e=new Life();
					// Every item gets the same totalCount string from data, which the fragment
					// reads off the first item.
					e.setTotalSize(totalSize);
					e.setId(tempObject.getString("id"));
					e.setContent(tempObject.getString("content"));
					e.setTime(tempObject.getString("time"));
					e.setDesc(tempObject.getString("desc"));
					e.setAuthor(tempObject.getString("author"));
					e.setTitle(tempObject.getString("title"));
					e.setImage(tempObject.getString("image"));
					list.add(e);
				}			
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();		
			// Items parsed before a failure are kept and returned.
			return list;
		}
		return list;
	}
	
	public static String getDetailNews(Context context,String id)
	{
		String str="";		
		Map<String, String> map=new HashMap<String,String>();
		map.put("id", id);
		try {
			JSONObject json = HttpClientUtil.getJsonByPost(context, "apps/hi/getHiLife", map);
			if(json != null)
				str = json.getString("data");
		} catch (Exception e) {
			e.printStackTrace();		
			return str;
		}
		return str;
	}
}
