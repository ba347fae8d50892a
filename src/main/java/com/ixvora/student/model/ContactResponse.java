package com.ixvora.student.model;

import com.ixvora.student.BaseResponseMode;

/**
 * Response of the API call that returns ContactResponse.
 */
public class ContactResponse extends BaseResponseMode {
}
