// Stand-in for the H5 container's app record (com.alipay.mobile.nebula.appcenter.model.AppInfo):
// the fields the project's code reads.
package com.alipay.mobile.nebula.appcenter.model;

public class AppInfo {
    /** Where the app's files may be fetched again: a base URL, or a JSON array of base URLs. */
    public String downloadRetryUrl;
}
