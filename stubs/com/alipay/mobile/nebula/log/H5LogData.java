// Stand-in for the H5 container's log record (com.alipay.mobile.nebula.log.H5LogData); the
// project's code only passes it on, so it has no members yet.
package com.alipay.mobile.nebula.log;

public class H5LogData {
}
