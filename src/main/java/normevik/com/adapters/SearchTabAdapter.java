package normevik.com.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import normevik.com.fragments.SearchResultFragment;

/** The firmware search result tabs: by region, then by date. */
public class SearchTabAdapter extends FragmentPagerAdapter {

    private final Context context;

    public SearchTabAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return SearchResultFragment.newInstance(context,
                position == 0 ? SearchResultFragment.ORDER_BY_REGION : SearchResultFragment.ORDER_BY_DATE);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
