/*
 * A borderless AppCompat button that sets its look from XML attributes, with fallbacks: dimen
 * padding when none is given, one line, white centred text and a rounded background in the primary
 * colour. On API 21+ it lifts its elevation while pressed and lowers it on release or cancel.
 * Colour and corner radius are changed on the background in place, so that background must be a
 * GradientDrawable: the default bg_primary_button or one set in XML. Any exception during setup is
 * printed, and the steps after it are skipped. The context-only constructor does no attribute
 * setup.
 */
package com.lannorex.components;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.karumi.dexter.R;
import normevik.com.R.styleable;

public class ButtonPrimary extends AppCompatButton {
    public ButtonPrimary(Context context) {
        // Code-created buttons skip initViewWithDefaultPadding and keep only the borderless style.
        super(context, null, R.style.Widget_AppCompat_Button_Borderless);
    }

    public ButtonPrimary(Context context, AttributeSet attrs) {
        super(context, attrs, R.style.Widget_AppCompat_Button_Borderless);
        // Inflated buttons get the borderless style first, then the attributes read in
        // initViewWithDefaultPadding override it.
        initViewWithDefaultPadding(context, attrs);
    }

    public ButtonPrimary(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, R.style.Widget_AppCompat_Button_Borderless);
        initViewWithDefaultPadding(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch feedback is elevation only; super.onTouchEvent still runs for every event, so
        // clicks and pressed states keep working.
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    // Dips become pixels and are truncated: at density 2.0, 2.5dp gives 5px. On
                    // release, 0.5dp gives 1px, and at density 1.0 it gives 0.
                    int elevationInDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, getResources().getDisplayMetrics());
                    setElevation(elevationInDP);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    int elevationInDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics());
                    setElevation(elevationInDP);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void initViewWithDefaultPadding(Context context, AttributeSet attrs) {
        try {
            // Reads the ButtonPrimary attributes with no default style attribute or style
            // resource.
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, styleable.ButtonPrimary, 0, 0);

            // Any one padding attribute counts. Setting only paddingTop, for example, skips all
            // the default padding.
            boolean hasPadding = (typedArray.hasValue(styleable.ButtonPrimary_android_paddingLeft)
                    || typedArray.hasValue(styleable.ButtonPrimary_android_paddingRight)
                    || typedArray.hasValue(styleable.ButtonPrimary_android_paddingTop)
                    || typedArray.hasValue(styleable.ButtonPrimary_android_paddingBottom)
                    || typedArray.hasValue(styleable.ButtonPrimary_android_padding));
            Resources res = getResources();

            if (!hasPadding) {
                // Left and right both use the left dimen, and bottom reuses the top dimen.
                int padLeftRight = (int) res.getDimension(normevik.com.R.dimen.primary_button_padding_left);
                int padTop = (int) res.getDimension(normevik.com.R.dimen.primary_button_padding_top);
                setPadding(padLeftRight, padTop, padLeftRight, padTop);
            }

            // textAllCaps defaults to false and singleLine to true when absent from XML.
            boolean allCaps = typedArray.getBoolean(styleable.ButtonPrimary_android_textAllCaps, false);

            setAllCaps(allCaps);

            boolean isSingleLine = typedArray.getBoolean(styleable.ButtonPrimary_android_singleLine, true);

            setSingleLine(isSingleLine);

            /*Default value centerGravity*/

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Below API 17 gravity gives the same centering.
                setTextAlignment(typedArray.getInteger(styleable.ButtonPrimary_android_textAlignment, View.TEXT_ALIGNMENT_CENTER));
            } else {
                setGravity(Gravity.CENTER);
            }

            setTextColor(typedArray.getColor(styleable.ButtonPrimary_android_textColor, res.getColor(normevik.com.R.color.white)));

            if (android.os.Build.VERSION.SDK_INT >= 21) {
                int elevationInDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics());
                // An XML elevation replaces the 0.5dp default.
                setElevation(typedArray.getDimension(styleable.ButtonPrimary_android_elevation, elevationInDP));
            }

            //DRAWABLE
            if (typedArray.hasValue(styleable.ButtonPrimary_android_background)) {
                // setBackground exists only from API 16, so older versions use
                // setBackgroundDrawable.
                if (android.os.Build.VERSION.SDK_INT < 16) {
                    setBackgroundDrawable(typedArray.getDrawable(styleable.ButtonPrimary_android_background));
                } else {
                    setBackground(typedArray.getDrawable(styleable.ButtonPrimary_android_background));
                }
            } else {

                if (android.os.Build.VERSION.SDK_INT < 16) {
                    setBackgroundDrawable(res.getDrawable(normevik.com.R.drawable.bg_primary_button));
                } else {
                    setBackground(res.getDrawable(normevik.com.R.drawable.bg_primary_button));
                }
            }

            // mutate() gives this button its own drawable state, so recolouring doesn't spread to
            // other views sharing bg_primary_button. The cast requires a GradientDrawable; any
            // other type throws and lands in the catch below.
            GradientDrawable shapeDrawable = (GradientDrawable) getBackground().mutate();
            shapeDrawable.setColor(typedArray.getColor(styleable.ButtonPrimary_buttonColor, res.getColor(normevik.com.R.color.color_primary_account_flow)));
            int defRadius = 3;

            // buttonRadius is read as a whole number of dp, 3 by default. At density 2.0 that
            // gives a 6px corner radius.
            int radius = typedArray.getInteger(styleable.ButtonPrimary_buttonRadius, defRadius);
            int valueDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius,
                    res.getDisplayMetrics());
            shapeDrawable.setCornerRadius(valueDp);
            typedArray.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
