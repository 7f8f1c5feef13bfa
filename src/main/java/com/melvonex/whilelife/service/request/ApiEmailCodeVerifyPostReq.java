/*
 * Argument of apiEmailCodeVerifyPost; _requestBody carries the email and the code to verify.
 */
package com.melvonex.whilelife.service.request;

import com.melvonex.whilelife.service.model.emailVerifyCodeRequest;

import java.io.Serializable;

public class ApiEmailCodeVerifyPostReq implements Serializable {

    public emailVerifyCodeRequest _requestBody;
}
