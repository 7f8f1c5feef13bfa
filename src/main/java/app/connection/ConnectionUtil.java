/*
 * Returns 512 when NetworkState reports neither restricted nor limited, otherwise 217.
 */
package app.connection;

import ble.util.NetworkState;

public abstract class ConnectionUtil {

    public static final int getConnectionPriority() {
        return !NetworkState.isRestricted() && !NetworkState.isLimited() ? 512 : 217;
    }
}
