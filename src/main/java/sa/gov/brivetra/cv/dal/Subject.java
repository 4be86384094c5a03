/*
 * Persists subjects in the Subjects table as SubjectInfo objects and fetches or updates them by
 * the subject's own string ID. Each subject may carry a ParentSubjectID, which is stored and
 * returned as plain text with no lookup of the parent row. Every call opens the database for one
 * statement and closes it afterward.
 */
package sa.gov.brivetra.cv.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import sa.gov.brivetra.cv.model.SubjectInfo;

public class Subject extends DataBaseHelper {

	
	public static final String IDField = "_id";
	public static final String SubjectIDField = "SubjectID";
	public static final String SubjectArNameField = "SubjectArName";
	public static final String SubjectEnNameField = "SubjectEnName";
	public static final String ParentSubjectIDField = "ParentSubjectID";

	
	public static String TableName = "Subjects";
	/**
	 * SubjectID is declared UNIQUE; ParentSubjectID has no constraint, so it can be null or hold
	 * an ID that names no subject.
	 */
	public static String[] Columns = { 
										IDField + " INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE", 
										SubjectIDField + " VARCHAR UNIQUE", 
										SubjectArNameField + " VARCHAR",
										SubjectEnNameField + " VARCHAR",
										ParentSubjectIDField + " VARCHAR"
										};
	public static final String[] AllColumns = {IDField, SubjectIDField, SubjectArNameField, SubjectEnNameField, ParentSubjectIDField};
	
	
	
	public static Subject getInstance(Context context) {
		return new Subject(context);
	}

	public Subject(Context context) {
		super(context);
	}

	public void insert(SubjectInfo item)
	{
		OpenDataBase(true);
		
        ContentValues values = new ContentValues();
        values.put(SubjectIDField, item.getSubjectID());
        values.put(SubjectArNameField, item.getSubjectArName());
        values.put(SubjectEnNameField, item.getSubjectEnName());
        values.put(ParentSubjectIDField, item.getParentSubjectID());
        
        db.insert(TableName, null, values);
        
        CloseDataBase();
	}
	public void updateBySubjectID(SubjectInfo item)
	{
		OpenDataBase(true);
		
        ContentValues values = new ContentValues();
        values.put(SubjectIDField, item.getSubjectID());
        values.put(SubjectArNameField, item.getSubjectArName());
        values.put(SubjectEnNameField, item.getSubjectEnName());
        values.put(ParentSubjectIDField, item.getParentSubjectID());
        
        // The row is found by the subject's current ID and all four fields are rewritten,
        // including ParentSubjectID, so an item with a null parent clears the stored one.
        String where = String.format("%s like ?", SubjectIDField);
        
		db.update(TableName, values, where, new String[] { String.valueOf(item.getSubjectID()) });
		
		CloseDataBase();
	}
	
	
	/**
	 * Returns null when nothing matches.
	 */
	public SubjectInfo getBySubjectID(String SubjectID)
	{
		SubjectInfo item = null;
		 
		OpenDataBase();
		
		// A null SubjectID is turned into the text null by String.valueOf and is searched for as
		// that word.
		String where = String.format("%s like ?", SubjectIDField);
		cursor = db.query(
				TableName, 
				AllColumns, 
				where, 
				new String[] { String.valueOf(SubjectID) }, null, null, null);
		
		if (cursor.moveToFirst()) {
			
			item =  getItemInfo(cursor);
		}
		
		CloseDataBase();
		
		return item;
	}
	
	
	private SubjectInfo getItemInfo(Cursor cursor) 
	{
		SubjectInfo itemInfo = new SubjectInfo();
		
		itemInfo.setID(cursor.getInt(cursor.getColumnIndex(IDField)));
		itemInfo.setSubjectID(cursor.getString(cursor.getColumnIndex(SubjectIDField)));
		itemInfo.setSubjectArName(cursor.getString(cursor.getColumnIndex(SubjectArNameField)));
		itemInfo.setSubjectEnName(cursor.getString(cursor.getColumnIndex(SubjectEnNameField)));
		// The parent ID is copied as text; getting the parent as a SubjectInfo takes a separate
		// getBySubjectID call.
		itemInfo.setParentSubjectID(cursor.getString(cursor.getColumnIndex(ParentSubjectIDField)));
		
		return itemInfo;
	}

}
