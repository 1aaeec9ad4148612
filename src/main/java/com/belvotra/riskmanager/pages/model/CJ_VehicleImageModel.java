/*
 * Holds one vehicle's id, its VIN and sixteen photo slots, each slot being three strings: a tag, a
 * local path and an unsuffixed value. judgeIsUploadVehicleVinPhoto rewrites every slot's tag from
 * that slot's unsuffixed value only, so the tags match the values only right after it runs. The
 * model moves between Android components as a Parcelable: writeToParcel writes all fifty strings
 * in one fixed order and CREATOR.createFromParcel reads them back in that same order. Parcel
 * position is the only link between written and read data, so both lists must change together.
 * Apart from the CREATOR constant, no static state is shared.
 */
package com.belvotra.riskmanager.pages.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisatro.basefoundation.tools.GeneralUtils;

/**
 * describe：车辆图片信息
 */

public class CJ_VehicleImageModel implements Parcelable {

    /**
     * Every field is a String and no constructor sets one, so a new model starts with all fifty
     * null. Setters, createFromParcel or the judge method fill them in. Each photo slot follows
     * one naming pattern: a Tag field, a LocalPath field and a field with no suffix. The one
     * exception in naming is the cert group, which uses the cert prefix instead of carPic.
     */
    private String id;

    /**
     * 车辆识别号
     */
    private String vin;

    /**
     * 车架号OCR
     */
    private String carPicOcrTag, carPicOcrLocalPath, carPicOcr;

    /**
     * 车架号拍照
     */
    private String carPicVinTag, carPicVinLocalPath, carPicVin;

    /**
     * 车辆前
     */
    private String carPicFrontTag, carPicFrontLocalPath, carPicFront;

    /**
     * 车辆后
     */
    private String carPicAfterTag, carPicAfterLocalPath, carPicAfter;

    /**
     * 车辆左前
     */
    private String carPicLeftFrontTag, carPicLeftFrontLocalPath, carPicLeftFront;

    /**
     * 车辆右前
     */
    private String carPicRightFrontTag, carPicRightFrontLocalPath, carPicRightFront;

    /**
     * 车辆左后
     */
    private String carPicLeftAfterTag, carPicLeftAfterLocalPath, carPicLeftAfter;

    /**
     * 车辆右后
     */
    private String carPicRightAfterTag, carPicRightAfterLocalPath, carPicRightAfter;

    /**
     * 车辆铭牌
     */
    private String carPicNameplateTag, carPicNameplateLocalPath, carPicNameplate;

    /**
     * 综检表
     */
    private String carPicGdnTag, carPicGdnLocalPath, carPicGdn;

    /**
     * 买车发票
     */
    private String carPicInvoiceTag, carPicInvoiceLocalPath, carPicInvoice;

    /**
     * 当前车辆里程
     */
    private String carPicMileageTag, carPicMileageLocalPath, carPicMileage;

    /**
     * 客户审批
     */
    private String carPicApprovalTag, carPicApprovalLocalPath, carPicApproval;

    /**
     * 车辆其他
     */
    private String carPicOtherTag, carPicOtherLocalPath, carPicOther;

    /**
     * 中检报告
     */
    private String certPicTag, certPicLocalPath, certPic;

    /**
     * 车辆钥匙
     */
    private String carPicKeyTag, carPicKeyLocalPath, carPicKey;


    /**
     * Each accessor is a plain read or write with no validation or copying. Setting a slot's
     * unsuffixed value does not touch its tag, which changes only when
     * judgeIsUploadVehicleVinPhoto is called.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getCarPicOcrTag() {
        return carPicOcrTag;
    }

    /**
     * Any tag set here lasts only until the next judgeIsUploadVehicleVinPhoto call, which
     * overwrites every tag without looking at its old value.
     */
    public void setCarPicOcrTag(String carPicOcrTag) {
        this.carPicOcrTag = carPicOcrTag;
    }

    public String getCarPicOcrLocalPath() {
        return carPicOcrLocalPath;
    }

    /**
     * Local paths are never read or written by the judge method. Nothing in this class keeps a
     * local path in step with its tag or its unsuffixed value.
     */
    public void setCarPicOcrLocalPath(String carPicOcrLocalPath) {
        this.carPicOcrLocalPath = carPicOcrLocalPath;
    }

    public String getCarPicOcr() {
        return carPicOcr;
    }

    public void setCarPicOcr(String carPicOcr) {
        this.carPicOcr = carPicOcr;
    }

    public String getCarPicVinTag() {
        return carPicVinTag;
    }

    public void setCarPicVinTag(String carPicVinTag) {
        this.carPicVinTag = carPicVinTag;
    }

    public String getCarPicVinLocalPath() {
        return carPicVinLocalPath;
    }

    public void setCarPicVinLocalPath(String carPicVinLocalPath) {
        this.carPicVinLocalPath = carPicVinLocalPath;
    }

    public String getCarPicVin() {
        return carPicVin;
    }

    public void setCarPicVin(String carPicVin) {
        this.carPicVin = carPicVin;
    }

    public String getCarPicFrontTag() {
        return carPicFrontTag;
    }

    public void setCarPicFrontTag(String carPicFrontTag) {
        this.carPicFrontTag = carPicFrontTag;
    }

    public String getCarPicFrontLocalPath() {
        return carPicFrontLocalPath;
    }

    public void setCarPicFrontLocalPath(String carPicFrontLocalPath) {
        this.carPicFrontLocalPath = carPicFrontLocalPath;
    }

    public String getCarPicFront() {
        return carPicFront;
    }

    public void setCarPicFront(String carPicFront) {
        this.carPicFront = carPicFront;
    }

    public String getCarPicAfterTag() {
        return carPicAfterTag;
    }

    public void setCarPicAfterTag(String carPicAfterTag) {
        this.carPicAfterTag = carPicAfterTag;
    }

    public String getCarPicAfterLocalPath() {
        return carPicAfterLocalPath;
    }

    public void setCarPicAfterLocalPath(String carPicAfterLocalPath) {
        this.carPicAfterLocalPath = carPicAfterLocalPath;
    }

    public String getCarPicAfter() {
        return carPicAfter;
    }

    public void setCarPicAfter(String carPicAfter) {
        this.carPicAfter = carPicAfter;
    }

    public String getCarPicLeftFrontTag() {
        return carPicLeftFrontTag;
    }

    public void setCarPicLeftFrontTag(String carPicLeftFrontTag) {
        this.carPicLeftFrontTag = carPicLeftFrontTag;
    }

    public String getCarPicLeftFrontLocalPath() {
        return carPicLeftFrontLocalPath;
    }

    public void setCarPicLeftFrontLocalPath(String carPicLeftFrontLocalPath) {
        this.carPicLeftFrontLocalPath = carPicLeftFrontLocalPath;
    }

    public String getCarPicLeftFront() {
        return carPicLeftFront;
    }

    public void setCarPicLeftFront(String carPicLeftFront) {
        this.carPicLeftFront = carPicLeftFront;
    }

    public String getCarPicRightFrontTag() {
        return carPicRightFrontTag;
    }

    public void setCarPicRightFrontTag(String carPicRightFrontTag) {
        this.carPicRightFrontTag = carPicRightFrontTag;
    }

    public String getCarPicRightFrontLocalPath() {
        return carPicRightFrontLocalPath;
    }

    public void setCarPicRightFrontLocalPath(String carPicRightFrontLocalPath) {
        this.carPicRightFrontLocalPath = carPicRightFrontLocalPath;
    }

    public String getCarPicRightFront() {
        return carPicRightFront;
    }

    public void setCarPicRightFront(String carPicRightFront) {
        this.carPicRightFront = carPicRightFront;
    }

    public String getCarPicLeftAfterTag() {
        return carPicLeftAfterTag;
    }

    public void setCarPicLeftAfterTag(String carPicLeftAfterTag) {
        this.carPicLeftAfterTag = carPicLeftAfterTag;
    }

    public String getCarPicLeftAfterLocalPath() {
        return carPicLeftAfterLocalPath;
    }

    public void setCarPicLeftAfterLocalPath(String carPicLeftAfterLocalPath) {
        this.carPicLeftAfterLocalPath = carPicLeftAfterLocalPath;
    }

    public String getCarPicLeftAfter() {
        return carPicLeftAfter;
    }

    public void setCarPicLeftAfter(String carPicLeftAfter) {
        this.carPicLeftAfter = carPicLeftAfter;
    }

    public String getCarPicRightAfterTag() {
        return carPicRightAfterTag;
    }

    public void setCarPicRightAfterTag(String carPicRightAfterTag) {
        this.carPicRightAfterTag = carPicRightAfterTag;
    }

    public String getCarPicRightAfterLocalPath() {
        return carPicRightAfterLocalPath;
    }

    public void setCarPicRightAfterLocalPath(String carPicRightAfterLocalPath) {
        this.carPicRightAfterLocalPath = carPicRightAfterLocalPath;
    }

    public String getCarPicRightAfter() {
        return carPicRightAfter;
    }

    public void setCarPicRightAfter(String carPicRightAfter) {
        this.carPicRightAfter = carPicRightAfter;
    }

    public String getCarPicNameplateTag() {
        return carPicNameplateTag;
    }

    public void setCarPicNameplateTag(String carPicNameplateTag) {
        this.carPicNameplateTag = carPicNameplateTag;
    }

    public String getCarPicNameplateLocalPath() {
        return carPicNameplateLocalPath;
    }

    public void setCarPicNameplateLocalPath(String carPicNameplateLocalPath) {
        this.carPicNameplateLocalPath = carPicNameplateLocalPath;
    }

    public String getCarPicNameplate() {
        return carPicNameplate;
    }

    public void setCarPicNameplate(String carPicNameplate) {
        this.carPicNameplate = carPicNameplate;
    }

    public String getCarPicGdnTag() {
        return carPicGdnTag;
    }

    public void setCarPicGdnTag(String carPicGdnTag) {
        this.carPicGdnTag = carPicGdnTag;
    }

    public String getCarPicGdnLocalPath() {
        return carPicGdnLocalPath;
    }

    public void setCarPicGdnLocalPath(String carPicGdnLocalPath) {
        this.carPicGdnLocalPath = carPicGdnLocalPath;
    }

    public String getCarPicGdn() {
        return carPicGdn;
    }

    public void setCarPicGdn(String carPicGdn) {
        this.carPicGdn = carPicGdn;
    }

    public String getCarPicInvoiceTag() {
        return carPicInvoiceTag;
    }

    public void setCarPicInvoiceTag(String carPicInvoiceTag) {
        this.carPicInvoiceTag = carPicInvoiceTag;
    }

    public String getCarPicInvoiceLocalPath() {
        return carPicInvoiceLocalPath;
    }

    public void setCarPicInvoiceLocalPath(String carPicInvoiceLocalPath) {
        this.carPicInvoiceLocalPath = carPicInvoiceLocalPath;
    }

    public String getCarPicInvoice() {
        return carPicInvoice;
    }

    public void setCarPicInvoice(String carPicInvoice) {
        this.carPicInvoice = carPicInvoice;
    }

    public String getCarPicMileageTag() {
        return carPicMileageTag;
    }

    public void setCarPicMileageTag(String carPicMileageTag) {
        this.carPicMileageTag = carPicMileageTag;
    }

    public String getCarPicMileageLocalPath() {
        return carPicMileageLocalPath;
    }

    public void setCarPicMileageLocalPath(String carPicMileageLocalPath) {
        this.carPicMileageLocalPath = carPicMileageLocalPath;
    }

    public String getCarPicMileage() {
        return carPicMileage;
    }

    public void setCarPicMileage(String carPicMileage) {
        this.carPicMileage = carPicMileage;
    }

    public String getCarPicApprovalTag() {
        return carPicApprovalTag;
    }

    public void setCarPicApprovalTag(String carPicApprovalTag) {
        this.carPicApprovalTag = carPicApprovalTag;
    }

    public String getCarPicApprovalLocalPath() {
        return carPicApprovalLocalPath;
    }

    public void setCarPicApprovalLocalPath(String carPicApprovalLocalPath) {
        this.carPicApprovalLocalPath = carPicApprovalLocalPath;
    }

    public String getCarPicApproval() {
        return carPicApproval;
    }

    public void setCarPicApproval(String carPicApproval) {
        this.carPicApproval = carPicApproval;
    }

    public String getCarPicOtherTag() {
        return carPicOtherTag;
    }

    public void setCarPicOtherTag(String carPicOtherTag) {
        this.carPicOtherTag = carPicOtherTag;
    }

    public String getCarPicOtherLocalPath() {
        return carPicOtherLocalPath;
    }

    public void setCarPicOtherLocalPath(String carPicOtherLocalPath) {
        this.carPicOtherLocalPath = carPicOtherLocalPath;
    }

    public String getCarPicOther() {
        return carPicOther;
    }

    public void setCarPicOther(String carPicOther) {
        this.carPicOther = carPicOther;
    }

    public String getCertPicTag() {
        return certPicTag;
    }

    public void setCertPicTag(String certPicTag) {
        this.certPicTag = certPicTag;
    }

    public String getCertPicLocalPath() {
        return certPicLocalPath;
    }

    public void setCertPicLocalPath(String certPicLocalPath) {
        this.certPicLocalPath = certPicLocalPath;
    }

    public String getCertPic() {
        return certPic;
    }

    public void setCertPic(String certPic) {
        this.certPic = certPic;
    }

    public String getCarPicKeyTag() {
        return carPicKeyTag;
    }

    public void setCarPicKeyTag(String carPicKeyTag) {
        this.carPicKeyTag = carPicKeyTag;
    }

    public String getCarPicKeyLocalPath() {
        return carPicKeyLocalPath;
    }

    public void setCarPicKeyLocalPath(String carPicKeyLocalPath) {
        this.carPicKeyLocalPath = carPicKeyLocalPath;
    }

    public String getCarPicKey() {
        return carPicKey;
    }

    public void setCarPicKey(String carPicKey) {
        this.carPicKey = carPicKey;
    }

    /**
     * 根据图片地址设置各车辆图片的上传标记
     * tag 1：未上传,3:已上传
     */
    public static void judgeIsUploadVehicleVinPhoto(CJ_VehicleImageModel model) {

        // Each of the sixteen slots gets the same two-way rule, testing only its own unsuffixed
        // field. For example, carPicOcr "abc" gives tag "3", while null or anything
        // GeneralUtils.isNullOrZeroLenght treats as empty gives tag "1". No third tag value is
        // ever produced here. A null model throws NullPointerException at this first getter,
        // before any tag is written.
        if (!GeneralUtils.isNullOrZeroLenght(model.getCarPicOcr())) {
            model.setCarPicOcrTag("3");
        } else {
            model.setCarPicOcrTag("1");
        }

        // The VIN photo slot is judged by carPicVin alone. The separate vin field is never
        // consulted, so a filled vin with an empty carPicVin still yields "1".
        if (!GeneralUtils.isNullOrZeroLenght(model.getCarPicVin())) {
            model.setCarPicVinTag("3");
        } else {
            model.setCarPicVinTag("1");
        }

        // The branches are independent and their order does not matter. Each reads one field and
        // writes one tag, so the result for one slot never affects another.
        if (!GeneralUtils.isNullOrZeroLenght(model.getCarPicFront())) {
            model.setCarPicFrontTag("3");
        } else {
            model.setCarPicFrontTag("1");
        }

        if (!GeneralUtils.isNullOrZeroLenght(model.getCarPicAfter())) {
            model.setCarPicAfterTag("3");
        } else {
            model.setCarPicAfterTag("1");
        }

        if (!GeneralUtils.isNullOrZeroLenght(model.getCarPicLeftFront())) {
            model.setCarPicLeftFrontTag("3");
        } else {
            model.setCarPicLeftFrontTag("1");
        }

        if (!GeneralUtils.isNullOrZeroLenght(model.getCarPicRightFront())) {
            model.setCarPicRightFrontTag("3");
        } else {
            model.setCarPicRightFrontTag("1");
        }

        // This branch and the next handle the two rear-side slots, named with After as in the
        // fields, the same way as the front-side pair above.
        if (!GeneralUtils.isNullOrZeroLenght(model.getCarPicLeftAfter())) {
            model.setCarPicLeftAfterTag("3");
        } else {
            model.setCarPicLeftAfterTag("1");
        }

        if (!GeneralUtils.isNullOrZeroLenght(model.getCarPicRightAfter())) {
            model.setCarPicRightAfterTag("3");
        } else {
            model.setCarPicRightAfterTag("1");
        }

        if (!GeneralUtils.isNullOrZeroLenght(model.getCarPicNameplate())) {
            model.setCarPicNameplateTag("3");
        } else {
            model.setCarPicNameplateTag("1");
        }

        if (!GeneralUtils.isNullOrZeroLenght(model.getCarPicGdn())) {
            model.setCarPicGdnTag("3");
        } else {
            model.setCarPicGdnTag("1");
        }

        if (!GeneralUtils.isNullOrZeroLenght(model.getCarPicInvoice())) {
            model.setCarPicInvoiceTag("3");
        } else {
            model.setCarPicInvoiceTag("1");
        }

        if (!GeneralUtils.isNullOrZeroLenght(model.getCarPicMileage())) {
            model.setCarPicMileageTag("3");
        } else {
            model.setCarPicMileageTag("1");
        }

        if (!GeneralUtils.isNullOrZeroLenght(model.getCarPicApproval())) {
            model.setCarPicApprovalTag("3");
        } else {
            model.setCarPicApprovalTag("1");
        }

        if (!GeneralUtils.isNullOrZeroLenght(model.getCarPicOther())) {
            model.setCarPicOtherTag("3");
        } else {
            model.setCarPicOtherTag("1");
        }

        // The cert slot follows the same rule even though its fields drop the carPic prefix. Its
        // tag comes from certPic only.
        if (!GeneralUtils.isNullOrZeroLenght(model.getCertPic())) {
            model.setCertPicTag("3");
        } else {
            model.setCertPicTag("1");
        }

        // This is the last slot checked. A new photo slot needs its own branch added here, and
        // also a matching write and read in the parcel methods, or its tag stays unset.
        if (!GeneralUtils.isNullOrZeroLenght(model.getCarPicKey())) {
            model.setCarPicKeyTag("3");
        } else {
            model.setCarPicKeyTag("1");
        }
    }

    /**
     * Android calls this to rebuild a model from a parcel produced by writeToParcel. Fields are
     * assigned directly, not through setters, and tags are taken exactly as written, not
     * recomputed from their values.
     */
    public static final Creator<CJ_VehicleImageModel> CREATOR = new Creator<CJ_VehicleImageModel>() {
        @Override
        public CJ_VehicleImageModel createFromParcel(Parcel in) {
            // This relies on the implicit no-argument constructor. Adding any explicit constructor
            // with parameters removes it and breaks this line.
            CJ_VehicleImageModel model = new CJ_VehicleImageModel();
            // The reads must mirror writeToParcel one for one: id, vin, then for each slot tag,
            // local path and value. A single missing or swapped read shifts every later field into
            // the wrong member without any error.
            model.id = in.readString();
            model.vin = in.readString();
            model.carPicOcrTag = in.readString();
            model.carPicOcrLocalPath = in.readString();
            model.carPicOcr = in.readString();
            model.carPicVinTag = in.readString();
            model.carPicVinLocalPath = in.readString();
            model.carPicVin = in.readString();

            // These are the front and rear slots, read in the same tag, local path, value order as
            // writeToParcel.
            model.carPicFrontTag = in.readString();
            model.carPicFrontLocalPath = in.readString();
            model.carPicFront = in.readString();
            model.carPicAfterTag = in.readString();
            model.carPicAfterLocalPath = in.readString();
            model.carPicAfter = in.readString();

            // These are the four corner slots, then nameplate, Gdn and invoice, matching the
            // writer's order exactly.
            model.carPicLeftFrontTag = in.readString();
            model.carPicLeftFrontLocalPath = in.readString();
            model.carPicLeftFront = in.readString();
            model.carPicRightFrontTag = in.readString();
            model.carPicRightFrontLocalPath = in.readString();
            model.carPicRightFront = in.readString();
            model.carPicLeftAfterTag = in.readString();
            model.carPicLeftAfterLocalPath = in.readString();
            model.carPicLeftAfter = in.readString();
            model.carPicRightAfterTag = in.readString();
            model.carPicRightAfterLocalPath = in.readString();
            model.carPicRightAfter = in.readString();
            model.carPicNameplateTag = in.readString();
            model.carPicNameplateLocalPath = in.readString();
            model.carPicNameplate = in.readString();
            model.carPicGdnTag = in.readString();
            model.carPicGdnLocalPath = in.readString();
            model.carPicGdn = in.readString();
            model.carPicInvoiceTag = in.readString();
            model.carPicInvoiceLocalPath = in.readString();
            model.carPicInvoice = in.readString();

            // From here on each block reads one slot: mileage, approval, other, cert, then key.
            // The blank lines only group them visually and do not affect parcel layout.
            model.carPicMileageTag = in.readString();
            model.carPicMileageLocalPath = in.readString();
            model.carPicMileage = in.readString();

            model.carPicApprovalTag = in.readString();
            model.carPicApprovalLocalPath = in.readString();
            model.carPicApproval = in.readString();

            model.carPicOtherTag = in.readString();
            model.carPicOtherLocalPath = in.readString();
            model.carPicOther = in.readString();

            // The cert and key slots are read back to back here, while the writer separates them
            // with a blank line. Only the order of calls matters, and it matches.
            model.certPicTag = in.readString();
            model.certPicLocalPath = in.readString();
            model.certPic = in.readString();
            model.carPicKeyTag = in.readString();
            model.carPicKeyLocalPath = in.readString();
            model.carPicKey = in.readString();
            // The returned model has whatever tags were parcelled. Call
            // judgeIsUploadVehicleVinPhoto afterwards if tags must reflect the current values.
            return model;
        }

        @Override
        public CJ_VehicleImageModel[] newArray(int size) {
            // The array comes back with every element null, as Parcelable array creation expects.
            // The caller fills the elements itself.
            return new CJ_VehicleImageModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no special contents flag. Every field is a String, so nothing here is a file
        // descriptor that would call for CONTENTS_FILE_DESCRIPTOR.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is ignored. Parcel.writeString accepts null and readString returns
        // it, so null fields round-trip as null, not as empty strings. That preserves the
        // null-versus-empty difference the judge method tests.
        dest.writeString(id);
        dest.writeString(vin);
        dest.writeString(carPicOcrTag);
        dest.writeString(carPicOcrLocalPath);
        dest.writeString(carPicOcr);
        dest.writeString(carPicVinTag);
        dest.writeString(carPicVinLocalPath);
        dest.writeString(carPicVin);

        // Front and rear slots are written here, matching the reader's second group.
        dest.writeString(carPicFrontTag);
        dest.writeString(carPicFrontLocalPath);
        dest.writeString(carPicFront);
        dest.writeString(carPicAfterTag);
        dest.writeString(carPicAfterLocalPath);
        dest.writeString(carPicAfter);

        // The four corner slots are written in left-front, right-front, left-rear, right-rear
        // order, each as tag, local path, value. The reader uses the same sequence.
        dest.writeString(carPicLeftFrontTag);
        dest.writeString(carPicLeftFrontLocalPath);
        dest.writeString(carPicLeftFront);
        dest.writeString(carPicRightFrontTag);
        dest.writeString(carPicRightFrontLocalPath);
        dest.writeString(carPicRightFront);
        dest.writeString(carPicLeftAfterTag);
        dest.writeString(carPicLeftAfterLocalPath);
        dest.writeString(carPicLeftAfter);
        dest.writeString(carPicRightAfterTag);
        dest.writeString(carPicRightAfterLocalPath);
        dest.writeString(carPicRightAfter);

        // Nameplate, Gdn and invoice follow. The reader continues these straight after the corner
        // slots with no gap, which is harmless since only call order counts.
        dest.writeString(carPicNameplateTag);
        dest.writeString(carPicNameplateLocalPath);
        dest.writeString(carPicNameplate);
        dest.writeString(carPicGdnTag);
        dest.writeString(carPicGdnLocalPath);
        dest.writeString(carPicGdn);
        dest.writeString(carPicInvoiceTag);
        dest.writeString(carPicInvoiceLocalPath);
        dest.writeString(carPicInvoice);

        // Mileage, approval and other each take one three-string block.
        dest.writeString(carPicMileageTag);
        dest.writeString(carPicMileageLocalPath);
        dest.writeString(carPicMileage);

        dest.writeString(carPicApprovalTag);
        dest.writeString(carPicApprovalLocalPath);
        dest.writeString(carPicApproval);

        dest.writeString(carPicOtherTag);
        dest.writeString(carPicOtherLocalPath);
        dest.writeString(carPicOther);

        // The cert slot is written in the same tag, local path, value pattern despite its
        // different field prefix.
        dest.writeString(certPicTag);
        dest.writeString(certPicLocalPath);
        dest.writeString(certPic);

        dest.writeString(carPicKeyTag);
        dest.writeString(carPicKeyLocalPath);
        // This is the fiftieth and last string written. A new field must be appended here and read
        // at the matching position in createFromParcel, after carPicKey.
        dest.writeString(carPicKey);
    }
}
