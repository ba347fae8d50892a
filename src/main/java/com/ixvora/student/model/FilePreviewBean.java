/*
 * Serializable public-field holder of the ids, order number and name of one live-lesson resource.
 */
package com.ixvora.student.model;

import java.io.Serializable;

public class FilePreviewBean implements Serializable {
    public int liveId;
    public String resourceName;
    public int liveLessonResourceId;
    public String orderNo;
    public int productId;
    public int resourceType;
}
