/*
 * Holds one dealer row of an audit task as ten plain strings and lets it travel between Android
 * components as a Parcelable. writeToParcel writes the fields in a fixed order and CREATOR reads
 * them back in exactly that order, so the two lists form the wire format and must always change
 * together. The rest of the class is getters and setters with no checks, so any field may be null.
 */
package com.belvotra.riskmanager.pages.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 经销商（审计任务门店）
 */
public class CJ_AgencyListModel implements Parcelable {
    private String id;
    private String taskId;
    private String unitName;//经销商名称
    private String address;//经销商地址
    private String beginDate;
    private String endDate;
    private String hasReport;//是否已生成报告 true/false
    private String shopPerson;//店方人员
    private String taskName;
    private String taskNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getHasReport() {
        return hasReport;
    }

    public void setHasReport(String hasReport) {
        this.hasReport = hasReport;
    }

    public String getShopPerson() {
        return shopPerson;
    }

    public void setShopPerson(String shopPerson) {
        this.shopPerson = shopPerson;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskNum() {
        return taskNum;
    }

    public void setTaskNum(String taskNum) {
        this.taskNum = taskNum;
    }

    @Override
    public int describeContents() {
        // Zero means none of the fields is a file descriptor or other special object that needs a
        // flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the format: the k-th writeString here is read by the k-th readString
        // in createFromParcel. A field added or moved on only one side shifts every later value
        // into the wrong field. A null field passes through as null.
        dest.writeString(id);
        dest.writeString(taskId);
        dest.writeString(unitName);
        dest.writeString(address);
        dest.writeString(beginDate);
        dest.writeString(endDate);
        dest.writeString(hasReport);
        dest.writeString(shopPerson);
        dest.writeString(taskName);
        dest.writeString(taskNum);
    }

    /**
     * Android finds this object by its name when rebuilding the model from a Parcel, so it must
     * stay public, static, final and named CREATOR.
     */
    public static final Creator<CJ_AgencyListModel> CREATOR = new Creator<CJ_AgencyListModel>() {
        @Override
        public CJ_AgencyListModel createFromParcel(Parcel in) {
            // Builds the model through the implicit no-argument constructor and fills the private
            // fields directly, which the nested anonymous class is allowed to do.
            CJ_AgencyListModel model = new CJ_AgencyListModel();
            model.id = in.readString();
            model.taskId = in.readString();
            model.unitName = in.readString();
            model.address = in.readString();
            model.beginDate = in.readString();
            model.endDate = in.readString();
            model.hasReport = in.readString();
            model.shopPerson = in.readString();
            model.taskName = in.readString();
            model.taskNum = in.readString();
            return model;
        }

        @Override
        public CJ_AgencyListModel[] newArray(int size) {
            // Only allocates the array; every slot is null until the Parcel reader fills it.
            return new CJ_AgencyListModel[size];
        }
    };
}
