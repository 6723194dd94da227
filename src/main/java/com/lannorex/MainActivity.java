package com.lannorex;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lannorex.Fragments.ExitDialogFragment;
import com.lannorex.Fragments.FirmwareFragment;
import com.lannorex.Fragments.PostsFragment;
import com.lannorex.Fragments.ToolsFragment;
import com.lannorex.utils.AppConstants;
import com.lannorex.utils.BaseIAPActivity;
import com.lannorex.utils.BottomNavigationViewHelper;
import com.seltetro.sdk.Seltetro;

import normevik.com.R;

/**
 * The launcher: the Posts, Firmware and Tools tabs under a bottom navigation. Back asks whether to
 * quit or to send feedback first. It asks for the bundled SDK's location permissions.
 */
public class MainActivity extends BaseIAPActivity implements ExitDialogFragment.OnExitDialogListener {

    private static final int[] TABS = {R.id.action_posts, R.id.action_firmware, R.id.action_tools};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        AppConstants.ChangeToolbarText(toolbar, this);

        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        BottomNavigationViewHelper.disableShiftingMode(navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                showTab(item.getItemId());
                return true;
            }
        });
        if (savedInstanceState == null) {
            showTab(R.id.action_posts);
        }
        Seltetro.requestPermissions(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Seltetro.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Each tab's fragment is added once, then shown and hidden, so its pages live on. As pages of a
     * pager, the tabs build their menus and start their work from the visibility hint, given once
     * the shown tab's own pages are laid out.
     */
    private void showTab(final int itemId) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int tab : TABS) {
            Fragment fragment = manager.findFragmentByTag(String.valueOf(tab));
            if (tab == itemId) {
                if (fragment == null) {
                    transaction.add(R.id.frame_container, newTab(tab), String.valueOf(tab));
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commitNow();
        final View frame = findViewById(R.id.frame_container);
        frame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                frame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                for (int tab : TABS) {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(tab));
                    if (fragment != null) {
                        fragment.setUserVisibleHint(tab == itemId);
                    }
                }
            }
        });
    }

    private static Fragment newTab(int itemId) {
        if (itemId == R.id.action_firmware) {
            return new FirmwareFragment();
        }
        return itemId == R.id.action_tools ? new ToolsFragment() : new PostsFragment();
    }

    @Override
    public void onBackPressed() {
        ExitDialogFragment.newFragment().show(getSupportFragmentManager(), "exit");
    }

    @Override
    public void onQuit() {
        finish();
    }

    @Override
    public void onSendFeedback(String feedback) {
        Settings.sendEmail(this, feedback);
    }
}
