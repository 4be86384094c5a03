/*
 * Stores and loads UserInfo records in a local SQLite table named Users, using the db and cursor
 * fields inherited from DataBaseHelper. Each public data method opens the database, runs one
 * statement and calls CloseDataBase before returning normally, so no connection stays open between
 * calls. insert writes all fields except the generated _id, and updateByUserName rewrites every
 * other field of the row found by user name. getByUserName turns the first matching row back into
 * a UserInfo through getItemInfo. AllColumns and Columns list the same fifteen columns in the same
 * order, the first as bare names and the second with SQLite types.
 */
package sa.gov.brivetra.cv.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.text.ParseException;

import sa.gov.brivetra.cv.model.UserInfo;

public class User extends DataBaseHelper
{
	public static String TableName = "Users";
	
	public static final String IDField="_id";
	public static final String UserNameField="UserName";
	public static final String EmailField = "Email";
	public static final String FullNameField="FullName";
	public static final String IdentityIDField="IdentityID";
	public static final String IsEmailActivatedField="IsEmailActivated";
	public static final String IsMobileActivatedField = "IsMobileActivated";
	public static final String MobileField = "Mobile";
	public static final String UserLevelIdField = "UserLevelId";
	public static final String IsADField = "IsAD";
	public static final String RegionIDField = "RegionID";
	public static final String IdentitySourceField = "IdentitySource";
	public static final String PhoneField = "Phone";
	public static final String JobTitleField = "JobTitle";
	public static final String CityNameField = "CityName";
	
	/**
	 * Passed as the query projection, so every column that getItemInfo reads is present in the
	 * cursor.
	 */
	public static final String[] AllColumns = {
		IDField, UserNameField, EmailField, FullNameField, IdentityIDField, IsEmailActivatedField, IsMobileActivatedField,
		MobileField, UserLevelIdField, IsADField, RegionIDField, IdentitySourceField, PhoneField, JobTitleField, CityNameField
		};

	/**
	 * Column definitions in "name type constraints" form. _id is an AUTOINCREMENT key that SQLite
	 * fills in, and UserName is UNIQUE, so the database rejects a second row with the same name.
	 */
	public static String[] Columns =
	{
	    IDField+" INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE",
		UserNameField+" VARCHAR UNIQUE",
		EmailField+" VARCHAR",
		FullNameField+" VARCHAR",
		IdentityIDField+" VARCHAR",
		IsEmailActivatedField + " BOOL",
		IsMobileActivatedField + " BOOL",
		MobileField + " VARCHAR",
		UserLevelIdField + " INTEGER",
		IsADField + " BOOL",
		RegionIDField + " VARCHAR",
		IdentitySourceField + " VARCHAR",
		PhoneField + " VARCHAR",
		JobTitleField + " VARCHAR",
		CityNameField + " VARCHAR"
	};
	
	/**
	 * Builds a fresh User on each call; nothing is cached.
	 */
	public static User getInstance(Context context)
	{
		return new User(context);
	}
	
	public User(Context Context) {
		super(Context);
	}
	
	public void insert(UserInfo item)
	{
		OpenDataBase(true);
		
		// _id is left out so SQLite assigns the next key itself.
		ContentValues values = new ContentValues();
		
		values.put(UserNameField, item.getUserName());
		values.put(FullNameField, item.getFullName());
		values.put(EmailField, item.getEmail());
		values.put(IdentityIDField, item.getIdentityID());
		// SQLite stores the boolean flags as the integers 1 or 0, and getItemInfo turns them back
		// into booleans with a greater-than-zero test.
		values.put(IsEmailActivatedField, item.isEmailActivated());
		values.put(IsMobileActivatedField, item.isMobileActivated());
		values.put(MobileField, item.getMobile());
		values.put(UserLevelIdField, item.getUserLevelId());
		values.put(IsADField, item.isAD());
		values.put(RegionIDField, item.getRegionID());
		values.put(IdentitySourceField, item.getIdentitySource());
		values.put(PhoneField, item.getPhone());
		values.put(JobTitleField, item.getJobTitle());
		values.put(CityNameField, item.getCityName());
	 
		// SQLiteDatabase.insert reports a failed insert, such as a duplicate UserName, by
		// returning -1 rather than throwing; this method does not pass that value on.
		db.insert(TableName, null, values);
				
		CloseDataBase();
	}
	
	public void updateByUserName(UserInfo item)
	{
		OpenDataBase(true);

		// UserName is not put into the values, so the name used to find the row is never changed
		// by this update.
		ContentValues values = new ContentValues();
		
		values.put(FullNameField, item.getFullName());
		values.put(EmailField, item.getEmail());
		values.put(IdentityIDField, item.getIdentityID());
		values.put(IsEmailActivatedField, item.isEmailActivated());
		values.put(IsMobileActivatedField, item.isMobileActivated());
		values.put(MobileField, item.getMobile());
		values.put(UserLevelIdField, item.getUserLevelId());
		values.put(IsADField, item.isAD());
		values.put(RegionIDField, item.getRegionID());
		values.put(IdentitySourceField, item.getIdentitySource());
		values.put(PhoneField, item.getPhone());
		values.put(JobTitleField, item.getJobTitle());
		values.put(CityNameField, item.getCityName());

		// In SQLite, LIKE ignores ASCII letter case and treats % and _ as wildcards. For example,
		// "ali" also matches "Ali", and one call can update several rows.
		String where = String.format("%s like ?",
				UserNameField);
		
		db.update(TableName, values, where, new String[] { String.valueOf(item.getUserName()) });
		
		CloseDataBase();
	}
	
	public UserInfo getByUserName(String userName) throws ParseException
	{
		UserInfo item = null;
		
		OpenDataBase();
		
		// Uses the same LIKE match as updateByUserName. With a null userName, String.valueOf
		// yields the text "null", and that text is what gets matched.
		String where = String.format("%s like ?",UserNameField);
		
		cursor = db.query(TableName, AllColumns, where, new String[] { String.valueOf(userName) }, null, null, null);
		
		// With no matching row, moveToFirst is false and the method returns null. When several
		// rows match, only the first row the query returns is used.
		if(cursor.moveToFirst())
			item = getItemInfo(cursor);
		
		CloseDataBase();
		
		return item;
	}
	
	/**
	 * Each column is looked up by name, so the result does not depend on the order of AllColumns,
	 * only on every read column being in the projection.
	 */
	private UserInfo getItemInfo(Cursor cursor) throws ParseException 
	{
		UserInfo itemInfo = new UserInfo();
		
		itemInfo.setID(cursor.getInt(cursor.getColumnIndex(IDField)));
		itemInfo.setUserName(cursor.getString(cursor.getColumnIndex(UserNameField)));
		itemInfo.setFullName(cursor.getString(cursor.getColumnIndex(FullNameField)));
		itemInfo.setIdentityID(cursor.getString(cursor.getColumnIndex(IdentityIDField)));
		itemInfo.setIsEmailActivated(cursor.getInt(cursor.getColumnIndex(IsEmailActivatedField))>0);
		itemInfo.setIsMobileActivated(cursor.getInt(cursor.getColumnIndex(IsMobileActivatedField))>0);
		itemInfo.setUserLevelId(cursor.getInt(cursor.getColumnIndex(UserLevelIdField)));
		itemInfo.setIsAD(cursor.getInt(cursor.getColumnIndex(IsADField))>0);
		itemInfo.setRegionID(cursor.getString(cursor.getColumnIndex(RegionIDField)));
		itemInfo.setIdentitySource(cursor.getString(cursor.getColumnIndex(IdentitySourceField)));
		itemInfo.setPhone(cursor.getString(cursor.getColumnIndex(PhoneField)));
		itemInfo.setJobTitle(cursor.getString(cursor.getColumnIndex(JobTitleField)));
		itemInfo.setCityName(cursor.getString(cursor.getColumnIndex(CityNameField)));
		itemInfo.setMobile(cursor.getString(cursor.getColumnIndex(MobileField)));
		itemInfo.setEmail(cursor.getString(cursor.getColumnIndex(EmailField)));

		return itemInfo;
	}
	
}
