package com.ixvora.student.model;

import com.ixvora.student.BaseResponseMode;

/**
 * Response of the API call that returns WxCallBackResponse.
 */
public class WxCallBackResponse extends BaseResponseMode {
}
