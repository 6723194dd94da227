/*
 * Shows a dialog with an HTML-formatted message and a continue button that closes it. onCreateView
 * inflates the layout, then onViewCreated finds the button and text view in it, renders the string
 * resource as styled text and wires the button to dismiss the dialog.
 */
package com.lannorex.Fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannorex.components.ButtonPrimary;

import normevik.com.R;

public class DialogFragmentDownloadTooltip extends DialogFragment {
    ButtonPrimary mBtnContinue;
    TextView mTvMessage;

    public static DialogFragmentDownloadTooltip newInstance() {
        DialogFragmentDownloadTooltip frag = new DialogFragmentDownloadTooltip();
        return frag;
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Passing false returns the inflated layout itself without adding it to the container,
        // since the fragment attaches the returned view.
        View rootView = inflater.inflate(R.layout.fragment_dialog_download_tooltip, container,
                false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mBtnContinue = (ButtonPrimary) view.findViewById(R.id.btn_continue);
        this.mTvMessage = (TextView) view.findViewById(R.id.tv_message);

        // Html.fromHtml turns markup in the string resource into styled text, so the tags do not
        // show.
        this.mTvMessage.setText(Html.fromHtml(getString(R.string.message_download_tooltip_html)));

        this.mBtnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogFragmentDownloadTooltip.this.dismiss();
            }
        });
    }
}
