/*
 * Collects a user name and email, checks them, and sends them to the sign-in endpoint in the
 * background; on an ok status it stores both through SettingsManager. Input enters through the two
 * EditTexts. Pressing DONE or GO on the email field, or a SignUpCallBack call from the activity,
 * runs doSignupExecute, which validates the fields and starts a SigninTask. SigninTask builds the
 * request URL off the UI thread and parses the JSON reply back on it. newInstance must run before
 * the view is built, since onCreateView and the task both read the static mContext it sets.
 */
package normevik.com.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.brickred.socialauth.Profile;
import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.json.JSONException;
import org.json.JSONObject;

import normevik.com.MainActivity;
import normevik.com.R;
import com.lannorex.application.LannorexApp;
import normevik.com.utils.AlertDialogUtil;
import normevik.com.utils.GlobalConstant;
import normevik.com.utils.SettingsManager;

/**
 * Implements MainActivity.SignUpCallBack, so the hosting activity can trigger the same
 * doSignupExecute path as the keyboard action.
 */
public class SigninFragment extends Fragment implements MainActivity.SignUpCallBack {


    private EditText nameTxt, emailTxt;
    /**
     * Static and shared by every instance; it is read for the title typeface and for the
     * SettingsManager writes after a successful sign-in, and stays null until newInstance has run
     * once in the process.
     */
    private static Context mContext;
    private ImageView facebookBtn;
    private ImageView twitterBtn;
    SocialAuthAdapter socialAuthAdapter;


    private TextView titleTxt;

    /**
     * Each call overwrites the shared context, so the most recent caller's application context is
     * used by every instance.
     */
    public static Fragment newInstance(Context context) {
        mContext = context.getApplicationContext();
        Fragment f = new SigninFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_signin, container, false);


        titleTxt = (TextView)rootView.findViewById(R.id.title_text);
        // Needs mContext, so the fragment must have been created through newInstance at least once
        // before this runs.
        titleTxt.setTypeface(GlobalConstant.getMuseoFont(mContext));

        nameTxt = (EditText) rootView.findViewById(R.id.username_text);
        // emailTxt is assigned a few lines below; this listener only fires after onCreateView
        // returns, so by then the field is set.
        nameTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handledön = false;

                // Only the NEXT action is acted on: focus moves to the email field and the soft
                // keyboard is requested for it.
                if(actionId == EditorInfo.IME_ACTION_NEXT){

                    emailTxt.setFocusable(true);
                    emailTxt.requestFocus( emailTxt.getText().toString().length() );
                    showKeyboard(emailTxt);
                }

                // Returning false leaves the action unconsumed, so the system's default handling
                // for it still runs.
                return handledön;
            }
        });

        emailTxt = (EditText) rootView.findViewById(R.id.email_text);
        emailTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handledön = false;

                // Both DONE and GO submit: the keyboard is hidden first, then the same validation
                // and request path as the activity callback runs.
                if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO){
                    GlobalConstant.hideKeyboard(getActivity());
                    doSignupExecute();
                }
                return handledön;
            }
        });

        // Skipped when the fragment is not attached; otherwise one analytics event is sent each
        // time the view is created, not once per fragment.
        if (this.getActivity() != null) {
            // Obtain the shared Tracker instance.
            LannorexApp application = (LannorexApp)this.getActivity().getApplication();
            Tracker mTracker = application.tracker();

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Su")
                    .setAction("Home")
                    .setLabel("Singin")
                    .build());
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void showKeyboard(EditText ed){
        // Passing 0 requests the keyboard with neither the SHOW_IMPLICIT nor the SHOW_FORCED flag.
        InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(ed, 0);
    }

    public Boolean isPossibleSignIn() {
        Boolean isPossible = false;

        if (getEmailText().length() == 0 || getUserName().length() == 0) {
            isPossible = false;
        } else {
            isPossible = emailValidator(getEmailText());
        }

        return isPossible;
    }

    /**
     * Both getters trim, so a field holding only spaces counts as empty in every check.
     */
    public String getEmailText() {
        return emailTxt.getText().toString().trim();
    }

    public String getUserName() {
        return nameTxt.getText().toString().trim();
    }

    public void setEmailText(String email) {
        emailTxt.setText(email);
    }

    public void setUserName(String name) {
        nameTxt.setText(name);
    }

    public boolean emailValidator(String email)
    {
        Pattern pattern = Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Checks run in order and stop at the first failure, so only one dialog shows: blank name,
     * then blank email with the same message, then invalid email. Only when all of them pass is a
     * new SigninTask started; each call creates its own task, since an AsyncTask instance can
     * execute only once.
     */
    @Override
    public void doSignupExecute() {

        if(getUserName().length() == 0) {
            AlertDialogUtil.showWarningDialog(getActivity(), "Oops", "You left some fields blank");

        }else if (getEmailText().isEmpty()) {
            AlertDialogUtil.showWarningDialog(getActivity(), "Oops", "You left some fields blank");

        } else if (!emailValidator(getEmailText())) {
            AlertDialogUtil.showWarningDialog(getActivity(), "Oops", "This email address is not valid.");

        } else {
            SigninTask task = new SigninTask();
            // Argument order matters: doInBackground reads index 0 as the user name and index 1 as
            // the email.
            task.execute(getUserName(), getEmailText());

        }
    }

    /**
     * A non-static inner class, so it reaches the fragment's getActivity() and the shared mContext
     * when the reply arrives.
     */
    public class SigninTask extends AsyncTask<String, Void, String> {

        /**
         * Filled in doInBackground and read in onPostExecute; AsyncTask makes the background
         * writes visible on the UI thread, where the values are saved.
         */
        protected String username = "";
        protected String useremail = "";
        @Override
        protected String doInBackground(String... strings) {

            String result = null;
            username = strings[0];
            useremail = strings[1];

            String signUrl;
            try {
                // Each value is URL-encoded as UTF-8 so spaces or '&' cannot split the query; 'Ann
                // Lee' is sent as Ann+Lee.
                signUrl = GlobalConstant.SIGNIN_URL + "&username=" + URLEncoder.encode(username, "UTF-8") + "&usermail=" + URLEncoder.encode(useremail, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always available in Java, so this branch does not occur in practice; a
                // null returned here would be ignored by onPostExecute.
                return null;
            }
            // Runs on the background thread; whatever the helper returns, including null, is
            // passed to onPostExecute unchanged.
            result = GlobalConstant.getHttpClientResponse(signUrl);

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null response ends here with no dialog and nothing saved.
            if (result != null) {

                try {

                    JSONObject jObj = new JSONObject(result);

                    // If the "status" key is missing or the body is not JSON, a JSONException is
                    // thrown. It is printed, and the user sees an error dialog.
                    if (jObj.getString("status").toLowerCase().equalsIgnoreCase("ok")) {

                        // The status is compared without regard to case, so 'OK' and 'Ok' also
                        // reach this success branch.
                        GlobalConstant.isPosting = true;

                        // The name and email are stored only after an ok status, using the
                        // application context set in newInstance.
                        SettingsManager.setUserEmail(useremail, mContext);
                        SettingsManager.setUserName(username, mContext);

                        // Calls popViewFromHistory on the activity held in
                        // GlobalConstant.mainActivity rather than going through getActivity().
                        GlobalConstant.mainActivity.popViewFromHistory();

                    } else {
                        // Any other status value shows this dialog and saves nothing.
                        AlertDialogUtil.showErrorDialog(getActivity(),"Sign up failed");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (getActivity() != null) {
                        AlertDialogUtil.showErrorDialog(getActivity(),"Sign up failed");
                    }
                }

                super.onPostExecute(result);
            }
        }

    }

    @Override
    public void onStart() {
        // Starts the Flurry session before super.onStart, and onStop ends it with the same
        // activity, so each visible period gets one session. The event is logged with no
        // parameters and with the timed flag set.
        FlurryAgent.onStartSession(getActivity(), getString(R.string.ad_flurray_apikey));

        FlurryAgent.onPageView();
        FlurryAgent.logEvent("Comment 'Login'", null, true);
        super.onStart();
    }

    @Override
    public void onStop() {
        /**
         * End session, since the activity is not visible now.
         * */
        FlurryAgent.onEndSession(getActivity());

        super.onStop();
    }


    // Fills the fields from the social login profile
    private final class ResponseListener implements DialogListener
    {

        /**
         * Reads the profile from socialAuthAdapter after the login dialog completes and copies the
         * email and full name into the fields; a null value leaves whatever the user already
         * typed.
         */
        @Override
        public void onComplete(Bundle values) {
            Profile profileMap = socialAuthAdapter.getUserProfile();

            String email = profileMap.getEmail();
            if (email != null) {
                emailTxt.setText(email);
            }

            String fullname = profileMap.getFullName();
            if (fullname != null) {
                nameTxt.setText(fullname);
            }
        }

        /**
         * Back, cancel and error only log; the fields are left untouched and no dialog is shown.
         */
        @Override
        public void onBack() {
            Log.e("Share-Bar", "Dialog Closed by pressing Back Key");
        }

        @Override
        public void onCancel() {
            Log.e("Share-Bar","Authentication Cancelled");
        }

        @Override
        public void onError(SocialAuthError error) {
            error.printStackTrace();
            Log.e("Share-Bar", "error:" + error.getMessage());
        }
    }
}
