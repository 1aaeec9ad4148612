/*
 * Click callbacks for list items: a general click with view, position and type, plus four
 * position-only actions.
 */
package com.belvotra.riskmanager.utility.utils;

import android.view.View;

public interface RecyclerOnItemClickListener {
    
    void onRecyclerItemClick(View view, int position, int type);
    
    void warehouseCheckLibAllCarDataClick(int position);
    
    void gainWarehouseCheckLibAllCarDataClick(int position);
    
    void agreeStoreCheckLibAllCarDataClick(int position);
    
    void gainAgreeStoreCheckLibCarDataClick(int position);
}
