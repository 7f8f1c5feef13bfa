/*
 * Builds an AlertDialog subclass through its Builder: the setters only record values and return
 * the builder for chaining, create applies them to a new dialog, and show calls create and then
 * shows the result. A builder can be reused, with each create giving a new dialog that has the
 * same settings.
 */
package com.alipay.mobile.upgrade.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

/** The upgrade dialog: icon, title, release notes, update and (optional) later buttons. */
public class UpdateCommonDialog extends AlertDialog {

    /**
     * Protected, so code outside the package that is not a subclass gets a dialog through Builder.
     */
    protected UpdateCommonDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private Drawable icon;
        private CharSequence title;
        private CharSequence message;
        /**
         * Defaults to true; false keeps back presses and outside touches from dismissing the
         * dialog.
         */
        private boolean cancelable = true;
        private DialogInterface.OnKeyListener keyListener;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveClick;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeClick;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIcon(Drawable icon) { this.icon = icon; return this; }
        public Builder setTitle(CharSequence title) { this.title = title; return this; }
        public Builder setMessage(CharSequence message) { this.message = message; return this; }
        public Builder setCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }
        public Builder setOnKeyListener(DialogInterface.OnKeyListener l) { this.keyListener = l; return this; }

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

        /** A button without text is left out. */
        public UpdateCommonDialog create() {
            UpdateCommonDialog dialog = new UpdateCommonDialog(context);
            // A null icon is skipped, leaving the dialog without one.
            if (icon != null) {
                dialog.setIcon(icon);
            }
            // Title, message and key listener are applied even when null.
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setCancelable(cancelable);
            dialog.setOnKeyListener(keyListener);
            // A null listener still gives a clickable button, since AlertDialog buttons close the
            // dialog after their listener runs.
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveClick);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeClick);
            }
            return dialog;
        }

        /**
         * Must run on the main thread, with a context that can host a window, such as an Activity.
         */
        public UpdateCommonDialog show() {
            UpdateCommonDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
