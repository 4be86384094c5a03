/*
 * Reads and writes DepartmentInfo rows in the Departments table, opening and closing the database
 * through DataBaseHelper around each insert or lookup.
 */
package sa.gov.brivetra.cv.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.text.ParseException;

import sa.gov.brivetra.cv.model.DepartmentInfo;

public class Department extends DataBaseHelper {

	public static final String IDField = "_id";
	public static final String DepartmentIDField = "DepartmentID";
	public static final String DepartmentArNameField = "DepartmentArName";
	public static final String DepartmentEnNameField = "DepartmentEnName";	
	public static String TableName = "Departments";
	public static final String[] AllColumns = {
		IDField ,
		DepartmentIDField ,
		DepartmentArNameField ,
		DepartmentEnNameField};
	
	/**
	 * DepartmentID is UNIQUE, so inserting an ID that is already stored is rejected;
	 * SQLiteDatabase.insert then returns -1 rather than throwing.
	 */
	public static String[] Columns = new String[]{
			IDField + " INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE",
			DepartmentIDField + " VARCHAR UNIQUE",
			DepartmentArNameField + " VARCHAR",
			DepartmentEnNameField + " VARCHAR"					
	};

    /**
     * Returns a new helper on every call; nothing is cached.
     */
    public static Department getInstance(Context context) {
        return new Department(context);
    }
	public Department(Context context) { super(context); }	
	
	public void insert(DepartmentInfo item) throws ParseException {		
		this.OpenDataBase(true);		
		ContentValues values = new ContentValues();
		values.put(DepartmentIDField, item.getDepartmentID());
		values.put(DepartmentArNameField, item.getDepartmentArName());
		values.put(DepartmentEnNameField, item.getDepartmentEnName());
				
		db.insert(TableName, null, values);
		this.CloseDataBase();		
	}

	/**
	 * Matches with =, so the comparison is exact and case-sensitive, unlike the LIKE lookups in
	 * Claim and FAQ. Returns null when no row matches; a null DepartmentID cannot be bound as a
	 * selection argument.
	 */
	public DepartmentInfo getByDepartmentID(String DepartmentID) throws ParseException {
		DepartmentInfo item = null;
		this.OpenDataBase();		
		cursor = db.query(TableName, AllColumns, DepartmentIDField + "=?", new String[] {DepartmentID}, null, null, null);
		if(cursor.moveToFirst()) 
			item = getItemInfo(cursor);
		
		this.CloseDataBase();
		return item;
	}
	
	/**
	 * Reads columns by name without presence checks, so the cursor must contain every column in
	 * AllColumns.
	 */
	private DepartmentInfo getItemInfo(Cursor cursor) throws ParseException {
		DepartmentInfo itemInfo = new DepartmentInfo();	
		itemInfo.setID(cursor.getInt(cursor.getColumnIndex(IDField)));
		itemInfo.setDepartmentID(cursor.getString(cursor.getColumnIndex(DepartmentIDField)));
		itemInfo.setDepartmentArName(cursor.getString(cursor.getColumnIndex(DepartmentArNameField)));
		itemInfo.setDepartmentEnName(cursor.getString(cursor.getColumnIndex(DepartmentEnNameField)));
		return itemInfo;
	}
}
