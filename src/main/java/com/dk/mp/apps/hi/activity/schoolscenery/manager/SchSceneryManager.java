/*
 * Combines the local SQLite cache and the HTTP service for scenery types and images. Types are
 * refreshed from the network when it is reachable and then read back from the database in every
 * case. Image pages are served from the database first and topped up from the network to 20 items.
 * updateList pulls changes newer than a time and clears a type's cached rows when the reply spans
 * more than one page. The two format methods turn a page into comma-joined strings for the web
 * view.
 */
package com.dk.mp.apps.hi.activity.schoolscenery.manager;

import android.content.Context;

import com.dk.mp.apps.hi.activity.schoolscenery.db.SchSceneryDBHelper;
import com.dk.mp.apps.hi.activity.schoolscenery.entity.Image;
import com.dk.mp.apps.hi.activity.schoolscenery.entity.Type;
import com.dk.mp.apps.hi.activity.schoolscenery.http.SchSceneryHttpUtil;
import com.dk.mp.core.entity.PageMsg;
import com.dk.mp.core.sqlite.CoreSharedPreferencesHelper;
import com.dk.mp.core.util.DeviceUtil;
import com.dk.mp.core.util.ImageUtil;
import com.dk.mp.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class SchSceneryManager {
    public static final String PATH = ImageUtil.DOWNLOADPATH + "schoolScenery.txt";

    /**
     * Joins image URLs with commas and no trailing separator; an empty list gives an empty string,
     * and URLs a and b give "a,b".
     */
    public static String formatImage(List<Image> tempList) {
        StringBuffer imgList = new StringBuffer();
        for (int i = 0; i < tempList.size(); i++) {
            if(i==0){
                imgList.append(tempList.get(i).getImage());
            }else{
                imgList.append(",");
                imgList.append(tempList.get(i).getImage());
            }
        }
        return imgList.toString();

    }

    /**
     * Same joining as formatImage but over names, so the i-th entry of both strings belongs to the
     * same image.
     */
    public static String formatName(List<Image> tempList) {
        StringBuffer imgList = new StringBuffer();
        for (int i = 0; i < tempList.size(); i++) {
            if(i==0){
                imgList.append(tempList.get(i).getName());
            }else{
                imgList.append(",");
                imgList.append(tempList.get(i).getName());
            }
        }
        return imgList.toString();
    }

    public static List<Type> getTypeList(Context context) {
        List<Type> typeList = new ArrayList<Type>();
        // Offline the network step is skipped and only the types cached by an earlier run are
        // returned.
        if (DeviceUtil.checkNet(context)) {
            String idSchool = new CoreSharedPreferencesHelper(context).getValue("university_id");
            typeList = SchSceneryHttpUtil.getTypeList(context, idSchool);
            SchSceneryDBHelper dbImgType = new SchSceneryDBHelper(context);
            dbImgType.insertImgType(typeList);
        }
        // The result always comes from the cache, so the online and offline paths return rows in
        // the same form.
        SchSceneryDBHelper dbImgType = new SchSceneryDBHelper(context);
        typeList = dbImgType.getImageTypeList();
        return typeList;
    }

    public static List<Image> getList(Context context, String type, String time) {
        List<Image> list;
        Logger.info("getImageList from db:" + type + " " + time);
        SchSceneryDBHelper dn = new SchSceneryDBHelper(context);
        list = dn.getImageList(type, time);
        // A page holds 20 images; when the cache has fewer, the rest are requested online. With 12
        // cached rows the server is asked for 8 more, starting from the time of the 12th row; with
        // no cached rows the caller's time is the cursor.
        if (list.size() < 20) {
            if (DeviceUtil.checkNet(context)) {
                List<Image> tempList = SchSceneryHttpUtil.getList(context, type, (list.size()>0?list.get(list.size()-1).getTime():time), 20 - list.size());
                SchSceneryDBHelper d = new SchSceneryDBHelper(context);
                // Fetched rows are cached before being appended, so a later call with the same
                // cursor can read them locally.
                d.insertImg(tempList);
                list.addAll(tempList);
            }
        }
        return list;
    }

    public static List<Image> updateList(Context context, String type, String time) {
        Logger.info("updateList time:" + time);
        PageMsg p = SchSceneryHttpUtil.getUpdateList(context, type, time);
        // A reply of more than one page replaces this type's cache: old rows are deleted before
        // the new ones are stored.
        if (p.getTotalPages() > 1) {
            SchSceneryDBHelper d = new SchSceneryDBHelper(context);
            d.delete(type);
        }
        SchSceneryDBHelper n = new SchSceneryDBHelper(context);
        n.insertImg(p.getList());
        Logger.info("updateList  p.getList():" + p.getList().size());
        return p.getList();
    }


}
