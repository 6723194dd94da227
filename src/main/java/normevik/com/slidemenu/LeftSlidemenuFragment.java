/*
 * Builds the left sliding menu: a category header plus a list of titles loaded from the
 * nav_drawer_items string array. Taps on the header or on a row write a row index into
 * GlobalConstant.mainActivity.index. onCreateView inflates the layout and caches the ListView.
 * onActivityCreated, which the fragment lifecycle runs afterwards, styles that list and fills its
 * adapter. MenuListAdapter binds each row and reuses row views through ViewHolder tags.
 */
package normevik.com.slidemenu;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import normevik.com.R;
import normevik.com.utils.GlobalConstant;

public class LeftSlidemenuFragment extends Fragment{
	private static final String TAG = LeftSlidemenuFragment.class.getSimpleName();	
    private ListView slideListView;
    
    public LeftSlidemenuFragment() {
    	
	}
        
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leftslidemenu, container, false);
		initView(view);
            return view;
        
    }
    
    /**
     * Caches the list for onActivityCreated and wires the header; a header tap stores index 0, the
     * same value a tap on the first list row stores.
     */
    private void initView(View view){
    	slideListView = (ListView) view.findViewById(R.id.list_slide);
		TextView mCategoryTxt = (TextView) view.findViewById(R.id.catergory);
		mCategoryTxt.setTypeface(GlobalConstant.getVerdanaFont(getActivity()));
		mCategoryTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The null check makes header taps do nothing while no main activity is registered
				// in GlobalConstant.
				if(GlobalConstant.mainActivity != null){
                    GlobalConstant.mainActivity.index = 0;
                }
			}
		});

    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
    	super.onActivityCreated(savedInstanceState);   	
    	// Removing the divider and making the background and cache hint transparent lets rows draw
    	// their own separators (top_line and bottom_line) and background image, and stops
    	// scrolling from painting a solid cache colour.
    	slideListView.setDivider(null);
    	slideListView.setBackgroundColor(Color.TRANSPARENT);
    	slideListView.setCacheColorHint(Color.TRANSPARENT);

		String[] navMenuTitles;
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

		// The adapter is attached before items are added, and each add notifies the list, so rows
		// appear in array order.
		MenuListAdapter adapter = new MenuListAdapter(getActivity());
		slideListView.setAdapter(adapter);

		for(String title:navMenuTitles){
			adapter.add(title);
		}
    }

    /**
     * Row views come from drawer_list_item instead of the resource id passed to super, which is 0
     * because getView does all the inflation itself.
     */
    public class MenuListAdapter extends ArrayAdapter<String> {
		public MenuListAdapter(Context context) {
			super(context, 0);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Fresh rows look up their child views once and cache them in a ViewHolder tag;
			// recycled rows reuse that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.drawer_list_item, null);
				holder.bgImage = (ImageView) convertView.findViewById(R.id.bg_image);
				holder.txtTitle = (TextView) convertView.findViewById(R.id.title);
				holder.imgIcon = (ImageView) convertView.findViewById(R.id.icon);
				holder.topLine = (TextView) convertView.findViewById(R.id.top_line);
				holder.bottomLine = (TextView) convertView.findViewById(R.id.bottom_line);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();
			
			// Every visibility is set on every bind, because a recycled view may still carry the
			// state of another position. Rows 1 to 6 end with the top line shown and no icon or
			// bottom line. Row 0 also hides its top line. Row 7 shows the settings icon and both
			// lines.
			holder.topLine.setVisibility(View.VISIBLE);
			if(position == 7){
				holder.imgIcon.setImageResource(R.drawable.icon_setting);
				holder.imgIcon.setVisibility(View.VISIBLE);
				holder.bottomLine.setVisibility(View.VISIBLE);
			}
			else{
				holder.imgIcon.setVisibility(View.GONE);
				holder.bottomLine.setVisibility(View.GONE);
				if(position == 0){
					holder.topLine.setVisibility(View.GONE);
				}
			}

			// Pressed state is shown by swapping the background image: bg_category on down,
			// tab_normal on up or cancel. Returning false leaves the event unconsumed, so the
			// click listener below still fires.
			convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        holder.bgImage.setImageResource(R.drawable.bg_category);
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        holder.bgImage.setImageResource(R.drawable.tab_normal);
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        holder.bgImage.setImageResource(R.drawable.tab_normal);
                    }
                    return false;
                }
            });

			// Listeners are set again on each bind, so the captured position matches the row now
			// shown and not the row the recycled view was first built for.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(GlobalConstant.mainActivity != null){
                        GlobalConstant.mainActivity.index = position;
                    }
				}
			});
			
			holder.txtTitle.setText(getItem(position));
			return convertView;
		}
	}

	class ViewHolder {
		ImageView bgImage;
		TextView txtTitle;
		ImageView imgIcon;
		TextView txtCount;
		TextView topLine;
		TextView bottomLine;
	}

}
