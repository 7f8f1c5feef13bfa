// Stand-in for the SecurityGuard SDK's entry point (com.alibaba.wireless.security.open.SecurityGuardManager),
// a native SDK that can't be had. Its signature component signs with a secret it keeps per app key and
// auth code in the app's private preferences (made once at random), as the SDK keeps its own key store.
package com.alibaba.wireless.security.open;

import android.content.Context;

import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.securesignature.SecureSignatureComponent;

public class SecurityGuardManager {
    /** Read by callers only to see that the SDK's classes are packaged. */
    public static int h = 1;
    private static SecurityGuardManager instance;
    private final ISecureSignatureComponent signatureComponent;

    private SecurityGuardManager(Context context) {
        signatureComponent = new SecureSignatureComponent(context.getApplicationContext());
    }

    public static synchronized SecurityGuardManager getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new SecurityGuardManager(context);
        }
        return instance;
    }

    public ISecureSignatureComponent getSecureSignatureComp() { return signatureComponent; }
}
