/*
 * Provides the shared options menu for screens that extend this class. It inflates menu_home and
 * shows or hides items based on premium status, login state and whether the subclass set
 * search_view. It also routes each selected item to another screen or action. onPrepareOptionsMenu
 * clears and rebuilds the menu every time it is prepared, so all visibility is recomputed from
 * current state. A subclass makes search available by assigning search_view before the menu is
 * created.
 */
package com.lannorex;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.lannorex.application.LannorexApp;
import com.lannorex.models.UserModel;
import com.lannorex.object.Article;
import com.lannorex.utils.AppConstants;
import com.lannorex.utils.BaseIAPActivity;
import com.lannorex.utils.SettingsManager;

import normevik.com.R;

public class BaseActivity extends AppCompatActivity {

    /**
     * Set by subclasses. While it is null, the search item is hidden and search selections do
     * nothing.
     */
    public MaterialSearchView search_view;

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // The remove-ads item is hidden for premium users.
        menu.findItem(R.id.action_remove_ads).setVisible(!SettingsManager.getPremium(getApplicationContext()));
        MenuItem item = menu.findItem(R.id.action_search);
        if(search_view!=null)
            search_view.setMenuItem(item);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Clearing and reinflating means each preparation starts from the full menu, so item
        // visibility always reflects the current premium and login state.
        menu.clear();

        getMenuInflater().inflate(R.menu.menu_home, menu);

        MenuItem menuItemRemoveAds = menu.findItem(R.id.action_remove_ads);
        menuItemRemoveAds.setVisible(!SettingsManager.getPremium(this));

        MenuItem menuItemSearch = menu.findItem(R.id.action_search);
        menuItemSearch.setVisible(search_view != null);

        MenuItem menuItemLogin = menu.findItem(R.id.action_login);
        MenuItem menuItemLogout = menu.findItem(R.id.action_logout);
        MenuItem menuItemViewProfile = menu.findItem(R.id.action_view_profile);
        MenuItem menuItemChangePassword = menu.findItem(R.id.action_change_password);
        MenuItem menuItemJoin = menu.findItem(R.id.action_join);
        // The join item uses a custom action view. Its TextView carries the label, and clicks on
        // it are forwarded to onOptionsItemSelected below, because taps on an action view do not
        // reach the menu callback by themselves.
        RelativeLayout rlUpgrade = (RelativeLayout) menuItemJoin.getActionView();
        TextView tvText = (TextView) rlUpgrade.findViewById(R.id.tv_text);


        boolean isLoggedIn = LannorexApp.getInstance().isUserLoggedIn();
        boolean isVisible = false;

        UserModel model = null;
        // model stays null when logged out, which keeps isVisible false. The change-password item
        // therefore shows only for logged-in users whose account is not a Facebook account.
        if (isLoggedIn) {
            model = LannorexApp.getInstance().getUserSession().getUserModel();
        }
        if (model != null) {
            isVisible = !model.getFacebookAccount();
        }

        if (isVisible && isLoggedIn) {
            menuItemChangePassword.setVisible(true);

        } else {
            menuItemChangePassword.setVisible(false);

        }

        // Logged-in users see the upgrade label and others see join; both open
        // SubscriptionActivity.
        menuItemJoin.setTitle(isLoggedIn ? getString(R.string.label_upgrade_now_upper_case) : getString(R.string.label_join));
        tvText.setText(isLoggedIn ? getString(R.string.label_upgrade_now_upper_case) : getString(R.string.label_join));
        menuItemLogin.setVisible(!isLoggedIn);
        menuItemViewProfile.setVisible(isLoggedIn);
        menuItemLogout.setVisible(isLoggedIn);

        final MenuItem item = menuItemJoin;
        rlUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(item);
            }
        });

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Popup ads are shown before any item is handled, including the home button.
        AppConstants.showPopupAds(this);
        switch (id) {
            case R.id.action_settings:
                Intent setting = new Intent(BaseActivity.this, Settings.class);
                startActivity(setting);
                break;
            case R.id.action_share:
                // Any exception from building or starting the share chooser is caught and dropped,
                // so a failed share does nothing.
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Lannorex");

                    String sAux = "\nLet me recommend this application to you\n\n";
                    sAux += "https://play.google.com/store/apps/details?id=normevik.com \n\n";
                    sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);

                    startActivity(Intent.createChooser(sendIntent, "Choose one"));
                } catch (Exception e) {
                }
                break;
            case R.id.action_help:
                // Help opens only once AppConstants.helpArticle has been set. The article is
                // passed through the static currentArticle field.
                if (AppConstants.helpArticle != null) {
                    AppConstants.currentArticle = AppConstants.helpArticle;
                    startActivity(new Intent(this, DetailArticle.class));
                    overridePendingTransition(R.anim.fade_in_left, R.anim.fade_out_left);
                }
                break;
            case R.id.action_search:
                if(search_view!=null)
                search_view.showSearch();
                break;
            case R.id.action_remove_ads:
                // Removing ads is possible only on subclasses that extend BaseIAPActivity; on
                // other screens the item does nothing.
                if (this instanceof BaseIAPActivity) {
                    ((BaseIAPActivity) this).removeAds();
                }
                break;
            case R.id.action_login:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.action_join:
                startActivity(new Intent(this, SubscriptionActivity.class));
                break;
            case R.id.action_view_profile:
                startActivity(new Intent(this, ProfileActivity.class));
                break;
            case R.id.action_change_password:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.action_logout:
                // A successful logout returns to MainActivity and finishes this screen. If logOut
                // returns false, the user stays here.
                if (LannorexApp.getInstance().logOut()) {
                    startActivity(new Intent(this, MainActivity.class));
                    overridePendingTransition(R.anim.fade_in_right, R.anim.fade_out_right);
                    finish();
                }

                break;

            case android.R.id.home:

                onBackPressed();
                break;
        }

        // The superclass result is returned even for items handled above.
        return super.onOptionsItemSelected(item);
    }


}
