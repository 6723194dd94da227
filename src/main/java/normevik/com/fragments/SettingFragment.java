/*
 * Builds the settings screen: headings in fonts from GlobalConstant, a notification switch
 * persisted through SettingsManager, a feedback entry that opens a send intent, and terms text
 * whose links are clickable and drawn without underlines. Both clickable views route to the one
 * onClick, which dispatches on view id. onStart opens a Flurry session and logs a timed Settings
 * event, and onStop ends the session.
 */
package normevik.com.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import normevik.com.R;
import normevik.com.utils.GlobalConstant;
import normevik.com.utils.SettingsManager;
import normevik.com.utils.URLSpanNoUnderline;

public class SettingFragment extends Fragment implements View.OnClickListener {

    private static Context mContext;
    private Switch toggle;

    /**
     * Keeps the application context in a static field that onCreateView uses for the fonts; a null
     * context throws here.
     */
    public static Fragment newInstance(Context context) {
        mContext = context.getApplicationContext();

        Fragment f = new SettingFragment();

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        TextView settingLabel = (TextView) rootView.findViewById(R.id.setting_label);
        settingLabel.setTypeface(GlobalConstant.getVerdanaFont(mContext));

        TextView notiLabel = (TextView) rootView.findViewById(R.id.noti_label);
        notiLabel.setTypeface(GlobalConstant.getMuseoFont(mContext));

        TextView aboutLabel = (TextView) rootView.findViewById(R.id.about_label);
        aboutLabel.setTypeface(GlobalConstant.getMuseoFont(mContext));

        toggle = (Switch) rootView.findViewById(R.id.toggle);
        // The switch starts from the stored notification state, and its click, not a
        // checked-change listener, writes the new state back.
        toggle.setChecked(SettingsManager.getNotificationState(getContext() ));
        toggle.setOnClickListener(this);

        rootView.findViewById(R.id.txt_send_feedback).setOnClickListener(this);

        setUpTermsAndPrivatyTextView(rootView);

        return rootView;
    }

    private void setUpTermsAndPrivatyTextView(View rootView) {

        TextView termsTextView = (TextView) rootView.findViewById(R.id.txt_privacy_terms);
        termsTextView.setText(Html.fromHtml(getString(R.string.privacy_terms_message)));
        // Links are added after the HTML is parsed, and LinkMovementMethod makes them respond to
        // taps. stripUnderlines runs after Linkify, so it also rewrites the spans Linkify created.
        Linkify.addLinks(termsTextView, Linkify.ALL);
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        stripUnderlines(termsTextView);
        termsTextView.setLinkTextColor(getResources().getColor(R.color.lannorex_blue));
    }

    /**
     * Copies the text into a SpannableString and replaces each URLSpan with a URLSpanNoUnderline
     * of the same URL over the same range, then sets the copy back.
     */
    private void stripUnderlines(TextView textView) {
        Spannable s = new SpannableString(textView.getText());
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            s.setSpan(span, start, end, 0);
        }
        textView.setText(s);
    }

    @Override
    public void onClick( View v  ) {
        switch( v.getId() ) {
            case R.id.toggle:
                // A Switch toggles before its click listener runs, so isChecked is the new
                // position; it is saved before the analytics identity is refreshed.
                SettingsManager.setNotificationState(toggle.isChecked(), getActivity());
                GlobalConstant.identifyMixpanel(getActivity());
                break;

            case R.id.txt_send_feedback:
            // The intent carries only the plain-text type and recipient address and is started
            // without a chooser.
            Intent mailer = new Intent(Intent.ACTION_SEND);
            mailer.setType("text/plain");
            mailer.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.samsung_email)});
            startActivity(mailer);
                break;

        }
    }

    @Override
    public void onStart() {
        FlurryAgent.onStartSession(getActivity(), getString(R.string.ad_flurray_apikey));
        FlurryAgent.onPageView();

        // The third argument true logs Settings as a timed event.
        FlurryAgent.logEvent("Settings", null, true);
        super.onStart();
    }

    @Override
    public void onStop() {
        FlurryAgent.onEndSession(getActivity());
        super.onStop();

    }
}
