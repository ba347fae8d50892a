/*
 * Serializable public-field bundle of a replay flag, product, order, lesson and live identifiers,
 * and a live name.
 */
package com.ixvora.student.model;

import java.io.Serializable;

public class LiveReplayBundle implements Serializable {

    public boolean canReplay;
    public int productId;
    public String orderNo;
    public int lessonId;
    public int liveId;
    public String liveName;

}
