/*
 * Caps a LinearLayout's height at a maximum taken from the maxHeight styleable attribute or from
 * setMaxHeight, by rewriting the height measure spec before LinearLayout measures its children.
 */
package com.mpaas.ai.expression.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mpaas.ai.api.ResourceIds;

public class MaLinearLayout extends LinearLayout {
    /**
     * Zero or negative means no cap; the one-argument constructor leaves it at zero.
     */
    private int mMaxHeight;

    public MaLinearLayout(Context context) {
        super(context);
    }

    public MaLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MaLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    public MaLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.styleable.MaLinearLayout);
        // A match_parent or wrap_content value comes back negative, which leaves the layout
        // uncapped.
        mMaxHeight = a.getLayoutDimension(ResourceIds.styleable.MaLinearLayout_maxHeight, mMaxHeight);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int finalHeightMeasureSpec = heightMeasureSpec;
        if (mMaxHeight > 0) {
            // The parent's spec is narrowed to the cap, so a smaller or exact parent height still applies.
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            if (heightMode == MeasureSpec.UNSPECIFIED) {
                // With a cap of 500 and no parent limit, children are measured against at most
                // 500.
                finalHeightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
            } else {
                finalHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        Math.min(MeasureSpec.getSize(heightMeasureSpec), mMaxHeight), heightMode);
            }
        }
        super.onMeasure(widthMeasureSpec, finalHeightMeasureSpec);
    }

    public void setMaxHeight(int height) {
        // Takes effect at the next measure pass; no new layout is requested here.
        mMaxHeight = height;
    }
}
