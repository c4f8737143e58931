/*
 * Stores device and licence records in a SQLite file opened directly by path. DeviceDetails rows
 * are written and queried here, while FileDetails rows are only read and updated. Construction
 * opens the file and ensures the DeviceDetails table exists; the query and update methods then
 * share one connection field. Most methods check tableExists first, bind values as query
 * arguments, close their cursor, and turn failures into a logged false, null or empty result.
 * hasDevices and deviceExists skip the table check.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import f.g.a.models.RequestDetails;
import f.g.a.models.StringTriple;
import app.logging.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses SQLiteOpenHelper, but the connection every query uses comes from openDatabase, not
 * from the helper's own getters.
 */
public final class DeviceDatabase extends SQLiteOpenHelper
{
    /**
     * Column names shared by the create statement, the queries and the ContentValues keys; KEY_DID
     * to KEY_R5 belong to DeviceDetails, and KEY_FHASH to KEY_P0 belong to FileDetails, which this
     * class never creates.
     */
    private static final String KEY_DID = "DId";
    private static final String KEY_MAC_ID = "MacId";
    private static final String KEY_IMEI = "IMEI";
    private static final String KEY_WF_MAC_ADDR = "WFMacAddr";
    private static final String KEY_DSM_ID = "DSMId";
    private static final String KEY_D_SERIAL_NO = "DSerialNo";
    private static final String KEY_UPC = "UPC";
    private static final String KEY_PRDC = "PRDC";
    private static final String KEY_EXP_DT = "ExpDt";
    private static final String KEY_LAT = "LAT";
    private static final String KEY_R1 = "R1";
    private static final String KEY_R2 = "R2";
    private static final String KEY_R3 = "R3";
    private static final String KEY_R4 = "R4";
    private static final String KEY_R5 = "R5";
    private static final String KEY_FHASH = "FHash";
    private static final String KEY_FPATH = "FPath";
    private static final String KEY_FEXPDATE = "FExpDate";
    private static final String KEY_P0 = "P0";

    /**
     * Passed to the helper constructor; onCreate and onUpgrade are empty, so no schema change is
     * tied to this number.
     */
    private static final int DATABASE_VERSION = 1;

    // DeviceDetails Table Create Statements
    String createTableSql = "CREATE TABLE IF NOT EXISTS DeviceDetails(" +
            KEY_DID + " TEXT," +
            KEY_MAC_ID + " TEXT," +
            KEY_IMEI + " TEXT," +
            KEY_WF_MAC_ADDR + " TEXT," +
            KEY_DSM_ID + " TEXT," +
            KEY_D_SERIAL_NO + " TEXT," +
            KEY_UPC + " TEXT," +
            KEY_PRDC + " TEXT," +
            KEY_EXP_DT + " TEXT," +
            KEY_LAT + " TEXT," +
            KEY_R1 + " TEXT," +
            KEY_R2 + " TEXT," +
            KEY_R3 + " TEXT," +
            KEY_R4 + " TEXT," +
            KEY_R5 + " TEXT)";

    public static String databaseName = "";
    /**
     * Static, so the path given to the latest getInstance call is the one every later openDatabase
     * uses.
     */
    private static String _sDBFilePath = "";
    private static DeviceDatabase sqLiteDB;

    /**
     * Opening happens at once, and openDatabase logs its own failures and returns false. A file
     * that cannot be opened therefore leaves database null while construction still completes.
     */
    private DeviceDatabase(Context context, String fileName) {
        super(context, databaseName, null, DATABASE_VERSION);
        _sDBFilePath = fileName;

        try {
            initialize();
        } catch (Exception e) {
            throw new Error("Unable to create database");
        }
    }

    /**
     * Builds a new helper and opens a fresh connection on every call, replacing the static path
     * each time.
     */
    public static DeviceDatabase getInstance(Context context, String fileName)
    {
        sqLiteDB = new DeviceDatabase(context, fileName);
        return sqLiteDB;
    }

    /**
     * Set only when openDatabase succeeds, and shared by every query method below.
     */
    SQLiteDatabase database;

    private boolean isNullOrEmpty(String s)
    {
        return (s == null || s.isEmpty());
    }

    /**
     * Opens with OPEN_READWRITE alone, so the file must already exist. On success it stores the
     * connection and runs createTable, whose result is ignored.
     */
    private boolean openDatabase()
    {
        SQLiteDatabase db = null;
        try
        {
            db = SQLiteDatabase.openDatabase(_sDBFilePath, null,SQLiteDatabase.OPEN_READWRITE);
        }
        catch (Exception ex)
        {
            AppLogger.log("Error", ex);
        }

        if (db != null)
        {
            database = db;
            createTable();
        }
        return  (db != null);
    }

        /**
         * Runs CREATE TABLE IF NOT EXISTS, so repeated calls change nothing. Any failure,
         * including a null connection, is swallowed and shows only as false. The fifteen TEXT
         * columns carry no key, so saveDevice, not SQLite, keeps DId values unique.
         */
        public boolean createTable(){
        boolean success = false;

        try{
            database.execSQL(createTableSql);
            success = true;
        }catch (Exception e){

        }
        return success;
    }

    /**
     * Reads only the first row in table order, copying MacId into author and R1 into reference.
     * Returns null when the table check fails, the table is empty, or an exception is logged.
     */
    public RequestDetails getFirstDevice()
    {
        final String query = "select * from DeviceDetails";
        RequestDetails details = null;
        Cursor cur = null;
        try
        {
            if (tableExists(""))
            {
                cur = database.rawQuery(query, null);
                if (cur != null) {
                    if (cur.moveToFirst()) {
                        details = new RequestDetails();
                        details.setAuthor(cur.getString(cur.getColumnIndexOrThrow(KEY_MAC_ID)));
                        details.setReference(cur.getString(cur.getColumnIndexOrThrow(KEY_R1)));
                    }
                }

                if ((cur != null) && (!cur.isClosed())) {
                    cur.close();
                }
            }
        }
        catch (Exception ex)
        {
            AppLogger.log("Exception", ex.getMessage());
        }
        return details;
    }

    /**
     * Builds one RequestDetails per matching row. Returns an empty list, never null, when nothing
     * matches or an error is logged.
     */
    public List<RequestDetails> findDevices(String deviceId, final String serialNo)
    {
        final List<RequestDetails> deviceDetails = new ArrayList<>();
        RequestDetails details = null;

        Cursor cur = null;
        try
        {
            if (tableExists(""))
            {
                String query = "select * from DeviceDetails";
                String[] args = null;

                // Null and empty are treated alike. For example, deviceId "A" with serialNo ""
                // selects where DId=? with args {"A"}, and both empty returns every row with no
                // args.
                if (isNullOrEmpty(deviceId) && isNullOrEmpty(serialNo))
                    query = "select * from DeviceDetails";
                else if (!isNullOrEmpty(deviceId) && isNullOrEmpty(serialNo))
                {
                    query = "Select * from DeviceDetails where DId=?";
                    args = new String[]{deviceId};
                }
                else if (isNullOrEmpty(deviceId) && !isNullOrEmpty(serialNo))
                {
                    query = "Select * from DeviceDetails where DSerialNo=?";
                    args = new String[]{serialNo};
                }
                else
                {
                    query = "Select * from DeviceDetails where DId=? AND DSerialNo=?";
                    args = new String[]{deviceId, serialNo};
                }

                cur = database.rawQuery(query, args);
                if (cur != null) {
                    if (cur.moveToFirst()) {
                        do {
                            details = new RequestDetails();
                            // Maps DId to title, MacId to author, IMEI to email, WFMacAddr to
                            // phone, DSMId to address, DSerialNo to city, UPC to country, PRDC to
                            // zipCode, ExpDt to tag, LAT to notes, R1 to reference, and R2 to R5
                            // to reserved1 to reserved4. saveDevice writes with the same mapping.
                            details.setTitle(cur.getString(cur.getColumnIndexOrThrow(KEY_DID)));
                            details.setAuthor(cur.getString(cur.getColumnIndexOrThrow(KEY_MAC_ID)));
                            details.setEmail(cur.getString(cur.getColumnIndexOrThrow(KEY_IMEI)));
                            details.setPhone(cur.getString(cur.getColumnIndexOrThrow(KEY_WF_MAC_ADDR)));
                            details.setAddress(cur.getString(cur.getColumnIndexOrThrow(KEY_DSM_ID)));
                            details.setCity(cur.getString(cur.getColumnIndexOrThrow(KEY_D_SERIAL_NO)));
                            details.setCountry(cur.getString(cur.getColumnIndexOrThrow(KEY_UPC)));
                            details.setZipCode(cur.getString(cur.getColumnIndexOrThrow(KEY_PRDC)));
                            details.setTag(cur.getString(cur.getColumnIndexOrThrow(KEY_EXP_DT)));
                            details.setNotes(cur.getString(cur.getColumnIndexOrThrow(KEY_LAT)));
                            details.setReference(cur.getString(cur.getColumnIndexOrThrow(KEY_R1)));
                            details.setReserved1(cur.getString(cur.getColumnIndexOrThrow(KEY_R2)));
                            details.setReserved2(cur.getString(cur.getColumnIndexOrThrow(KEY_R3)));
                            details.setReserved3(cur.getString(cur.getColumnIndexOrThrow(KEY_R4)));
                            details.setReserved4(cur.getString(cur.getColumnIndexOrThrow(KEY_R5)));

                            deviceDetails.add(details);
                        } while (cur.moveToNext());
                    }
                }

                if ((cur != null) && (!cur.isClosed())) {
                    cur.close();
                }
            }
        }
        catch (Exception ex)
        {
            AppLogger.log("Exception", ex.getMessage());
        }
        return deviceDetails;
    }

    /**
     * Inserts the record unless a row with the same DId exists. Returns true whenever the table
     * check passes and no exception occurs, whether the row was inserted, skipped as a duplicate,
     * or rejected by insert returning -1.
     */
    public boolean saveDevice(RequestDetails deviceDetails)
    {
        boolean success = false;
        Cursor cur = null;
        try
        {
            if (tableExists(""))
            {
                boolean exists = false;
                final String query = "select * from DeviceDetails where DId=?";
                // String.valueOf turns a null title into the text "null", so the duplicate check
                // then looks for that literal.
                cur = database.rawQuery(query, new String[]{String.valueOf(deviceDetails.getTitle())});
                if (cur != null)
                    if (cur.moveToFirst())
                    {
                        exists = true;
                        while (cur.moveToNext())
                        {
                            exists = true;
                        }
                    }
                if ((cur != null) && (!cur.isClosed()))
                    cur.close();

                if (!exists)
                {
                    final ContentValues values = new ContentValues();
                    values.put(KEY_DID, deviceDetails.getTitle());
                    values.put(KEY_MAC_ID, deviceDetails.getAuthor());
                    values.put(KEY_IMEI, deviceDetails.getEmail());
                    values.put(KEY_WF_MAC_ADDR, deviceDetails.getPhone());
                    values.put(KEY_DSM_ID, deviceDetails.getAddress());
                    values.put(KEY_D_SERIAL_NO, deviceDetails.getCity());
                    values.put(KEY_UPC, deviceDetails.getCountry());
                    values.put(KEY_PRDC, deviceDetails.getZipCode());
                    values.put(KEY_EXP_DT, deviceDetails.getTag());
                    values.put(KEY_LAT, deviceDetails.getNotes());
                    // A null or empty reference leaves R1 unset. R2 to R5 are never written here,
                    // so findDevices reads them as null for rows saved by this method.
                    if (deviceDetails.getReference() != null && !deviceDetails.getReference().isEmpty())
                        values.put(KEY_R1, deviceDetails.getReference());

                    final long rowId = database.insert("DeviceDetails", null, values);

                    AppLogger.log("Row Inserted", rowId + "");
                }
                success = true;
            }
        }
        catch (Exception ex)
        {
            AppLogger.log("Exception", ex.getMessage());
        }
        return success;
    }

    /**
     * A null or empty tableName defaults to DeviceDetails. Each branch decides on whether its
     * count query returns a first row; the value read with getInt(0) is not used.
     */
    public boolean tableExists(String tableName)
    {
        if ((tableName == null) || (tableName.isEmpty()))
            tableName = "DeviceDetails";

        // On Samsung devices the probe ignores tableName and counts DeviceDetails directly. A
        // SQLException, such as for a missing table, is swallowed and yields false.
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung"))
            try
            {
                Cursor cur = database.rawQuery("SELECT COUNT(*) FROM DeviceDetails", null);
                if (cur.moveToFirst())
                {
                    cur.getInt(0);
                    cur.close();
                    return true;
                }
                cur.close();
            }
            catch (SQLException e)
            {
                //Ignore exception
            }
        else
        {
            // Other devices look the name up in sqlite_master. This branch has no try block, so a
            // null connection or a query error propagates to the caller.
            Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[]{"table", tableName});
            if (cursor.moveToFirst())
            {
                cursor.getInt(0);
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    /**
     * Matches MacId, UPC and PRDC, plus DSerialNo when serialNo is non-empty; null values become
     * the text "null" through String.valueOf. It skips tableExists and silently swallows every
     * exception, so an error or a missing table both read as false.
     */
    public boolean deviceExists(String macId, String upcCode, String pc, String serialNo)
    {
        final String query;
        final String[] args;
        Cursor cur = null;
        boolean success = false;
        try
        {
            if (serialNo != null && !serialNo.isEmpty())
            {
                query = "Select * from DeviceDetails where MacId = ? AND UPC = ? AND PRDC = ? AND DSerialNo=?";
                args = new String[]{String.valueOf(macId), String.valueOf(upcCode), String.valueOf(pc), serialNo};
            }
            else
            {
                query = "Select * from DeviceDetails where MacId = ? AND UPC = ? AND PRDC = ?";
                args = new String[]{String.valueOf(macId), String.valueOf(upcCode), String.valueOf(pc)};
            }

            cur = database.rawQuery(query, args);
            if (cur != null)
                if (cur.moveToFirst())
                {
                    do
                    {
                        success = true;
                    }
                    while (cur.moveToNext());
                }

            if ((cur != null) && (!cur.isClosed()))
                cur.close();
        }
        catch (Exception ex)  {}

        return success;
    }

    /**
     * Checks that a row exists for DId and DSerialNo, updates ExpDt on rows matching DId, DSMId,
     * DSerialNo and UPC, then sets FExpDate on every FileDetails row. The check and the update use
     * different keys, so success can be true with no device row changed. For example, a row with
     * DId D1, DSerialNo S1 and DSMId M2 passes the check for dsmId M1, updates nothing in
     * DeviceDetails, and still rewrites FileDetails.
     */
    public boolean updateExpiry(String deviceId, String dsmId, String deviceSerialNo, String upcCode, String expDate)
    {
        boolean success = false;
        Cursor cur = null;
        if (tableExists(""))
        {
            try
            {
                String query = "Select * from DeviceDetails where DId=? AND DSerialNo=?";
                cur = database.rawQuery(query, new String[]{String.valueOf(deviceId), String.valueOf(deviceSerialNo)});
                if (cur != null)
                    if (cur.moveToFirst())
                    {
                        final ContentValues values = new ContentValues();
                        values.put(KEY_EXP_DT, expDate);
                        final long rowCount = database.update("DeviceDetails", values, KEY_DID + "=? AND " + KEY_DSM_ID + "=? AND " + KEY_D_SERIAL_NO + "=? AND " + KEY_UPC + "=?",
                                new String[]{deviceId, dsmId, deviceSerialNo, upcCode});

                        AppLogger.log("UpdateExpiry", "Device Expiry row " + rowCount + " updated");

                        final ContentValues valuesFileExpiry = new ContentValues();
                        valuesFileExpiry.put(KEY_FEXPDATE, expDate);
                        // The null where clause gives every FileDetails row the same expiry, not
                        // just one file.
                        final long rowCountFileExpiry = database.update("FileDetails", valuesFileExpiry, null, null);

                        AppLogger.log("UpdateExpiry", "File Expiry row " + rowCountFileExpiry + " updated");
                        success = true;
                    }

                // Closes the cursor on the normal path; the finally block covers the path where an
                // exception skipped this, and isClosed guards against closing twice.
                if ((cur != null) && (!cur.isClosed()))
                    cur.close();
            }
            catch (Exception ex)
            {
                AppLogger.log("DB error", ex);
            }
            finally
            {
                if ((cur != null) && (!cur.isClosed()))
                    cur.close();
            }
        }

        return success;
    }

    /**
     * Reads FExpDate, FHash and P0 for the given FPath into first, second and third. Always
     * returns a StringTriple; when no row matches or an error is logged, its fields keep whatever
     * the StringTriple constructor set.
     */
    public StringTriple getFileDetails(String filePath)
    {
        Cursor cur = null;
        StringTriple data  = new StringTriple();
        try
        {
            if (tableExists("FileDetails"))
            {
                final String query = "select " + KEY_FEXPDATE + "," + KEY_FHASH + "," + KEY_P0 + " from FileDetails where FPath=?";
                cur = database.rawQuery(query, new String[]{String.valueOf(filePath)});
                if (cur != null)
                    if (cur.moveToFirst())
                    {
                        // With several rows for one path, each pass overwrites the triple, so the
                        // last row read wins.
                        do
                        {
                            data.setFirst(cur.getString(cur.getColumnIndexOrThrow(KEY_FEXPDATE)));
                            data.setSecond(cur.getString(cur.getColumnIndexOrThrow(KEY_FHASH)));
                            data.setThird(cur.getString(cur.getColumnIndexOrThrow(KEY_P0)));
                        }
                        while (cur.moveToNext());
                    }
                if ((cur != null) && (!cur.isClosed()))
                    cur.close();
            }
        }
        catch (Exception ex)
        {
            AppLogger.log("Exception", ex.getMessage());
        }

        return data;
    }

    /**
     * True when DeviceDetails has at least one row. There is no table check and no try block, so a
     * missing table or a null connection raises an exception to the caller.
     */
    public boolean hasDevices()
    {
        Cursor cur = null;
        boolean success = false;
        final String query = "select * from DeviceDetails";
        cur = database.rawQuery(query, null);
        if (cur != null)
            if (cur.moveToFirst())
            {
                success = true;
            }
        if ((cur != null) && (!cur.isClosed()))
            cur.close();
        return success;
    }

    /**
     * Unlike updateExpiry, the existence check and the update match the same three keys: DId,
     * DSMId and DSerialNo.
     */
    public boolean updateLat(String deviceId, String dsmId, String deviceSerialNo, String lat)
    {
        boolean success = false;
        Cursor cur = null;
        if (tableExists(""))
        {
            try
            {
                String query = "Select * from DeviceDetails where DId=? AND DSMId=? AND DSerialNo=?";
                cur = database.rawQuery(query, new String[]{String.valueOf(deviceId), String.valueOf(dsmId), String.valueOf(deviceSerialNo)});
                if (cur != null)
                {
                    if (cur.moveToFirst())
                    {
                        final ContentValues values = new ContentValues();
                        values.put(KEY_LAT, lat);
                        final long rowCount = database.update("DeviceDetails", values, KEY_DID + "=? AND " + KEY_DSM_ID + "=? AND " + KEY_D_SERIAL_NO + "=?",
                                new String[]{deviceId, dsmId, deviceSerialNo});

                        AppLogger.log("UpdateLAT", "LAT row " + rowCount + " updated");

                        success = true;
                    }
                }
                if ((cur != null) && (!cur.isClosed()))
                    cur.close();
            }
            catch (Exception ex)
            {
                AppLogger.log("DB error", ex);
            }
        }
        return success;
    }

    /**
     * Requires a DeviceDetails row matching all four keys, then sets FExpDate on every FileDetails
     * row and leaves DeviceDetails unchanged. Returns false when no row matches, the table check
     * fails, or an error is logged.
     */
    public boolean updateFileExpiry(String deviceId, String dsmId, String deviceSerialNo, String upcCode, String expDate)
    {
        boolean success = false;
        Cursor cur = null;
        try
        {
            if (tableExists(""))
            {
                String query = "Select * from DeviceDetails where DId=? AND DSerialNo=? AND DSMId=? AND UPC=?";
                cur = database.rawQuery(query, new String[]{String.valueOf(deviceId), String.valueOf(deviceSerialNo), String.valueOf(dsmId), String.valueOf(upcCode)});
                if (cur != null)
                {
                    if (cur.moveToFirst())
                    {
                        final ContentValues valuesFileExpiry = new ContentValues();
                        valuesFileExpiry.put(KEY_FEXPDATE, expDate);
                        final long rowCountFileExpiry = database.update("FileDetails", valuesFileExpiry, null, null);

                        AppLogger.log("UpdateExpiry", "File Expiry row " + rowCountFileExpiry + " updated");
                        success = true;
                    }
                }
                if ((cur != null) && (!cur.isClosed()))
                    cur.close();
            }
        }
        catch (Exception ex)
        {
            AppLogger.log("DB error", ex);
        }
        finally
        {
            if ((cur != null) && (!cur.isClosed()))
                cur.close();
        }
        return success;
    }

    /**
     * Called by the constructor. Calling it again opens a new connection at the current static
     * path and replaces the database field.
     */
    public void initialize()
    {
        openDatabase();
    }

    /**
     * Empty because the schema is set up by createTable on the directly opened connection.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1)
    {

    }
}
