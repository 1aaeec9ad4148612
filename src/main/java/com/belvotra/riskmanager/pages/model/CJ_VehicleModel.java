/*
 * Holds one vehicle record from a dealer's warehouse check as plain string fields, and moves it
 * between Android components through a Parcel. The Parcel constructor and writeToParcel each
 * handle the same sixteen fields in the same order, so the two must always change together. A
 * static helper copies six of the fields into a map whose keys name the request parameters for
 * submitting a vehicle's check result.
 */
package com.belvotra.riskmanager.pages.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * 车辆信息
 */
public class CJ_VehicleModel implements Parcelable {

    /**
     * Every field, mileageNum included, is a String that stays null until its setter runs.
     * Parcel.readString and writeString carry null through, so a null value survives a round trip.
     */
    private String vehicleAgencyId; //经销商id
    public String getVehicleAgencyId() {return vehicleAgencyId;}
    public void setVehicleAgencyId(String vehicleAgencyId)  {
        this.vehicleAgencyId = vehicleAgencyId;
    }

    private String warehTaskId; //仓库任务id
    public String getWarehTaskId() {return warehTaskId;}
    public void setWarehTaskId(String warehTaskId)  {
        this.warehTaskId = warehTaskId;
    }

    private String id;
    public String getId() {return id;}
    public void setId(String id)  {
        this.id = id;
    }

    private String brandName;
    public String getBrandName() {return brandName;}
    public void setBrandName(String brandName)  {
        this.brandName = brandName;
    }

    private String brandName_dictText;  //品牌名称
    public String getBrandName_dictText() {return brandName_dictText;}
    public void setBrandName_dictText(String brandName_dictText)  {
        this.brandName_dictText = brandName_dictText;
    }

    private String vin;
    public String getVin() {return vin;}
    public void setVin(String vin)  {
        this.vin = vin;
    }

    private String warehId; //仓库Id
    public String getWarehId() {return warehId;}
    public void setWarehId(String warehId)  {
        this.warehId = warehId;
    }

    private String checkStatus; //核对状态
    public String getCheckStatus() {return checkStatus;}
    public void setCheckStatus(String checkStatus)  {
        this.checkStatus = checkStatus;
    }

    private String checkFlag; //核对结果
    public String getCheckFlag() {return checkFlag;}
    public void setCheckFlag(String checkFlag)  {
        this.checkFlag = checkFlag;
    }

    private String checkFlagText; //核对结果文本
    public String getCheckFlagText() {return checkFlagText;}
    public void setCheckFlagText(String checkFlagText)  {
        this.checkFlagText = checkFlagText;
    }

    private String color;
    public String getColor() {return color;}
    public void setColor(String color)  {
        this.color = color;
    }

    private String ptlShopId;
    public String getPtlShopId() {return ptlShopId;}
    public void setPtlShopId(String ptlShopId)  {
        this.ptlShopId = ptlShopId;
    }

    private String mileageNum;
    public String getMileageNum() {return mileageNum;}
    public void setMileageNum(String mileageNum)  {
        this.mileageNum = mileageNum;
    }

    private String remark; //其他说明
    public String getRemark() {return remark;}
    public void setRemark(String remark)  {
        this.remark = remark;
    }

    private String status;
    public String getStatus() {return status;}
    public void setStatus(String status)  {
        this.status = status;
    }

    private String checkType; //核对类型
    public String getCheckType() {return checkType;}
    public void setCheckType(String checkType)  {
        this.checkType = checkType;
    }


    /**
     * Leaves every field null so callers can fill the object through the setters.
     */
    public CJ_VehicleModel() {}
    /**
     * Reads the fields back in exactly the order writeToParcel wrote them, because a Parcel stores
     * no field names. A swapped or missing read shifts every later value into the wrong field; for
     * example, reading vin before brandName_dictText would put the brand text into vin.
     */
    protected CJ_VehicleModel(Parcel in) {
        vehicleAgencyId = in.readString();
        warehTaskId = in.readString();
        id = in.readString();
        brandName = in.readString();
        brandName_dictText = in.readString();
        vin = in.readString();
        warehId = in.readString();
        checkStatus = in.readString();
        checkFlag = in.readString();
        checkFlagText = in.readString();
        color = in.readString();
        ptlShopId = in.readString();
        mileageNum = in.readString();
        remark = in.readString();
        status = in.readString();
        checkType = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel, for example when a
     * CJ_VehicleModel is read back from an Intent's extras. newArray only allocates an array of
     * nulls of the given size.
     */
    public static final Creator<CJ_VehicleModel> CREATOR = new Creator<CJ_VehicleModel>() {
        @Override
        public CJ_VehicleModel createFromParcel(Parcel in) {
            return new CJ_VehicleModel(in);
        }

        @Override
        public CJ_VehicleModel[] newArray(int size) {
            return new CJ_VehicleModel[size];
        }
    };

    /**
     * Builds the parameter map for submitting a check result from six fields. remark is sent under
     * the key "checkRemark" rather than its own name, and null fields are stored as null entries.
     * A null vehicleModel throws NullPointerException on the first getter.
     */
    public static HashMap<String, Object> submitVehicleCheckResult(CJ_VehicleModel vehicleModel){
        HashMap<String, Object> objectsMap = new HashMap<>();
        objectsMap.put("id",vehicleModel.getId());
        objectsMap.put("vin",vehicleModel.getVin());
        objectsMap.put("mileageNum",vehicleModel.getMileageNum());
        objectsMap.put("checkRemark",vehicleModel.getRemark());
        objectsMap.put("checkFlag",vehicleModel.getCheckFlag());
        objectsMap.put("checkType",vehicleModel.getCheckType());
        return objectsMap;
    }


    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {return 0;}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract that the Parcel constructor reads. Add any new field at
        // the same position in both methods.
        dest.writeString(vehicleAgencyId);
        dest.writeString(warehTaskId);
        dest.writeString(id);
        dest.writeString(brandName);
        dest.writeString(brandName_dictText);
        dest.writeString(vin);
        dest.writeString(warehId);
        dest.writeString(checkStatus);
        dest.writeString(checkFlag);
        dest.writeString(checkFlagText);
        dest.writeString(color);
        dest.writeString(ptlShopId);
        dest.writeString(mileageNum);
        dest.writeString(remark);
        dest.writeString(status);
        dest.writeString(checkType);
    }
}
