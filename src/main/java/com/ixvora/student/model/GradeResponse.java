package com.ixvora.student.model;

import com.ixvora.student.BaseResponseMode;

/**
 * Response of the API call that returns GradeResponse.
 */
public class GradeResponse extends BaseResponseMode {
}
