/*
 * Holds one bill-check record as thirteen string fields and lets Android pass it between
 * components as a Parcelable. Every value is kept as raw text, including the dates, the overdue
 * day count and the picture fields, so callers do any parsing or formatting. writeToParcel and
 * CREATOR.createFromParcel form a matched pair: the writer emits the fields in declaration order
 * and the reader pulls them back in that same order, so the two lists must change together.
 */
package com.belvotra.riskmanager.pages.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CJ_BillCheckModel implements Parcelable {
    private String id;
    private String createTime;
    private String taskNum;
    private String busDealerId;
    private String vin;
    private String remark;
    private String repaymentDate;
    private String invoiceDate;
    private String outOrderDate;
    /**
     * Stored as a String, not a number, so a value such as "12" must be parsed by the caller, and
     * nothing here rejects non-numeric text.
     */
    private String overdueDays;
    /**
     * The three pic fields are opaque strings; this class neither loads nor checks what they refer
     * to.
     */
    private String picInvoice;
    private String picInsure;
    private String picOutOrder;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTaskNum() {
        return taskNum;
    }

    public void setTaskNum(String taskNum) {
        this.taskNum = taskNum;
    }

    public String getBusDealerId() {
        return busDealerId;
    }

    public void setBusDealerId(String busDealerId) {
        this.busDealerId = busDealerId;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRepaymentDate() {
        return repaymentDate;
    }

    public void setRepaymentDate(String repaymentDate) {
        this.repaymentDate = repaymentDate;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getOutOrderDate() {
        return outOrderDate;
    }

    public void setOutOrderDate(String outOrderDate) {
        this.outOrderDate = outOrderDate;
    }

    public String getOverdueDays() {
        return overdueDays;
    }

    public void setOverdueDays(String overdueDays) {
        this.overdueDays = overdueDays;
    }

    public String getPicInvoice() {
        return picInvoice;
    }

    public void setPicInvoice(String picInvoice) {
        this.picInvoice = picInvoice;
    }

    public String getPicInsure() {
        return picInsure;
    }

    public void setPicInsure(String picInsure) {
        this.picInsure = picInsure;
    }

    public String getPicOutOrder() {
        return picOutOrder;
    }

    public void setPicOutOrder(String picOutOrder) {
        this.picOutOrder = picOutOrder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(createTime);
        dest.writeString(taskNum);
        dest.writeString(busDealerId);
        dest.writeString(vin);
        dest.writeString(remark);
        dest.writeString(repaymentDate);
        dest.writeString(invoiceDate);
        dest.writeString(outOrderDate);
        dest.writeString(overdueDays);
        dest.writeString(picInvoice);
        dest.writeString(picInsure);
        dest.writeString(picOutOrder);
    }

    /**
     * Static creator that the Android framework looks up by the name CREATOR when it rebuilds this
     * type from a Parcel.
     */
    public static final Parcelable.Creator<CJ_BillCheckModel> CREATOR = new Parcelable.Creator<CJ_BillCheckModel>() {
        @Override
        public CJ_BillCheckModel createFromParcel(Parcel source) {
            // Builds an empty instance and assigns fields directly, without the setters. Each
            // readString must match the position of its write, so swapping the vin and remark
            // reads would put the remark text into vin.
            CJ_BillCheckModel activityVersionModel = new CJ_BillCheckModel();
            activityVersionModel.id = source.readString();
            activityVersionModel.createTime = source.readString();
            activityVersionModel.taskNum = source.readString();
            activityVersionModel.busDealerId = source.readString();
            activityVersionModel.vin = source.readString();
            activityVersionModel.remark = source.readString();
            activityVersionModel.repaymentDate = source.readString();
            activityVersionModel.invoiceDate = source.readString();
            activityVersionModel.outOrderDate = source.readString();
            activityVersionModel.overdueDays = source.readString();
            activityVersionModel.picInvoice = source.readString();
            activityVersionModel.picInsure = source.readString();
            activityVersionModel.picOutOrder = source.readString();
            return activityVersionModel;
        }

        @Override
        public CJ_BillCheckModel[] newArray(int size) {
            return new CJ_BillCheckModel[size];
        }
    };
}
