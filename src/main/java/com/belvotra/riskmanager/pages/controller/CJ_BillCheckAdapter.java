/*
 * Binds bill check records to rows showing the vehicle frame number and check date, and sends taps
 * on each row's detail button to a BillCheckOnItemListener along with the row position. Data and
 * listener are set separately through setters after construction, and rows are recycled with a
 * holder kept in the view tag.
 */
package com.belvotra.riskmanager.pages.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvotra.riskmanager.R;
import com.belvotra.riskmanager.pages.model.CJ_BillCheckModel;
import com.prisatro.basefoundation.tools.GeneralUtils;
import com.prisatro.basefoundation.utility.ButtonOnMultiClick;

import java.util.List;

public class CJ_BillCheckAdapter extends BaseAdapter {
    private Context mContext;
    private List<CJ_BillCheckModel> billCheckModels;
    private int mLayoutRes;
    private BillCheckOnItemListener mListener;

    public CJ_BillCheckAdapter(Context mContext, int mLayoutRes) {
        this.mContext = mContext;
        this.mLayoutRes = mLayoutRes;
    }

    /**
     * Must be set before any detail button is tapped, because the click handler calls the listener
     * without a null check.
     */
    public void setmListener(BillCheckOnItemListener mListener) {
        this.mListener = mListener;
    }

    public void setBillCheckModels(List<CJ_BillCheckModel> billCheckModels) {
        this.billCheckModels = billCheckModels;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before the data is set.
        return billCheckModels != null ? billCheckModels.size() : 0;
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
        BillCheckViewHolder holder;

        // Inflation and the lookups happen only for new rows; recycled rows get their holder back
        // from the tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(mLayoutRes, parent, false);

            holder = new BillCheckViewHolder();
            holder.vinNumTextView                   = (TextView) view.findViewById(R.id.textView_billCheckList_vin);
            holder.checkDateTextView                = (TextView) view.findViewById(R.id.textView_billCheckList_date);
            holder.billDetaillButton                = view.findViewById(R.id.button_billCheckList_detail);

            view.setTag(holder);
        } else {
            holder = (BillCheckViewHolder) view.getTag();
        }

        CJ_BillCheckModel tempModel = billCheckModels.get(position);
        // A non-empty value gets a label prefix and an empty or null one shows the label alone;
        // both branches set text so a recycled row does not keep a stale value.
        if (!GeneralUtils.isNullOrZeroLenght(tempModel.getVin())) {
            String vinNum = "车架号: ".concat(tempModel.getVin());
            holder.vinNumTextView.setText(vinNum);
        } else {
            holder.vinNumTextView.setText("车架号:");
        }

        if (!GeneralUtils.isNullOrZeroLenght(tempModel.getCreateTime())) {
            String createTime  = "核查日期: ".concat(tempModel.getCreateTime());
            holder.checkDateTextView.setText(createTime);
        } else {
            holder.checkDateTextView.setText("核查日期:");
        }

        // Rebound on every call so a tap reports the position now shown in this row.
        holder.billDetaillButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View view) {
                mListener.billCheckOnItemWithDetailClick(position);
            }
        });
        return view;
    }

    private class BillCheckViewHolder {
        private TextView                    vinNumTextView;
        private TextView                    checkDateTextView;
        private View                        billDetaillButton;
    }


    /**
     * The position is the adapter position; getItem returns null, so the listener looks the record
     * up in its own list.
     */
    public interface BillCheckOnItemListener {
        void billCheckOnItemWithDetailClick(int postion);
    }

}
