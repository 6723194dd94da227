/*
 * Image view that measures itself normally and then overrides one dimension so the view keeps a
 * fixed width-to-height ratio. The ratio, and which side is the base, come from XML attributes
 * read in the constructor, defaulting to 4:3 with the width as the base. onMeasure applies them
 * after the parent's measurement.
 */
package com.lannorex.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import normevik.com.R;

public class AspectRatioImageView extends ImageView {

    private float mAspectRatioWidth;
    private float mAspectRationHeight;
    private boolean mWidthAsBase;

    public AspectRatioImageView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        // Attributes are read from the theme with no default style, so only values set on the
        // element or in its style apply.
        TypedArray attrArray = context.getTheme().obtainStyledAttributes(attrSet,
                R.styleable.AspectRatioImageView, 0, 0);
        if (attrArray != null) {
            setAspectRatioWidth(attrArray.getInt(R.styleable.AspectRatioImageView_aspectWidth, 4));
            setAspectRationHeight(attrArray.getInt(R.styleable.AspectRatioImageView_aspectHeight, 3));
            setWidthAsBase(attrArray.getBoolean(R.styleable.AspectRatioImageView_aspectWidthAsBase, true));
            attrArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (isWidthAsBase()) {
            // The product is formed before the division and then truncated: with the 4:3 default
            // and a measured width of 401, height is 401 * 3 / 4 = 300.75, stored as 300.
            int fixedHeight = (int) (getMeasuredWidth() * getAspectRationHeight() / getAspectRatioWidth());
            setMeasuredDimension(getMeasuredWidth(), fixedHeight);
        } else {
            // Here the height is kept and the width is derived instead: a height of 300 with 4:3
            // gives a width of 400.
            int fixedWidth = (int) (getMeasuredHeight() * getAspectRatioWidth() / getAspectRationHeight());
            setMeasuredDimension(fixedWidth, getMeasuredHeight());
        }
    }

    public float getAspectRatioWidth() {
        return mAspectRatioWidth;
    }

    /**
     * The setters only store values; they take effect on the next measure pass.
     */
    public void setAspectRatioWidth(int mAspectRatioWidth) {
        this.mAspectRatioWidth = mAspectRatioWidth;
    }

    public float getAspectRationHeight() {
        return mAspectRationHeight;
    }

    public void setAspectRationHeight(int mAspectRationHeight) {
        this.mAspectRationHeight = mAspectRationHeight;
    }

    public boolean isWidthAsBase() {
        return mWidthAsBase;
    }

    public void setWidthAsBase(boolean mWidthAsBase) {
        this.mWidthAsBase = mWidthAsBase;
    }
}
