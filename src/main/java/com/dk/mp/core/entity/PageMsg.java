/*
 * Generic result of one paged query: the total page count plus the items of the current page.
 */
package com.dk.mp.core.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页结果：总页数和本页数据
 */
public class PageMsg<T> {

    private int totalPages;
    /**
     * Starts empty, so getList is not null unless setList(null) is called.
     */
    private List<T> list = new ArrayList<T>();

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
