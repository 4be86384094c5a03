/*
 * Stores and reads hospital departments in the HospitalDepartments table as HospitalDepartmentInfo
 * objects, keyed for updates and lookups by the department's own string ID rather than the
 * autoincrement _id. Each method opens the database, runs one statement and closes it, so the
 * calls can come in any order. The Hospital helper uses the lookup to attach a department to every
 * hospital it reads.
 */
package sa.gov.brivetra.cv.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import sa.gov.brivetra.cv.model.HospitalDepartmentInfo;

public class HospitalDepartment extends DataBaseHelper {

	
	public static final String IDField = "_id";
	public static final String HospitalDepartmentIDField = "HospitalDepartmentID";
	public static final String HospitalDepartmentArNameField = "HospitalDepartmentArName";
	public static final String HospitalDepartmentEnNameField = "HospitalDepartmentEnName";
	
	public static String TableName = "HospitalDepartments";
	/**
	 * HospitalDepartmentID is declared UNIQUE next to the autoincrement _id.
	 */
	public static String[] Columns = { 
										IDField + " INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE",
										HospitalDepartmentIDField + " VARCHAR UNIQUE",
										HospitalDepartmentArNameField + " VARCHAR",
										HospitalDepartmentEnNameField + " VARCHAR"
										};
	public static final String[] AllColumns = {IDField, HospitalDepartmentIDField, HospitalDepartmentArNameField, HospitalDepartmentEnNameField};
	
	public static HospitalDepartment getInstance(Context context)
	{
		return new HospitalDepartment(context);
	}
	public HospitalDepartment(Context context) {
		super(context);
	}

	
	public void insert(HospitalDepartmentInfo item)
	{
		OpenDataBase(true);
		
        ContentValues values = new ContentValues();
        values.put(HospitalDepartmentIDField, item.getHospitalDepartmentID());
        values.put(HospitalDepartmentArNameField, item.getHospitalDepartmentArName());
        values.put(HospitalDepartmentEnNameField, item.getHospitalDepartmentEnName());
        
        // insert does not look for an existing row first; if the UNIQUE department ID is already
        // present, SQLiteDatabase.insert reports the failure by returning -1, and that value is
        // not read here.
        db.insert(TableName, null, values);
        
        CloseDataBase();
	}
	
	public void updateByHospitalDepartmentID(HospitalDepartmentInfo item)
	{
		OpenDataBase(true);
		
        ContentValues values = new ContentValues();
        values.put(HospitalDepartmentIDField, item.getHospitalDepartmentID());
        values.put(HospitalDepartmentArNameField, item.getHospitalDepartmentArName());
        values.put(HospitalDepartmentEnNameField, item.getHospitalDepartmentEnName());
        
        // The WHERE clause uses LIKE, so for example the ID abc also matches a stored ABC; the
        // same ID is written back into the row, so the key stays as it was.
        String where = String.format("%s like ?", HospitalDepartmentIDField);
        
		db.update(TableName, values, where, new String[] { String.valueOf(item.getHospitalDepartmentID()) });
		
		CloseDataBase();
	}
	
	/**
	 * Returns null when nothing matches, and only the first match is read.
	 */
	public HospitalDepartmentInfo getByHospitalDepartmentID(String HospitalDepartmentID)
	{
		HospitalDepartmentInfo item = null;
		 
		OpenDataBase();
		
		// A null ID becomes the text null through String.valueOf, so the query looks for a row
		// whose ID is literally that word instead of failing.
		String where = String.format("%s like ?", HospitalDepartmentIDField);
		cursor = db.query(
				TableName, 
				AllColumns, 
				where, 
				new String[] { String.valueOf(HospitalDepartmentID) }, null, null, null);
		
		if (cursor.moveToFirst()) {
			
			item =  getItemInfo(cursor);
		}
		
		CloseDataBase();
		
		return item;
	}
	
	
	private HospitalDepartmentInfo getItemInfo(Cursor cursor) 
	{
		HospitalDepartmentInfo itemInfo = new HospitalDepartmentInfo();
		
		// Each column is found by name through getColumnIndex, so the order of AllColumns in the
		// query has no effect here.
		itemInfo.setID(cursor.getInt(cursor.getColumnIndex(IDField)));
		itemInfo.setHospitalDepartmentID(cursor.getString(cursor.getColumnIndex(HospitalDepartmentIDField)));
		itemInfo.setHospitalDepartmentArName(cursor.getString(cursor.getColumnIndex(HospitalDepartmentArNameField)));
		itemInfo.setHospitalDepartmentEnName(cursor.getString(cursor.getColumnIndex(HospitalDepartmentEnNameField)));
		
		return itemInfo;
	}

}
