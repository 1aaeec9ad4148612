/*
 * Carries one warehouse row of a dealer as strings: its id, dealer id, address, type, name and
 * vehicle count. It is passed between screens as a Parcelable, and the Parcel constructor reads
 * the six fields in the same order writeToParcel writes them.
 */
package com.belvotra.riskmanager.pages.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 车辆仓库列表
 */
public class CJ_WarehousListModel implements Parcelable {
    private String busDealerId;
    public String getBusDealerId() {return busDealerId;}
    public void setBusDealerId(String busDealerId)  {
        this.busDealerId = busDealerId;
    }

    private String id;
    public String getId() {return id;}
    public void setId(String id)  {
        this.id = id;
    }

    private String addr;
    public String getAddr() {return addr;}
    public void setAddr(String addr)  {
        this.addr = addr;
    }

    /**
     * Stored as a String like every other field, so no numeric check happens here and the value
     * may be null.
     */
    private String countVehicle; //车辆总数
    public String getCountVehicle() {return countVehicle;}
    public void setCountVehicle(String countVehicle)  {
        this.countVehicle = countVehicle;
    }

    private String type; //仓库类型
    public String getType() {return type;}
    public void setType(String type)  {
        this.type = type;
    }

    private String warehName; //仓库名称
    public String getWarehName() {return warehName;}
    public void setWarehName(String warehName)  {
        this.warehName = warehName;
    }

    public CJ_WarehousListModel() {}
    /**
     * The read order must mirror writeToParcel: busDealerId, id, addr, countVehicle, type,
     * warehName. Reordering either side silently swaps values, such as addr and id.
     */
    protected CJ_WarehousListModel(Parcel in) {
        busDealerId = in.readString();
        id = in.readString();
        addr = in.readString();
        countVehicle = in.readString();
        type = in.readString();
        warehName = in.readString();
    }

    public static final Creator<CJ_WarehousListModel> CREATOR = new Creator<CJ_WarehousListModel>() {
        @Override
        public CJ_WarehousListModel createFromParcel(Parcel in) {return new CJ_WarehousListModel(in);}
        @Override
        public CJ_WarehousListModel[] newArray(int size) {return new CJ_WarehousListModel[size];}
    };

    /**
     * Returns 0 because only strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {return 0;}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(busDealerId);
        dest.writeString(id);
        dest.writeString(addr);
        dest.writeString(countVehicle);
        dest.writeString(type);
        dest.writeString(warehName);
    }

}
