/*
 * Holds one vehicle key check record and passes it between Android components as a Parcelable. The
 * interface fields are filled by setters. The tag fields and the photo fields are not sent with
 * the check result. submitKeyCheckResult turns a model into the request form map. CREATOR and
 * writeToParcel rebuild and flatten the same sixteen fields in one fixed order that both sides
 * must share.
 */
package com.belvotra.riskmanager.pages.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * 描述：一车一档钥匙检查的数据模型
 * <p>
 */
public class CJ_KeyModel implements Parcelable {
    private int isSelectKeyTag;//是否选中钥匙拍照的标识号（用来区分，选中哪一组钥匙），这个字段不参与流程，只用来标记当前是哪一组钥匙

    private String recordKeyTag;//流程中获取到的recordTag（标识号）
    private String keyAgencyId;//一车一档 方案ID

    //接口参数
    private String id;//钥匙ID
    private String ptlShopId;//门店ID
    private String color;//车辆颜色
    private String vin;//车辆vin号
    private String warehId;//待提车区域ID
    private String status;//车辆状态{报停为 0,正常为1}
    private String keyCheckStatus;//钥匙检查状态{未检查为 0,检查正常为1,检查不正常为3,修改后检查正常为2}
    private String keyRemark;//钥匙额外描述
    private String keyNum;//钥匙编号
    private String keyCanRun;//钥匙能否运行{0:不行  1:行}

    private String carPicKeyTag;//检查钥匙时拍照的标识号（用来区分，选中哪一组钥匙照片），这个字段不参与流程，只用来表示当前拍照对应是哪一组钥匙的照片
    private byte[] carPicKeyBytes;//检查时，钥匙的照片
    private String carPicKey;//检查时钥匙图片上传成功后得到的路径

    public int getIsSelectKeyTag() {
        return isSelectKeyTag;
    }

    public void setIsSelectKeyTag(int isSelectKeyTag) {
        this.isSelectKeyTag = isSelectKeyTag;
    }

    public String getRecordKeyTag() {
        return recordKeyTag;
    }

    public void setRecordKeyTag(String recordKeyTag) {
        this.recordKeyTag = recordKeyTag;
    }

    public String getKeyAgencyId() {
        return keyAgencyId;
    }

    public void setKeyAgencyId(String keyAgencyId) {
        this.keyAgencyId = keyAgencyId;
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

    public String getKeyCheckStatus() {
        return keyCheckStatus;
    }

    public void setKeyCheckStatus(String keyCheckStatus) {
        this.keyCheckStatus = keyCheckStatus;
    }

    public String getKeyRemark() {
        return keyRemark;
    }

    public void setKeyRemark(String keyRemark) {
        this.keyRemark = keyRemark;
    }

    public String getKeyNum() {
        return keyNum;
    }

    public void setKeyNum(String keyNum) {
        this.keyNum = keyNum;
    }

    public String getKeyCanRun() {
        return keyCanRun;
    }

    public void setKeyCanRun(String keyCanRun) {
        this.keyCanRun = keyCanRun;
    }

    public String getCarPicKeyTag() {
        return carPicKeyTag;
    }

    public void setCarPicKeyTag(String carPicKeyTag) {
        this.carPicKeyTag = carPicKeyTag;
    }

    public byte[] getCarPicKeyBytes() {
        return carPicKeyBytes;
    }

    public void setCarPicKeyBytes(byte[] carPicKeyBytes) {
        this.carPicKeyBytes = carPicKeyBytes;
    }

    public String getCarPicKey() {
        return carPicKey;
    }

    public void setCarPicKey(String carPicKey) {
        this.carPicKey = carPicKey;
    }


    //获取 填写到请求表单中的钥匙检查数据
    public static HashMap<String, Object> submitKeyCheckResult(CJ_KeyModel keyModel) {
        // Puts exactly four keys into a new map: id, keyNum, keyCanRun and keyRemark. Every other
        // field is left out, including status, the tags and the photo data. keyModel must not be
        // null, because getId is called on it with no check. A null id, keyNum or keyRemark
        // becomes a null entry, which HashMap accepts.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", keyModel.getId());
        params.put("keyNum", keyModel.getKeyNum());
        // The stored code becomes a boolean string: "1" gives "true", while "0", null or any other
        // text gives "false". Calling equals on the literal keeps a null keyCanRun from throwing.
        if ("1".equals(keyModel.getKeyCanRun())) {
            params.put("keyCanRun", "true");
        } else {
            params.put("keyCanRun", "false");
        }
        params.put("keyRemark", keyModel.getKeyRemark());
        return params;
    }

    /**
     * CREATOR is the entry point Android uses to rebuild instances from a Parcel, so its read
     * sequence is the only place the parcel layout is decoded.
     */
    public static final Creator<CJ_KeyModel> CREATOR = new Creator<CJ_KeyModel>() {
        @Override
        public CJ_KeyModel createFromParcel(Parcel in) {
            // Fields are assigned directly on a fresh instance, so the reads below must follow the
            // same order and types as writeToParcel. That sequence is a String, then the int tag,
            // then twelve Strings, the byte array, and a final String.
            CJ_KeyModel cj_keyModel = new CJ_KeyModel();
            cj_keyModel.keyAgencyId = in.readString();
            cj_keyModel.isSelectKeyTag = in.readInt();
            cj_keyModel.recordKeyTag = in.readString();
            cj_keyModel.id = in.readString();
            cj_keyModel.ptlShopId = in.readString();
            cj_keyModel.color = in.readString();
            cj_keyModel.vin = in.readString();
            cj_keyModel.warehId = in.readString();
            cj_keyModel.status = in.readString();
            cj_keyModel.keyCheckStatus = in.readString();
            cj_keyModel.keyRemark = in.readString();
            cj_keyModel.keyNum = in.readString();
            cj_keyModel.keyCanRun = in.readString();
            cj_keyModel.carPicKeyTag = in.readString();
            // createByteArray reads back the array that writeByteArray stored. If this read moved,
            // carPicKey after it would be read from the wrong place.
            cj_keyModel.carPicKeyBytes = in.createByteArray();
            cj_keyModel.carPicKey = in.readString();
            return cj_keyModel;
        }

        @Override
        public CJ_KeyModel[] newArray(int size) {
            return new CJ_KeyModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 declares that the flattened data holds no special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is not consulted, so every field is written the same way. keyAgencyId goes first
        // even though it is declared third. isSelectKeyTag is the only int. Moving or retyping any
        // write here without the matching read in createFromParcel shifts every later field.
        dest.writeString(this.keyAgencyId);
        dest.writeInt(this.isSelectKeyTag);
        dest.writeString(recordKeyTag);
        dest.writeString(id);
        dest.writeString(ptlShopId);
        dest.writeString(color);
        dest.writeString(vin);
        dest.writeString(warehId);
        dest.writeString(status);
        dest.writeString(keyCheckStatus);
        dest.writeString(keyRemark);
        dest.writeString(keyNum);
        dest.writeString(keyCanRun);
        dest.writeString(carPicKeyTag);
        dest.writeByteArray(carPicKeyBytes);
        dest.writeString(carPicKey);
    }

}
