/*
 * Shows text notifications as a custom view laid over the current activity. When no activity can
 * be reached from the given context, it falls back to a system Toast. Every public entry point
 * rejects null or empty text, uses the application context when none is given, and passes a
 * duration to displayToast. Only one overlay exists at a time: the view and a single dismiss
 * Runnable are shared statically. Each new toast therefore cancels the pending dismiss and removes
 * the previous view before adding its own.
 */
package com.melvonex.whilelife.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvonex.whilelife.MainApplication;

public final class ToastHelper {

    public static final ToastHelper INSTANCE = new ToastHelper();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One shared Runnable instance, so that removeCallbacks can cancel the pending dismiss by
     * identity.
     */
    private static final Runnable dismissTask = ToastHelper::dismissFromHandler;

    /**
     * The overlay currently shown, or null; written by displayToast and cleared by
     * removeCurrentView.
     */
    private static View currentView;

    private ToastHelper() {}

    // Default-argument bridges: bit 2 of the mask drops the given context
    public static void showAdaptiveToast$default(ToastHelper helper, String text, Context context, int mask, Object unused) {
        // Example: a mask of 2 passes null, so the callee falls back to the application context; a
        // mask of 0 keeps the caller's context.
        helper.showAdaptiveToast(text, (mask & 2) != 0 ? null : context);
    }

    public static void showLongToast$default(String text, Context context, int mask, Object unused) {
        showLongToast(text, (mask & 2) != 0 ? null : context);
    }

    public static void showShortToast$default(ToastHelper helper, String text, Context context, int mask, Object unused) {
        helper.showShortToast(text, (mask & 2) != 0 ? null : context);
    }

    public static void showShortMessage$default(String text, Context context, int mask, Object unused) {
        showShortMessage(text, (mask & 2) != 0 ? null : context);
    }

    public final void showShortToast(String text, Context context) {
        if (text == null || text.length() == 0) return;
        Context ctx = context;
        // If the application context is not an Activity, findActivity finds none and the system
        // Toast is shown instead.
        if (ctx == null) ctx = MainApplication.Companion.getAppContext();
        displayToast(ctx, text, 2000L);
    }

    public static final void showLongToast(String text, Context context) {
        if (text == null || text.length() == 0) return;
        Context ctx = context;
        if (ctx == null) ctx = MainApplication.Companion.getAppContext();
        ToastHelper.INSTANCE.displayToast(ctx, text, 3500L);
    }

    public static final void showAdaptiveToast(String text, Context context) {
        if (text == null || text.length() == 0) return;
        // Example: "Saved" (5 characters) shows for 2000 ms, text of exactly 10 characters also
        // gets 2000 ms, and 11 characters get 3500 ms.
        long durationMs = text.length() > 10 ? 3500L : 2000L;
        Context ctx = context;
        if (ctx == null) ctx = MainApplication.Companion.getAppContext();
        ToastHelper.INSTANCE.displayToast(ctx, text, durationMs);
    }

    // Callers without a context: the application context is used.
    public static void showAdaptiveToast(String text) { showAdaptiveToast(text, null); }

    public static void showShortMessage(String text) { showShortMessage(text, null); }

    // Further names the screens use for a short toast.
    public static void showToast(String text) { showShortMessage(text, null); }

    public static void showInfoToast(String text) { showShortMessage(text, null); }

    public static void showMessage(String text) { showShortMessage(text, null); }

    public static void showErrorToast(String text) { showShortMessage(text, null); }

    public static void showWarning(String text) { showShortMessage(text, null); }

    public static final void showShortMessage(String text, Context context) {
        if (text == null || text.length() == 0) return;
        Context ctx = context;
        if (ctx == null) ctx = MainApplication.Companion.getAppContext();
        ToastHelper.INSTANCE.displayToast(ctx, text, 2000L);
    }

    private final void displayToast(Context context, String text, long duration) {
        // The previous toast's dismiss is cancelled first; left pending, it would fire early and
        // remove this new view.
        mainHandler.removeCallbacks(dismissTask);
        // This runs before findActivity, so even the fallback Toast path clears any overlay still
        // on screen.
        removeCurrentView();

        Activity activity = findActivity(context);
        if (activity == null) {
            showFallbackToast(context, text);
            return;
        }

        View view = createToastView(activity, text);
        currentView = view;

        // The view goes into the window's decor view rather than the content layout, so it sits
        // above the activity's own views.
        View decor = activity.getWindow().getDecorView();
        ViewGroup contentParent = (ViewGroup) (decor instanceof ViewGroup ? decor : null);
        if (contentParent == null) return;

        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // Example: on a screen 2400 pixels tall, the top margin is 1920 px, so the toast's top
        // edge sits at 80% of the height.
        int topOffset = (int) (screenHeight * 0.8f);

        // -2 is WRAP_CONTENT for both width and height, so the view sizes itself to its text.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.topMargin = topOffset;

        contentParent.addView(view, params);
        mainHandler.postDelayed(dismissTask, duration);
    }

    private final TextView createToastView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        textView.setPadding(
            dpToPx(context, 16),
            dpToPx(context, 10),
            dpToPx(context, 16),
            dpToPx(context, 10)
        );

        GradientDrawable background = new GradientDrawable();
        // An alpha of 0xE6 gives a dark grey about 90% opaque behind the white text.
        background.setColor(0xE6333333);
        background.setCornerRadius(dpToPx(context, 8));
        textView.setBackground(background);
        textView.setElevation(dpToPx(context, 4));

        return textView;
    }

    private final int dpToPx(Context context, int dp) {
        // Example: 16 dp at a density of 2.0 gives 32 px; the int cast truncates any fraction
        // toward zero.
        return (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()
        );
    }

    private final void showFallbackToast(Context context, String text) {
        try {
            // The requested duration does not apply here, because the system short length is used;
            // any exception thrown while showing is ignored.
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } catch (Exception ignored) {
        }
    }

    private final Activity findActivity(Context context) {
        Context ctx = context;
        // Unwraps ContextWrapper layers until an Activity is found; a context that is not a
        // wrapper, or the end of the chain, yields null.
        while (ctx instanceof ContextWrapper) {
            if (ctx instanceof Activity) return (Activity) ctx;
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        return null;
    }

    private static final void dismissFromHandler() {
        // Runs on the main looper once the posted dismiss delay expires.
        INSTANCE.removeCurrentView();
    }

    private final void removeCurrentView() {
        View view = currentView;
        if (view != null) {
            try {
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
            } catch (Exception ignored) {
            }
        }
        // Cleared even if removal threw, so later calls do not touch the stale view again.
        currentView = null;
    }
}
