// Stand-in for the GeeTest carrier one-click login SDK (a sign-in service). There is no carrier here:
// register() pre-fetches the device's own number (TelephonyManager line 1, needs READ_PHONE_STATE),
// which the auth page shows masked. requestToken() shows a plain full-screen auth page built from the
// theme and the registered views, and answers the listener the way the SDK does: status 200 with
// process_id and token when the user taps the login button with the privacy box checked; otherwise
// errorCode -20301 (return button), -20302 (back key), -20303 (switch account) or -20200 (no number),
// with metadata and process_id. The token is Base64 of "processId:appId:number"; the gateway stand-in
// (stubs/gateway/ElAgentGateway) reads the number from it when it verifies a sign-in.
package com.geetest.onelogin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.geetest.onelogin.config.AuthRegisterViewConfig;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.listener.AbstractOneLoginListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class OneLoginHelper {
    private static final OneLoginHelper INSTANCE = new OneLoginHelper();
    private static final long PRE_RESULT_MILLIS = 120_000L;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, AuthRegisterViewConfig> registerViews = new LinkedHashMap<>();
    private Context context;
    private String appId;
    private String processId;
    private String number;
    private long preExpiry;
    private Dialog page;
    private CheckBox privacyBox;
    private AbstractOneLoginListener listener;

    public static OneLoginHelper with() { return INSTANCE; }

    /**
     * The flag is ignored and nothing is logged; the SDK switches its own log output on or off
     * with it.
     */
    public OneLoginHelper setLogEnable(boolean enabled) { return this; }

    public OneLoginHelper init(Context ctx, String appId) {
        context = ctx.getApplicationContext();
        this.appId = appId;
        return this;
    }

    /**
     * Both timeouts are ignored, so no request in this stub ever times out; the SDK bounds its
     * pre-fetch and token requests by them.
     */
    public OneLoginHelper setRequestTimeout(int preTimeout, int requestTimeout) { return this; }

    /** Pre-fetches the number (the callback argument is not used by this stand-in). */
    public synchronized void register(String callback) {
        number = deviceNumber(context);
        processId = UUID.randomUUID().toString().replace("-", "");
        preExpiry = number == null ? 0 : System.currentTimeMillis() + PRE_RESULT_MILLIS;
    }

    public synchronized boolean isPreGetTokenResultValidate() {
        return processId != null && System.currentTimeMillis() < preExpiry;
    }

    public synchronized void deletePreResultCache() {
        processId = null;
        preExpiry = 0;
    }

    public void addOneLoginRegisterViewConfig(String id, AuthRegisterViewConfig config) {
        registerViews.put(id, config);
    }

    public boolean isPrivacyChecked() { return privacyBox != null && privacyBox.isChecked(); }

    public void requestToken(Activity activity, OneLoginThemeConfig theme, AbstractOneLoginListener l) {
        listener = l;
        onMain(() -> {
            if (context == null) init(activity, appId);
            if (!isPreGetTokenResultValidate()) register(null);
            if (number == null) {
                answer(fail("-20200", "no phone number on this device"));
                return;
            }
            show(activity, theme != null ? theme : new OneLoginThemeConfig.Builder().build());
        });
    }

    /**
     * Closes the full-screen dialog built by show, whereas the SDK finishes its own auth activity.
     */
    public void dismissAuthActivity() {
        onMain(() -> {
            if (page != null) page.dismiss();
            page = null;
        });
    }

    public void cancel() { listener = null; }

    /** The device's number, digits only without the country code 86, or null. */
    public static String deviceNumber(Context ctx) {
        try {
            String line = ctx.getSystemService(TelephonyManager.class).getLine1Number();
            String digits = line == null ? "" : line.replaceAll("\\D", "");
            if (digits.length() > 11 && digits.startsWith("86")) digits = digits.substring(2);
            return digits.length() < 7 ? null : digits;
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String token(String processId, String appId, String number) {
        return Base64.encodeToString((processId + ":" + appId + ":" + number).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run(); else main.post(r);
    }

    private void answer(JSONObject result) {
        AbstractOneLoginListener l = listener;
        if (l != null) l.onResult(result);
    }

    private JSONObject fail(String code, String message) {
        try {
            return new JSONObject().put("status", 500).put("errorCode", code).put("metadata", message).put("process_id", processId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized JSONObject success() {
        try {
            JSONObject r = new JSONObject().put("status", 200).put("process_id", processId)
                    .put("token", token(processId, appId, number));
            deletePreResultCache(); // a token is used once
            return r;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void show(Activity activity, OneLoginThemeConfig t) {
        Dialog d = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackground(image(t.authBGImgPath));

        RelativeLayout nav = new RelativeLayout(activity);
        nav.setBackgroundColor(color(t.navColor));
        nav.setVisibility(t.navHidden ? View.GONE : View.VISIBLE);
        root.addView(nav, new LinearLayout.LayoutParams(-1, dp(t.navHeight)));
        ImageView back = new ImageView(activity);
        back.setImageDrawable(image(t.navReturnImgPath));
        back.setContentDescription("back");
        back.setVisibility(t.navReturnImgHidden ? View.GONE : View.VISIBLE);
        back.setOnClickListener(v -> answer(fail("-20301", "user returned")));
        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(dp(t.navReturnImgWidth), dp(t.navReturnImgHeight));
        backLp.addRule(RelativeLayout.CENTER_VERTICAL);
        nav.addView(back, backLp);
        TextView title = text(activity, t.navText, t.navTextColor, t.navTextSize);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(-2, -2);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        nav.addView(title, titleLp);

        RelativeLayout body = new RelativeLayout(activity);
        root.addView(body, new LinearLayout.LayoutParams(-1, 0, 1f));
        ImageView logo = new ImageView(activity);
        logo.setImageDrawable(image(t.logoImgPath));
        logo.setVisibility(t.logoHidden ? View.GONE : View.VISIBLE);
        place(body, logo, t.logoWidth, t.logoHeight, t.logoOffsetY, t.logoOffsetYBottom);
        place(body, text(activity, mask(number), t.numberColor, t.numberSize), -2, -2, t.numberOffsetY, t.numberOffsetYBottom);
        if (t.sloganText != null) place(body, text(activity, t.sloganText, t.sloganColor, t.sloganSize), -2, -2, t.sloganOffsetY, t.sloganOffsetYBottom);

        Button login = new Button(activity);
        login.setAllCaps(false);
        login.setText(t.logBtnText);
        login.setTextColor(color(t.logBtnTextColor));
        login.setTextSize(t.logBtnTextSize);
        place(body, login, t.logBtnWidth, t.logBtnHeight, t.logBtnOffsetY, t.logBtnOffsetYBottom);

        TextView change = text(activity, t.switchText, t.switchColor, t.switchSize);
        change.setVisibility(t.switchHidden || t.switchText == null || t.switchText.isEmpty() ? View.GONE : View.VISIBLE);
        change.setOnClickListener(v -> answer(fail("-20303", "user switched account")));
        place(body, change, -2, -2, t.switchOffsetY, t.switchOffsetYBottom);

        LinearLayout privacy = new LinearLayout(activity);
        // The checkbox keeps its platform size: the theme's privacyCheckBoxWidth and
        // privacyCheckBoxHeight are never applied here, unlike the SDK.
        CheckBox box = new CheckBox(activity);
        Drawable on = image(t.privacyCheckedImgPath);
        Drawable off = image(t.privacyUncheckedImgPath);
        if (on != null && off != null) {
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_checked}, on);
            states.addState(new int[0], off);
            box.setButtonDrawable(states);
        }
        box.setChecked(t.privacyChecked);
        privacy.addView(box, new LinearLayout.LayoutParams(-2, -2));
        privacy.addView(clauses(activity, t), new LinearLayout.LayoutParams(0, -2, 1f));
        place(body, privacy, t.privacyLayoutWidth, -2, t.privacyOffsetY, t.privacyOffsetYBottom);

        Runnable buttonLook = () -> {
            Drawable bg = image(box.isChecked() ? t.logBtnImgPath : t.logBtnUncheckedImgPath);
            if (bg != null) login.setBackground(bg);
        };
        buttonLook.run();
        box.setOnCheckedChangeListener((b, checked) -> buttonLook.run());
        login.setOnClickListener(v -> {
            if (box.isChecked()) {
                answer(success());
            } else if (t.privacyToastEnabled) {
                Toast.makeText(activity, t.privacyToastText, Toast.LENGTH_SHORT).show();
            }
        });

        for (AuthRegisterViewConfig extra : registerViews.values()) {
            if (extra.view == null) continue;
            if (extra.view.getParent() != null) ((ViewGroup) extra.view.getParent()).removeView(extra.view);
            (extra.rootViewId == 1 ? nav : body).addView(extra.view);
        }

        d.setContentView(root);
        d.setOnCancelListener(x -> answer(fail("-20302", "user pressed back")));
        if (page != null) page.dismiss();
        page = d;
        privacyBox = box;
        d.show();
        if (t.dialogTheme && d.getWindow() != null) d.getWindow().setLayout(dp(t.dialogWidth), dp(t.dialogHeight));
    }

    /** prefix, the clause names (each a link answered through onPrivacyClick), suffix. */
    private TextView clauses(Context ctx, OneLoginThemeConfig t) {
        SpannableStringBuilder s = new SpannableStringBuilder(t.privacyTextPrefix == null ? "" : t.privacyTextPrefix);
        int count = 0;
        for (int i = 0; i + 1 < t.clauses.length; i += 2) {
            if (t.clauses[i] != null && t.clauses[i + 1] != null) count++;
        }
        int n = 0;
        for (int i = 0; i + 1 < t.clauses.length; i += 2) {
            String name = t.clauses[i];
            String url = t.clauses[i + 1];
            if (name == null || url == null) continue;
            if (n > 0) s.append(n == count - 1 ? t.privacyTextAnd : t.privacyTextSeparator);
            n++;
            int start = s.length();
            s.append(name);
            s.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    AbstractOneLoginListener l = listener;
                    if (l != null) l.onPrivacyClick(name, url);
                }
            }, start, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new ForegroundColorSpan(color(t.privacyClauseColor)), start, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (t.privacyTextSuffix != null) s.append(t.privacyTextSuffix);
        TextView v = text(ctx, null, t.privacyBaseClauseColor, t.privacyClauseTextSize);
        v.setText(s);
        v.setMovementMethod(LinkMovementMethod.getInstance());
        return v;
    }

    private void place(RelativeLayout parent, View v, int widthDp, int heightDp, int offsetY, int offsetYBottom) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(widthDp < 0 ? widthDp : dp(widthDp), heightDp < 0 ? heightDp : dp(heightDp));
        // Every view is centered horizontally, so each offsetX passed to the theme builder has no
        // effect in this stub.
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (offsetY == 0 && offsetYBottom > 0) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.bottomMargin = dp(offsetYBottom);
        } else {
            lp.topMargin = dp(offsetY);
        }
        parent.addView(v, lp);
    }

    private TextView text(Context ctx, String text, int color, int sizeSp) {
        TextView v = new TextView(ctx);
        v.setText(text);
        v.setTextColor(color(color));
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return v;
    }

    private static String mask(String digits) {
        return digits.substring(0, 3) + "****" + digits.substring(digits.length() - 4);
    }

    private Drawable image(String name) {
        if (name == null || name.isEmpty()) return null;
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : context.getDrawable(id);
    }

    private int color(int value) {
        try {
            return context.getColor(value);
        } catch (Resources.NotFoundException e) {
            return value;
        }
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
