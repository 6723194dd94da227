/*
 * A clickable text span that draws its text bold, in a fixed colour and without underline;
 * clicking it does nothing.
 */
package com.lannorex.Fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class BoldGreySpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setTypeface(Typeface.DEFAULT_BOLD);
        ds.setUnderlineText(false);
        ds.setColor(Color.parseColor("#8D8C8C"));
    }

    @Override
    public void onClick(View widget) {

    }

}
