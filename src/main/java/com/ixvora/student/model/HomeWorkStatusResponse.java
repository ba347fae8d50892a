package com.ixvora.student.model;

import com.ixvora.student.BaseResponseMode;

/**
 * Response of the API call that returns HomeWorkStatusResponse.
 */
public class HomeWorkStatusResponse extends BaseResponseMode {
}
