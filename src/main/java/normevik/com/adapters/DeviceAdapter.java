/*
 * Renders Record rows in one of four display modes, chosen by the order value given at
 * construction, and passes a tapped row to a registered SelectDeviceCallBack. getView reuses row
 * views through a ViewHolder, shows the top divider only on the first row, and sets the title
 * text, its colour and the right-hand icon for the mode. Each row gets a click listener. When a
 * callback is set, it shows popup ads through GlobalConstant.mainActivity and then passes the
 * row's Record on. Each row also gets a touch listener that tints its background while it is
 * pressed.
 */
package normevik.com.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import normevik.com.R;
import normevik.com.objects.Record;
import normevik.com.utils.GlobalConstant;

public class DeviceAdapter extends ArrayAdapter<Record> {
    private Context mContext;
    /**
     * Holds the same list reference that the constructor passes to the ArrayAdapter superclass;
     * getData returns it.
     */
    private ArrayList<Record> dataArray = new ArrayList<Record>();
    private SelectDeviceCallBack selectDeviceCallback;
    /**
     * Selects the mode in getView: each of the values 1 to 4 sets the icon, the title and its
     * colour. Any other value sets none of them, so a recycled row keeps what it showed before.
     */
    private int order;
    private ImageView avatarImage;

    /**
     * Receives the Record of the tapped row. It is invoked only from the row click listener, and
     * only when a callback has been set.
     */
    public static interface SelectDeviceCallBack{
        void OnItemClickListener(Record mRecord);
    }

    public DeviceAdapter(Activity context, int resource, ArrayList<Record> listData, int order) {
        super(context, resource, listData);

        mContext = context;
        dataArray = listData;
        this.order = order;
    }

    public ArrayList<Record> getData() {
        return dataArray;
    }

    public SelectDeviceCallBack getSelectDeviceCallback() {
        return selectDeviceCallback;
    }

    public void setSelectDeviceCallback(SelectDeviceCallBack selectDeviceCallback) {
        this.selectDeviceCallback = selectDeviceCallback;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;

        final Record device = dataArray.get(position);
        ViewHolder holder;
        // The row's child views are inflated and cached in a holder only when there is no recycled
        // view. Otherwise the holder stored in the view's tag is reused.
        if (convertView == null) {


                holder = new ViewHolder();
                view = ((Activity)mContext).getLayoutInflater().inflate(R.layout.layout_device, null, false);
                holder.title = (TextView)view.findViewById(R.id.devicename_text);

                holder.topLine = (TextView)view.findViewById(R.id.line);
                // Visibility is set again below on every call, so a recycled view matches its row.
                if (position != 0) {
                    holder.topLine.setVisibility(View.GONE);
                }

                holder.allowBtn = (ImageView)view.findViewById(R.id.allow_button);

            view.setTag(holder);
        } else {
                holder = (ViewHolder)view.getTag();
        }
        holder.topLine.setVisibility(position != 0 ? View.GONE : View.VISIBLE);

        switch (order){
            case 1:
                holder.allowBtn.setImageResource(R.drawable.ic_next);
                // Mode 1 shows the name followed by the region in parentheses: a name North with
                // region EU gives "North (EU)".
                holder.title.setText(device.getRegion_name() + " (" + device.getRegion_region() + ")");
                holder.title.setTextColor(Color.parseColor("#242424"));
                break;

            case 2:
                holder.allowBtn.setImageResource(R.drawable.ic_next);

                try{
                    // Mode 2 turns a "yyyy-MM-dd HH:mm:ss" firmware timestamp into "MM.dd.yyyy",
                    // dropping the time. If parsing fails, the raw string is shown instead.
                    Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(device.getFirmware_lastmodified());
                    SimpleDateFormat format = new SimpleDateFormat("MM.dd.yyyy");
                    String newstring = format.format(date);
                    holder.title.setText(newstring);
                } catch (ParseException e){
                    e.printStackTrace();
                    holder.title.setText(device.getFirmware_lastmodified());
                }

                holder.title.setTextColor(Color.parseColor("#242424"));
                break;

            case 3:
                holder.allowBtn.setImageResource(R.drawable.ic_next);
                holder.title.setText(device.getRegion_name());
                holder.title.setTextColor(Color.parseColor("#242424"));
                break;

            case 4:
                holder.allowBtn.setImageResource(R.drawable.ic_download);
                String url = device.getJsonUrl();
                int start = url.indexOf("//");
                start = start < 0 ? 0 : start + 2;
                int end = url.indexOf(".", start);
                if (end < 0) end = url.length();
                url = url.substring(start, end);
                // The position is 0-based, so the first row reads "Opt 1", the second "Opt 2".
                holder.title.setText(String.format("Opt %d: Download via %s", position + 1, url));
                holder.title.setTextColor(Color.parseColor("#00adee"));
                break;

            default:
                break;
        }

        View.OnClickListener mClicListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Until setSelectDeviceCallback has been called with a non-null callback, a click
                // does nothing, and no ads are shown either.
                if(getSelectDeviceCallback() != null ) {
                    //Show Ads by clicking
                    GlobalConstant.mainActivity.showPopupAds();
                    getSelectDeviceCallback().OnItemClickListener(device);
                }
            }
        };
        view.setOnClickListener(mClicListener);

        final View finalView1 = view;

        //Set on selected and non seleted
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    finalView1.setBackgroundColor(Color.parseColor("#F6F5F2"));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    finalView1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                } else if(event.getAction() == MotionEvent.ACTION_CANCEL){
                    finalView1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
                // Returning false leaves the event unconsumed, so the click listener still fires.
                // The background turns white again on release or cancel.
                return false;
            }
        });
        return view;
    }

    class ViewHolder{
        TextView title;
        TextView topLine;
        ImageView allowBtn;
    }
}
