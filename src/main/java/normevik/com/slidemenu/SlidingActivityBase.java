/*
 * Contract for an activity hosting a SlidingMenu. It covers setting the behind view by layout id,
 * by view, or by view with params, reaching the menu, toggling and showing content or either menu,
 * and the action bar sliding flag.
 */
package normevik.com.slidemenu;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {

	public void setBehindContentView(int id);

	public void setBehindContentView(View v);

	public void setBehindContentView(View v, ViewGroup.LayoutParams params);

	public SlidingMenu getSlidingMenu();

	public void toggle();

    public void showContent();

	public void showMenu();

	public void showSecondaryMenu();

	public void setSlidingActionBarEnabled(boolean b);

}
