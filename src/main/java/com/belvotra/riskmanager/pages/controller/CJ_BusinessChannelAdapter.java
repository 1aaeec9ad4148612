/*
 * Binds business channels to rows, each showing a bank name and an enter button, and reports
 * button taps with the row position to a BusinessChannelOnItemClickListener. Data arrives through
 * setBusinessChannelList, and views are recycled with a holder stored in the tag.
 */
package com.belvotra.riskmanager.pages.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvotra.riskmanager.R;
import com.belvotra.riskmanager.pages.model.CJ_BusinessChannelModel;
import com.prisatro.basefoundation.tools.GeneralUtils;
import com.prisatro.basefoundation.utility.ButtonOnMultiClick;

import java.util.List;

public class CJ_BusinessChannelAdapter extends BaseAdapter {

    /**
     * Leaves context, layout and listener null; getView inflates with mContext, so only the
     * three-argument constructor produces usable rows.
     */
    public CJ_BusinessChannelAdapter() {

    }

    private Context mContext;
    private List<CJ_BusinessChannelModel> businessChannelList;
    private int mLayoutRes;
    private BusinessChannelOnItemClickListener mListener;

    public CJ_BusinessChannelAdapter(Context mContext, BusinessChannelOnItemClickListener listener, int mLayoutRes) {
        this.mContext = mContext;
        this.mListener = listener;
        this.mLayoutRes = mLayoutRes;
    }

    /**
     * Stores the reference only; a notifyDataSetChanged call is needed for the list to redraw.
     */
    public void setBusinessChannelList(List<CJ_BusinessChannelModel> dataArray){
        this.businessChannelList = dataArray;
    }

    @Override
    public int getCount() {

        // A null list yields zero rows, so the adapter is usable before data is set.
        return businessChannelList != null ? businessChannelList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;

        BusinessChannelViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(mLayoutRes, parent, false);

            holder = new BusinessChannelViewHolder();
            holder.businessChannelNameTextView      = (TextView)view.findViewById(R.id.textview_channelName);
            holder.putIntoChannelButton             = view.findViewById(R.id.button_putIntoBusinessChannel);

            view.setTag(holder);
        } else {
            holder = (BusinessChannelViewHolder) view.getTag();
        }

        CJ_BusinessChannelModel tempModel = businessChannelList.get(position);
        // Shows a placeholder when the bank name is null or empty; text is set in both cases so
        // recycled rows refresh.
        if (GeneralUtils.isNullOrZeroLenght(tempModel.getBankName())) {
            holder.businessChannelNameTextView.setText("渠道名称");
        } else {
            holder.businessChannelNameTextView.setText(tempModel.getBankName());
        }

        // A new listener on each bind captures the position currently shown, so a recycled view
        // reports its present row.
        holder.putIntoChannelButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View view) {
                mListener.onItemInCreatePutIntoChannelClick(view, position);
            }
        });

        return view;
    }

    private class BusinessChannelViewHolder {
        TextView            businessChannelNameTextView;
        View                putIntoChannelButton;
    }

    public interface BusinessChannelOnItemClickListener {
        void onItemInCreatePutIntoChannelClick(View view, int position);
    }
}
