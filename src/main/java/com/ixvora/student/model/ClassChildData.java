package com.ixvora.student.model;

import java.io.Serializable;

/**
 * ClassChildData as the API returns it.
 */
public class ClassChildData implements Serializable {
}
