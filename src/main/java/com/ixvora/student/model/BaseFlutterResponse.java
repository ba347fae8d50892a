/*
 * Reply whose obj is an untyped Object, so callers inspect and cast it.
 */
package com.ixvora.student.model;

import com.ixvora.student.BaseResponseMode;

import java.io.Serializable;

public class BaseFlutterResponse extends BaseResponseMode implements Serializable {

    public Object obj;

}
