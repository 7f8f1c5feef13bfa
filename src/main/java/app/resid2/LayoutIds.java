/*
 * Exposes a layout resource id from the library's R class as a mutable static field.
 */
package app.resid2;

public abstract class LayoutIds {
    public static int layoutId = com.mpaas.onelogin.R.layout.onelogin_onekey_auth_layout;  // 2131558792
}
