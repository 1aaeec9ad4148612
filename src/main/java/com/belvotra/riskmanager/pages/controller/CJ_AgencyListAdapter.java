/*
 * Binds a list of dealer audit tasks to rows, filling text fields with labelled values or
 * placeholders and forwarding two per-row button taps to a listener. The caller supplies data
 * through setAgencyListArr and receives taps through AgencyOnItemClickListener, identified by row
 * position. Rows are recycled through a view holder stored in each view's tag.
 */
package com.belvotra.riskmanager.pages.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvotra.riskmanager.R;
import com.belvotra.riskmanager.pages.model.CJ_AgencyListModel;
import com.prisatro.basefoundation.tools.GeneralUtils;
import com.prisatro.basefoundation.utility.ButtonOnMultiClick;

import java.util.List;

public class CJ_AgencyListAdapter extends BaseAdapter {

    /**
     * Leaves context, layout and listener unset; getView and the button clicks depend on the
     * values the three-argument constructor provides.
     */
    public CJ_AgencyListAdapter() {

    }

    private Context mContext;
    private List<CJ_AgencyListModel> agencyListArr;
    private int mLayoutRes;
    private AgencyOnItemClickListener mListener;

    public CJ_AgencyListAdapter(Context mContext, AgencyOnItemClickListener listener, int mLayoutRes) {
        this.mContext = mContext;
        this.mListener = listener;
        this.mLayoutRes = mLayoutRes;
    }

    /**
     * Stores the reference only; the list redraws when the caller calls notifyDataSetChanged, and
     * changes made to the same list appear after the next redraw.
     */
    public void setAgencyListArr(List<CJ_AgencyListModel> dataArray){
        this.agencyListArr = dataArray;
    }

    @Override
    public int getCount() {

        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return agencyListArr != null ? agencyListArr.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null, so callers take a row's model from their own list using the position the
        // listener reports.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;

        AgencyListViewHolder holder;
        // Inflating with the parent and false takes layout params from the list without attaching
        // the row, which the list does itself; the holder caches the lookups so a recycled row
        // skips findViewById.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(mLayoutRes, parent, false);

            holder = new AgencyListViewHolder();
            holder.taskNumTextView                  = (TextView)view.findViewById(R.id.textview_agency_taskNum);
            holder.taskNametextView                 = (TextView)view.findViewById(R.id.textview_agency_taskName);
            holder.agencyNameTextView               = (TextView)view.findViewById(R.id.textview_agencyName);
            holder.agencyAddressTextView            = (TextView)view.findViewById(R.id.textview_agencyAddress);
            holder.agencyStorePeopleTextView        = (TextView)view.findViewById(R.id.textview_agencyStorePeople);
            holder.agencyAuditBeginTimeTextView     = (TextView)view.findViewById(R.id.textview_agencyAuditBeginTime);
            holder.agencyAuditEndTimeTextView       = (TextView)view.findViewById(R.id.textview_agencyAuditEndTime);
            holder.agencyStartAuditButton           = view.findViewById(R.id.button_agencyAuditStart);
            holder.agencyCreatePollingReportButton  = view.findViewById(R.id.button_agencyCreatePollingReport);

            view.setTag(holder);
        } else {
            holder = (AgencyListViewHolder) view.getTag();
        }

        // position must be below getCount, so the list must not shrink without notifying the
        // adapter.
        CJ_AgencyListModel tempModel = agencyListArr.get(position);

        // Each field below shows a fixed placeholder when its value is null or empty, and
        // otherwise the value, some with a label prefix; every branch sets text so a recycled row
        // never keeps the previous row's text.
        if (GeneralUtils.isNullOrZeroLenght(tempModel.getTaskNum())) {
            holder.taskNumTextView.setText("任务编号");
        } else {
            holder.taskNumTextView.setText(tempModel.getTaskNum());
        }

        if (GeneralUtils.isNullOrZeroLenght(tempModel.getTaskName())) {
            holder.taskNametextView.setText("任务名称");
        } else {
            String taskName = "任务名称: ".concat(tempModel.getTaskName());
            holder.taskNametextView.setText(taskName);
        }

        if (GeneralUtils.isNullOrZeroLenght(tempModel.getUnitName())) {
            holder.agencyNameTextView.setText("经销商名称");
        } else {
            holder.agencyNameTextView.setText(tempModel.getUnitName());
        }

        if (GeneralUtils.isNullOrZeroLenght(tempModel.getAddress())) {
            holder.agencyAddressTextView.setText("经销商地址");
        } else {
            holder.agencyAddressTextView.setText(tempModel.getAddress());
        }

        if (GeneralUtils.isNullOrZeroLenght(tempModel.getShopPerson())) {
            holder.agencyStorePeopleTextView.setText("店方人员");
        } else {
            String shopPerson = "店方人员:".concat(tempModel.getShopPerson());
            holder.agencyStorePeopleTextView.setText(shopPerson);
        }

        if (GeneralUtils.isNullOrZeroLenght(tempModel.getBeginDate())) {
            holder.agencyAuditBeginTimeTextView.setText("开始时间");
        } else {
            String beginDate = "开始时间:".concat(tempModel.getBeginDate());
            holder.agencyAuditBeginTimeTextView.setText(beginDate);
        }

        if (GeneralUtils.isNullOrZeroLenght(tempModel.getEndDate())) {
            holder.agencyAuditEndTimeTextView.setText("结束时间");
        } else {
            String endDate = "结束时间:".concat(tempModel.getEndDate());
            holder.agencyAuditEndTimeTextView.setText(endDate);
        }

        //任务是否已经生成报告  true/false
        if ("true".equals(tempModel.getHasReport())) {
            // The comparison puts the constant first, so a null flag counts as not reported and
            // shows the button; only the exact string true hides it. Both branches set visibility
            // because a recycled row may carry the other state.
            holder.agencyCreatePollingReportButton.setVisibility(View.GONE);
        } else {
            holder.agencyCreatePollingReportButton.setVisibility(View.VISIBLE);
        }

        // Listeners are replaced on every bind so the captured position belongs to the row now
        // shown, not to the row the view was first built for.
        holder.agencyStartAuditButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View view) {
                // mListener comes only from the three-argument constructor.
                mListener.onItemInStartAuditClick(view, position);
            }
        });

        holder.agencyCreatePollingReportButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View view) {
                mListener.onItemInCreatePollingReportClick(view, position);
            }
        });

        return view;
    }

    private class AgencyListViewHolder {
        TextView            taskNumTextView;
        TextView            taskNametextView;
        TextView            agencyNameTextView;
        TextView            agencyAddressTextView;
        TextView            agencyStorePeopleTextView;
        TextView            agencyAuditBeginTimeTextView;
        TextView            agencyAuditEndTimeTextView;
        View                agencyStartAuditButton;
        View                agencyCreatePollingReportButton;
    }

    /**
     * Implemented by the hosting screen; the position given is the adapter position, which also
     * equals the item id.
     */
    public interface AgencyOnItemClickListener {
        void onItemInCreatePollingReportClick(View view, int position);
        void onItemInStartAuditClick(View view, int position);
    }
}
