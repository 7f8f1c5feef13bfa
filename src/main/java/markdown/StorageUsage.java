/*
 * Wraps a context so callers can convert dp to pixels through MarkdownUtils. getInstance builds a
 * new wrapper on each call.
 */
package markdown;

import android.content.Context;

/**
 * Dimension conversions for one context's display.
 */
public class StorageUsage {
    private final Context context;

    private StorageUsage(Context context) {
        this.context = context;
    }

    public static StorageUsage getInstance(Context context) {
        return new StorageUsage(context);
    }

    public int dpToPx(float dp) {
        return MarkdownUtils.dpToPx(context, dp);
    }
}
