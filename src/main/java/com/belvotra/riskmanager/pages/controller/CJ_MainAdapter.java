/*
 * Supplies the home screen's icon grid or list. Each CJ_MainModel gives one row's image resource
 * and title. The list comes in through the constructor and is kept by reference. getView recycles
 * rows through a tagged holder and sets both views on every bind.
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
import com.belvotra.riskmanager.pages.model.CJ_MainModel;

import java.util.ArrayList;

/**
 * 首页adapter
 */
public class CJ_MainAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<CJ_MainModel> mainDataArr;
    private int mLayoutRes;
    /**
     * Leaves the context, list and layout unset. getCount then returns 0, but getView cannot
     * inflate a row.
     */
    public CJ_MainAdapter() {}
    public CJ_MainAdapter(Context context, ArrayList<CJ_MainModel> items, int layoutRes) {
        this.mContext = context;
        this.mainDataArr = items;
        this.mLayoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        return this.mainDataArr != null ? this.mainDataArr.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns the model at that index, which lets click handlers read the tapped entry.
        return this.mainDataArr.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MainViewHolder holder = null;
        if (convertView == null) {
            // Fresh rows are inflated without attaching to the parent, and their two children are
            // cached in the holder once.
            convertView = LayoutInflater.from(this.mContext).inflate(mLayoutRes, parent, false);
            holder = new MainViewHolder();
            holder.mainImageView = (ImageView) convertView.findViewById(R.id.imageview_mainIcon);
            holder.mainNameTextView = (TextView) convertView.findViewById(R.id.text_mainTitle);
            convertView.setTag(holder);
        } else {
            holder = (MainViewHolder) convertView.getTag();
        }
        CJ_MainModel mainItem = this.mainDataArr.get(position);
        // The model's icon id must be a drawable resource id, because setImageResource loads it
        // directly.
        holder.mainImageView.setImageResource(mainItem.getIconId());
        holder.mainNameTextView.setText(mainItem.getIconName());
        return convertView;
    }

    public class MainViewHolder {
        ImageView mainImageView;
        TextView mainNameTextView;
    }
}
