/*
 * A ContentObserver that passes every content change to an IdentifierClient, tagged with the
 * client id and source it was built with, so the client can tell which registration fired.
 */
package app.identifier;

import android.database.ContentObserver;
import android.util.Log;

/**
 * 标识符变化监听器
 */

public class IdentifierObserver extends ContentObserver{
    /**
     * clientId
     */
    public int clientId;

    /**
     * 来源
     */
    public String source;

    /**
     * 回调
     */
    public IdentifierClient client;

    public IdentifierObserver(IdentifierClient client, int clientId, String source){
        // With a null Handler, onChange runs directly on the thread the framework delivers it on,
        // not on a chosen looper.
        super(null);
        this.client = client;
        this.clientId = clientId;
        this.source = source;
    }



    @Override
    public void onChange(boolean selfChange) {
        // The public field is read once, so the null check and the call use the same reference.
        IdentifierClient current = client;
        if (current != null){
            current.onIdChanged(clientId, source);
        }else{
            Log.e("VMS_IDLG_SDK_Observer", "mIdentifierIdClient is null");
        }
    }
}
