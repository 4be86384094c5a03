/*
 * Stores a LastDate value against a user name in the MigrationLastDates table, turning Date values
 * into text in Helper.DateFormat on write and parsing them back on read. The table has no key
 * column: rows are added with insert, changed with updateByUserName and read with GetByUserName,
 * each time matched on the user name through LIKE. Date conversion can throw ParseException, which
 * every method passes on to the caller.
 */
package sa.gov.brivetra.cv.dal;

import android.content.ContentValues;
import android.content.Context;

import com.libs.common.CommonHelper;

import java.text.ParseException;

import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.model.MigrationLastInfo;

public class MigrationLastDates extends DataBaseHelper {

	
	public static String TableName = "MigrationLastDates";
	public static final String LastDateField = "LastDate";
	public static final String UserNameField = "UserName";
	
	public static String[] Columns = {	LastDateField + " DATETIME",
		  								UserNameField + " VARCHAR"
									  };
	public static MigrationLastDates getInstance(Context context)
	{
		return new MigrationLastDates(context, TableName, Columns);
	}

	public MigrationLastDates(Context context, String tableName,
			String[] columns) {
		super(context);
	}
	
	
	
	public void insert(MigrationLastInfo lastDate) throws ParseException
	{
		OpenDataBase(true);
		
        ContentValues values = new ContentValues();
        values.put(LastDateField, CommonHelper.getDateAsString(lastDate.getLastDate(), Helper.DateFormat));
        values.put(UserNameField, lastDate.getUserName());
        
        db.insert(TableName, null, values);
        
        CloseDataBase();
	}
	
	public void updateByUserName(MigrationLastInfo lastDate) throws ParseException
	{
		OpenDataBase(true);
		
        ContentValues values = new ContentValues();
        // Only LastDate is put, so the user name that finds the row is left untouched; every row
        // whose name matches the LIKE pattern gets the new date.
        values.put(LastDateField, CommonHelper.getDateAsString(lastDate.getLastDate(), Helper.DateFormat));
        
        String where = String.format("%s like ?", UserNameField);
        
		db.update(TableName, values, where, new String[] { String.valueOf(lastDate.getUserName()) });
		
		CloseDataBase();
	}
	
	
	public MigrationLastInfo GetByUserName(String UserName) throws ParseException
	{
		OpenDataBase();
		
		// The result is built before the query, so a user with no row gets an empty
		// MigrationLastInfo rather than null; callers have to check its fields, not the reference.
		MigrationLastInfo lastDate = new MigrationLastInfo();
		
		String where = String.format("%s like ?", UserNameField);
		cursor = db.query(TableName, 
				new String[] { LastDateField, UserNameField},
				where, 
				new String[] { String.valueOf(UserName) }, null, null, null);
		
		
		
		if (cursor.moveToFirst())
		{
			// The text is parsed with the same Helper.DateFormat used when writing, so a date
			// saved by insert or updateByUserName reads back in the same format.
			lastDate.setLastDate(CommonHelper.getDate(cursor.getString(cursor.getColumnIndex(LastDateField)), Helper.DateFormat));
			lastDate.setUserName(cursor.getString(cursor.getColumnIndex(UserNameField)));
		}
		
		CloseDataBase();
		
		return lastDate;
	}
	
}
