/*
 * Fetches one article feed in the background and, on the UI thread, stores the parsed result in a
 * GlobalConstant list chosen by the category, then sets that category's loading flag. Callers pass
 * the URL first and the category second. The category must be one of the GlobalConstant category
 * values, or the response is dropped. Need-posts responses go to
 * GlobalConstant.getNeedPostArticles instead of to a list field here.
 */
package normevik.com.models;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import normevik.com.objects.Article;
import normevik.com.utils.GlobalConstant;

public class GetArticlesTask extends AsyncTask<String, Void, String> {

    
    /**
     * Set in doInBackground and read in onPostExecute, which AsyncTask runs after it on the UI
     * thread.
     */
    private String category;
    
    @Override
    protected String doInBackground(String... strings) {
        
        String result = null;
        // strings[0] is the request URL and strings[1] the category; both are required, and fewer
        // than two arguments throws.
        String url = strings[0];
        category = strings[1];

        result = GlobalConstant.getHttpClientResponse(url);

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        // A null response stores nothing and sets no flag, so the category's loading flag keeps
        // its previous value.
        if (result != null) {

            if (category == GlobalConstant.CATEGORY_NEED_POSTS) {

                GlobalConstant.getNeedPostArticles(result);
                GlobalConstant.loading_Need_Post = true;


            } else {
                // Parsed once for every category except need-posts; each branch below copies this
                // same list into its own field.
                ArrayList<Article> articles =  GlobalConstant.getArticles(result);

                if (category == GlobalConstant.CATEGORY_ESSENTIAL) {
                    // A new list replaces the old field instead of being cleared, so code still
                    // holding the previous list keeps the old articles. The flag is set only after
                    // the copy finishes, and the same pattern repeats in each branch below.
                    GlobalConstant.essential_articles = new ArrayList<Article>();
                    for (Article art : articles) {
                        GlobalConstant.essential_articles.add(art);
                    }

                    GlobalConstant.loading_Essential = true;
                    Log.e("TAG", "Loaded Essential");
                } else if (category == GlobalConstant.CATEGORY_RECENT) {
                    GlobalConstant.recent_articles = new ArrayList<Article>();
                    for (Article art : articles) {
                        GlobalConstant.recent_articles.add(art);
                    }

                    GlobalConstant.loading_Recent = true;
                    Log.e("TAG", "Loaded Recent");
                } else if (category == GlobalConstant.CATEGORY_HOT) {
                    GlobalConstant.hot_articles = new ArrayList<Article>();
                    for (Article art : articles) {
                        GlobalConstant.hot_articles.add(art);
                    }

                    GlobalConstant.loading_Hot = true;
                    Log.e("TAG", "Loaded Hot");
                } else if (category == GlobalConstant.CATEGORY_HOWTO) {
                    GlobalConstant.howto_articles = new ArrayList<Article>();
                    for (Article art : articles) {
                        GlobalConstant.howto_articles.add(art);
                    }

                    GlobalConstant.loading_How_To = true;

                } else if (category == GlobalConstant.CATEGORY_DEVICES) {
                    GlobalConstant.devices_articles = new ArrayList<Article>();
                    for (Article art : articles) {
                        GlobalConstant.devices_articles.add(art);
                    }

                    GlobalConstant.loading_Devices = true;

                } else if (category == GlobalConstant.CATEGORY_FIRMWARE_OS) {
                    GlobalConstant.firmware_articles = new ArrayList<Article>();
                    for (Article art : articles) {
                        GlobalConstant.firmware_articles.add(art);
                    }

                    GlobalConstant.loading_Firmware_Os = true;

                } else if (category == GlobalConstant.CATEGORY_APPS) {
                    GlobalConstant.apps_articles = new ArrayList<Article>();
                    for (Article art : articles) {
                        GlobalConstant.apps_articles.add(art);
                    }

                    GlobalConstant.loading_Apps = true;

                } else if (category == GlobalConstant.CATEGORY_CUSTOM_ROMS) {
                    GlobalConstant.custom_articles = new ArrayList<Article>();
                    for (Article art : articles) {
                        GlobalConstant.custom_articles.add(art);
                    }

                    GlobalConstant.loading_Custom_Roms = true;

                } else if (category == GlobalConstant.CATEGORY_ALL_TECH) {
                    GlobalConstant.alltech_articles = new ArrayList<Article>();
                    for (Article art : articles) {
                        GlobalConstant.alltech_articles.add(art);
                    }

                    GlobalConstant.loading_All_Tech = true;

                }

            }
        }

        super.onPostExecute(result);
    }
}
