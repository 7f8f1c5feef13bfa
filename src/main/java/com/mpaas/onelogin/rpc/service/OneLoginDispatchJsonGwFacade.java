/*
 * Declares the four gateway operations the client calls: init, one-login verify, one-pass verify
 * and log report. Each method is bound through @OperationType to an operation-type string and
 * carries @SignCheck. The two verify operations take different request types but return the same
 * OneLoginDataGwResponse.
 */
package com.mpaas.onelogin.rpc.service;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.mpaas.onelogin.rpc.data.LogReportRequest;
import com.mpaas.onelogin.rpc.data.LogReportResponse;
import com.mpaas.onelogin.rpc.data.OneLoginDataGwRequest;
import com.mpaas.onelogin.rpc.data.OneLoginDataGwResponse;
import com.mpaas.onelogin.rpc.data.OneLoginInitGwRequest;
import com.mpaas.onelogin.rpc.data.OneLoginInitGwResponse;
import com.mpaas.onelogin.rpc.data.OnePassDataGwRequest;

public interface OneLoginDispatchJsonGwFacade  {
    @OperationType(value = "com.mpaas.oneloginpass.init.json")
    @SignCheck
    OneLoginInitGwResponse oneLoginInitStandard(OneLoginInitGwRequest request);

    @OperationType(value = "com.mpaas.onelogin.verify.json")
    @SignCheck
    OneLoginDataGwResponse oneLoginDataStandard(OneLoginDataGwRequest request);


    /**
     * The method name says local verify, but its operation type is the one-pass verify string, and
     * it takes a OnePassDataGwRequest.
     */
    @OperationType(value = "com.mpaas.onepass.verify.json")
    @SignCheck
    OneLoginDataGwResponse localVerifyStandard(OnePassDataGwRequest request);

    @OperationType(value = "com.mpaas.oneverify.client.logreport.json")
    @SignCheck
    LogReportResponse logReport(LogReportRequest logReportRequest);
}
