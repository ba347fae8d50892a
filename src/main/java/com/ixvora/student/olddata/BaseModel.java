package com.ixvora.student.olddata;

import java.io.Serializable;

/**
 * Base of the legacy download models.
 */
public class BaseModel implements Serializable {
}
