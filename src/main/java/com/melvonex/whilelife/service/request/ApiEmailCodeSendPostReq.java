/*
 * Argument of apiEmailCodeSendPost; its only field wraps the sendCodeRequest body.
 */
package com.melvonex.whilelife.service.request;

import com.melvonex.whilelife.service.model.sendCodeRequest;

import java.io.Serializable;

public class ApiEmailCodeSendPostReq implements Serializable {

    public sendCodeRequest _requestBody;
}
