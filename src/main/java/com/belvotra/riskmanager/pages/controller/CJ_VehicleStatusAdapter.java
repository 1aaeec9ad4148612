/*
 * Shows a list of CJ_VehicleStatusModel items as single text rows, one row per model, using each
 * model's getText value. Rows reuse inflated views through a holder kept in the view's tag.
 */
package com.belvotra.riskmanager.pages.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvotra.riskmanager.R;
import com.belvotra.riskmanager.pages.model.CJ_VehicleStatusModel;

import java.util.List;

public class CJ_VehicleStatusAdapter extends BaseAdapter {

    private Context mContext;
    private int mLayoutRes;
    /**
     * Set only through setVehicleStatusListArr. While it is null the list has no rows.
     */
    List<CJ_VehicleStatusModel> vehicleStatusListArr;



    public CJ_VehicleStatusAdapter(Context context, int layoutRes) {
        mContext = context;
        mLayoutRes = layoutRes;
    }

    /**
     * Stores the caller's list as is without redrawing, so the caller must notify the adapter
     * afterwards.
     */
    public void setVehicleStatusListArr(List<CJ_VehicleStatusModel> vehicleStatusListArr) {
        this.vehicleStatusListArr = vehicleStatusListArr;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView never indexes into it.
        return vehicleStatusListArr != null?vehicleStatusListArr.size():0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        VehicleStatusViewHolder viewHolder = null;
        // A null convertView means a fresh row: inflate it, look up its text view once and cache
        // it in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutRes, parent, false);
            viewHolder = new VehicleStatusViewHolder();
            viewHolder.vehicleStatusTextView = convertView.findViewById(R.id.textview_vehicleStatusTitle);
            convertView.setTag(viewHolder);
        }else {viewHolder = (VehicleStatusViewHolder) convertView.getTag();}

        // The position comes from the list view and is below getCount, so it indexes the current
        // list directly.
        CJ_VehicleStatusModel vehicleStatusModel = vehicleStatusListArr.get(position);
        viewHolder.vehicleStatusTextView.setText(vehicleStatusModel.getText());
        return convertView;
    }

    public class VehicleStatusViewHolder{
        TextView vehicleStatusTextView;
    }
}
