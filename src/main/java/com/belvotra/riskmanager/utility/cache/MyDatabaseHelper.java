/*
 * Keeps a local SQLite cache of three check lists (vehicle, certificate and key) and keeps its
 * schema current. The framework calls onCreate on a new database to build all three tables with
 * every current column. It calls onUpgrade when the stored version is lower than the version
 * passed to the constructor. onUpgrade adds the two vehicle columns that were introduced later,
 * checking each one with isFieldExist first so that no column is added twice. The table-name
 * constants carry leading and trailing spaces, which do no harm inside concatenated SQL but are
 * trimmed before names are matched in sqlite_master.
 */
package com.belvotra.riskmanager.utility.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.prisatro.basefoundation.tools.LogUtils;

public class MyDatabaseHelper extends SQLiteOpenHelper {

    /**
     * The padding spaces let these names be spliced straight between SQL keywords; trim them
     * before comparing them with stored table names.
     */
    public static final String VehicleCheckName=" VehicleCheckList ";
    public static final String CertCheckName=" CertCheckList ";
    public static final String KeyCheckName=" KeyCheckList ";

    // 构造函数，调用父类SQLiteOpenHelper的构造函数
    // 参数说明：context--上下文对象；name--数据库名称；factory--一般为null,表示使用默认的；version--当前数据库的版本，值必须是整数并且是递增的状态
    public MyDatabaseHelper(Context context, String name,
                            SQLiteDatabase.CursorFactory factory, int version) {
        // The version given here decides whether onCreate or onUpgrade runs the first time the
        // database is opened.
        super(context, name, factory, version);
        myContent=context;
    }

    /**
     * This already includes checkFlagText and mileageNum, so a database created fresh needs no
     * upgrade step for those columns.
     */
    private static final String Create_VehicleCheckList
            ="CREATE TABLE VehicleCheckList ("
            +"userId text,"
            +"vehicleAgencyId text,"
            +"warehTaskId text,"
            +"vehicleId text,"
            +"ptlShopId text,"
            +"warehId text,"
            +"brandName text,"
            +"vin text,"
            +"checkStatus text,"
            +"checkType text,"
            +"checkFlag text,"
            +"checkFlagText text,"
            +"color text,"
            +"status text,"
            +"mileageNum text,"
            +"remark text)";

    private static final String Create_CertCheckList
            ="CREATE TABLE CertCheckList ("
            +"userId text,"
            +"agencyId text,"
            +"certCheckId text,"
            +"ptlShopId text,"
            +"warehId text,"
            +"vin text,"
            +"certCheckStatus text,"
            +"recordCertTag text,"
            +"color text,"
            +"status text,"
            +"hasCert text,"
            +"hasMark text,"
            +"remark text)";

    private static final String Create_KeyCheckList
            ="CREATE TABLE KeyCheckList ("
            +"userId text,"
            +"agencyId text,"
            +"keyCheckId text,"
            +"ptlShopId text,"
            +"warehId text,"
            +"vin text,"
            +"keyCheckStatus text,"
            +"recordKeyTag text,"
            +"color text,"
            +"status text,"
            +"keyNum text,"
            +"keyCanRun text,"
            +"remark text)";

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Create_CertCheckList);
        db.execSQL(Create_KeyCheckList);
        db.execSQL(Create_VehicleCheckList);
    }



    private static final String Alter_VehicleCheckFlagText="alter table "
            +" VehicleCheckList "
            +" add column checkFlagText text";

    private static final String Alter_VehicleMileageNum="alter table "
            +" VehicleCheckList "
            +" add column mileageNum text";

    private Context myContent;
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Example: going from version 1 to 3 adds both columns here, going from 2 adds only
        // mileageNum in the else branch, and starting at 3 or higher runs nothing.
        if (oldVersion < 2) {
            // The check comes first because ALTER TABLE ADD COLUMN fails when the column is
            // already present, for instance in a table built by the current onCreate.
            if(!isFieldExist(db, VehicleCheckName, "checkFlagText")) {
                db.execSQL(Alter_VehicleCheckFlagText);
            }
            if(!isFieldExist(db, VehicleCheckName, "mileageNum")) {
                db.execSQL(Alter_VehicleMileageNum);
            }
        }else {
            if(oldVersion < 3){
                // 旧版本为2时只需补充里程字段
                if(!isFieldExist(db, VehicleCheckName, "mileageNum")) {
                    db.execSQL(Alter_VehicleMileageNum);
                }
            }
        }
    }

    //判断表是否存在
    private boolean tabbleIsExist(String tableName, SQLiteDatabase sqLiteDatabase){
        LogUtils.d("DatabaseHelper", "checking tabbleIsExist " + tableName);
        boolean result = false;
        if(tableName == null){
            return false;
        }
        Cursor cursor = null;
        try {
            // Counts sqlite_master entries of type table with exactly this name; the name is
            // trimmed because the table-name constants are padded with spaces.
            String sql = "select count(*) as c from sqlite_master where type ='table' and name = ? ";
            cursor = sqLiteDatabase.rawQuery(sql, new String[]{tableName.trim()});
            if(cursor.moveToNext()){
                int count = cursor.getInt(0);
                if(count>0){
                    result = true;
                }
            }
        } catch (Exception e) {
            LogUtils.e("DatabaseHelper","error in tabbleIsExist:"+e.toString());
            // Any query failure is reported as the table being absent.
            result = false;
        }
        LogUtils.d("DatabaseHelper", "checking tabbleIsExist " + tableName + " " + result);
        return result;
    }

    private boolean isFieldExist(SQLiteDatabase db, String tableName, String fieldName) {
        boolean isExist = false;
        Cursor res = null;
        try {
            // LIMIT 0 returns no rows, but the cursor still carries the column names, so
            // getColumnIndex can find the field without reading any data.
            res = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            if (res != null && res.getColumnIndex(fieldName) != -1) {
                isExist = true;
            }
        } catch (Exception e) {
            // If the query fails, for example because the table is missing, isExist stays false
            // and onUpgrade will then attempt the ALTER itself.
            Log.e("db", "checkColumnExists1..." + e.getMessage());

        } finally {
            // Closing in finally releases the cursor on both the success path and the exception
            // path.
            if (res != null && !res.isClosed()) {
                res.close();
            }
        }

        return isExist;
    }
}
