/*
 * Serializable course-ware bundle of order, product and live identifiers plus a list of items,
 * each with type, suffix, name, id and url.
 */
package com.ixvora.student.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseWareBean implements Serializable {

    public String orderNo;
    public int productId;
    public int liveId;
    public int liveNo;
    public String title;
    public int resourceType;


    /**
     * Starts empty, so a hand-built bean can be iterated without a null check.
     */
    public List<DataBean> datas = new ArrayList<>();


    public static class DataBean implements Serializable{
        public int dataType;
        public String fileSuffix;
        public String liveResourceName;
        public int liveResourceId;
        public String url;
    }
}
