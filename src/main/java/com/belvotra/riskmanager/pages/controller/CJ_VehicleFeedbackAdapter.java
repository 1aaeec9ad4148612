/*
 * Fills photo rows, each showing an image and a title, from a list of CJ_PhotoModel items supplied
 * through setPhotoListArr. getView chooses how to fill the image from the model's photo tag. Tag 2
 * decodes the stored bytes into a bitmap, and tag 1 shows the upload-button image. Tags 3 and 4
 * load the picture from a server whose base address depends on the user group that MainReqObject
 * reports for the context. Any other tag sets no image. Inflated rows are reused, with their views
 * cached in a holder kept in each row's tag.
 */
package com.belvotra.riskmanager.pages.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotra.riskmanager.R;
import com.belvotra.riskmanager.pages.model.CJ_PhotoModel;
import com.belvotra.riskmanager.utility.constant.MainReqObject;
import com.belvotra.riskmanager.utility.network.OKHttpUtil;
import com.prisatro.basefoundation.tools.ImageCompressUtil;

import java.util.List;

public class CJ_VehicleFeedbackAdapter extends BaseAdapter {

    private Context mContext;
    private int  mLayoutRes;
    /**
     * Shared by reference with the caller and read again on every getView, so changes the caller
     * makes to the list show up on the next redraw.
     */
    List<CJ_PhotoModel> photoListArr;

    public CJ_VehicleFeedbackAdapter() {

    }

    public CJ_VehicleFeedbackAdapter(Context context, int layoutRes) {
        mContext = context;
        mLayoutRes = layoutRes;
    }

    /**
     * No refresh is triggered here, so callers notify the adapter after setting or changing the
     * list.
     */
    public void setPhotoListArr(List<CJ_PhotoModel> photoListArr) {
        this.photoListArr = photoListArr;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is not asked for rows until a list is set.
        return photoListArr != null?photoListArr.size():0;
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
        VehicleFeedbackViewHolder viewHolder = null;
        // The new row is inflated against the parent without attaching it. The holder is stored in
        // the row's tag so that reused rows skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutRes, parent, false);
            viewHolder = new VehicleFeedbackViewHolder();

            viewHolder.photoUploadImageView = convertView.findViewById(R.id.imageview_vehicleUploadPic);
            viewHolder.photoUploadTextView = convertView.findViewById(R.id.text_vehicleUplpadTitle);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (VehicleFeedbackViewHolder) convertView.getTag();
        }
        CJ_PhotoModel photoModel = photoListArr.get(position);

        if (photoModel.getPhotoTag() == 2) {
            Bitmap bitmap = null;
            bitmap = ImageCompressUtil.bytesToBimap(photoModel.getPhotoBytes());
            viewHolder.photoUploadImageView.setImageBitmap(bitmap);
        }else if (photoModel.getPhotoTag() == 1) {
            viewHolder.photoUploadImageView.setImageResource(R.mipmap.btn_upload_photo);
        }else if (photoModel.getPhotoTag() == 3 || photoModel.getPhotoTag() == 4) {
            //因为需要区分所属的公司，然后根据公司的所属项目返回地址联接
            String imageViewUrl = "";
            // The checks run in order and the first match wins, with the test user checked first.
            // Both company groups resolve to the same base. Every case appends the common view
            // path and then the model's photo URL string.
            if (MainReqObject.judgeIsTestUser(mContext)) {
                imageViewUrl = "http://203.0.113.10:10001/stock/".concat("sys/common/view/").concat(photoModel.getPhotoUrlStr());
            }else if (MainReqObject.judgeIsBelvotraWuLiuUser(mContext)){
                imageViewUrl = "http://203.0.113.10:15436/stock/".concat("sys/common/view/").concat(photoModel.getPhotoUrlStr());
            }else if (MainReqObject.judgeIsBelvotraQiCheUser(mContext)) {
                imageViewUrl = "http://203.0.113.10:15436/stock/".concat("sys/common/view/").concat(photoModel.getPhotoUrlStr());
            }else {
                imageViewUrl = "http://files.example:8080/stock/".concat("sys/common/view/").concat(photoModel.getPhotoUrlStr());
            }
            // The image view is handed to OKHttpUtil together with the built URL to be filled from
            // it.
            OKHttpUtil.setImageUrl(imageViewUrl, viewHolder.photoUploadImageView);
        }
            // The title is set for every tag, including those that set no image.
            viewHolder.photoUploadTextView.setText(photoModel.getPhotoTitle());
        return convertView;
    }

    public class VehicleFeedbackViewHolder{
        ImageView photoUploadImageView;
        TextView photoUploadTextView;
    }
}
