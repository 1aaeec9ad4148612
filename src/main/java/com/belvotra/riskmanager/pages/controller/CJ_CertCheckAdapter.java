/*
 * Binds certificate-check records to list rows, one record per row. The caller creates the adapter
 * with a row layout and then passes in a list through the setter. The list widget then calls
 * getCount and getView. Each getView call reuses or inflates a row, caches the row's child views
 * in a holder kept as the view tag, and writes the record's fields into them. Blank vehicle fields
 * fall back to fixed labels. Two string status fields pick the check text and mark image, and an
 * integer tag drives the selection icon.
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
import com.belvotra.riskmanager.pages.model.CJ_CertModel;
import com.prisatro.basefoundation.tools.GeneralUtils;

import java.util.List;

public class CJ_CertCheckAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Layout inflated for each new row. It must contain every view id that getView looks up.
     */
    private int mLayoutRes;
    private List<CJ_CertModel> certCheckListArr;

    public CJ_CertCheckAdapter(Context context,int layoutRes){
        this.mContext = context;
        this.mLayoutRes = layoutRes;
    }
    /**
     * Keeps the caller's list by reference and does not notify. The caller must call
     * notifyDataSetChanged for the widget to redraw.
     */
    public void setCertCheckListArr(List<CJ_CertModel> arr){
        this.certCheckListArr = arr;
    }
    @Override
    public int getCount() {
        // Returns 0 until a list is set, so an adapter attached before its data arrives shows an
        // empty list.
        return this.certCheckListArr != null ? this.certCheckListArr.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not follow a record when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CertCheckViewHolder holder = null;
        // With no row to recycle, a new one is inflated with attachToRoot false, so the list adds
        // it itself. The children are looked up once and cached.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(mLayoutRes, parent, false);
            holder = new CertCheckViewHolder();
            holder.certCheckRemarkImageView = (ImageView) convertView.findViewById(R.id.imageview_certOrKeyCheckRemark);
            holder.certCheckCarVINNumTextView = (TextView) convertView.findViewById(R.id.textview_certOrKeyCheckCarVINNum);
            holder.certCheckCarColorTextView = (TextView) convertView.findViewById(R.id.textview_certOrKeyCarColor);
            holder.hasCertTextView = (TextView) convertView.findViewById(R.id.textview_certOrKey_hasCert);
            holder.certCheckTypeTextView = (TextView) convertView.findViewById(R.id.textview_certOrKeyCheckType);
            holder.certCheckTyoeMarkImageView = (ImageView) convertView.findViewById(R.id.imageview_certOrKeyCheckTypeMark);

            convertView.setTag(holder);
        } else {
            holder = (CertCheckViewHolder) convertView.getTag();
        }
        // Every field below is written on each call, because a recycled row still shows the
        // previous record's values.
        CJ_CertModel certInfoModel = this.certCheckListArr.get(position);

        if (GeneralUtils.isNullOrZeroLenght(certInfoModel.getVin())) {
            holder.certCheckCarVINNumTextView.setText("车架号");
        } else {
            holder.certCheckCarVINNumTextView.setText(certInfoModel.getVin());
        }

        if (GeneralUtils.isNullOrZeroLenght(certInfoModel.getColor())) {
            holder.certCheckCarColorTextView.setText("车辆颜色");
        } else {
            holder.certCheckCarColorTextView.setText("车辆颜色: "+certInfoModel.getColor());
        }

        // Set back to visible on every bind, so the certificate line always shows whatever state a
        // recycled view was left in.
        holder.hasCertTextView.setVisibility(View.VISIBLE);
        // An empty flag, and any value other than exactly "true" (for example "TRUE" or "1"), both
        // show the no-certificate text.
        if (!GeneralUtils.isNullOrZeroLenght(certInfoModel.getHasCert())) {
            if (certInfoModel.getHasCert().equals("true")) {
                holder.hasCertTextView.setText("合格证: 有");
            } else {
                holder.hasCertTextView.setText("合格证: 无");
            }
        } else {
            holder.hasCertTextView.setText("合格证: 无");
        }

        // The status is checked before the record tag. Status "1" shows the checked text with mark
        // remark02. Otherwise a tag of "1" shows the same text with remark01, and with neither the
        // mark is hidden. Example: status "0" and tag "1" give the checked text with remark01.
        if (certInfoModel.getCertCheckStatus().equals("1")) {
        	holder.certCheckTypeTextView.setText("已核查");
        	holder.certCheckTyoeMarkImageView.setVisibility(View.VISIBLE);
        	holder.certCheckTyoeMarkImageView.setImageResource(R.mipmap.bg_check_remark02);
        } else {
        	if (certInfoModel.getRecordCertTag().equals("1")) {
        		holder.certCheckTypeTextView.setText("已核查");
            	holder.certCheckTyoeMarkImageView.setVisibility(View.VISIBLE);
            	holder.certCheckTyoeMarkImageView.setImageResource(R.mipmap.bg_check_remark01);
        	} else {
        		holder.certCheckTypeTextView.setText("未核查");
            	holder.certCheckTyoeMarkImageView.setVisibility(View.GONE);
        	}
		}
        // 1: no selection mark, 2: not selected, 3: selected
        if (certInfoModel.getIsSelectCertTag() == 1) {
			holder.certCheckRemarkImageView.setVisibility(View.GONE);
		} else if (certInfoModel.getIsSelectCertTag() == 2) {
			holder.certCheckRemarkImageView.setVisibility(View.VISIBLE);
			holder.certCheckRemarkImageView.setImageResource(R.mipmap.btn_select_nal);
		}else if (certInfoModel.getIsSelectCertTag() == 3) {
			holder.certCheckRemarkImageView.setVisibility(View.VISIBLE);
			holder.certCheckRemarkImageView.setImageResource(R.mipmap.btn_select_sel);
		}
        return convertView;
    }

    /**
     * Holds the row's child views so a recycled row skips findViewById. An instance is stored as
     * the tag of each inflated row.
     */
    private class CertCheckViewHolder {
        ImageView certCheckRemarkImageView;
        TextView certCheckCarVINNumTextView;
        TextView certCheckCarColorTextView;
        TextView hasCertTextView;
        TextView certCheckTypeTextView;
        ImageView certCheckTyoeMarkImageView;
    }

}
