/*
 * Fetches the enrollment home page, recommendation categories and college list from server
 * endpoints and turns their JSON replies into entity objects. Each get method sends a GET through
 * HttpClientUtil, stores the raw reply text in shared preferences under a key built from its id
 * argument, then hands the JSONObject to the matching Json converter. Only getHomeInfos reads that
 * stored copy back, when the server gives nothing usable. The fetch methods catch every exception
 * and the converters catch JSONException, so callers get an empty or partly filled result instead
 * of an error.
 */
package com.dk.mp.apps.hi.activity.main.http;

import android.content.Context;

import com.dk.mp.apps.hi.activity.main.entity.HomeBdEntity;
import com.dk.mp.apps.hi.activity.main.entity.HomeCollegeEntity;
import com.dk.mp.apps.hi.activity.main.entity.HomeEntity;
import com.dk.mp.apps.hi.activity.main.entity.HomeHdEntity;
import com.dk.mp.apps.hi.activity.main.entity.HomeNewsEntity;
import com.dk.mp.apps.hi.activity.main.entity.HomeRecommendEntity;
import com.dk.mp.apps.hi.activity.main.entity.HomeWzCzEntity;
import com.dk.mp.apps.hi.activity.main.entity.HomeXgXjEntity;
import com.dk.mp.apps.hi.activity.main.entity.RecommendChilderEntity;
import com.dk.mp.apps.hi.activity.main.entity.RecommendParentEntity;
import com.dk.mp.core.sqlite.CoreSharedPreferencesHelper;
import com.dk.mp.core.util.Logger;
import com.dk.mp.core.util.http.HttpClientUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招生主页数据获取类  
 */
public class EnrollMainHttpUtil {
	/**
	 * The constructor is private, so enrollMainH is the only instance; the class has no instance
	 * fields and every other method is static.
	 */
	private EnrollMainHttpUtil(){};
	public static final EnrollMainHttpUtil enrollMainH = new EnrollMainHttpUtil();
	
	/**
	 * synchronized only guards returning the static instance, which is already built when the
	 * class loads.
	 */
	public static synchronized EnrollMainHttpUtil getIntence() {  
		return enrollMainH;  
	}  
	
	/**
	 * 获取首页信息
	 * @param context
	 * @return
	 */
	public static HomeEntity getHomeInfos(Context context, String idSchool){
		// Starts as an empty HomeEntity, which is what the caller gets back if both the request
		// and the cached copy fail.
		HomeEntity homeE = new HomeEntity();   //创建首页数据类
		JSONObject  object = null;
		try {    
			CoreSharedPreferencesHelper shareHelper = new CoreSharedPreferencesHelper(context);
			// The cache is read when this call returns null or a reply without "data". If the call
			// throws instead, the outer catch handles it and the cached copy is skipped.
			object = HttpClientUtil.getJsonByGet( context,   "apps/hi/getMain?idSchool="+idSchool);    //首页轮播等数据获取
			if (object  != null && object.has("data")) {    //如果成功获取,则保存在本地
				// The raw text is cached before it is parsed, so a "data" that fails to parse
				// still replaces the last good cached copy. A null idSchool gives the key
				// "nullmain".
				shareHelper.setValue(idSchool+"main", object.toString());
				homeE = JsonHomeUtil(context, object);   //JSON转换
				
			}else{  //没有成功获取,则读取保存在本地
				// This reads the key written by the success branch, so a school only has a
				// fallback after at least one earlier successful fetch.
				CoreSharedPreferencesHelper shareHelperA = new CoreSharedPreferencesHelper(context);
				String str =  shareHelperA.getValue(idSchool+"main");
				// When getValue gives null, homeE stays the empty entity.
				if(str != null){
					try {
						homeE = JsonHomeUtil(context, new JSONObject(str));   //JSON转换
						
					} catch (JSONException e) {
						// Only new JSONObject(str) can throw here, because JsonHomeUtil catches
						// its own JSONExceptions; the empty entity is then returned.
						e.printStackTrace();
					}
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();  
		}
		return homeE;
	}
	
	/**
	 * 获取首页信息
	 * @param context
	 * @return
	 */
	public static HomeEntity JsonHomeUtil(Context context, JSONObject  object){
		// Sections of "data" are parsed in a fixed order: slide, ad, news, college, baodao,
		// tuijian, xgxj. The first missing key or field throws JSONException, which ends all
		// parsing: lists set before it stay on the entity, while the failing section and every
		// later one are never set.
		HomeEntity homenE = new HomeEntity();   //创建首页数据类
		List<HomeHdEntity> homeHd = new ArrayList<HomeHdEntity>();
		List<HomeWzCzEntity> homeWzcz = new ArrayList<HomeWzCzEntity>();
		List<HomeCollegeEntity> homeCollege = new ArrayList<HomeCollegeEntity>();
		List<HomeRecommendEntity> homeRL = new ArrayList<HomeRecommendEntity>();
		
		List<HomeXgXjEntity> homeXgXjList = new ArrayList<HomeXgXjEntity>();
		List<HomeNewsEntity> homeNews = new ArrayList<HomeNewsEntity>();
		List<HomeBdEntity> homeBd = new ArrayList<HomeBdEntity>();
		
		
		JSONObject hdObject;
		try {
			if(object != null){
				// A reply without a "data" object throws here, so the bare entity is returned with
				// no lists set.
				hdObject = object.getJSONObject("data");
				JSONObject jsonObject;
				JSONArray arrary;
				if(hdObject != null){
					arrary = hdObject.getJSONArray("slide");
					for(int j = 0;j < arrary.length() ; j++){
						jsonObject = arrary.getJSONObject(j);
						HomeHdEntity hhe = new HomeHdEntity();
						// getString throws when a key is absent, so every field read below is
						// required in every item.
						hhe.setAuthor(jsonObject.getString("author"));
						hhe.setContent(jsonObject.getString("content"));
						hhe.setTitle(jsonObject.getString("title"));
						hhe.setIdSlide(jsonObject.getString("idSlide"));
						hhe.setPublishtime(jsonObject.getString("publishtime"));
						hhe.setImage(jsonObject.getString("image"));
						hhe.setModule(jsonObject.getString("module"));
						homeHd.add(hhe);
					}
					// Each list is attached only after its loop ends, so one bad item drops the
					// whole section, not just that item.
					homenE.setHdList(homeHd);
				}
				if(hdObject != null){
					arrary = hdObject.getJSONArray("ad");
					for(int j = 0;j < arrary.length() ; j++){
						jsonObject = arrary.getJSONObject(j);
						HomeWzCzEntity hwe = new HomeWzCzEntity();
						hwe.setId(jsonObject.getString("id"));
						hwe.setContent(jsonObject.getString("content"));
						hwe.setTime(jsonObject.getString("time"));
						hwe.setUrl(jsonObject.getString("url"));
						hwe.setImage(jsonObject.getString("image"));
						hwe.setSchool(jsonObject.getString("school"));
						hwe.setTip(jsonObject.getString("tip"));
						hwe.setTitle(jsonObject.getString("title"));
						homeWzcz.add(hwe);
					}
					homenE.setWzczList(homeWzcz);
				}
				if(hdObject != null){
					// For example, if "news" holds two items and the second lacks "desc", the
					// slide and ad lists are set, the news list is not, and college, baodao,
					// tuijian and xgxj are never read.
					arrary = hdObject.getJSONArray("news");
					for(int j = 0;j < arrary.length() ; j++){
						jsonObject = arrary.getJSONObject(j);
						HomeNewsEntity hnE = new HomeNewsEntity();
						hnE.setId(jsonObject.getString("id"));
						hnE.setContent(jsonObject.getString("content"));
						hnE.setTime(jsonObject.getString("time"));
						hnE.setDesc(jsonObject.getString("desc"));
						hnE.setAuthor(jsonObject.getString("author"));
						hnE.setTitle(jsonObject.getString("title"));
						hnE.setImage(jsonObject.getString("image"));
						homeNews.add(hnE);
					}
					homenE.setNewsList(homeNews);
				}
				if(hdObject != null){
					// College entries carry only id, content and name, the same three fields
					// JsonAllDepartmentUtil reads from the college list endpoint.
					arrary = hdObject.getJSONArray("college");
					for(int j = 0;j < arrary.length() ; j++){
						jsonObject = arrary.getJSONObject(j);
						HomeCollegeEntity hcE = new HomeCollegeEntity();
						hcE.setId(jsonObject.getString("id"));
						hcE.setContent(jsonObject.getString("content"));
						hcE.setName(jsonObject.getString("name"));
						homeCollege.add(hcE);
					}
					homenE.setCollegeList(homeCollege);
				}
				if(hdObject != null){
					arrary = hdObject.getJSONArray("baodao");
					for(int j = 0;j < arrary.length() ; j++){
						jsonObject = arrary.getJSONObject(j);
						HomeBdEntity hBE = new HomeBdEntity();
						hBE.setId(jsonObject.getString("id"));
						hBE.setContent(jsonObject.getString("content"));
						hBE.setTime(jsonObject.getString("time"));
						hBE.setDesc(jsonObject.getString("desc"));
						hBE.setAuthor(jsonObject.getString("author"));
						hBE.setTitle(jsonObject.getString("title"));
						hBE.setImage(jsonObject.getString("image"));
						homeBd.add(hBE);
					}
					homenE.setBdList(homeBd);
				}
				if(hdObject != null){
					arrary = hdObject.getJSONArray("tuijian");
					for(int j = 0;j < arrary.length() ; j++){
						jsonObject = arrary.getJSONObject(j);
						HomeRecommendEntity hrE = new HomeRecommendEntity();
						hrE.setId(jsonObject.getString("id"));
						hrE.setContent(jsonObject.getString("content"));
						hrE.setTime(jsonObject.getString("time"));
						hrE.setDesc(jsonObject.getString("desc"));
						hrE.setAuthor(jsonObject.getString("author"));
						hrE.setTitle(jsonObject.getString("title"));
						hrE.setImage(jsonObject.getString("image"));
						homeRL.add(hrE);
					}
					homenE.setRecommendList(homeRL);
				}
				if(hdObject != null){
					arrary = hdObject.getJSONArray("xgxj");
					for(int j = 0;j< arrary.length(); j++){
						jsonObject = arrary.getJSONObject(j);
						HomeXgXjEntity hxg = new HomeXgXjEntity();
						hxg.setId(jsonObject.getString("id"));
						hxg.setContent(jsonObject.getString("content"));
						hxg.setTime(jsonObject.getString("time"));
						hxg.setDesc(jsonObject.getString("desc"));
						hxg.setAuthor(jsonObject.getString("author"));
						hxg.setTitle(jsonObject.getString("title"));
						hxg.setImage(jsonObject.getString("image"));
						
						homeXgXjList.add(hxg);
					}
					homenE.setXgxjList(homeXgXjList);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return homenE;
	}
	
	/**
	 * 获取推荐类别
	 * @param context
	 * @return
	 */
	public static List<RecommendParentEntity> getRecommendInfos(Context context, String recommendId){
		JSONObject  object = null;
		List<RecommendParentEntity> lists = new ArrayList();
		try {    
			CoreSharedPreferencesHelper shareHelper = new CoreSharedPreferencesHelper(context);
			object = HttpClientUtil.getJsonByGet( context,   "apps/hi/getTuiJianType?idTuiJian="+recommendId);    //推荐类别数据获取
			// Any non-null reply is cached and parsed, even one without "data"; JsonRecommendUtil
			// then fails inside its own catch and returns an empty list.
			if (object  != null) {    //如果成功获取,则保存在本地
				Logger.info("getRecommendInfos:"+object.toString());
				// The reply is stored under recommendId plus "recommend", but this method never
				// reads it back, so a failed request yields the empty list created above.
				shareHelper.setValue(recommendId+"recommend", object.toString());
				lists = JsonRecommendUtil(context, object);   //JSON转换
			}
		} catch (Exception e) {
			e.printStackTrace();  
		}
		return lists;
		
	}
	
	/**
	 * JSON推荐类别转换
	 * @param context
	 * @param object
	 * @return
	 */
	public static List<RecommendParentEntity> JsonRecommendUtil(Context context, JSONObject  object){
		List<RecommendParentEntity> recommendPList = new ArrayList<RecommendParentEntity>();
		
		JSONArray arrary;
		try {
			if(object != null){
				// "data" must be an array of parents, each with id, name and a "list" array of
				// children holding id and name. For example
				// [{"id":"1","name":"A","list":[{"id":"11","name":"a"}]}] yields one parent whose
				// child list has one entry.
				arrary = object.getJSONArray("data");
				for(int i = 0;i <arrary.length(); i++){
					// A fresh child list for each parent keeps one parent's children out of the
					// next.
					List<RecommendChilderEntity> childerLists = new ArrayList<RecommendChilderEntity>();
					RecommendParentEntity rpe = new RecommendParentEntity();
					JSONObject json = arrary.getJSONObject(i);
					rpe.setId(json.getString("id"));
					rpe.setName(json.getString("name"));
					JSONArray childerArr = json.getJSONArray("list");
					for(int j = 0;j<childerArr.length(); j++){
						JSONObject jsonChilder = childerArr.getJSONObject(j);
						RecommendChilderEntity rcE = new RecommendChilderEntity();
						rcE.setId(jsonChilder.getString("id"));
						rcE.setName(jsonChilder.getString("name"));
						childerLists.add(rcE);
					}
					rpe.setChilderList(childerLists);
					// The parent is added only after all its children parse, so a bad child drops
					// its parent, while parents added earlier stay in the returned list.
					recommendPList.add(rpe);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return recommendPList;
	}
	
	/**
	 * 获取所有专业
	 * @param context
	 * @return
	 */
	public static List<HomeCollegeEntity> getAllDepartmentInfos(Context context, String idSchool){
		JSONObject  object = null;
		List<HomeCollegeEntity> lists = new ArrayList<HomeCollegeEntity>();
		try {    
			CoreSharedPreferencesHelper shareHelper = new CoreSharedPreferencesHelper(context);
			object = HttpClientUtil.getJsonByGet( context,   "apps/hi/getCollegeList?idSchool="+idSchool);    //专业列表数据获取
			if (object  != null) {    //如果成功获取,则保存在本地
				Logger.info("getDepartmentInfos:"+object.toString());
				// Cached under idSchool plus "Department"; as in getRecommendInfos, this method
				// does not fall back to that copy when the request fails.
				shareHelper.setValue(idSchool+"Department", object.toString());
				lists = JsonAllDepartmentUtil(context, object);   //JSON转换
			}
		} catch (Exception e) {
			e.printStackTrace();  
		}
		return lists;
	}
	
	/**
	 * JSON所有专业数据转换
	 * @param context
	 * @param object
	 * @return
	 */
	public static List<HomeCollegeEntity> JsonAllDepartmentUtil(Context context, JSONObject  object){
		List<HomeCollegeEntity> departmentPList = new ArrayList<HomeCollegeEntity>();
		JSONArray arrary;
		try {
			if(object != null){
				// Each element of "data" needs content, id and name; elements before the first bad
				// one are kept, since each is added as soon as it parses.
				arrary = object.getJSONArray("data");
				for(int i = 0;i< arrary.length(); i++){
					JSONObject json = arrary.getJSONObject(i);
					HomeCollegeEntity collegeE = new HomeCollegeEntity();
					collegeE.setContent(json.getString("content"));
					collegeE.setId(json.getString("id"));
					collegeE.setName(json.getString("name"));
					departmentPList.add(collegeE);
				}
			}		
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return departmentPList;
	}

}
