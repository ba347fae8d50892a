package com.ixvora.student.model;

import java.io.Serializable;

/**
 * IMUser as the API returns it.
 */
public class IMUser implements Serializable {
}
