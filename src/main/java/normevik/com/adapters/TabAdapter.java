package normevik.com.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import normevik.com.fragments.EssentialFragment;
import normevik.com.fragments.HotFragment;
import normevik.com.fragments.RecentFragment;

/** The home tabs: Essential, New, then Hot (the Hot tab selects page 3; page 2 shows it too). */
public class TabAdapter extends FragmentPagerAdapter {

    private final Context context;

    public TabAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return EssentialFragment.newInstance(context);
            case 1:
                return RecentFragment.newInstance(context);
            default:
                return HotFragment.newInstance(context);
        }
    }

    @Override
    public int getCount() {
        return 4;
    }
}
