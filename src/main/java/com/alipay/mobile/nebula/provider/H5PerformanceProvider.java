/*
 * Declares one callback method that receives a performance event id, type, value and log record.
 */
package com.alipay.mobile.nebula.provider;

import androidx.annotation.Keep;

import com.alipay.mobile.nebula.log.H5LogData;

@Keep
public interface H5PerformanceProvider {

    void logPerformance(String eventId, String type, String value, H5LogData logData);
}
