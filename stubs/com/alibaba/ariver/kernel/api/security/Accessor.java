// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): asks for permissions.
package com.alibaba.ariver.kernel.api.security;

import java.util.List;

public interface Accessor {
    void inquiry(List<? extends Permission> permissions, Accessor.InquiryCallback callback);
    List<Permission> usePermissions();

    interface InquiryCallback {
        void onResult(boolean granted);
    }
}
