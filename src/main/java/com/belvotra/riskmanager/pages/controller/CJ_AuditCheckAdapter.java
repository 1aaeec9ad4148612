/*
 * Binds audit check entries, each an icon and a title, to list rows, with a view holder cached in
 * the row tag. Data is handed over through setAuditCheckListArr, and a null list shows no rows.
 */
package com.belvotra.riskmanager.pages.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotra.riskmanager.R;
import com.belvotra.riskmanager.pages.model.CJ_AuditCheckModel;

import java.util.List;

public class CJ_AuditCheckAdapter extends BaseAdapter {

    private Context mContext;
    private List<CJ_AuditCheckModel> auditCheckListArr;
    private int mLayoutRes;

    public CJ_AuditCheckAdapter(Context mContext, int mLayoutRes) {
        this.mContext = mContext;
        this.mLayoutRes = mLayoutRes;
    }

    /**
     * Keeps the caller's list reference; the caller must call notifyDataSetChanged afterwards for
     * the list to redraw.
     */
    public void setAuditCheckListArr(List<CJ_AuditCheckModel> dataArray){
        this.auditCheckListArr = dataArray;
    }

    @Override
    public int getCount() {

        return auditCheckListArr != null ? auditCheckListArr.size() : 0;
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

        AuditCheckViewHolder holder;
        // The lookups run only when a row is inflated; recycled rows reuse the holder from their
        // tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(mLayoutRes, parent, false);

            holder = new AuditCheckViewHolder();
            holder.auditCheckIconImageView              = (ImageView)view.findViewById(R.id.imageview_auditCheckIcon);
            holder.auditCheckTitleTextView              = (TextView)view.findViewById(R.id.textview_auditCheckTitle);

            view.setTag(holder);
        } else {
            holder = (AuditCheckViewHolder) view.getTag();
        }

        CJ_AuditCheckModel tempModel = auditCheckListArr.get(position);

        // getAuditCheckIcon must return a drawable resource id, since setImageResource loads it as
        // one.
        holder.auditCheckIconImageView.setImageResource(tempModel.getAuditCheckIcon());
        holder.auditCheckTitleTextView.setText(tempModel.getAuditCheckTitleStr());

        return view;
    }

    private class AuditCheckViewHolder {
        ImageView           auditCheckIconImageView;
        TextView            auditCheckTitleTextView;
    }
}
