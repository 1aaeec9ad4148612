/*
 * Binds vehicle-check records to list rows. The caller creates the adapter with a row layout and
 * then hands over the list through the setter. The widget calls getCount and getView. Each getView
 * recycles or inflates a row, caches its children in a tagged holder, and writes VIN, colour and
 * mileage. It then picks the check text and mark image from a nested choice over three string
 * fields: check status, check type and flag text.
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
import com.belvotra.riskmanager.pages.model.CJ_VehicleModel;
import com.prisatro.basefoundation.tools.GeneralUtils;

import java.util.ArrayList;

public class CJ_VehicleCheckAdapter extends BaseAdapter {
    private Context mContext;
    private int mLayoutRes;
    /**
     * Held by reference once set. Callers must call notifyDataSetChanged after changing it.
     */
    private ArrayList<CJ_VehicleModel> vehicleCheckArr;

    public CJ_VehicleCheckAdapter(Context context,int layoutRes){
        this.mContext = context;
        this.mLayoutRes = layoutRes;
    }

    /**
     * Does not copy the list or refresh the view, so a later notifyDataSetChanged call is needed.
     */
    public void setVehicleCheckArr(ArrayList<CJ_VehicleModel> arr){
        this.vehicleCheckArr = arr;
    }
    @Override
    public int getCount() {
        // Returns 0 before any list has been set.
        return this.vehicleCheckArr != null ? this.vehicleCheckArr.size() : 0;
    }
    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public long getItemId(int position) {
        // The position is returned as the id, so ids change when items move.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VehicleCheckViewHolder holder = null;
        // A fresh row is inflated without attaching and its five children are cached once.
        // Recycled rows reuse the holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(mLayoutRes, parent, false);
            holder = new VehicleCheckViewHolder();
            holder.vehicleCheckCarNumberTextView = (TextView) convertView.findViewById(R.id.textview_vehicleCheckCarNumber);
            holder.vehicleCheckCarColorTextView = (TextView) convertView.findViewById(R.id.textview_vehicleCheckCarColor);
            holder.vehicleCheckTypeTextView = (TextView) convertView.findViewById(R.id.textview_vehicleCheckType);
            holder.vehicleCheckTypeRemarkImageView = (ImageView) convertView.findViewById(R.id.imageview_vehicleCheckTypeMark);
            holder.mileageNumTextView = (TextView) convertView.findViewById(R.id.textview_vehicleCheckMileageNum);
            convertView.setTag(holder);
        } else {
            holder = (VehicleCheckViewHolder) convertView.getTag();
        }
        // Every view is rewritten on each bind, so a recycled row never keeps another vehicle's
        // values.
        CJ_VehicleModel vehicleCheckItem = this.vehicleCheckArr.get(position);
        // A missing VIN shows a fixed label.
        if (GeneralUtils.isNullOrZeroLenght(vehicleCheckItem.getVin())) {
            holder.vehicleCheckCarNumberTextView.setText("车架号");
        } else {
            holder.vehicleCheckCarNumberTextView.setText(vehicleCheckItem.getVin());
        }
        // The colour fallback label differs from the one in the other check adapters, but the
        // prefix used when a value exists is the same.
        if (GeneralUtils.isNullOrZeroLenght(vehicleCheckItem.getColor())) {
            holder.vehicleCheckCarColorTextView.setText("颜色");
        } else {
            holder.vehicleCheckCarColorTextView.setText("车辆颜色: "+vehicleCheckItem.getColor());
        }
        //里程数
        if (!GeneralUtils.isNullOrZeroLenght(vehicleCheckItem.getMileageNum())) {
            // The mileage string is shown without parsing, with a unit appended. Example: "12000"
            // becomes "里程数: 12000KM".
            holder.mileageNumTextView.setText("里程数: "+ vehicleCheckItem.getMileageNum()+ "KM");
        } else {
            // Cleared rather than left alone, so a recycled row does not show the previous
            // vehicle's mileage.
            holder.mileageNumTextView.setText("");
        }
        // Status decides the mark image: "1" uses remark02 and any other non-empty status uses
        // remark01. A null or empty status goes straight to the unchecked text with the mark
        // hidden.
        if (!GeneralUtils.isNullOrZeroLenght(vehicleCheckItem.getCheckStatus())) {
            if (vehicleCheckItem.getCheckStatus().equals("1")) {
                // Within either status branch, type "1" shows OCR. Any other non-empty type shows
                // the flag text, or the unchecked text when the flag text is empty. An empty type
                // is shown as unchecked.
                if (!GeneralUtils.isNullOrZeroLenght(vehicleCheckItem.getCheckType())) {
                    if (vehicleCheckItem.getCheckType().equals("1")) {
                        holder.vehicleCheckTypeTextView.setText("OCR");
                        holder.vehicleCheckTypeRemarkImageView.setVisibility(View.VISIBLE);
                        holder.vehicleCheckTypeRemarkImageView.setImageResource(R.mipmap.bg_check_remark02);
                    } else {
                        if(!GeneralUtils.isNullOrZeroLenght(vehicleCheckItem.getCheckFlagText())){
                            holder.vehicleCheckTypeTextView.setText(vehicleCheckItem.getCheckFlagText());
                            holder.vehicleCheckTypeRemarkImageView.setVisibility(View.VISIBLE);
                            holder.vehicleCheckTypeRemarkImageView.setImageResource(R.mipmap.bg_check_remark02);
                        }else{
                            holder.vehicleCheckTypeTextView.setText("未核查");
                            holder.vehicleCheckTypeRemarkImageView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    holder.vehicleCheckTypeTextView.setText("未核查");
                    holder.vehicleCheckTypeRemarkImageView.setVisibility(View.GONE);
                }
            } else {
                // Same choice of text as the status "1" branch, with remark01 as the mark.
                // Example: status "0", type "2" and flag text "x" give "x" with remark01.
                if (!GeneralUtils.isNullOrZeroLenght(vehicleCheckItem.getCheckType())) {
                    if (vehicleCheckItem.getCheckType().equals("1")) {
                        holder.vehicleCheckTypeTextView.setText("OCR");
                        holder.vehicleCheckTypeRemarkImageView.setVisibility(View.VISIBLE);
                        holder.vehicleCheckTypeRemarkImageView.setImageResource(R.mipmap.bg_check_remark01);
                    } else {
                        if(!GeneralUtils.isNullOrZeroLenght(vehicleCheckItem.getCheckFlagText())){
                            holder.vehicleCheckTypeTextView.setText(vehicleCheckItem.getCheckFlagText());
                            holder.vehicleCheckTypeRemarkImageView.setVisibility(View.VISIBLE);
                            holder.vehicleCheckTypeRemarkImageView.setImageResource(R.mipmap.bg_check_remark01);
                        }else{
                            holder.vehicleCheckTypeTextView.setText("未核查");
                            holder.vehicleCheckTypeRemarkImageView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    holder.vehicleCheckTypeTextView.setText("未核查");
                    holder.vehicleCheckTypeRemarkImageView.setVisibility(View.GONE);
                }
            }
        } else {
            holder.vehicleCheckTypeTextView.setText("未核查");
            holder.vehicleCheckTypeRemarkImageView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's five child views. Each inflated row holds one through its tag.
     */
    private class VehicleCheckViewHolder {
        private TextView vehicleCheckCarNumberTextView;
        private TextView vehicleCheckCarColorTextView;
        private TextView vehicleCheckTypeTextView;
        private ImageView vehicleCheckTypeRemarkImageView;
        private TextView mileageNumTextView;
    }
}
