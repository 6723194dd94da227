/*
 * An EditText that tells a listener when the back key is released before the input method sees it,
 * so a screen can react to the keyboard being closed. The event is still passed to the default
 * handling afterwards, so the usual back behaviour happens too.
 */
package com.lannorex.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class CustomEdittext extends AppCompatEditText {


    private BackPressedListener mOnImeBack;

    public CustomEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only key-up is reported, so each back press notifies the listener once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (mOnImeBack != null) mOnImeBack.onImeBack(this);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setBackPressedListener(BackPressedListener listener) {
        mOnImeBack = listener;
    }

    public interface BackPressedListener {
        void onImeBack(CustomEdittext ctrl);
    }
}
