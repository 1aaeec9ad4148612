/*
 * Binds key-check records to list rows in the same way as the certificate adapter. It uses the
 * same layout view ids, but has no certificate line. The caller supplies a layout and then a list
 * through the setter. The widget drives getCount and getView. Each getView recycles or inflates a
 * row, caches its children in a tagged holder and writes the record's values. String status fields
 * choose the check text and mark image, and an integer tag chooses the selection icon.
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
import com.belvotra.riskmanager.pages.model.CJ_KeyModel;
import com.prisatro.basefoundation.tools.GeneralUtils;

import java.util.List;

public class CJ_KeyCheckAdapter extends BaseAdapter {
    private Context mContext;
    private int mLayoutRes;
    private List<CJ_KeyModel> keyCheckListArr;

    public CJ_KeyCheckAdapter(Context context,int layoutRes){
        this.mContext = context;
        this.mLayoutRes = layoutRes;
    }
    /**
     * Stores the list reference only. The caller must call notifyDataSetChanged afterwards, or the
     * widget keeps showing old rows.
     */
    public void setKeyCheckListArr(List<CJ_KeyModel> arr){
        this.keyCheckListArr = arr;
    }
    @Override
    public int getCount() {
        // Returns 0 until the setter has run.
        return this.keyCheckListArr != null ? this.keyCheckListArr.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KeyCheckViewHolder holder = null;
        // Inflation and the six findViewById lookups happen only for fresh rows. Recycled rows get
        // their holder back from the tag set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(mLayoutRes, parent, false);
            holder = new KeyCheckViewHolder();
            holder.keyCheckRemarkImageView = (ImageView) convertView.findViewById(R.id.imageview_certOrKeyCheckRemark);
            holder.keyCheckCarVINNumTextView = (TextView) convertView.findViewById(R.id.textview_certOrKeyCheckCarVINNum);
            holder.keyCheckCarColorTextView = (TextView) convertView.findViewById(R.id.textview_certOrKeyCarColor);
            holder.keyCheckTypeTextView = (TextView) convertView.findViewById(R.id.textview_certOrKeyCheckType);
            holder.keyCheckTyoeMarkImageView = (ImageView) convertView.findViewById(R.id.imageview_certOrKeyCheckTypeMark);

            convertView.setTag(holder);
        } else {
            holder = (KeyCheckViewHolder) convertView.getTag();
        }
        // Each field is rewritten on every bind, since recycled rows carry over the last record's
        // text, visibility and images.
        CJ_KeyModel keyCheckItem = this.keyCheckListArr.get(position);

        // An empty VIN shows a fixed label instead of leaving the previous row's value.
        if (GeneralUtils.isNullOrZeroLenght(keyCheckItem.getVin())) {
            holder.keyCheckCarVINNumTextView.setText("车架号");
        } else {
            holder.keyCheckCarVINNumTextView.setText(keyCheckItem.getVin());
        }

        if (GeneralUtils.isNullOrZeroLenght(keyCheckItem.getColor())) {
            holder.keyCheckCarColorTextView.setText("车辆颜色");
        } else {
            holder.keyCheckCarColorTextView.setText("车辆颜色: "+keyCheckItem.getColor());
        }

        // A key status of "1" takes precedence and uses mark remark02. Otherwise a record tag of
        // "1" shows the same checked text with remark01, and anything else hides the mark.
        // Example: status "0" and tag "0" give the unchecked text with no mark.
        if (keyCheckItem.getKeyCheckStatus().equals("1")) {
        	holder.keyCheckTypeTextView.setText("已核查");
        	holder.keyCheckTyoeMarkImageView.setVisibility(View.VISIBLE);
        	holder.keyCheckTyoeMarkImageView.setImageResource(R.mipmap.bg_check_remark02);
        } else {
        	if (keyCheckItem.getRecordKeyTag().equals("1")) {
        		holder.keyCheckTypeTextView.setText("已核查");
        		holder.keyCheckTyoeMarkImageView.setVisibility(View.VISIBLE);
            	holder.keyCheckTyoeMarkImageView.setImageResource(R.mipmap.bg_check_remark01);
        	} else {
        		holder.keyCheckTypeTextView.setText("未核查");
            	holder.keyCheckTyoeMarkImageView.setVisibility(View.GONE);
        	}
		}

        // 1 (or 0, as rows read back from the database carry): no selection mark, 2: not selected, 3: selected
        if (keyCheckItem.getIsSelectKeyTag() == 0 || keyCheckItem.getIsSelectKeyTag() == 1) {
			holder.keyCheckRemarkImageView.setVisibility(View.GONE);
		} else if (keyCheckItem.getIsSelectKeyTag() == 2) {
			holder.keyCheckRemarkImageView.setVisibility(View.VISIBLE);
			holder.keyCheckRemarkImageView.setImageResource(R.mipmap.btn_select_nal);
		}else if (keyCheckItem.getIsSelectKeyTag() == 3) {
			holder.keyCheckRemarkImageView.setVisibility(View.VISIBLE);
			holder.keyCheckRemarkImageView.setImageResource(R.mipmap.btn_select_sel);
		}
        return convertView;
    }

    /**
     * Cached child views for one row, created once per inflated view and reused through the view
     * tag.
     */
    private class KeyCheckViewHolder {
        ImageView keyCheckRemarkImageView;
        TextView keyCheckCarVINNumTextView;
        TextView keyCheckCarColorTextView;
        TextView keyCheckTypeTextView;
        ImageView keyCheckTyoeMarkImageView;
    }

}
