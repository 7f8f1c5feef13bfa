/*
 * Keeps a bound connection to the app's own NotificationService and repairs it when it is lost.
 * bind stores the context and calls bindService with one shared connection object.
 * onServiceConnected marks the manager bound and links a shared death recipient to the binder. On
 * binder death or disconnect, the flag is cleared, bind runs again, and PushServiceStarter is
 * started with trigger "10". bind must run first, because both callbacks reuse the context it
 * stores.
 */
package push.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.alipay.pushsdk.PushServiceStarter;
import com.alipay.pushsdk.push.NotificationService;
import com.alipay.pushsdk.util.log.LogUtil;

/**
 * 绑定push
 */
public class BindPushServiceManager {
    
    private static final String TAG = "BindPushServiceManager";
    
    public void bind(Context context) {
        // The context is kept so the callbacks can rebind later without being handed one.
        this.context = context;
        // The flag only turns true in onServiceConnected, so a second call made before the
        // connection arrives calls bindService again with the same connection object.
        if (!isBound()) {
            LogUtil.d(TAG, "bindService");
            try {
                Intent bindIntent = new Intent(context, NotificationService.class);
                bindIntent.setPackage(context.getPackageName());

                context.bindService(bindIntent, getServiceConnection(), Context.BIND_AUTO_CREATE);
                LogUtil.d(TAG, "push bind finish");
            } catch (Exception e) {
                LogUtil.printErr(e);
            }
            
        } else {
            LogUtil.d(TAG, "already binded!");
        }
    }
    
    public boolean isBound() {
        return bound;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    class PushDeathRecipient implements IBinder.DeathRecipient {
        
        @Override
        public void binderDied() {
            LogUtil.d(TAG, "IPCManagerDeathRecipient#binderDied");
            setBound(false);
            // The flag is cleared first so that bind does not skip the rebind as "already binded".
            bind(context);
            new PushServiceStarter(context).start("10");
        }
    }

    class PushServiceConnection implements ServiceConnection {
        
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            setBound(true);
            LogUtil.d(TAG, "onServiceConnected finish");
            try {
                // Flags 0 with the one shared recipient means every reconnect links the same
                // object to the new binder.
                service.linkToDeath(getDeathRecipient(), 0);
            } catch (RemoteException e) {
                LogUtil.printErr(e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            setBound(false);
            LogUtil.d(TAG, "onServiceDisconnected finish. ");
            // This follows the same clear-then-rebind order as binderDied, plus a service start
            // with trigger "10".
            bind(context);
            new PushServiceStarter(context).start("10");
        }
    }
    
    private PushDeathRecipient getDeathRecipient() {
        if (deathRecipient == null) {
            deathRecipient = new PushDeathRecipient();
        }
        return deathRecipient;
    }
    
    /**
     * A fast unsynchronized check comes first; the synchronized block then creates the connection
     * at most once if two threads race in.
     */
    private PushServiceConnection getServiceConnection() {
        if (serviceConnection != null) {
            return serviceConnection;
        }
        
        synchronized (this) {
            if (serviceConnection == null) {
                serviceConnection = new PushServiceConnection();
            }
        }
        return serviceConnection;
    }
    
    private boolean bound;
    private Context context;
    private PushDeathRecipient deathRecipient;
    private PushServiceConnection serviceConnection;
}
