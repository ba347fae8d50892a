package com.ixvora.student.model;

import com.ixvora.student.BaseResponseMode;

/**
 * Response of the API call that returns CourseOutLineResponse.
 */
public class CourseOutLineResponse extends BaseResponseMode {
}
