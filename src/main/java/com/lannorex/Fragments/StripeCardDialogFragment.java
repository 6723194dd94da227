/*
 * Dialog that collects card details in Stripe's multiline widget. When Buy is pressed with a valid
 * card, it asks Stripe for a token using the key from a string resource. On success the token id
 * goes onto the activity's intent as EXTRA_STRIPE_TOKEN and to the target fragment's
 * onActivityResult with RESULT_OK, then the dialog closes. On error a toast shows the message. A
 * target fragment must be set before showing, since onSuccess calls it.
 */
package com.lannorex.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.stripe.android.view.CardMultilineWidget;
import com.lannorex.components.ButtonPrimary;
import com.lannorex.utils.CommonUtils;

import normevik.com.R;

public class StripeCardDialogFragment extends DialogFragment {
    CardMultilineWidget cardInput;
    ButtonPrimary btnBuy;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View alertLayout = inflater.inflate(R.layout.fragment_dialog_stripe_card, container);
        return alertLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cardInput = (CardMultilineWidget) view.findViewById(R.id.cmw_card_input);
        btnBuy = (ButtonPrimary) view.findViewById(R.id.btn_buy_now);
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Card card = cardInput.getCard();

                // An incomplete or invalid card does nothing: no progress indicator is shown and
                // no token request starts.
                if (card != null && card.validateCard()) {
                    Stripe stripe = new Stripe(getActivity(), getString(R.string.stripe_api_key_test));
                    CommonUtils.showProgress(getContext(), "", true);
                    stripe.createToken(card, tokenCallback);

                }

            }
        });
    }

    /**
     * A single callback is kept per fragment instance. Both methods return early once the fragment
     * has no activity, since the token request can finish after the dialog is gone.
     */
    private final TokenCallback tokenCallback = new TokenCallback() {
        public void onSuccess(Token token) {
            // hand the token back to the target fragment
            if (getActivity() == null || StripeCardDialogFragment.this == null)
                return;
            // The token travels on the activity's own intent, so the target reads it from the
            // Intent it receives under EXTRA_STRIPE_TOKEN.
            getActivity().getIntent().putExtra("EXTRA_STRIPE_TOKEN", token.getId());
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());
            dismiss();
        }

        public void onError(Exception error) {
            if (getActivity() == null || StripeCardDialogFragment.this == null)
                return;
            // Hides the progress indicator shown when Buy was pressed, leaving the dialog open so
            // the card can be corrected.
            CommonUtils.hideProgress();
            Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };
}
