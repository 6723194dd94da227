/*
 * Builds, but does not show, an AlertDialog that displays the given email address with an OK
 * button. Pressing OK dismisses the dialog, and any dismissal, by the button or otherwise,
 * notifies the optional listener.
 */
package com.lannorex.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lannorex.components.ButtonPrimary;

import normevik.com.R;

public class SendEmailSuccessDialogUtil {
    Context mContext;
    String mEmail;
    OnDismissListener mListener;
    /**
     * Kept as a field so the OK click handler, created before the dialog exists, can reach it.
     * create must return before the button is pressed.
     */
    AlertDialog alertDialog;

    public AlertDialog create(Context context, String email, OnDismissListener listener) {
        mContext = context;
        mEmail = email;
        mListener = listener;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // Inflated without a parent because the builder attaches the view to the dialog itself.
        View alertLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_send_email_success, null);
        alertDialogBuilder.setView(alertLayout);
        TextView tvEmail = (TextView) alertLayout.findViewById(R.id.tv_email);
        tvEmail.setText(mEmail);
        ButtonPrimary btnOk = (ButtonPrimary) alertLayout.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog = alertDialogBuilder.create();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A null listener is allowed; dismissal then only closes the dialog.
                if (mListener != null) {
                    mListener.onDismiss();
                }

            }
        });
        return alertDialog;
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
