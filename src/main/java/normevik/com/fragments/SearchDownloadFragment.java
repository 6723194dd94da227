/*
 * Fetches the firmware record for the current device and fills a detail screen with its region,
 * versions and build data, then swaps the loading view for that screen. The download button passes
 * the record's URL to the system DownloadManager. Google Docs/Drive links first go through a
 * background task that scrapes the page for the file name, the direct link and session cookies.
 * The email button shares a link to the record, and two installer rows open stored help articles.
 * The recordInfo field carries the record from the network callback to the click handlers,
 * handleLink and the scraping task.
 */
package normevik.com.fragments;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.PermissionChecker;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normevik.com.MainActivity;
import normevik.com.R;
import com.lannorex.application.LannorexApp;
import normevik.com.objects.RecordInfo;
import normevik.com.utils.GlobalConstant;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class SearchDownloadFragment extends Fragment {
    private static Context mContext;
    private View rootView;
    /**
     * Set by initViews even when the response had no record. Read by the click handlers and
     * handleLink. ParseURL overwrites its basename, so the scraped name becomes the download title
     * and file name.
     */
    private RecordInfo recordInfo;

    public static final int ORDER_BY_REGION = 1;
    public static final int ORDER_BY_DATE = 2;

    /**
     * The context goes into a static field shared by every instance, so the last call replaces it.
     */
    public static Fragment newInstance(Context context) {
        mContext = context;
        Fragment f = new SearchDownloadFragment();
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored in the field before downloadData runs, because the asynchronous callback reads
        // rootView to fill the labels.
        rootView = inflater.inflate(R.layout.fragment_search_download, container, false);

        downloadData();
        if (getActivity() != null) setupOdinKiesLayout(rootView);
        ((MainActivity) getActivity()).hideSearchButton();
        if (getActivity() != null)
            ((LannorexApp) getActivity().getApplication())
                    .tracker()
                    .send(new HitBuilders.EventBuilder("Su", "Home").setLabel("Download screen").build());
        return rootView;
    }

    private void downloadData() {
        // The request is keyed by GlobalConstant.CurrentDevice's id, so that device must be set
        // before this fragment is shown.
        Call<RecordInfo> call = GlobalConstant.getSearchRemoteAPI().getDeviceInfo(GlobalConstant.CurrentDevice.getId());
        call.enqueue(new Callback<RecordInfo>() {
            @Override
            public void onResponse(Call<RecordInfo> call, Response<RecordInfo> response) {
                // body() is null for a non-success HTTP response; initViews receives that null and
                // leaves the screen in its loading state.
                RecordInfo record = response.body();
                initViews(rootView, record);

            }

            // A network failure changes nothing, so the loading view stays on screen.
            @Override
            public void onFailure(Call<RecordInfo> call, Throwable t) {

            }
        });
    }

    private void initViews(View rootView, RecordInfo recordInfo) {
        TextView firmwareDescLabel = rootView.findViewById(R.id.firmware_label_desc);

        // Assigned before the null check, so after an error response the field is null and neither
        // button gets a listener.
        this.recordInfo = recordInfo;
        // an error response has no body
        if (recordInfo != null && recordInfo.getRecord() != null) {
            // The heading joins the display name and the device name with one space.
            firmwareDescLabel.setText(recordInfo.getRecord().getDevice_displayname() + " " + recordInfo.getRecord().getDevice_name());

            Button firmwareDownloadButton = rootView.findViewById(R.id.firmware_dowload_button);
            Button firmwareEmailButton = rootView.findViewById(R.id.firmware_email_button);

            //initial info tab
            TextView regionLabel = rootView.findViewById(R.id.region_label);
            regionLabel.setText(recordInfo.getRecord().getRegion_name());

            TextView productLabel = rootView.findViewById(R.id.product_label);
            productLabel.setText(recordInfo.getRecord().getRegion_region());

            TextView osVersionLabel = rootView.findViewById(R.id.os_version_label);
            osVersionLabel.setText(recordInfo.getRecord().getFirmware_osversion());

            TextView buildDateLabel = rootView.findViewById(R.id.build_date_label);
            buildDateLabel.setText(recordInfo.getRecord().getFirmware_lastmodified());

            TextView pdaLabel = rootView.findViewById(R.id.pda_label);
            pdaLabel.setText(recordInfo.getRecord().getFirmware_pda());

            TextView scsLabel = rootView.findViewById(R.id.csc_label);
            scsLabel.setText(recordInfo.getRecord().getFirmware_csc());

            TextView phoneLabel = rootView.findViewById(R.id.phone_label);
            phoneLabel.setText(recordInfo.getRecord().getFirmware_phone());

            // Google Docs/Drive links need their real download link parsed first
            firmwareDownloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!recordInfo.getDownloadURL().contains("docs.google") && !recordInfo.getDownloadURL().contains("drive.google")) {
                        handleLink(recordInfo.getDownloadURL(), "");
                    } else {
                        // A new task is built on each click, because an AsyncTask instance can run
                        // only once.
                        new ParseURL().execute(recordInfo.getDownloadURL());
                    }
                }
            });

            firmwareEmailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each array holds one empty string, so the mail app opens with no recipient
                    // or copy address filled in.
                    String[] TO = {""};
                    String[] CC = {""};
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setData(Uri.parse("mailto:"));
                    emailIntent.setType("text/plain");


                    emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                    emailIntent.putExtra(Intent.EXTRA_CC, CC);
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Download device ROM");
                    // The shared link ends with the record's id, so the recipient lands on this
                    // same record.
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "Here is your link: http://firmware-site.example/firmware-archive-select-model?record=" + recordInfo.getRecord().getId());

                    try {
                        // The chooser lists every app that accepts a text/plain send. If none
                        // exists, the exception is swallowed and the analytics event below is
                        // still sent.
                        startActivity(Intent.createChooser(emailIntent, "Send mail..."));

                    } catch (ActivityNotFoundException ex) {
                    }

                    ((LannorexApp) getActivity().getApplication())
                            .tracker()
                            .send(new HitBuilders.EventBuilder()
                                    .setCategory("Su")
                                    .setAction("Email button clicked")
                                    .setLabel(recordInfo.getRecord().getDevice_displayname())
                                    .build());
                }
            });



            // The loading view is hidden, and the info panel below shown, only on the branch with
            // a record, so a missing record never reveals the panel.
            rootView.findViewById(R.id.loadingView).setVisibility(View.GONE);
            rootView.findViewById(R.id.download_info).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds and queues a system download; a null URL does nothing. The cookies string is sent as
     * the Cookie header: empty for direct links, session cookies for scraped Drive links.
     */
    private void handleLink(String downloadUrl, String cookies) {
        if (downloadUrl != null) {
            DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);

            Uri Download_Uri = Uri.parse(downloadUrl);
            DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
            // The download may use Wi-Fi or mobile data, but setAllowedOverRoaming(false) below
            // keeps it off roaming networks.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.addRequestHeader("Cookie", cookies);
            request.setAllowedOverRoaming(false);
            // The title comes from the record's basename, which ParseURL may already have replaced
            // with the scraped file name.
            request.setTitle(recordInfo.getBasename());
            request.setDescription("Downloading Firmware");
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);


            ((LannorexApp) getActivity().getApplication())
                    .tracker()
                    .send(new HitBuilders.EventBuilder()
                            .setCategory("Su")
                            .setAction("Download button clicked")
                            .setLabel(recordInfo.getRecord().getDevice_displayname())
                            .build());

            // A public Downloads destination is set only when three things hold: the name survives
            // fileNameOf, write permission is granted and external storage is mounted. Otherwise
            // the request keeps DownloadManager's default destination.
            String destinationName = fileNameOf(recordInfo.getBasename());
            if (destinationName != null &&
                    PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, destinationName);
            }

            // only enqueue when the system download manager is enabled
            final int state = getActivity().getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            // Each of the three disabled states skips enqueue. The default or enabled state queues
            // the request.
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                if (getActivity() != null) {
                }
            } else {
                if (getActivity() != null) {
                }
                downloadManager.enqueue(request);
            }
        }
    }

    /**
     * Reduces a name to its last path part, treating backslashes as separators. For example,
     * "..\\fw\\A.zip" becomes "../fw/A.zip" and then "A.zip". Null, empty, "." and ".." give null,
     * so no destination path is set.
     */
    private static String fileNameOf(String name) {
        if (name == null) return null;
        String base = new File(name.replace('\\', '/')).getName();
        if (base.isEmpty() || base.equals(".") || base.equals("..")) return null;
        return base;
    }

    private void setupOdinKiesLayout(View rootView) {
        TextView firmwareInfoLabel = rootView.findViewById(R.id.firmware_info_label);
        firmwareInfoLabel.setText("<b>NOTE:</b> Firmware must be manually installed using <a href=\"http://firmware-site.example/how-to/how-to-update-your-samsung-phone-using-kies\">Kies</a> or <a href=\"http://firmware-site.example/how-to/how-to-install-an-official-samsung-stock-firmware-using-odin\">Odin</a> via Mac or PC. Due to OS limitations, OTA installs are not yet supported. Learn more about <a href=\"http://firmware-site.example/how-to/android-samsung-update-software-explained-kies-vs-odin\">Kies vs. Odin here.</a>\n");

        // getText().toString() on the next line drops any spans Linkify adds. The visible links
        // are the anchor tags that Html.fromHtml turns into spans.
        Linkify.addLinks(firmwareInfoLabel, Linkify.ALL);
        firmwareInfoLabel.setText(Html.fromHtml(firmwareInfoLabel.getText().toString()));

        TextView useOdin = rootView.findViewById(R.id.useOdin);
        TextView useKies = rootView.findViewById(R.id.useKies);

        SpannableStringBuilder odinBuilder = new SpannableStringBuilder();
        odinBuilder.append("Use ").append("Odin");

        SpannableStringBuilder kiesBuilder = new SpannableStringBuilder();
        kiesBuilder.append("Use ").append("Kies");

        CalligraphyTypefaceSpan typefaceSpanLight = new CalligraphyTypefaceSpan(TypefaceUtils.load(getActivity().getAssets(), "fonts/OpenSansLight.ttf"));
        CalligraphyTypefaceSpan typefaceSpanBold = new CalligraphyTypefaceSpan(TypefaceUtils.load(getActivity().getAssets(), "fonts/OpenSansSemibold.ttf"));

        // "Use Odin" has eight characters. The range 0–3 styles "Use" light, 4–8 styles the tool
        // name semibold, and the space at index 3 gets neither style. Both tool names have four
        // letters, so the kiesBuilder spans below use the same offsets; a name of another length
        // would need a new end index.
        odinBuilder.setSpan(typefaceSpanLight, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        odinBuilder.setSpan(typefaceSpanBold, 4, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        kiesBuilder.setSpan(typefaceSpanLight, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        kiesBuilder.setSpan(typefaceSpanBold, 4, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        useOdin.setText(odinBuilder, TextView.BufferType.SPANNABLE);
        useKies.setText(kiesBuilder, TextView.BufferType.SPANNABLE);

        View useOdinLayout = rootView.findViewById(R.id.useOdinLayout);
        View useKiesLayout = rootView.findViewById(R.id.useKiesLayout);

        useOdinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This row needs at least one article and opens index 0.
                if ((GlobalConstant.essential_articles != null) && !(GlobalConstant.essential_articles.isEmpty())) {
                    MainActivity.currentArticle = GlobalConstant.essential_articles.get(0);
                    // currentArticle is set before the history push so the article view finds it.
                    GlobalConstant.mainActivity.putViewIntoHistory(GlobalConstant.ArticleViewPoint);
                    ((MainActivity)getActivity()).showPopupAds();
                }
            }
        });

        useKiesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This row needs more than two articles because it opens index 2. With a list of
                // two, a tap here does nothing.
                if ((GlobalConstant.essential_articles != null) && GlobalConstant.essential_articles.size() > 2) {
                    MainActivity.currentArticle = GlobalConstant.essential_articles.get(2);
                    GlobalConstant.mainActivity.putViewIntoHistory(GlobalConstant.ArticleViewPoint);
                    ((MainActivity)getActivity()).showPopupAds();
                }

            }
        });
    }

    /**
     * Reads the file name and the real download link from a Google Docs/Drive page.
     */
    private class ParseURL extends AsyncTask<String, Void, String> {

        /**
         * Filled in doInBackground on the worker thread and read in onPostExecute on the main
         * thread to build the Cookie header.
         */
        private Map<String, String> cookies;

        @Override
        protected String doInBackground(String... strings) {
            StringBuffer sb = new StringBuffer();

            String realURL = "";
            try {
                Log.d("JSwa", "Connecting to [" + strings[0] + "]");
                cookies = new HashMap<String, String>();
                Connection middlePageConnection = Jsoup.connect(strings[0]);
                for (Map.Entry<String, String> cookie : cookies.entrySet()) {
                    middlePageConnection.cookie(cookie.getKey(), cookie.getValue());
                }

                Connection.Response middlePageResponse = middlePageConnection.execute();
                // The page's cookies are kept because the direct link is fetched later with them.
                cookies.putAll(middlePageResponse.cookies());
                Document middlePageDocument = middlePageResponse.parse();

                // Selects the anchor inside the span with class uc-name-size; its text is the file
                // name.
                Elements link = middlePageDocument.select("span[class=\"uc-name-size\"]").select("a");

                String filename = link.text();
                // With no match, text() is "", so basename becomes empty and fileNameOf later
                // returns null, leaving the default destination.
                recordInfo.setBasename(filename);

                // attr("href") gives the first matching button's link, or "" when none matches, in
                // which case onPostExecute queues nothing.
                realURL = middlePageDocument.select("a[class=\"goog-inline-block jfk-button jfk-button-action\"]").attr("href");

            } catch (Throwable t) {
                t.printStackTrace();
                // On any error the original page URL is downloaded with no cookies. realURL stays
                // "", so onPostExecute adds no second download.
                handleLink(strings[0], "");
            }
            return realURL;
        }

        @Override
        protected void onPostExecute(String realURL) {
            super.onPostExecute(realURL);
            StringBuilder cookiesString = new StringBuilder();

            for (Map.Entry<String, String> entry : cookies.entrySet()) {

                            // Each cookie is written as "name=value;", so {a=1, b=2} gives
                            // "a=1;b=2;" in map order.
                            cookiesString.append(entry.getKey() + "=" + entry.getValue() + ";");
            }
            // The scraped href is relative, so the docs host is prefixed before the download is
            // queued with the collected cookies.
            if (!realURL.isEmpty())
                handleLink("https://docs.google.com" + realURL, cookiesString.toString());

        }
    }


}
