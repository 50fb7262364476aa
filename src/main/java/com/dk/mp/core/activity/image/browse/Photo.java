/*
 * Serializable value for one image in the photo viewer: image address, display name and
 * latitude/longitude kept as text, so an array of them can travel in an Intent extra.
 */
package com.dk.mp.core.activity.image.browse;

import java.io.Serializable;

/**
 * 浏览的图片：地址、名称、经纬度
 */
public class Photo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String image;
    private String name;
    /**
     * Coordinates are stored as strings and not parsed here.
     */
    private String lats;
    private String lons;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLats() {
        return lats;
    }

    public void setLats(String lats) {
        this.lats = lats;
    }

    public String getLons() {
        return lons;
    }

    public void setLons(String lons) {
        this.lons = lons;
    }
}
