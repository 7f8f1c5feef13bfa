// Stand-in for the AntUI pop tip view (mPaaS UI library, not served): a bubble holding one text view,
// with a background colour and a pointer (triangle) whose position is kept but not drawn.
package com.alipay.mobile.antui.pop;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AUPopTipItemView extends LinearLayout {
    private final FrameLayout tipContainer;
    private final TextView tipTextView;
    private final GradientDrawable background = new GradientDrawable();
    private int triangleVisibility;
    private int triangleLeftMargin;

    public AUPopTipItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        tipContainer = new FrameLayout(context);
        tipTextView = new TextView(context);
        tipContainer.addView(tipTextView);
        tipContainer.setBackground(background);
        addView(tipContainer);
    }

    public void setBgColor(int color) {
        background.setColor(color);
    }

    public TextView getTipTextView() {
        return tipTextView;
    }

    public FrameLayout getTipContainer() {
        return tipContainer;
    }

    public void setTipText(CharSequence text) {
        tipTextView.setText(text);
    }

    /** The pointer's visibility; -1 hides it. */
    public void setTriangleVisible(int visibility) {
        triangleVisibility = visibility;
    }

    public void setTriangleLeftMargin(int margin) {
        triangleLeftMargin = margin;
    }
}
