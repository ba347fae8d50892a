package com.ixvora.student.model;

import java.io.Serializable;

/**
 * IndexCourse as the API returns it.
 */
public class IndexCourse implements Serializable {
}
