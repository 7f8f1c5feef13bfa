/*
 * Static shortcuts that get the identifier or the tracking-limited flag from the IdentifierClient
 * instance looked up for the given context.
 */
package app.identifier;

import android.content.Context;

public class IdentifierHelper {
    /**
     * 获取标识符
     * @param context
     * @return
     */
    public static String getIdentifier(Context context) {
        // Each call looks up the client for the context again, so no client object needs to be
        // kept between calls.
        return IdentifierClient.getInstance(context).getIdentifier();
    }

    /**
     * 获取 isTrackingLimited
     * @param context
     * @return
     */
    public static boolean isTrackingLimited(Context context) {
        return IdentifierClient.getInstance(context).isTrackingLimited();
    }
}
