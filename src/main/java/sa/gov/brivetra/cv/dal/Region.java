/*
 * Saves and loads regions in the Regions table as RegionInfo objects, with updates and lookups
 * matched on the region's string ID rather than the autoincrement _id. Each method opens the
 * database for its one statement and closes it before returning, and getItemInfo turns the
 * cursor's current row into a RegionInfo.
 */
package sa.gov.brivetra.cv.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import sa.gov.brivetra.cv.model.RegionInfo;

public class Region extends DataBaseHelper {

	
	public static final String IDField = "_id";
	public static final String RegionIDField = "RegionID";
	public static final String RegionArNameField = "RegionArName";
	public static final String RegionEnNameField = "RegionEnName";
	
	public static String TableName = "Regions";
	public static String[] Columns = { 
										IDField + " INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE", 
										RegionIDField + " VARCHAR UNIQUE", 
										RegionArNameField + " VARCHAR",
										RegionEnNameField + " VARCHAR"
										};
	public static final String[] AllColumns = {IDField, RegionIDField, RegionArNameField, RegionEnNameField};
	
	

	/**
	 * Returns a new helper on every call; no instance is shared between callers.
	 */
	public static Region getInstance(Context context)
	{
		return new Region(context);
	}

	public Region(Context context) {
		super(context);
	}
	

	
	public void insert(RegionInfo item)
	{
		OpenDataBase(true);
		
        ContentValues values = new ContentValues();
        values.put(RegionIDField, item.getRegionID());
        values.put(RegionArNameField, item.getRegionArName());
        values.put(RegionEnNameField, item.getRegionEnName());
        
        // insert does not look for an existing region ID; a region that is already stored is
        // changed through updateByRegionID instead.
        db.insert(TableName, null, values);
        
        CloseDataBase();
	}
	
	public void updateByRegionID(RegionInfo item)
	{
		OpenDataBase(true);
		
        ContentValues values = new ContentValues();
        values.put(RegionIDField, item.getRegionID());
        values.put(RegionArNameField, item.getRegionArName());
        values.put(RegionEnNameField, item.getRegionEnName());
        
        String where = String.format("%s like ?", RegionIDField);
        
		db.update(TableName, values, where, new String[] { String.valueOf(item.getRegionID()) });
		
		CloseDataBase();
	}
	
	
	public RegionInfo getByRegionID(String RegionID)
	{
		RegionInfo item = null;
		 
		OpenDataBase();
		
		// LIKE ignores ASCII case by default and treats % and _ as wildcards, so an ID such as R_1
		// would also match R21; only the first row found is read, and null is returned when there
		// is none.
		String where = String.format("%s like ?", RegionIDField);
		cursor = db.query(
				TableName, 
				AllColumns, 
				where, 
				new String[] { String.valueOf(RegionID) }, null, null, null);
		
		if (cursor.moveToFirst()) {
			
			item =  getItemInfo(cursor);
		}
		
		CloseDataBase();
		
		return item;
	}
	
	
	private RegionInfo getItemInfo(Cursor cursor) 
	{
		RegionInfo itemInfo = new RegionInfo();
		
		itemInfo.setID(cursor.getInt(cursor.getColumnIndex(IDField)));
		itemInfo.setRegionID(cursor.getString(cursor.getColumnIndex(RegionIDField)));
		itemInfo.setRegionArName(cursor.getString(cursor.getColumnIndex(RegionArNameField)));
		itemInfo.setRegionEnName(cursor.getString(cursor.getColumnIndex(RegionEnNameField)));
		
		return itemInfo;
	}

}
