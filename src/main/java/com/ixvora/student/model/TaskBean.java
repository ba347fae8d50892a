/*
 * Serializable holder for one task's order, product, lesson, live and resource identifiers; its
 * resourceDataList starts empty rather than null.
 */
package com.ixvora.student.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskBean implements Serializable {

    public int productId;
    public String orderNo;
    public int liveLessonResourceId;//任务Id
    public int lessonId;     //课号
    public int liveNo;
    public String resourceName;
    public int resourceType;
    public int liveId;
    public List<LiveResourceData> resourceDataList = new ArrayList<>();
}
