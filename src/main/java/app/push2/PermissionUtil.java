/*
 * Reports a permission as held when ContextCompat's check returns anything other than
 * PERMISSION_DENIED.
 */
package app.push2;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtil {

    public static boolean hasPermission(Context context, String permission) {
        int result = ContextCompat.checkSelfPermission(context, permission);
        return result != PackageManager.PERMISSION_DENIED;
    }
}
