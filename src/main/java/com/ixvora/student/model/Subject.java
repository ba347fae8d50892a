package com.ixvora.student.model;

import java.io.Serializable;

/**
 * Subject as the API returns it.
 */
public class Subject implements Serializable {
}
