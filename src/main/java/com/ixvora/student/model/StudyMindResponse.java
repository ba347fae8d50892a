package com.ixvora.student.model;

import com.ixvora.student.BaseResponseMode;

/**
 * Response of the API call that returns StudyMindResponse.
 */
public class StudyMindResponse extends BaseResponseMode {
}
