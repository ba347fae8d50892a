package com.ixvora.student.model;

import java.io.Serializable;

/**
 * IMGroup as the API returns it.
 */
public class IMGroup implements Serializable {
}
