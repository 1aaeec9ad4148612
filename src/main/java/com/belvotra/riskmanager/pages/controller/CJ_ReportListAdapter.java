/*
 * Binds inspection-report summaries to list rows. The caller builds the adapter with a row layout
 * and passes in the list through the setter. The widget then calls getCount and getView. Each
 * getView recycles or inflates a row, caches seven text views in a tagged holder, and fills each
 * one. A field that is null or empty gets a fixed label. A field with a value is shown as it is,
 * or after a short prefix.
 */
package com.belvotra.riskmanager.pages.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvotra.riskmanager.R;
import com.belvotra.riskmanager.pages.model.CJ_ReportModel;
import com.prisatro.basefoundation.tools.GeneralUtils;

import java.util.List;

public class CJ_ReportListAdapter extends BaseAdapter {
    private Context mContext;
    private int mLayoutRes;
    private List<CJ_ReportModel> reportListArr;

    /**
     * Leaves the context and layout unset, so only getCount works until the fields are set some
     * other way.
     */
    public CJ_ReportListAdapter(){}
    public CJ_ReportListAdapter(Context context, int layoutRes) {
        this.mContext = context;
        this.mLayoutRes = layoutRes;
    }
    /**
     * Keeps the list by reference. A notifyDataSetChanged call from the caller is needed for the
     * rows to refresh.
     */
    public void setReportListArr(List<CJ_ReportModel> listArr) {
    	this.reportListArr = listArr;
    }
    @Override
    public int getCount() {
        // Yields 0 while no list is set, so the widget shows no rows.
        return this.reportListArr != null ? this.reportListArr.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so it is not tied to a particular report.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ReportListViewHolder holder = null;
        if (convertView == null) {
            // Runs only when there is no view to recycle. The seven lookups are done once and kept
            // on the tag.
            convertView = LayoutInflater.from(this.mContext).inflate(mLayoutRes, parent, false);
            holder = new ReportListViewHolder();
            holder.companyNameTextView = (TextView) convertView.findViewById(R.id.textview_reportListCompanyName);
            holder.brandNameTextView = (TextView) convertView.findViewById(R.id.textview_reportListBrandName);
            holder.checkPeopleTextView = (TextView) convertView.findViewById(R.id.textview_reportListCheckPeople);
            holder.writePeopleTextView = (TextView) convertView.findViewById(R.id.textview_reportListWritePeople);
            holder.stockSituationTextView = (TextView) convertView.findViewById(R.id.textview_reportListStockSituation);
            holder.createTimeTextView = (TextView) convertView.findViewById(R.id.textview_reportListCreateTime);
            holder.reportStatusTextView = (TextView) convertView.findViewById(R.id.textview_reportListStatus);
            convertView.setTag(holder);
        } else {
            holder = (ReportListViewHolder) convertView.getTag();
        }
        // Each of the seven fields is written on every bind, so recycled rows never keep another
        // report's text.
        CJ_ReportModel reportListItem = this.reportListArr.get(position);
        
        
        // Company and brand are shown raw when present. Checker, writer, stock and time get a
        // prefix instead. For example, a checker value "x" is shown as "检查人员:x".
        if (GeneralUtils.isNullOrZeroLenght(reportListItem.getCompanyName())) {
        	holder.companyNameTextView.setText("企业名称");
        } else {
        	holder.companyNameTextView.setText(reportListItem.getCompanyName());
        }
        
        if (GeneralUtils.isNullOrZeroLenght(reportListItem.getBrandName())) {
        	holder.brandNameTextView.setText("监管品牌");
        } else {
        	holder.brandNameTextView.setText(reportListItem.getBrandName());
        }
        
        if (GeneralUtils.isNullOrZeroLenght(reportListItem.getCheckPeople())) {
        	holder.checkPeopleTextView.setText("检查人员");
        } else {
        	holder.checkPeopleTextView.setText("检查人员:"+reportListItem.getCheckPeople());
        }
        
        if (GeneralUtils.isNullOrZeroLenght(reportListItem.getReportPeople())) {
        	holder.writePeopleTextView.setText("报告编写人");
        } else {
        	holder.writePeopleTextView.setText("报告人:"+reportListItem.getReportPeople());
        }
        
        if (GeneralUtils.isNullOrZeroLenght(reportListItem.getStockSituation())) {
        	holder.stockSituationTextView.setText("库存情况");
        } else {
        	holder.stockSituationTextView.setText("库存:"+reportListItem.getStockSituation());
        }
        
        // The time is shown as stored, with no date parsing. An empty value gets the label
        // instead.
        if (GeneralUtils.isNullOrZeroLenght(reportListItem.getCreateTime())) {
        	holder.createTimeTextView.setText("创建时间");
        } else {
        	holder.createTimeTextView.setText("创建时间: "+reportListItem.getCreateTime());
        }
        
        // The status comes from the model's dictionary text. When it is empty, a fixed label takes
        // its place.
        if (GeneralUtils.isNullOrZeroLenght(reportListItem.getCheckState_dictText())) {
        	holder.reportStatusTextView.setText("创建未保存");
        } else {
        	holder.reportStatusTextView.setText(reportListItem.getCheckState_dictText());
        }
        return convertView;
    }

    /**
     * Caches the row's seven text views. It is attached to each inflated row through setTag.
     */
    private class ReportListViewHolder {
        TextView companyNameTextView;	//企业名称
        TextView brandNameTextView;		//监管品牌
        TextView checkPeopleTextView;	//检查人员
        TextView writePeopleTextView;	//报告编写人
        TextView stockSituationTextView;	//库存情况
        TextView createTimeTextView;		//创建时间
        TextView reportStatusTextView;	//报告状态
    }
}
