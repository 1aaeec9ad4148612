/*
 * Carries the parameters of a submitted inspection report, all forty of them as Strings, and
 * passes them between Android components as a Parcelable. The fields form groups: report and shop
 * identity, the people and time of the check, stock and pledge results, the supervisor's record,
 * and twelve photo fields. Getters and setters store and return values unchanged, with no parsing
 * of times and no checking of codes. CREATOR rebuilds an instance by reading the forty strings in
 * the order writeToParcel writes them, so that order is the contract between the two.
 */
package com.belvotra.riskmanager.pages.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：提交报告的参数模型
 * <p>
 */
public class CJ_ReportModel implements Parcelable {

    /**
     * Every field starts as null, because the class has only the implicit constructor. A getter
     * called before its setter, or before a parcel read fills the field, returns null.
     */
    private String id;//id
    /**
     * Codes such as this one are kept as text, so comparing against them means a string comparison
     * with "1" or "2".
     */
    private String checkState;//检查状态{1-正常,2-异常}
    /**
     * checkState_dictText is parcelled directly after checkState and is otherwise only stored and
     * returned.
     */
    private String checkState_dictText;
    private String ptlShopId;//门店id
    private String companyName;//商户名称
    private String brandName;//品牌名称
    /**
     * The A, B and M grades are not checked, so any string is kept as given.
     */
    private String companyType;//商户等级{A,B,M}
    /**
     * createTime, checkTime and workDate are plain strings, and no date format is parsed or
     * enforced anywhere in this class.
     */
    private String createTime;//创建时间

    private String groupNameOne;//大区
    private String groupNameTwo;//战区
    /**
     * checkPeople and reportPeople are separate strings, so the person who checked and the person
     * who submitted can differ. Nothing here copies one into the other.
     */
    private String checkPeople;//检查人
    private String reportPeople;//报告提交人
    private String checkTime;//检查时间

    /**
     * The stock, pledge and situation fields below use the same 1/2 string codes as checkState.
     * pledgeRemark and violationDesc are free text carried alongside them.
     */
    private String stockSituation;//存货情况{1-正常,2-异常}
    private String pledgeStatusCar;//质押状态（车辆）{1-正常,2-异常}
    private String pledgeCountCert;//质押状态（证书）{1-正常,2-异常}
    private String pledgeCountKey;//质押状态（钥匙）{1-正常,2-异常}
    private String violationDesc;//违规描述
    private String dailySituation;//日常落实情况{1-正常,2-异常}
    private String demandSituation;//要求情况{1-正常,2-异常}
    private String pledgeRemark;//质押异常备注

    /**
     * supervisorSex uses its own 1/2 codes, so its values must not be read with the
     * normal/abnormal meaning of the operationSituation fields that follow.
     */
    private String supervisorName;//监管人
    private String supervisorSex;//监管人性别{1-男,2-女}
    private String workDate;//入职时间
    private String operationSituationOne;//交接班记录{1-正常,2-异常}
    private String operationSituationTwo;//车证照管理{1-正常,2-异常}
    private String operationSituationThe;//钥匙管理{1-正常,2-异常}
    private String supervisorViolation;//监管人违规说明

    /**
     * The twelve photo fields hold Strings, not image bytes, so this model carries no binary data
     * through the parcel, unlike the byte array in CJ_KeyModel.
     */
    private String photoShopPositive;//门店正面
    private String photoShopLeft;//门店左面
    private String photoShopRight;//门店右面
    private String photoExhibition;//展厅
    private String photoWorkshop;//车间
    private String photoWareh;//仓库
    private String photoSupervisor;//监管人工作照
    private String photoOffice;//内勤办公
    private String photoSafety;//消防器材
    private String photoSafetyOpen;//消防打开
    private String photoOtherOne;//其他
    private String photoOtherTwo;//其他

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCheckState() {
        return checkState;
    }

    /**
     * There is no validation: any string, including null or a code outside 1 and 2 such as "3", is
     * stored unchanged and later written to the parcel as is.
     */
    public void setCheckState(String checkState) {
        this.checkState = checkState;
    }

    public String getCheckState_dictText() {
        return checkState_dictText;
    }

    public void setCheckState_dictText(String checkState_dictText) {
        this.checkState_dictText = checkState_dictText;
    }

    public String getPtlShopId() {
        return ptlShopId;
    }

    public void setPtlShopId(String ptlShopId) {
        this.ptlShopId = ptlShopId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCompanyType() {
        return companyType;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGroupNameOne() {
        return groupNameOne;
    }

    public void setGroupNameOne(String groupNameOne) {
        this.groupNameOne = groupNameOne;
    }

    public String getGroupNameTwo() {
        return groupNameTwo;
    }

    public void setGroupNameTwo(String groupNameTwo) {
        this.groupNameTwo = groupNameTwo;
    }

    public String getCheckPeople() {
        return checkPeople;
    }

    public void setCheckPeople(String checkPeople) {
        this.checkPeople = checkPeople;
    }

    public String getReportPeople() {
        return reportPeople;
    }

    public void setReportPeople(String reportPeople) {
        this.reportPeople = reportPeople;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getStockSituation() {
        return stockSituation;
    }

    public void setStockSituation(String stockSituation) {
        this.stockSituation = stockSituation;
    }

    public String getPledgeStatusCar() {
        return pledgeStatusCar;
    }

    public void setPledgeStatusCar(String pledgeStatusCar) {
        this.pledgeStatusCar = pledgeStatusCar;
    }

    public String getPledgeCountCert() {
        return pledgeCountCert;
    }

    public void setPledgeCountCert(String pledgeCountCert) {
        this.pledgeCountCert = pledgeCountCert;
    }

    public String getPledgeCountKey() {
        return pledgeCountKey;
    }

    public void setPledgeCountKey(String pledgeCountKey) {
        this.pledgeCountKey = pledgeCountKey;
    }

    public String getViolationDesc() {
        return violationDesc;
    }

    public void setViolationDesc(String violationDesc) {
        this.violationDesc = violationDesc;
    }

    public String getDailySituation() {
        return dailySituation;
    }

    public void setDailySituation(String dailySituation) {
        this.dailySituation = dailySituation;
    }

    public String getDemandSituation() {
        return demandSituation;
    }

    public void setDemandSituation(String demandSituation) {
        this.demandSituation = demandSituation;
    }

    public String getPledgeRemark() {
        return pledgeRemark;
    }

    public void setPledgeRemark(String pledgeRemark) {
        this.pledgeRemark = pledgeRemark;
    }

    public String getSupervisorName() {
        return supervisorName;
    }

    public void setSupervisorName(String supervisorName) {
        this.supervisorName = supervisorName;
    }

    public String getSupervisorSex() {
        return supervisorSex;
    }

    public void setSupervisorSex(String supervisorSex) {
        this.supervisorSex = supervisorSex;
    }

    public String getWorkDate() {
        return workDate;
    }

    public void setWorkDate(String workDate) {
        this.workDate = workDate;
    }

    public String getOperationSituationOne() {
        return operationSituationOne;
    }

    /**
     * The three operationSituation fields are independent codes. Setting one leaves the others
     * untouched, and nothing here derives checkState from them.
     */
    public void setOperationSituationOne(String operationSituationOne) {
        this.operationSituationOne = operationSituationOne;
    }

    public String getOperationSituationTwo() {
        return operationSituationTwo;
    }

    public void setOperationSituationTwo(String operationSituationTwo) {
        this.operationSituationTwo = operationSituationTwo;
    }

    public String getOperationSituationThe() {
        return operationSituationThe;
    }

    public void setOperationSituationThe(String operationSituationThe) {
        this.operationSituationThe = operationSituationThe;
    }

    public String getSupervisorViolation() {
        return supervisorViolation;
    }

    public void setSupervisorViolation(String supervisorViolation) {
        this.supervisorViolation = supervisorViolation;
    }

    public String getPhotoShopPositive() {
        return photoShopPositive;
    }

    public void setPhotoShopPositive(String photoShopPositive) {
        this.photoShopPositive = photoShopPositive;
    }

    public String getPhotoShopLeft() {
        return photoShopLeft;
    }

    public void setPhotoShopLeft(String photoShopLeft) {
        this.photoShopLeft = photoShopLeft;
    }

    public String getPhotoShopRight() {
        return photoShopRight;
    }

    public void setPhotoShopRight(String photoShopRight) {
        this.photoShopRight = photoShopRight;
    }

    public String getPhotoExhibition() {
        return photoExhibition;
    }

    public void setPhotoExhibition(String photoExhibition) {
        this.photoExhibition = photoExhibition;
    }

    public String getPhotoWorkshop() {
        return photoWorkshop;
    }

    public void setPhotoWorkshop(String photoWorkshop) {
        this.photoWorkshop = photoWorkshop;
    }

    public String getPhotoWareh() {
        return photoWareh;
    }

    public void setPhotoWareh(String photoWareh) {
        this.photoWareh = photoWareh;
    }

    public String getPhotoSupervisor() {
        return photoSupervisor;
    }

    public void setPhotoSupervisor(String photoSupervisor) {
        this.photoSupervisor = photoSupervisor;
    }

    public String getPhotoOffice() {
        return photoOffice;
    }

    public void setPhotoOffice(String photoOffice) {
        this.photoOffice = photoOffice;
    }

    public String getPhotoSafety() {
        return photoSafety;
    }

    public void setPhotoSafety(String photoSafety) {
        this.photoSafety = photoSafety;
    }

    public String getPhotoSafetyOpen() {
        return photoSafetyOpen;
    }

    public void setPhotoSafetyOpen(String photoSafetyOpen) {
        this.photoSafetyOpen = photoSafetyOpen;
    }

    public String getPhotoOtherOne() {
        return photoOtherOne;
    }

    public void setPhotoOtherOne(String photoOtherOne) {
        this.photoOtherOne = photoOtherOne;
    }

    public String getPhotoOtherTwo() {
        return photoOtherTwo;
    }

    public void setPhotoOtherTwo(String photoOtherTwo) {
        this.photoOtherTwo = photoOtherTwo;
    }

    /**
     * Reads exactly forty strings, one per field, in declaration order, which is also the order
     * writeToParcel uses. The two lists must change together. If a new write were placed before
     * checkState without a matching read, checkState would receive the new value and
     * checkState_dictText would receive checkState's value. Every later field would shift the same
     * way down to photoOtherTwo, which would get photoOtherOne's value, while the last written
     * string went unread.
     */
    public static final Creator<CJ_ReportModel> CREATOR = new Creator<CJ_ReportModel>() {
        @Override
        public CJ_ReportModel createFromParcel(Parcel in) {
            // The fresh instance is filled by direct field assignment, bypassing the setters.
            CJ_ReportModel cj_reportModel = new CJ_ReportModel();
            cj_reportModel.id = in.readString();
            cj_reportModel.checkState = in.readString();
            cj_reportModel.checkState_dictText = in.readString();
            cj_reportModel.ptlShopId = in.readString();
            cj_reportModel.companyName = in.readString();
            cj_reportModel.brandName = in.readString();
            cj_reportModel.companyType = in.readString();
            cj_reportModel.createTime = in.readString();
            cj_reportModel.groupNameOne = in.readString();
            cj_reportModel.groupNameTwo = in.readString();
            cj_reportModel.checkPeople = in.readString();
            cj_reportModel.reportPeople = in.readString();
            cj_reportModel.checkTime = in.readString();
            cj_reportModel.stockSituation = in.readString();
            cj_reportModel.pledgeStatusCar = in.readString();
            cj_reportModel.pledgeCountCert = in.readString();
            cj_reportModel.pledgeCountKey = in.readString();
            cj_reportModel.violationDesc = in.readString();
            cj_reportModel.dailySituation = in.readString();
            cj_reportModel.demandSituation = in.readString();
            cj_reportModel.pledgeRemark = in.readString();
            cj_reportModel.supervisorName = in.readString();
            cj_reportModel.supervisorSex = in.readString();
            cj_reportModel.workDate = in.readString();
            cj_reportModel.operationSituationOne = in.readString();
            cj_reportModel.operationSituationTwo = in.readString();
            cj_reportModel.operationSituationThe = in.readString();
            cj_reportModel.supervisorViolation = in.readString();
            // The photo strings are the last twelve entries. Reading them in a different order
            // would swap values between shop sides or rooms without any error.
            cj_reportModel.photoShopPositive = in.readString();
            cj_reportModel.photoShopLeft = in.readString();
            cj_reportModel.photoShopRight = in.readString();
            cj_reportModel.photoExhibition = in.readString();
            cj_reportModel.photoWorkshop = in.readString();
            cj_reportModel.photoWareh = in.readString();
            cj_reportModel.photoSupervisor = in.readString();
            cj_reportModel.photoOffice = in.readString();
            cj_reportModel.photoSafety = in.readString();
            cj_reportModel.photoSafetyOpen = in.readString();
            cj_reportModel.photoOtherOne = in.readString();
            cj_reportModel.photoOtherTwo = in.readString();
            return cj_reportModel;
        }

        @Override
        public CJ_ReportModel[] newArray(int size) {
            // newArray only allocates an array of the requested size, filled with nulls. The
            // elements are supplied separately by whoever unparcels them.
            return new CJ_ReportModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the flattened data holds no special objects such as file descriptors, which
        // matches here since only strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is ignored, and each field is written with writeString, which accepts null. A
        // model with unset fields still parcels, and each null comes back as null from readString.
        dest.writeString(this.id);
        dest.writeString(this.checkState);
        dest.writeString(this.checkState_dictText);
        dest.writeString(this.ptlShopId);
        dest.writeString(this.companyName);
        dest.writeString(this.brandName);
        dest.writeString(this.companyType);
        dest.writeString(this.createTime);
        dest.writeString(this.groupNameOne);
        dest.writeString(this.groupNameTwo);
        dest.writeString(this.checkPeople);
        dest.writeString(this.reportPeople);
        dest.writeString(this.checkTime);
        dest.writeString(this.stockSituation);
        dest.writeString(this.pledgeStatusCar);
        dest.writeString(this.pledgeCountCert);
        dest.writeString(this.pledgeCountKey);
        dest.writeString(this.violationDesc);
        dest.writeString(this.dailySituation);
        dest.writeString(this.demandSituation);
        dest.writeString(this.pledgeRemark);
        dest.writeString(this.supervisorName);
        dest.writeString(this.supervisorSex);
        dest.writeString(this.workDate);
        dest.writeString(this.operationSituationOne);
        dest.writeString(this.operationSituationTwo);
        dest.writeString(this.operationSituationThe);
        dest.writeString(this.supervisorViolation);
        // Photo strings start at the twenty-ninth position, right after supervisorViolation. The
        // matching reads in createFromParcel begin at the same position.
        dest.writeString(this.photoShopPositive);
        dest.writeString(this.photoShopLeft);
        dest.writeString(this.photoShopRight);
        dest.writeString(this.photoExhibition);
        dest.writeString(this.photoWorkshop);
        dest.writeString(this.photoWareh);
        dest.writeString(this.photoSupervisor);
        dest.writeString(this.photoOffice);
        dest.writeString(this.photoSafety);
        dest.writeString(this.photoSafetyOpen);
        dest.writeString(this.photoOtherOne);
        dest.writeString(this.photoOtherTwo);
    }
}
