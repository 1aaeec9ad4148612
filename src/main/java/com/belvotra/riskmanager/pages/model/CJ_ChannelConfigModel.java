/*
 * Holds twenty-two string settings and passes them between Android components as a Parcelable. The
 * fields form three audit groups, each with Ocr, photo-or-pic and Fill entries, then two check
 * entries, seven carPic entries, checkMileage, approvalPic and billheadPic. The class neither
 * interprets nor validates any value, so callers decide what each string means. writeToParcel and
 * CREATOR.createFromParcel walk the fields in declaration order, and the two must stay aligned
 * whenever a field is added, removed or moved.
 */
package com.belvotra.riskmanager.pages.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CJ_ChannelConfigModel implements Parcelable {
    /**
     * The main audit group has three free-form strings, Ocr, Photo and Fill, and nothing here
     * restricts them to a fixed set of values.
     */
    private String mainAuditOcr;
    private String mainAuditPhoto;
    private String mainAuditFill;
    /**
     * The twok group follows the same Ocr, Photo and Fill pattern as the main group.
     */
    private String twokAuditOcr;
    private String twokAuditPhoto;
    private String twokAuditFill;
    /**
     * The twow group names its middle entry Pic rather than Photo, so its accessors are
     * getTwowAuditPic and setTwowAuditPic, not a Photo variant.
     */
    private String twowAuditOcr;
    private String twowAuditPic;
    private String twowAuditFill;
    /**
     * Like every field here, checkGdn and checkInvoice are strings, not booleans, so callers must
     * compare the text themselves.
     */
    private String checkGdn;
    private String checkInvoice;
    /**
     * The seven carPic settings, from Vin through Nameplate, are stored as plain strings and
     * parceled consecutively in this order.
     */
    private String carPicVin;
    private String carPicFront;
    private String carPicAfter;
    private String carPicLeftFront;
    private String carPicRightFront;
    private String carPicLeftAfter;
    private String carPicRightAfter;
    private String carPicNameplate;
    /**
     * checkMileage is another string setting with no numeric or boolean conversion in this class.
     */
    private String checkMileage;
    /**
     * approvalPic and billheadPic are the last two fields and are also the last two written to and
     * read from the parcel.
     */
    private String approvalPic;
    private String billheadPic;

    public String getMainAuditOcr() {
        return mainAuditOcr;
    }

    public void setMainAuditOcr(String mainAuditOcr) {
        this.mainAuditOcr = mainAuditOcr;
    }

    public String getMainAuditPhoto() {
        return mainAuditPhoto;
    }

    public void setMainAuditPhoto(String mainAuditPhoto) {
        this.mainAuditPhoto = mainAuditPhoto;
    }

    public String getMainAuditFill() {
        return mainAuditFill;
    }

    public void setMainAuditFill(String mainAuditFill) {
        this.mainAuditFill = mainAuditFill;
    }

    public String getTwokAuditOcr() {
        return twokAuditOcr;
    }

    public void setTwokAuditOcr(String twokAuditOcr) {
        this.twokAuditOcr = twokAuditOcr;
    }

    public String getTwokAuditPhoto() {
        return twokAuditPhoto;
    }

    public void setTwokAuditPhoto(String twokAuditPhoto) {
        this.twokAuditPhoto = twokAuditPhoto;
    }

    public String getTwokAuditFill() {
        return twokAuditFill;
    }

    public void setTwokAuditFill(String twokAuditFill) {
        this.twokAuditFill = twokAuditFill;
    }

    public String getTwowAuditOcr() {
        return twowAuditOcr;
    }

    public void setTwowAuditOcr(String twowAuditOcr) {
        this.twowAuditOcr = twowAuditOcr;
    }

    public String getTwowAuditPic() {
        return twowAuditPic;
    }

    public void setTwowAuditPic(String twowAuditPic) {
        this.twowAuditPic = twowAuditPic;
    }

    public String getTwowAuditFill() {
        return twowAuditFill;
    }

    public void setTwowAuditFill(String twowAuditFill) {
        this.twowAuditFill = twowAuditFill;
    }

    public String getCheckGdn() {
        return checkGdn;
    }

    public void setCheckGdn(String checkGdn) {
        this.checkGdn = checkGdn;
    }

    public String getCheckInvoice() {
        return checkInvoice;
    }

    public void setCheckInvoice(String checkInvoice) {
        this.checkInvoice = checkInvoice;
    }

    public String getCarPicVin() {
        return carPicVin;
    }

    public void setCarPicVin(String carPicVin) {
        this.carPicVin = carPicVin;
    }

    public String getCarPicFront() {
        return carPicFront;
    }

    public void setCarPicFront(String carPicFront) {
        this.carPicFront = carPicFront;
    }

    public String getCarPicAfter() {
        return carPicAfter;
    }

    public void setCarPicAfter(String carPicAfter) {
        this.carPicAfter = carPicAfter;
    }

    public String getCarPicLeftFront() {
        return carPicLeftFront;
    }

    public void setCarPicLeftFront(String carPicLeftFront) {
        this.carPicLeftFront = carPicLeftFront;
    }

    public String getCarPicRightFront() {
        return carPicRightFront;
    }

    public void setCarPicRightFront(String carPicRightFront) {
        this.carPicRightFront = carPicRightFront;
    }

    public String getCarPicLeftAfter() {
        return carPicLeftAfter;
    }

    public void setCarPicLeftAfter(String carPicLeftAfter) {
        this.carPicLeftAfter = carPicLeftAfter;
    }

    public String getCarPicRightAfter() {
        return carPicRightAfter;
    }

    public void setCarPicRightAfter(String carPicRightAfter) {
        this.carPicRightAfter = carPicRightAfter;
    }

    public String getCarPicNameplate() {
        return carPicNameplate;
    }

    public void setCarPicNameplate(String carPicNameplate) {
        this.carPicNameplate = carPicNameplate;
    }

    public String getCheckMileage() {
        return checkMileage;
    }

    public void setCheckMileage(String checkMileage) {
        this.checkMileage = checkMileage;
    }

    public String getApprovalPic() {
        return approvalPic;
    }

    public void setApprovalPic(String approvalPic) {
        this.approvalPic = approvalPic;
    }

    public String getBillheadPic() {
        return billheadPic;
    }

    public void setBillheadPic(String billheadPic) {
        this.billheadPic = billheadPic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mainAuditOcr);
        dest.writeString(mainAuditPhoto);
        dest.writeString(mainAuditFill);
        dest.writeString(twokAuditOcr);
        dest.writeString(twokAuditPhoto);
        dest.writeString(twokAuditFill);
        dest.writeString(twowAuditOcr);
        dest.writeString(twowAuditPic);
        dest.writeString(twowAuditFill);
        dest.writeString(checkGdn);
        dest.writeString(checkInvoice);
        dest.writeString(carPicVin);
        dest.writeString(carPicFront);
        dest.writeString(carPicAfter);
        dest.writeString(carPicLeftFront);
        dest.writeString(carPicRightFront);
        dest.writeString(carPicLeftAfter);
        dest.writeString(carPicRightAfter);
        dest.writeString(carPicNameplate);
        dest.writeString(checkMileage);
        dest.writeString(approvalPic);
        dest.writeString(billheadPic);
    }

    /**
     * Static creator that the Android framework looks up by the name CREATOR when it rebuilds this
     * type from a Parcel.
     */
    public static final Parcelable.Creator<CJ_ChannelConfigModel> CREATOR = new Parcelable.Creator<CJ_ChannelConfigModel>() {
        @Override
        public CJ_ChannelConfigModel createFromParcel(Parcel source) {
            // Builds an empty instance and assigns fields directly, without setters, reading in
            // the exact order of writeToParcel. Swapping the carPicFront and carPicAfter reads
            // would store the front value in carPicAfter and the after value in carPicFront.
            CJ_ChannelConfigModel activityVersionModel = new CJ_ChannelConfigModel();
            activityVersionModel.mainAuditOcr = source.readString();
            activityVersionModel.mainAuditPhoto = source.readString();
            activityVersionModel.mainAuditFill = source.readString();
            activityVersionModel.twokAuditOcr = source.readString();
            activityVersionModel.twokAuditPhoto = source.readString();
            activityVersionModel.twokAuditFill = source.readString();
            activityVersionModel.twowAuditOcr = source.readString();
            activityVersionModel.twowAuditPic = source.readString();
            activityVersionModel.twowAuditFill = source.readString();
            activityVersionModel.checkGdn = source.readString();
            activityVersionModel.checkInvoice = source.readString();
            activityVersionModel.carPicVin = source.readString();
            activityVersionModel.carPicFront = source.readString();
            activityVersionModel.carPicAfter = source.readString();
            activityVersionModel.carPicLeftFront = source.readString();
            activityVersionModel.carPicRightFront = source.readString();
            activityVersionModel.carPicLeftAfter = source.readString();
            activityVersionModel.carPicRightAfter = source.readString();
            activityVersionModel.carPicNameplate = source.readString();
            activityVersionModel.checkMileage = source.readString();
            activityVersionModel.approvalPic = source.readString();
            activityVersionModel.billheadPic = source.readString();
            return activityVersionModel;
        }

        @Override
        public CJ_ChannelConfigModel[] newArray(int size) {
            return new CJ_ChannelConfigModel[size];
        }
    };

}
