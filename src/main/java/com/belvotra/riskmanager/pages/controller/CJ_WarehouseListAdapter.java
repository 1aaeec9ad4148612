/*
 * Builds warehouse rows that each show a type image, a "type:count" label, a name, an address and
 * a start-check button. The model's type code selects the image and label. Unknown codes clear the
 * image and keep a fallback label. The count, name and address fall back to fixed defaults when
 * null or empty. A tap on the button is passed with the row position to the listener given to
 * setmListener, which is read when the tap happens.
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
import com.belvotra.riskmanager.pages.model.CJ_WarehousListModel;
import com.prisatro.basefoundation.tools.GeneralUtils;
import com.prisatro.basefoundation.utility.ButtonOnMultiClick;

import java.util.List;

/**
 *此适配器需要与监听器配合使用才能完整实现一个完整的库房列表
 * 调用方法: adapter.setmListener（）；
 *              adapter.setWarehouseListArr（）；
 *              listview.setAdapter（）；
 */


public class CJ_WarehouseListAdapter extends BaseAdapter {

    private Context mContext;
    private int  mLayoutRes;
    /**
     * Called on each start-check tap. It is read at click time, so it has to be set before any
     * button is tapped.
     */
    private WarehouseOnItemClickListener mListener;
    private List<CJ_WarehousListModel> warehouseListArr;


    public CJ_WarehouseListAdapter(Context context, int layoutRes) {
        mContext = context;
        mLayoutRes = layoutRes;
    }

    public void setmListener(WarehouseOnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Kept by reference. The rows are only rebuilt from it after the adapter is notified or first
     * attached.
     */
    public void setWarehouseListArr(List<CJ_WarehousListModel> warehouseListArr) {
        this.warehouseListArr = warehouseListArr;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return warehouseListArr != null? warehouseListArr.size():0;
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
        WarehouseListViewHolder viewHolder = null;
        // Only a freshly inflated row looks up its five views; reused rows take them from the
        // holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutRes, parent, false);
            viewHolder = new WarehouseListViewHolder();

            viewHolder.warehouseTypeImageView = convertView.findViewById(R.id.imageview_warehouseType);
            viewHolder.warehouseTypeOrNumTextView = convertView.findViewById(R.id.textview_warehouseTypeOrNum);
            viewHolder.warehouseNameTextView = convertView.findViewById(R.id.textview_warehouseName);
            viewHolder.warehouseAddressTextView = convertView.findViewById(R.id.textview_warehouseAddress);
            viewHolder.warehouseStartCheckButton = convertView.findViewById(R.id.button_warehouseStartCheck);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (WarehouseListViewHolder) convertView.getTag();
        }
        CJ_WarehousListModel warehouseModel = warehouseListArr.get(position);

        // Fallback label for a type code not listed below; such a row shows no type image.
        String type = "库房类型";
        // Replaced below by the model's count unless that count is null or empty.
        String countVehicle = "0";

        // getType is compared with equals on the model's value, so each model must carry a
        // non-null type. Codes 3013002 to 3013005 share the secondary image and differ only in
        // label.
        if (warehouseModel.getType().equals("3013001")) {
            viewHolder.warehouseTypeImageView.setImageResource(R.mipmap.bg_mainlib);
            type = "主库";
        }else if (warehouseModel.getType().equals("3013002")) {
            viewHolder.warehouseTypeImageView.setImageResource(R.mipmap.bg_sublib);
            type = "二库";
        }else if (warehouseModel.getType().equals("3013003")) {
            viewHolder.warehouseTypeImageView.setImageResource(R.mipmap.bg_sublib);
            type = "二网";
        }else if (warehouseModel.getType().equals("3013004")) {
            viewHolder.warehouseTypeImageView.setImageResource(R.mipmap.bg_sublib);
            type = "临时二网";
        }else if (warehouseModel.getType().equals("3013005")) {
            viewHolder.warehouseTypeImageView.setImageResource(R.mipmap.bg_sublib);
            type = "临时二库";
        }else {
            // Clearing the drawable keeps a reused row from showing the previous row's type image.
            viewHolder.warehouseTypeImageView.setImageDrawable(null);
        }

        if (GeneralUtils.isNullOrZeroLenght(warehouseModel.getCountVehicle())) {
            countVehicle = "0";
        }else {
            countVehicle = warehouseModel.getCountVehicle();
        }

        // For example, code 3013001 with count "5" gives 主库:5台, and the same code with an empty
        // count gives 主库:0台.
        String typeOrNum = type.concat(":").concat(countVehicle).concat("台");
        viewHolder.warehouseTypeOrNumTextView.setText(typeOrNum);

        // An empty or null name shows the fixed placeholder instead of blank text.
        if (GeneralUtils.isNullOrZeroLenght(warehouseModel.getWarehName())) {
            viewHolder.warehouseNameTextView.setText("库房名称");
        }else {
            viewHolder.warehouseNameTextView.setText(warehouseModel.getWarehName());
        }

        // The same fallback rule applies to the address as to the name.
        if (GeneralUtils.isNullOrZeroLenght(warehouseModel.getAddr())) {
            viewHolder.warehouseAddressTextView.setText("库房地址");
        }else {
            viewHolder.warehouseAddressTextView.setText(warehouseModel.getAddr());
        }
        //设置监听器
        viewHolder.warehouseStartCheckButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                // The view passed on is the tapped button, not the whole row.
                mListener.onItemInStartCheckClick(v, position);
            }
        });
        return convertView;
    }
    //设置监听
    public interface WarehouseOnItemClickListener{
        public void onItemInStartCheckClick(View view, int position);
    }

    private class WarehouseListViewHolder{
        ImageView warehouseTypeImageView;
        TextView warehouseTypeOrNumTextView;
        TextView warehouseNameTextView;
        TextView warehouseAddressTextView;
        /**
         * Held as a plain View, so the layout may use any clickable view for this id.
         */
        View warehouseStartCheckButton;
    }

}
