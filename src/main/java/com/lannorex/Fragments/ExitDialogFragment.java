/*
 * Exit dialog with no title that lets the user quit or send typed feedback, passing either choice
 * to the host activity through OnExitDialogListener. onViewCreated starts the send button disabled
 * and dimmed, and a text watcher turns it on with full accent color once the field holds text and
 * off again when it is cleared. Each button calls the host activity and then dismisses the dialog.
 * The host activity must implement OnExitDialogListener, or the cast in either click handler
 * throws ClassCastException.
 */
package com.lannorex.Fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import normevik.com.R;

public class ExitDialogFragment extends DialogFragment {

    private TextView sendFeedback;
    private EditText typedMessage;

    public static ExitDialogFragment newFragment() {
        ExitDialogFragment fragment = new ExitDialogFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Back presses and outside taps do not close the dialog, so the two buttons are the only
        // way out.
        setCancelable(false);
        // Removes the dialog's title bar before the content view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.exit_dialog_layout, container, false);
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sendFeedback = (TextView)view.findViewById(R.id.send_feedback);
        sendFeedback.setEnabled(false);
        sendFeedback.setFocusable(false);
        sendFeedback.setClickable(false);
        sendFeedback.setTextColor(getResources().getColor(R.color.colorAccentfifty));
        TextView quit = (TextView)view.findViewById(R.id.quit);
        typedMessage = (EditText)view.findViewById(R.id.typed_message);

        typedMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing "a" gives length 1 and enables the button, and deleting back to an empty
                // field disables it again; the else branch leaves the label as "SEND FEEDBACK".
                if(s.length()>0){
                    sendFeedback.setText("SEND FEEDBACK");
                    sendFeedback.setEnabled(true);
                    sendFeedback.setClickable(true);
                    sendFeedback.setFocusable(true);
                    sendFeedback.setTextColor(getResources().getColor(R.color.colorAccent));
                }else {
                    sendFeedback.setEnabled(false);
                    sendFeedback.setFocusable(false);
                    sendFeedback.setClickable(false);
                    sendFeedback.setTextColor(getResources().getColor(R.color.colorAccentfifty));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((OnExitDialogListener)getActivity()).onQuit();
                // Allowing state loss keeps the dismiss from throwing when the activity has
                // already saved its state.
                ExitDialogFragment.this.dismissAllowingStateLoss();
            }
        });

        sendFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((OnExitDialogListener)getActivity()).onSendFeedback(typedMessage.getText().toString());
                ExitDialogFragment.this.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Callbacks the host activity implements to receive the user's choice.
     */
    public interface OnExitDialogListener{
        void onQuit();
        void onSendFeedback(String feedback);
    }
}
