/*
 * Holds one certificate record made of an int field, isSelectCertTag, and twenty-four string
 * fields, and moves it between Android components as a Parcelable. The static
 * submitCertCheckResult turns a record into a request map with exactly four entries, normalising
 * hasCert and hasMark to the strings "true" or "false". writeToParcel and CREATOR.createFromParcel
 * must list fields in the same order, which here starts with certAgencyId and then the int, before
 * the other strings in declaration order.
 */
package com.belvotra.riskmanager.pages.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class CJ_CertModel implements Parcelable {
    /**
     * This is the only non-string field. It is parceled with writeInt and readInt, so its read
     * must stay an int read in second position.
     */
    private int isSelectCertTag;
    private String recordCertTag;
    private String certAgencyId;
    private String id;
    private String ptlShopId;
    private String color;
    private String vin;
    private String warehId;
    private String status;
    private String certCheckStatus;
    private String certRemark;
    /**
     * hasCert and hasMark are raw strings. submitCertCheckResult recognises "true", "false" and
     * "1" and treats any other text as false.
     */
    private String hasCert;
    private String hasMark;
    /**
     * The picture data comes as four groups of three strings (tag, path and pic): plain, invoice,
     * screen and other. The class only stores them, and submitCertCheckResult sends none of them.
     */
    private String certPicTag;
    private String certPicPath;
    private String certPic;
    private String certPicInvoiceTag;
    private String certPicInvoicePath;
    private String picCertInvoice;
    private String certPicScreenTag;
    private String certPicScreenPath;
    private String picCertScreen;
    private String certPicOtherTag;
    private String certPicOtherPath;
    private String picCertOther;

    public int getIsSelectCertTag() {
        return isSelectCertTag;
    }

    public void setIsSelectCertTag(int isSelectCertTag) {
        this.isSelectCertTag = isSelectCertTag;
    }

    public String getRecordCertTag() {
        return recordCertTag;
    }

    public void setRecordCertTag(String recordCertTag) {
        this.recordCertTag = recordCertTag;
    }

    public String getCertAgencyId() {
        return certAgencyId;
    }

    public void setCertAgencyId(String certAgencyId) {
        this.certAgencyId = certAgencyId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPtlShopId() {
        return ptlShopId;
    }

    public void setPtlShopId(String ptlShopId) {
        this.ptlShopId = ptlShopId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getWarehId() {
        return warehId;
    }

    public void setWarehId(String warehId) {
        this.warehId = warehId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCertCheckStatus() {
        return certCheckStatus;
    }

    public void setCertCheckStatus(String certCheckStatus) {
        this.certCheckStatus = certCheckStatus;
    }

    public String getCertRemark() {
        return certRemark;
    }

    public void setCertRemark(String certRemark) {
        this.certRemark = certRemark;
    }

    public String getHasCert() {
        return hasCert;
    }

    public void setHasCert(String hasCert) {
        this.hasCert = hasCert;
    }

    public String getHasMark() {
        return hasMark;
    }

    public void setHasMark(String hasMark) {
        this.hasMark = hasMark;
    }

    public String getCertPicTag() {
        return certPicTag;
    }

    public void setCertPicTag(String certPicTag) {
        this.certPicTag = certPicTag;
    }

    public String getCertPicPath() {
        return certPicPath;
    }

    public void setCertPicPath(String certPicPath) {
        this.certPicPath = certPicPath;
    }

    public String getCertPic() {
        return certPic;
    }

    public void setCertPic(String certPic) {
        this.certPic = certPic;
    }

    public String getCertPicInvoiceTag() {
        return certPicInvoiceTag;
    }

    public void setCertPicInvoiceTag(String certPicInvoiceTag) {
        this.certPicInvoiceTag = certPicInvoiceTag;
    }

    public String getCertPicInvoicePath() {
        return certPicInvoicePath;
    }

    public void setCertPicInvoicePath(String certPicInvoicePath) {
        this.certPicInvoicePath = certPicInvoicePath;
    }

    public String getPicCertInvoice() {
        return picCertInvoice;
    }

    public void setPicCertInvoice(String picCertInvoice) {
        this.picCertInvoice = picCertInvoice;
    }

    public String getCertPicScreenTag() {
        return certPicScreenTag;
    }

    public void setCertPicScreenTag(String certPicScreenTag) {
        this.certPicScreenTag = certPicScreenTag;
    }

    public String getCertPicScreenPath() {
        return certPicScreenPath;
    }

    public void setCertPicScreenPath(String certPicScreenPath) {
        this.certPicScreenPath = certPicScreenPath;
    }

    public String getPicCertScreen() {
        return picCertScreen;
    }

    public void setPicCertScreen(String picCertScreen) {
        this.picCertScreen = picCertScreen;
    }

    public String getCertPicOtherTag() {
        return certPicOtherTag;
    }

    public void setCertPicOtherTag(String certPicOtherTag) {
        this.certPicOtherTag = certPicOtherTag;
    }

    public String getCertPicOtherPath() {
        return certPicOtherPath;
    }

    public void setCertPicOtherPath(String certPicOtherPath) {
        this.certPicOtherPath = certPicOtherPath;
    }

    public String getPicCertOther() {
        return picCertOther;
    }

    public void setPicCertOther(String picCertOther) {
        this.picCertOther = picCertOther;
    }

    /**
     * Creates a fresh map on every call. It copies id and certRemark as they are and converts
     * hasCert and hasMark to "true" or "false". No other field, and no picture field, goes into
     * the map.
     */
    public static HashMap<String, Object> submitCertCheckResult(CJ_CertModel certModel) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("id", certModel.getId());
        // Matching is exact and case-sensitive. "true" and "1" give "true", while "false", "0",
        // "TRUE", "" and any other text give "false". Because equals is called on the value,
        // hasCert must be non-null before this method runs.
        if (certModel.getHasCert().equals("true")) {
            param.put("hasCert", "true");
        } else if (certModel.getHasCert().equals("false")) {
            param.put("hasCert", "false");
        } else if (certModel.getHasCert().equals("1")) {
            param.put("hasCert", "true");
        } else {
            param.put("hasCert", "false");
        }

        // Uses the same mapping as hasCert: "1" becomes "true" and "yes" becomes "false". hasMark
        // must also be non-null.
        if (certModel.getHasMark().equals("true")) {
            param.put("hasMark", "true");
        } else if (certModel.getHasMark().equals("false")) {
            param.put("hasMark", "false");
        } else if (certModel.getHasMark().equals("1")) {
            param.put("hasMark", "true");
        } else {
            param.put("hasMark", "false");
        }

        // Copied unchanged, so a null remark is stored as a null value under the key "certRemark",
        // and the key is still present.
        param.put("certRemark", certModel.getCertRemark());
        return param;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(certAgencyId);
        dest.writeInt(isSelectCertTag);
        dest.writeString(recordCertTag);
        dest.writeString(id);
        dest.writeString(ptlShopId);
        dest.writeString(color);
        dest.writeString(vin);
        dest.writeString(warehId);
        dest.writeString(status);
        dest.writeString(certCheckStatus);
        dest.writeString(certRemark);
        dest.writeString(hasCert);
        dest.writeString(hasMark);
        dest.writeString(certPicTag);
        dest.writeString(certPicPath);
        dest.writeString(certPic);
        dest.writeString(certPicInvoiceTag);
        dest.writeString(certPicInvoicePath);
        dest.writeString(picCertInvoice);
        dest.writeString(certPicScreenTag);
        dest.writeString(certPicScreenPath);
        dest.writeString(picCertScreen);
        dest.writeString(certPicOtherTag);
        dest.writeString(certPicOtherPath);
        dest.writeString(picCertOther);
    }

    public static final Parcelable.Creator<CJ_CertModel> CREATOR = new Parcelable.Creator<CJ_CertModel>() {
        @Override
        public CJ_CertModel createFromParcel(Parcel source) {
            // The local variable has the same name as the class. In field accesses below, Java
            // resolves that name to this new instance, so each line sets one of its fields
            // directly without a setter. Each read mirrors writeToParcel; reading the int anywhere
            // but second would misalign every string after it.
            CJ_CertModel CJ_CertModel = new CJ_CertModel();
            CJ_CertModel.certAgencyId = source.readString();
            CJ_CertModel.isSelectCertTag = source.readInt();
            CJ_CertModel.recordCertTag = source.readString();
            CJ_CertModel.id = source.readString();
            CJ_CertModel.ptlShopId = source.readString();
            CJ_CertModel.color = source.readString();
            CJ_CertModel.vin = source.readString();
            CJ_CertModel.warehId = source.readString();
            CJ_CertModel.status = source.readString();
            CJ_CertModel.certCheckStatus = source.readString();
            CJ_CertModel.certRemark = source.readString();
            CJ_CertModel.hasCert = source.readString();
            CJ_CertModel.hasMark = source.readString();
            CJ_CertModel.certPicTag = source.readString();
            CJ_CertModel.certPicPath = source.readString();
            CJ_CertModel.certPic = source.readString();
            CJ_CertModel.certPicInvoiceTag = source.readString();
            CJ_CertModel.certPicInvoicePath = source.readString();
            CJ_CertModel.picCertInvoice = source.readString();
            CJ_CertModel.certPicScreenTag = source.readString();
            CJ_CertModel.certPicScreenPath = source.readString();
            CJ_CertModel.picCertScreen = source.readString();
            CJ_CertModel.certPicOtherTag = source.readString();
            CJ_CertModel.certPicOtherPath = source.readString();
            CJ_CertModel.picCertOther = source.readString();
            return CJ_CertModel;
        }

        @Override
        public CJ_CertModel[] newArray(int size) {
            return new CJ_CertModel[size];
        }
    };
}
