/*
 * Keeps check records for certificates, keys and vehicles in a local SQLite database, reached
 * through one shared instance. getInstance stores the application context and, on first use,
 * builds the helper for "RiskManagerCheckList.db" and opens it for writing. Every later method
 * works on that one static database handle. Each add, delete and query method scopes its rows by
 * the user id read from SPUtils under "id" and by an agency id, so users sharing a device see only
 * their own rows. The exception is deleteAllTableData, which empties all three tables. Queries
 * return new model lists rebuilt column by column.
 */
package com.belvotra.riskmanager.utility.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvotra.riskmanager.pages.model.CJ_CertModel;
import com.belvotra.riskmanager.pages.model.CJ_KeyModel;
import com.belvotra.riskmanager.pages.model.CJ_VehicleModel;
import com.prisatro.basefoundation.tools.SPUtils;

import java.util.ArrayList;

public class MyDataBaseManager {

    public MyDataBaseManager(){

        // mContext must already be set, and getInstance sets it before constructing. The helper
        // receives the file name and DB_VERSION.
        myDatabaseHelper = new MyDatabaseHelper(mContext,"RiskManagerCheckList.db",null,DB_VERSION);
        //创建或赋值可读可写数据库
        sqLiteDatabase = myDatabaseHelper.getWritableDatabase();
    }
    //使用单例模式
    private static volatile MyDataBaseManager myDataBaseManager = null;
    /**
     * These are static, so the helper and the open database are shared by every caller. Nothing in
     * this class closes them.
     */
    private static MyDatabaseHelper myDatabaseHelper = null;
    private static  SQLiteDatabase sqLiteDatabase = null;

    /**
     * Passed to the helper on construction, together with the database file name.
     */
    private static int DB_VERSION = 3 ;//数据库版本
    /**
     * Holds the application context rather than the caller's, so this static field does not keep
     * an activity alive.
     */
    private static Context mContext = null;

    public static MyDataBaseManager getInstance(Context context){
        // This runs on every call, before the null check, so construction through getInstance has
        // a context and later calls replace it with the same application context.
        mContext = context.getApplicationContext();
        if(myDataBaseManager == null){
            // Double-checked creation makes the first concurrent calls build a single instance.
            // The reference is volatile, so a thread that sees it also sees the opened database.
            synchronized (MyDataBaseManager.class){
                if(myDataBaseManager == null){
                    myDataBaseManager = new MyDataBaseManager();
                }
            }
        }
        return  myDataBaseManager;
    }
    //--------------------------证书操作----------------------------------------
        //添加数据 agencyId, certCheckId, ptlShopId, warehId , vin, certCheckStatus, recordCertTag,  color, status, hasCert,  hasMark, remark
    public void   addCertCheckModelData(CJ_CertModel certModel){
        // Every row is tagged with the current user's id, read at call time. A change of stored
        // user therefore changes which rows later queries and deletes see.
        String userid = SPUtils.getValue(mContext, "id", "").toString();
        // The values bind in array order to the 13 listed columns. The model's getId goes into
        // certCheckId and getCertAgencyId into agencyId. This method does not look for an existing
        // row first, so adding the same vin twice stores two rows.
        sqLiteDatabase.execSQL("insert into CertCheckList (userId, agencyId, certCheckId, ptlShopId, warehId, vin, certCheckStatus, recordCertTag, color, status, hasCert, hasMark, remark) values(?,?,?,?,?,?,?,?,?,?,?,?,?)",new String[]{userid,certModel.getCertAgencyId(),certModel.getId(),certModel.getPtlShopId(),certModel.getWarehId(),certModel.getVin(),certModel.getCertCheckStatus(),certModel.getRecordCertTag(),certModel.getColor(),certModel.getStatus(),certModel.getHasCert(),certModel.getHasMark(),certModel.getCertRemark()});
    }

    //删除数据
    public void   deleteVinCertCheckData(CJ_CertModel certModel){
        String userid = SPUtils.getValue(mContext, "id", "").toString();
        // Removes every row for this user, agency and vin, so duplicates of one vin are deleted
        // together. The model's other fields are not used.
        sqLiteDatabase.execSQL("delete from CertCheckList where userId = ? and agencyId = ?  and vin = ?",new String[]{userid,certModel.getCertAgencyId(),certModel.getVin()});
    }
    public void   deleteAllCertCheckData(String agencyId){
        String userid = SPUtils.getValue(mContext, "id", "").toString();
        // Clears the current user's certificate rows for one agency only. Rows of other agencies
        // and other users remain.
        sqLiteDatabase.execSQL("delete from CertCheckList where userId = ? and agencyId = ?",new String[]{userid,agencyId});
    }
    //获取机构下的所有证书检测列表
    public ArrayList<CJ_CertModel> getAllCertCheckDataList(String agencyId){
        String userid = SPUtils.getValue(mContext, "id", "").toString();
        ArrayList<CJ_CertModel> retList = new ArrayList<>();
        // Cursor values are copied into fresh models, and the userId column is not copied back. An
        // agency with no rows yields an empty list, not null.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from CertCheckList where userId = ? and agencyId = ?", new String[]{userid,agencyId});
        while(cursor.moveToNext()){
            CJ_CertModel certModel = new CJ_CertModel();
            certModel.setCertAgencyId(cursor.getString(cursor.getColumnIndex("agencyId")));
            certModel.setId(cursor.getString(cursor.getColumnIndex("certCheckId")));
            certModel.setPtlShopId(cursor.getString(cursor.getColumnIndex("ptlShopId")));
            certModel.setWarehId(cursor.getString(cursor.getColumnIndex("warehId")));
            certModel.setVin(cursor.getString(cursor.getColumnIndex("vin")));
            certModel.setCertCheckStatus(cursor.getString(cursor.getColumnIndex("certCheckStatus")));
            certModel.setRecordCertTag(cursor.getString(cursor.getColumnIndex("recordCertTag")));
            certModel.setColor(cursor.getString(cursor.getColumnIndex("color")));
            certModel.setStatus(cursor.getString(cursor.getColumnIndex("status")));
            certModel.setHasCert(cursor.getString(cursor.getColumnIndex("hasCert")));
            certModel.setHasMark(cursor.getString(cursor.getColumnIndex("hasMark")));
            certModel.setCertRemark(cursor.getString(cursor.getColumnIndex("remark")));
            retList.add(certModel);
        }
        // The cursor can be closed here because the returned models hold the copied strings, not
        // the cursor.
        cursor.close();
        return retList;
    }
    //--------------------------钥匙操作----------------------------------------
    //添加数据 agencyId, keyCheckId, ptlShopId, warehId, vin, keyCheckStatus, recordKeyTag, color, status, keyNum, keyCanRun, keyRemark
    public void   addKeyCheckModelData(CJ_KeyModel keyModel){
        String userid = SPUtils.getValue(mContext, "id", "").toString();
        // Same binding pattern as the certificate insert: getId fills keyCheckId, and getKeyRemark
        // fills the remark column.
        sqLiteDatabase.execSQL("insert into KeyCheckList (userId, agencyId, keyCheckId, ptlShopId, warehId, vin, keyCheckStatus, recordKeyTag, color, status, keyNum, keyCanRun, remark) values(?,?,?,?,?,?,?,?,?,?,?,?,?)",new String[]{userid,keyModel.getKeyAgencyId(),keyModel.getId(),keyModel.getPtlShopId(),keyModel.getWarehId(),keyModel.getVin(),keyModel.getKeyCheckStatus(),keyModel.getRecordKeyTag(),keyModel.getColor(),keyModel.getStatus(),keyModel.getKeyNum(),keyModel.getKeyCanRun(),keyModel.getKeyRemark()});
    }

    //删除数据
    public void   deleteVinKeyCheckData(CJ_KeyModel keyModel){
        String userid = SPUtils.getValue(mContext, "id", "").toString();
        // A key row is matched by user, agency and vin, like a certificate row.
        sqLiteDatabase.execSQL("delete from KeyCheckList where userId = ? and agencyId = ?  and vin = ?",new String[]{userid,keyModel.getKeyAgencyId(),keyModel.getVin()});
    }
    public void   deleteAllKeyCheckData(String agencyId){
        String userid = SPUtils.getValue(mContext, "id", "").toString();
        sqLiteDatabase.execSQL("delete from KeyCheckList where userId = ? and agencyId = ?",new String[]{userid,agencyId});
    }
    //获取机构下的所有钥匙检测列表
    public ArrayList<CJ_KeyModel> getAllKeyCheckDataList(String agencyId){
        String userid = SPUtils.getValue(mContext, "id", "").toString();
        ArrayList<CJ_KeyModel> retList = new ArrayList<>();
        // keyCheckId maps back to the model id and remark maps back to the key remark, mirroring
        // addKeyCheckModelData.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from KeyCheckList where userId = ? and agencyId = ?", new String[]{userid,agencyId});
        while(cursor.moveToNext()){
            CJ_KeyModel keyModel = new CJ_KeyModel();
            keyModel.setKeyAgencyId(cursor.getString(cursor.getColumnIndex("agencyId")));
            keyModel.setId(cursor.getString(cursor.getColumnIndex("keyCheckId")));
            keyModel.setPtlShopId(cursor.getString(cursor.getColumnIndex("ptlShopId")));
            keyModel.setWarehId(cursor.getString(cursor.getColumnIndex("warehId")));
            keyModel.setVin(cursor.getString(cursor.getColumnIndex("vin")));
            keyModel.setKeyCheckStatus(cursor.getString(cursor.getColumnIndex("keyCheckStatus")));
            keyModel.setRecordKeyTag(cursor.getString(cursor.getColumnIndex("recordKeyTag")));
            keyModel.setColor(cursor.getString(cursor.getColumnIndex("color")));
            keyModel.setStatus(cursor.getString(cursor.getColumnIndex("status")));
            keyModel.setKeyNum(cursor.getString(cursor.getColumnIndex("keyNum")));
            keyModel.setKeyCanRun(cursor.getString(cursor.getColumnIndex("keyCanRun")));
            keyModel.setKeyRemark(cursor.getString(cursor.getColumnIndex("remark")));
            retList.add(keyModel);
        }
        cursor.close();
        return retList;
    }
    //--------------------------车辆操作(库房)---------------------------------------
    //添加数据 vehicleAgencyId, warehTaskId, vehicleId, ptlShopId, warehId, brandName, vin, checkStatus, checkType, checkFlag, checkFlagText,  color, status, mileageNum, remark
    public void   addVehicleCheckModelData(CJ_VehicleModel vehicleModel){
        String userid = SPUtils.getValue(mContext, "id", "").toString();
        // Sixteen values bind in array order, with getId filling vehicleId. warehTaskId is the
        // column the warehouse-scoped query, update and delete filter on.
        sqLiteDatabase.execSQL("insert into VehicleCheckList (userId, vehicleAgencyId, warehTaskId, vehicleId, ptlShopId, warehId, brandName, vin, checkStatus, checkType, checkFlag, checkFlagText, color, status, mileageNum, remark) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new String[]{userid,
                                vehicleModel.getVehicleAgencyId(),
                                vehicleModel.getWarehTaskId(),
                                vehicleModel.getId(),
                                vehicleModel.getPtlShopId(),
                                vehicleModel.getWarehId(),
                                vehicleModel.getBrandName(),
                                vehicleModel.getVin(),
                                vehicleModel.getCheckStatus(),
                                vehicleModel.getCheckType(),
                                vehicleModel.getCheckFlag(),
                                vehicleModel.getCheckFlagText(),
                                vehicleModel.getColor(),
                                vehicleModel.getStatus(),
                                vehicleModel.getMileageNum(),
                                vehicleModel.getRemark()});
    }

    //更新车辆的库房任务id
    public void   updateVehicleCheckModelData(CJ_VehicleModel vehicleModel){
        String userid = SPUtils.getValue(mContext, "id", "").toString();
        // Only warehTaskId changes. The new value binds first to match the placeholder order, and
        // rows are matched on user, agency, vehicle id and vin. For example, a row under task A
        // updated to B then appears in getAllAgencyWarehouseVehicleCheckDataList(agency, B) and no
        // longer under A.
        sqLiteDatabase.execSQL("update VehicleCheckList set warehTaskId = ? where userId = ? and vehicleAgencyId = ? and vehicleId = ? and vin = ?",
                new String[]{vehicleModel.getWarehTaskId(),
                        userid,
                        vehicleModel.getVehicleAgencyId(),
                        vehicleModel.getId(),
                        vehicleModel.getVin()});
    }

    //删除数据
    public void   deleteVinVehicleCheckData(CJ_VehicleModel vehModel){
        String userid = SPUtils.getValue(mContext, "id", "").toString();
        // Vehicle rows need the vehicle id as well as the vin to match, unlike certificate and key
        // rows.
        sqLiteDatabase.execSQL("delete from VehicleCheckList where userId = ? and vehicleAgencyId = ? and vehicleId = ? and vin = ?",new String[]{userid,vehModel.getVehicleAgencyId(),vehModel.getId(),vehModel.getVin()});
    }
    public void   deleteAllAgencyVehicleCheckData(String agencyId){
        String userid = SPUtils.getValue(mContext, "id", "").toString();
        // Removes the current user's vehicle rows for the agency across all warehouse tasks.
        sqLiteDatabase.execSQL("delete from VehicleCheckList where userId = ? and vehicleAgencyId = ?",new String[]{userid,agencyId});
    }
    public void   deleteAllAgencyWarehouseVehicleCheckData(String agencyId,String warehiseId){
        String userid = SPUtils.getValue(mContext, "id", "").toString();
        // The second argument is matched against warehTaskId, not against the warehId column.
        sqLiteDatabase.execSQL("delete from VehicleCheckList where userId = ? and vehicleAgencyId = ? and warehTaskId = ?",new String[]{userid,agencyId,warehiseId});
    }
    //获取机构下的所有车辆检测列表
    public ArrayList<CJ_VehicleModel> getAllAgencyVehicleCheckDataList(String agencyId){
        String userid = SPUtils.getValue(mContext, "id", "").toString();
        ArrayList<CJ_VehicleModel> retList = new ArrayList<>();
        //获取到该用户下该机构下的所有数据
        Cursor cursor = sqLiteDatabase.rawQuery("select * from VehicleCheckList where userId = ? and vehicleAgencyId = ?", new String[]{userid,agencyId});
        // Returns the agency's rows from every warehouse task.
        // getAllAgencyWarehouseVehicleCheckDataList narrows the result to one task.
        while(cursor.moveToNext()){
            CJ_VehicleModel vehModel = new CJ_VehicleModel();
            vehModel.setVehicleAgencyId(cursor.getString(cursor.getColumnIndex("vehicleAgencyId")));
            vehModel.setWarehTaskId(cursor.getString(cursor.getColumnIndex("warehTaskId")));
            vehModel.setId(cursor.getString(cursor.getColumnIndex("vehicleId")));
            vehModel.setPtlShopId(cursor.getString(cursor.getColumnIndex("ptlShopId")));
            vehModel.setWarehId(cursor.getString(cursor.getColumnIndex("warehId")));
            vehModel.setBrandName(cursor.getString(cursor.getColumnIndex("brandName")));
            vehModel.setVin(cursor.getString(cursor.getColumnIndex("vin")));
            vehModel.setCheckStatus(cursor.getString(cursor.getColumnIndex("checkStatus")));
            vehModel.setCheckType(cursor.getString(cursor.getColumnIndex("checkType")));
            vehModel.setCheckFlag(cursor.getString(cursor.getColumnIndex("checkFlag")));
            vehModel.setCheckFlagText(cursor.getString(cursor.getColumnIndex("checkFlagText")));
            vehModel.setColor(cursor.getString(cursor.getColumnIndex("color")));
            vehModel.setStatus(cursor.getString(cursor.getColumnIndex("status")));
            vehModel.setMileageNum(cursor.getString(cursor.getColumnIndex("mileageNum")));
            vehModel.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
            retList.add(vehModel);
        }
        cursor.close();
        return retList;
    }
    //获取机构下某库房任务的所有车辆检测列表
    public ArrayList<CJ_VehicleModel> getAllAgencyWarehouseVehicleCheckDataList(String agencyId,String warehShopId){
        String userid = SPUtils.getValue(mContext, "id", "").toString();
        ArrayList<CJ_VehicleModel> retList = new ArrayList<>();
        // warehShopId is compared with warehTaskId, the same column that
        // updateVehicleCheckModelData rewrites.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from VehicleCheckList where userId = ? and vehicleAgencyId = ? and warehTaskId = ?", new String[]{userid,agencyId,warehShopId});
        while(cursor.moveToNext()){
            CJ_VehicleModel vehModel = new CJ_VehicleModel();
            vehModel.setVehicleAgencyId(cursor.getString(cursor.getColumnIndex("vehicleAgencyId")));
            vehModel.setWarehTaskId(cursor.getString(cursor.getColumnIndex("warehTaskId")));
            vehModel.setId(cursor.getString(cursor.getColumnIndex("vehicleId")));
            vehModel.setPtlShopId(cursor.getString(cursor.getColumnIndex("ptlShopId")));
            vehModel.setWarehId(cursor.getString(cursor.getColumnIndex("warehId")));
            vehModel.setBrandName(cursor.getString(cursor.getColumnIndex("brandName")));
            vehModel.setVin(cursor.getString(cursor.getColumnIndex("vin")));
            vehModel.setCheckStatus(cursor.getString(cursor.getColumnIndex("checkStatus")));
            vehModel.setCheckType(cursor.getString(cursor.getColumnIndex("checkType")));
            vehModel.setCheckFlag(cursor.getString(cursor.getColumnIndex("checkFlag")));
            vehModel.setCheckFlagText(cursor.getString(cursor.getColumnIndex("checkFlagText")));
            vehModel.setColor(cursor.getString(cursor.getColumnIndex("color")));
            vehModel.setStatus(cursor.getString(cursor.getColumnIndex("status")));
            vehModel.setMileageNum(cursor.getString(cursor.getColumnIndex("mileageNum")));
            vehModel.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
            retList.add(vehModel);
        }
        cursor.close();
        return retList;
    }
    //删除证书、钥匙、车辆数据表的所有数据
    public void   deleteAllTableData(){
        // There is no userId or agency filter, so these statements remove every user's rows from
        // all three tables.
        sqLiteDatabase.execSQL("delete from CertCheckList ");
        sqLiteDatabase.execSQL("delete from KeyCheckList ");
        sqLiteDatabase.execSQL("delete from VehicleCheckList ");
    }
}
