package com.ixvora.student.model;

import com.ixvora.student.BaseResponseMode;

/**
 * Response of the API call that returns IndexGradeResponse.
 */
public class IndexGradeResponse extends BaseResponseMode {
}
