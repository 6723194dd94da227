/*
 * Shows firmware records in a RecyclerView list whose position 0 is always a header row and every
 * other position a record row. The owner fills the list through addNews and empties it through
 * reset, and each call redraws the whole list. Record rows format the record's timestamp, OS
 * version and region into four text views. Taps on a row, or on the header's change-build view,
 * are passed back as the row's layout position to the two listeners given to the constructor, and
 * the owner can then look the record up with getSelectedFirmware.
 */
package com.lannorex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannorex.object.Record;
import com.lannorex.utils.AppConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import normevik.com.R;

public class FirmwareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the layout position of a tapped record row; only Holder calls it, so the header
     * never reports here.
     */
    private final FirmwareClickListener mListener;
    /**
     * Receives the header's layout position when its change-build view is tapped.
     */
    private final buildNameClickListener bListener;

    private Context mContext;

    /**
     * Backing list, also used for the item count; adapter position n reads element n.
     */
    private ArrayList<Record> dataArray;

    public FirmwareAdapter(Context context, final FirmwareClickListener listener, final buildNameClickListener bListeners) {
        mContext = context;
        mListener = listener;
        bListener = bListeners;
        dataArray = new ArrayList<>();

    }

    @Override
    public int getItemViewType(int position) {

        // View type 0 means header and 1 means record; onCreateViewHolder switches on these same
        // two numbers.
        if (isPositionHeader(position))
            return 0;

        return 1;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {

            case 1:
                // Inflated with no parent, so the root's layout_ attributes from XML are not
                // applied.
                View baseLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_device, null, false);
                Holder baseHolder = new Holder(baseLayout);
                return baseHolder;


            case 0:
                View headerLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.firmware_list_header, null, false);
                VHHeader headerHolder = new VHHeader(headerLayout);
                return headerHolder;


            // getItemViewType returns only 0 or 1, so this branch is reached only if the two
            // methods fall out of step.
            default:
                throw new RuntimeException("there is no type that matches the type "
                        + viewType + " + make sure your using types correctly");


        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof Holder) {

            // Reads the record at the same index as the adapter position; the header at position 0
            // takes the other branch.
            final Record record = dataArray.get(position);

            Date date;
            try {
                // The stored timestamp must match this exact pattern; anything else throws
                // ParseException, and the fallback below fills the row instead.
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(record.getFirmware_lastmodified());
                // Re-renders the date as short month, day and two-digit year; the doubled quote
                // gives a literal apostrophe in SimpleDateFormat.
                String formattedDate = new SimpleDateFormat("MMM d, ''yy", Locale.US).format(date);

                ((Holder) holder).deviceNametext.setText("PDA " + record.getFirmware_pda());
                ((Holder) holder).date.setText(formattedDate);

                // Letters are stripped first and parentheses second, so 7.1.1(N) becomes 7.1.1()
                // and then 7.1.1; spaces are kept.
                String version = record.getFirmware_osversion();
                version = version.replaceAll("[a-zA-Z]", "");
                version = version.replaceAll("[()]", "");
                ((Holder) holder).androidVersion.setText(version);

                ((Holder) holder).deviceRegiontext.setText(record.getRegion_name() + " (" + record.getRegion_region() + ")");
                ((Holder) holder).deviceNametext.setTextColor(Color.parseColor("#242424"));

            } catch (ParseException e) {
                // If the timestamp cannot be parsed, the row still shows the raw PDA without the
                // "PDA " prefix, the unmodified OS version and the region. The date is cleared.
                e.printStackTrace();
                ((Holder) holder).date.setText("");
                ((Holder) holder).deviceNametext.setText(record.getFirmware_pda());
                ((Holder) holder).androidVersion.setText(record.getFirmware_osversion());
                ((Holder) holder).deviceRegiontext.setText(record.getRegion_name() + " (" + record.getRegion_region() + ")");
            }
        } else if (holder instanceof VHHeader) {

            ((VHHeader) holder).buildname.setText(AppConstants.SEARCH_DEVICENAME);

        }
    }

    @Override
    public int getItemCount() {
        return dataArray.size();
    }

    public void addNews(Record record) {
        dataArray.add(record);
        // Redraws every row on each call, so adding records one by one rebinds the list each time.
        notifyDataSetChanged();
    }

    /**
     * Expects the layout position reported to FirmwareClickListener; an index outside the list
     * throws IndexOutOfBoundsException.
     */
    public Record getSelectedFirmware(int position) {
        return dataArray.get(position);
    }

    public void reset() {
        dataArray.clear();
        notifyDataSetChanged();

    }

    public interface FirmwareClickListener {
        void onClick(int position);
    }

    public interface buildNameClickListener {
        void onBtnClick(int position);
    }


    private class VHHeader extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView buildname, changebuild;

        VHHeader(View itemView) {
            super(itemView);
            buildname = itemView.findViewById(R.id.buildname);
            changebuild = itemView.findViewById(R.id.changeBuild);
            changebuild.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The header sits at position 0, so this normally reports 0.
            bListener.onBtnClick(getLayoutPosition());
        }
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView deviceNametext;
        TextView deviceRegiontext;
        TextView androidVersion;
        TextView date;


        public Holder(View itemView) {
            super(itemView);
            deviceNametext = itemView.findViewById(R.id.devicename_text);
            deviceRegiontext = itemView.findViewById(R.id.deviceregion_text);
            androidVersion = itemView.findViewById(R.id.androidVersion);
            date = itemView.findViewById(R.id.firmWaredate);
            // The whole row is the click target and forwards its current layout position to
            // mListener.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            mListener.onClick(getLayoutPosition());
        }
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }


}
