package com.ixvora.student.model;

import com.ixvora.student.BaseResponseMode;

/**
 * Response of the API call that returns CourseCalendarListResponse.
 */
public class CourseCalendarListResponse extends BaseResponseMode {
}
