package com.ixvora.student.model;

import com.ixvora.student.BaseResponseMode;

/**
 * Response of the API call that returns CourseSubjectResponse.
 */
public class CourseSubjectResponse extends BaseResponseMode {
}
