/*
 * Copies view resource ids from the library's generated R class into static fields. The fields are
 * not final, so any code in the process can reassign them, and readers get whatever value was last
 * assigned.
 */
package app.resid2;

public abstract class ViewIds {

    public static int btnYesDauth = com.mpaas.onelogin.R.id.btnYesDauth;  // 2131362865
    public static int btnPhoneOneKeyAuth = com.mpaas.onelogin.R.id.btnPhoneOneKeyAuth;  // 2131362914
    public static int btnPhoneSendSMS = com.mpaas.onelogin.R.id.btnPhoneSendSMS;  // 2131362915
    public static int cbxPhoneRememberMe = com.mpaas.onelogin.R.id.cbxPhoneRememberMe;  // 2131363042
    public static int gyLoadingView = com.mpaas.onelogin.R.id.gyLoadingView;  // 2131363842
    public static int phoneShow = com.mpaas.onelogin.R.id.phoneShow;  // 2131363843
    public static int textViewProgress = com.mpaas.onelogin.R.id.textView_progress;  // 2131363844
}
