/*
 * Works like UpdateCommonDialog's builder but without an icon or key listener, and has no create
 * step: show builds, applies and shows the dialog at once, so a caller only ever gets it already
 * visible.
 */
package com.alipay.mobile.upgrade.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Shown when a download failed or its MD5 did not match: retry, and cancel unless forced. */
public class UpdateRetryDialog extends AlertDialog {

    protected UpdateRetryDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        /**
         * Setting this false and giving no negative button leaves the positive button as the only
         * way to close the dialog.
         */
        private boolean cancelable = true;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveClick;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeClick;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) { this.title = title; return this; }
        public Builder setMessage(CharSequence message) { this.message = message; return this; }
        public Builder setCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener l) {
            positiveText = text;
            positiveClick = l;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener l) {
            negativeText = text;
            negativeClick = l;
            return this;
        }

        public UpdateRetryDialog show() {
            UpdateRetryDialog dialog = new UpdateRetryDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setCancelable(cancelable);
            // Buttons with null text are left out; a null listener still closes the dialog on
            // click.
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveClick);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeClick);
            }
            // Must be called on the main thread, with a context that can host a window.
            dialog.show();
            return dialog;
        }
    }
}
