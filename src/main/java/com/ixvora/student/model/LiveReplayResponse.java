package com.ixvora.student.model;

import com.ixvora.student.BaseResponseMode;

/**
 * Response of the API call that returns LiveReplayResponse.
 */
public class LiveReplayResponse extends BaseResponseMode {
}
