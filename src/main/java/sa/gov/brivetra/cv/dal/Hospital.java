/*
 * Maps hospitals between HospitalInfo objects and the Hospitals table: insert adds a row,
 * updateByHospitalID rewrites one, and getByHospitalID reads one back, each matched on the
 * hospital's own string ID rather than the autoincrement _id. Each call opens the database, runs
 * one statement and closes it again, so calls are independent of one another. Only the
 * department's ID is stored with a hospital; on read, getItemInfo hands that ID to a new
 * HospitalDepartment helper, which fills in the department's names from its own table.
 */
package sa.gov.brivetra.cv.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.libs.common.CommonHelper;

import sa.gov.brivetra.cv.model.HospitalInfo;

public class Hospital extends DataBaseHelper {

	
	public static final String IDField = "_id";
	public static final String HospitalIDField = "HospitalID";
	public static final String HospitalArNameField = "HospitalArName";
	public static final String HospitalEnNameField = "HospitalEnName";
	public static final String HospitalDepartmentIDField = "HospitalDepartmentID";
	
	
	public static String TableName = "Hospitals";
	/**
	 * Column definitions with SQL types and constraints, separate from AllColumns, which holds the
	 * bare names used in queries; HospitalID is declared UNIQUE next to the autoincrement _id.
	 */
	public static String[] Columns = { 
										IDField + " INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE", 
										HospitalIDField + " VARCHAR UNIQUE", 
										HospitalArNameField + " VARCHAR",
										HospitalEnNameField + " VARCHAR",
										HospitalDepartmentIDField + " VARCHAR"
										};
	public static final String[] AllColumns = {IDField, HospitalIDField, HospitalArNameField, HospitalEnNameField, HospitalDepartmentIDField};
	
	public static Hospital getInstance(Context context)
	{
		return new Hospital(context);
	}
	public Hospital(Context context) {
		super(context);
	}
	
	public void insert(HospitalInfo item)
	{
		OpenDataBase(true);
		
        ContentValues values = new ContentValues();
        values.put(HospitalIDField, item.getHospitalID());
        values.put(HospitalArNameField, item.getHospitalArName());
        values.put(HospitalEnNameField, item.getHospitalEnName());
        // The department must be set, since its ID is read through it; a null department throws
        // here, before any row is written.
        values.put(HospitalDepartmentIDField, item.getHospitalDepartment().getHospitalDepartmentID());
        
        db.insert(TableName, null, values);
        
        CloseDataBase();
	}
	public void updateByHospitalID(HospitalInfo item)
	{
		OpenDataBase(true);
		
        ContentValues values = new ContentValues();
        values.put(HospitalIDField, item.getHospitalID());
        values.put(HospitalArNameField, item.getHospitalArName());
        values.put(HospitalEnNameField, item.getHospitalEnName());
        values.put(HospitalDepartmentIDField, item.getHospitalDepartment().getHospitalDepartmentID());
        
        // Rows are matched with SQLite LIKE, so by default ASCII case is ignored and any % or _ in
        // the ID acts as a wildcard; an ID with no matching row changes nothing.
        String where = String.format("%s like ?", HospitalIDField);
        
		db.update(TableName, values, where, new String[] { String.valueOf(item.getHospitalID()) });
		
		CloseDataBase();
	}
	
	
	public HospitalInfo getByHospitalID(String HospitalID)
	{
		HospitalInfo item = null;
		 
		OpenDataBase();
		
		String where = String.format("%s like ?", HospitalIDField);
		cursor = db.query(
				TableName, 
				AllColumns, 
				where, 
				new String[] { String.valueOf(HospitalID) }, null, null, null);
		
		if (cursor.moveToFirst()) {
			
			item =  getItemInfo(cursor);
		}
		
		CloseDataBase();
		
		return item;
	}
	
	
	private HospitalInfo getItemInfo(Cursor cursor) 
	{
		HospitalInfo itemInfo = new HospitalInfo();
		
		itemInfo.setID(cursor.getInt(cursor.getColumnIndex(IDField)));
		itemInfo.setHospitalID(cursor.getString(cursor.getColumnIndex(HospitalIDField)));
		itemInfo.setHospitalArName(cursor.getString(cursor.getColumnIndex(HospitalArNameField)));
		itemInfo.setHospitalEnName(cursor.getString(cursor.getColumnIndex(HospitalEnNameField)));
		
		String hospitalDepartmentID = cursor.getString(cursor.getColumnIndex(HospitalDepartmentIDField));
		
		// A null or empty department ID leaves the department unset without querying; a non-empty
		// ID with no department row also leaves it null, since that lookup returns null when
		// nothing matches.
		if (!CommonHelper.stringIsNullOrEmpty(hospitalDepartmentID))
		{
			itemInfo.setHospitalDepartment(HospitalDepartment.getInstance(_Context).getByHospitalDepartmentID(hospitalDepartmentID));
		}
		
		
		
		return itemInfo;
	}

}
