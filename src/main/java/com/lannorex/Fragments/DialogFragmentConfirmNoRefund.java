/*
 * Asks the user to confirm a purchase that carries no refund, and reports the answer to the
 * fragment that opened it. The arguments choose which message is shown and whether the
 * price-difference panel appears. Continue and Cancel both record the choice and dismiss;
 * onDismiss then calls the target fragment's onActivityResult. The caller must therefore set a
 * target fragment and request code before showing the dialog. Links in the message run
 * CommonUtils.testFastDownLoad.
 */
package com.lannorex.Fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorex.components.ButtonPrimary;
import com.lannorex.utils.CommonUtils;

import normevik.com.R;

public class DialogFragmentConfirmNoRefund extends DialogFragment {
    ButtonPrimary mBtnContinue;
    TextView mTvCancel;
    TextView mTvMessage;

    RelativeLayout mRltRootDiffAmount;
    ButtonPrimary mBtnDiffAmountValue;
    LinearLayout mLnlDiffAmountNote;
    TextView mTvNote;


    /**
     * Starts false, so any dismissal other than through Continue, such as back or an outside tap,
     * is reported as cancelled.
     */
    private boolean mIsClickOKButton = false;

    /**
     * The amount is stored only when non-null; a missing EXTRA_DIFF_AMOUNT reads back as 0.0 from
     * getDouble.
     */
    public static DialogFragmentConfirmNoRefund newInstance(int typeOfPack,Double diffAmount){

        DialogFragmentConfirmNoRefund fg = new DialogFragmentConfirmNoRefund();
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_TYPE_OF_PACK",typeOfPack);
        if(diffAmount != null){
            bundle.putDouble("EXTRA_DIFF_AMOUNT",diffAmount);
        }
        fg.setArguments(bundle);
        return fg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dialog_confirm_no_refund,container,false);


        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBtnContinue = (ButtonPrimary) view.findViewById(R.id.btn_continue);
        mTvCancel = (TextView) view.findViewById(R.id.btn_cancel);
        mTvMessage = (TextView) view.findViewById(R.id.tv_message);

        mRltRootDiffAmount = (RelativeLayout) view.findViewById(R.id.rlt_root_diff_amount);
        mBtnDiffAmountValue = (ButtonPrimary) view.findViewById(R.id.btn_diff_amount_value);
        mTvNote = (TextView) view.findViewById(R.id.tv_note);
        mLnlDiffAmountNote = (LinearLayout) view.findViewById(R.id.lnl_diff_amount_note);
        
        mBtnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsClickOKButton = true;
                dismiss();
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsClickOKButton = false;
                dismiss();
            }
        });

        // Case 1 shows the default message and hides the difference panel. Case 2 shows the
        // subscription message with the panel but without the amount row. Case 3 also shows the
        // amount.
        int typeOfPack = getArguments().getInt("EXTRA_TYPE_OF_PACK");
        int messageString = 0;
        switch (typeOfPack){
            case 1:
                messageString = R.string.message_no_refund_default_html;
                mRltRootDiffAmount.setVisibility(View.GONE);
                break;

            case 2:
                messageString = R.string.message_no_refund_subscription_html;
                mRltRootDiffAmount.setVisibility(View.VISIBLE);
                mLnlDiffAmountNote.setVisibility(View.GONE);
                mTvNote.setText(Html.fromHtml(getString(R.string.message_no_refund_unfollow_stripe)));
                break;

            case 3:
                messageString = R.string.message_no_refund_subscription_html;
                mRltRootDiffAmount.setVisibility(View.VISIBLE);
                mLnlDiffAmountNote.setVisibility(View.VISIBLE);
                // The Double is turned into text by concatenation, so 12.5 shows as "12.5" and
                // 10.0 as "10.0", with no currency formatting.
                mBtnDiffAmountValue.setText(getString(R.string.format_diff_amount,getArguments().getDouble("EXTRA_DIFF_AMOUNT")+""));
                mTvNote.setText(Html.fromHtml(getString(R.string.message_no_refund_following_stripe)));
                break;
        }

        setTextViewHTML(mTvMessage,getString(messageString));
    }



    // Shows HTML text whose links run the fast download action instead of opening a browser
    protected void setTextViewHTML(TextView text, String html) {
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        // Html.fromHtml turns each anchor tag into a URLSpan, and every one of them is collected
        // here for replacement.
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }
        text.setText(strBuilder);
        // Without LinkMovementMethod the TextView would not pass taps to the clickable spans.
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Copies the URLSpan's start, end and flags onto a new ClickableSpan and then drops the
     * URLSpan, so the link's own address is never opened.
     */
    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                CommonUtils.testFastDownLoad(getActivity());
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A dismissal caused by a configuration change is not an answer; the recreated dialog reports it.
        if(getActivity().isChangingConfigurations()){
            return;
        }
        // The host activity's own intent is passed as the result data alongside the result code.
        if(mIsClickOKButton){
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());
        }else {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, getActivity().getIntent());
        }

    }
}
