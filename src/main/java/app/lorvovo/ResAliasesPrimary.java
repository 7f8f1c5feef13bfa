/*
 * Copies six view ids from the generated R class into public static non-final fields, set once
 * when the class initializes.
 */
package app.lorvovo;

import com.melvonex.whilelife.R;

public final class ResAliasesPrimary {
    public static int title = R.id.title;
    public static int time = R.id.time;
    public static int appIcon = R.id.appIcon;
    public static int content = R.id.content;
    public static int image = R.id.image;
    public static int icon = R.id.icon;
}
