// Stand-in for the antui notice dialog (not served): a plain AlertDialog with a title, a message
// and a positive and a negative button that call the listeners set.
package com.alipay.mobile.antui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public class AUNoticeDialog extends AlertDialog {
    private OnClickPositiveListener positiveListener;
    private OnClickNegativeListener negativeListener;

    public interface OnClickPositiveListener {
        void onClick();
    }

    public interface OnClickNegativeListener {
        void onClick();
    }

    public AUNoticeDialog(Context context, CharSequence title, CharSequence message, String positiveString,
                          String negativeString, boolean isNativeTitle) {
        super(context);
        setTitle(title);
        setMessage(message);
        if (!TextUtils.isEmpty(positiveString)) {
            setButton(BUTTON_POSITIVE, positiveString, new OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (positiveListener != null) {
                        positiveListener.onClick();
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(negativeString)) {
            setButton(BUTTON_NEGATIVE, negativeString, new OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (negativeListener != null) {
                        negativeListener.onClick();
                    }
                }
            });
        }
    }

    public void setPositiveListener(OnClickPositiveListener listener) {
        positiveListener = listener;
    }

    public void setNegativeListener(OnClickNegativeListener listener) {
        negativeListener = listener;
    }
}
