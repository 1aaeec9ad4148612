/*
 * Lists company names as text rows from a list of strings set through setCompanyNameList. Each row
 * shows the string at its position. Inflated rows are reused through a holder kept in the view's
 * tag.
 */
package com.belvotra.riskmanager.pages.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvotra.riskmanager.R;

import java.util.List;

public class LoginCompanyAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Stays null until setCompanyNameList is called, and reads as an empty list until then.
     */
    private List<String> companyNameList;
    private int mLayoutRes;


    public LoginCompanyAdapter(Context context, int layoutRes) {
        mContext = context;
        mLayoutRes = layoutRes;
    }

    /**
     * Stores the caller's list without copying or refreshing, so later edits to it appear once the
     * adapter is notified.
     */
    public void setCompanyNameList(List<String> companyNameArr) {
        companyNameList = companyNameArr;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, which stops getView from reading it.
        return companyNameList == null?0:companyNameList.size();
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
        LoginCompanyViewHolder viewHolder=null;
        // Inflation and the text view lookup happen only for new rows. Reused rows read the cached
        // holder from the tag.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(mLayoutRes, parent, false);
            viewHolder = new LoginCompanyViewHolder();
            viewHolder.companyNameTextView = convertView.findViewById(R.id.textView_loginItem_companyName);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (LoginCompanyViewHolder) convertView.getTag();
        }

        // Each element is shown as is, so a null entry shows empty text.
        String companyName = companyNameList.get(position);
        viewHolder.companyNameTextView.setText(companyName);
        return convertView;
    }

    private class LoginCompanyViewHolder{
        private TextView companyNameTextView;
    }
}
