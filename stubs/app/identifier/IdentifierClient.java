// Stand-in for a phone vendor's device-identifier (OAID) client, which reads the id from the vendor's
// system service. That service is not on this host: there is no identifier and tracking is limited.
package app.identifier;

import android.content.Context;

public final class IdentifierClient {
    private static IdentifierClient instance;

    private IdentifierClient() {
    }

    public static synchronized IdentifierClient getInstance(Context context) {
        if (instance == null) {
            instance = new IdentifierClient();
        }
        return instance;
    }

    /** No vendor identifier service: null. */
    public String getIdentifier() {
        return null;
    }

    /** Without an identifier, tracking is limited. */
    public boolean isTrackingLimited() {
        return getIdentifier() == null;
    }

    /** Called by IdentifierObserver when the vendor's id changes; nothing is cached here. */
    public void onIdChanged(int clientId, String source) {
    }
}
