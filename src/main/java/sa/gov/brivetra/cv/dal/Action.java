/*
 * Stores and reads claim action records in a local SQLite table named Actions, using the db and
 * cursor fields and the open and close methods inherited from DataBaseHelper. Each public method
 * opens the database, runs one insert or query, and closes it again before returning, so the calls
 * need no setup or ordering between them. getItemInfo turns rows into ActionInfo objects. The
 * created date travels as text in Helper.DateFormat_WebService, both when written and when parsed
 * back.
 */
package sa.gov.brivetra.cv.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.libs.common.CommonHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.model.ActionInfo;

public class Action extends DataBaseHelper {
	public static String TableName = "Actions";
	public static final String IDField = "_id";
	public static final String ActionIDField = "ActionID";
	public static final String ClaimIDField = "ClaimID";
	public static final String MessageActionTypeArField = "MessageActionTypeAr";
	public static final String MessageActionTypeEnField = "MessageActionTypeEn";
	public static final String FromDepartmentArField = "FromDepartmentAr";
	public static final String FromDepartmentEnField = "FromDepartmentEn";
	public static final String ToDepartmentArField = "ToDepartmentAr";
	public static final String ToDepartmentEnField = "ToDepartmentEn";
	public static final String CreatedDateTimeField = "CreatedDateTime";

	/**
	 * Projection used by every query here; getItemInfo looks columns up by name, so this order
	 * need not match Columns.
	 */
	public static final String[] AllColumns = { IDField, ActionIDField, ClaimIDField, 
		MessageActionTypeArField, MessageActionTypeEnField,
		FromDepartmentArField, FromDepartmentEnField, ToDepartmentArField,
		ToDepartmentEnField, CreatedDateTimeField};

	/**
	 * Column definitions with SQL types and constraints; _id is generated by SQLite, and the
	 * UNIQUE on ActionID rejects a second row with the same ActionID.
	 */
	public static String[] Columns = {
			IDField +" INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE",
			ActionIDField + " VARCHAR UNIQUE",
			ClaimIDField + " VARCHAR",
			MessageActionTypeArField + " VARCHAR",
			MessageActionTypeEnField + " VARCHAR",
			FromDepartmentArField + " VARCHAR",
			FromDepartmentEnField + " VARCHAR",
			ToDepartmentArField + " VARCHAR",
			ToDepartmentEnField + " VARCHAR",
			CreatedDateTimeField + " DATETIME",
	};

	public Action(Context context) {
		super(context);
	}
	
	/**
	 * Builds a new Action on each call rather than returning a shared one.
	 */
	public static Action getInstance(Context context){
		return new Action(context);
	}

	/**
	 * Opens with true for this write, while the read methods call OpenDataBase with no argument.
	 */
	public void insert(ActionInfo item) throws ParseException{
		OpenDataBase(true);
		
		ContentValues values = new ContentValues();
		values.put(ClaimIDField, item.getClaimID());
		values.put(ActionIDField, item.getActionID());
		values.put(MessageActionTypeArField, item.getMessageActionTypeAr());
		values.put(MessageActionTypeEnField, item.getMessageActionTypeEn());
		values.put(FromDepartmentArField, item.getFromDepartmentAr());
		values.put(FromDepartmentEnField, item.getFromDepartmentEn());
		values.put(ToDepartmentArField, item.getToDepartmentAr());
		values.put(ToDepartmentEnField, item.getToDepartmentEn());
		// The Date is written as text in the web-service format so getItemInfo can parse it back
		// with the same format.
		values.put(CreatedDateTimeField, CommonHelper.getDateAsString(item.getCreatedDateTime(), Helper.DateFormat_WebService));
		
		// SQLiteDatabase.insert returns -1 instead of throwing when a constraint such as the
		// unique ActionID fails, and that result is ignored here, so a duplicate is simply not
		// stored.
		db.insert(TableName, null, values);
		CloseDataBase();
	}
	
	public List<ActionInfo> getByClaimID(String ClaimID) throws ParseException{
		List<ActionInfo> items = new ArrayList<ActionInfo>();
						
		OpenDataBase();
		// With LIKE, ASCII letters match regardless of case, and any % or _ inside the given ID
		// acts as a wildcard.
		String where = String.format("%s like ?", ClaimIDField);
		// String.valueOf turns a null ID into the text "null", so a null argument searches for
		// that literal instead of failing.
		cursor = db.query(TableName, AllColumns,
				where, new String[] { String.valueOf(ClaimID) }, null, null, null);
		// moveToFirst is false on an empty result, so callers get an empty list, never null.
		if (cursor.moveToFirst()) {		
			do {
				items.add(getItemInfo(cursor));
			} while (cursor.moveToNext());
		}
		CloseDataBase();
		return items;
	}
	
	public ActionInfo getByActionID(String ActionID) throws ParseException{
		ActionInfo item = null ;
						
		OpenDataBase();
		String where = String.format("%s like ?", ActionIDField);
		cursor = db.query(TableName, AllColumns,
				where, new String[] { String.valueOf(ActionID) }, null, null, null);
		// Only the first matching row is read; null is returned when nothing matches.
		if (cursor.moveToFirst()) {		
			item = getItemInfo(cursor);
		}
		CloseDataBase();
		
		return item;
	}
	
	public int getItemsCountByClaimID(String ClaimID){
		
		OpenDataBase();
		
		
		// rawQuery takes the SQL text as is, so the WHERE keyword must be part of the string,
		// unlike db.query, which adds it.
		String where =  String.format("where %s like ?", ClaimIDField);
		String countQuery = "SELECT count(*) FROM " + TableName + " " + where;
        

        Cursor mcursor = db.rawQuery(countQuery, new String[] { String.valueOf(ClaimID) });
        // count(*) always yields exactly one row, so moveToFirst succeeds, and the result is 0
        // when no action has that claim.
        mcursor.moveToFirst();
        int icount = mcursor.getInt(0);
        // This local cursor is separate from the inherited cursor field and is closed here before
        // the database.
        mcursor.close();

        CloseDataBase();
        
        return icount;
	}
	
	/**
	 * Copies the cursor's current row into a new ActionInfo without moving the cursor, so the
	 * callers do the iteration.
	 */
	private ActionInfo getItemInfo(Cursor cursor) throws ParseException{
		ActionInfo itemInfo = new ActionInfo();
		itemInfo.setID(cursor.getInt(cursor.getColumnIndex(IDField)));
		itemInfo.setClaimID(cursor.getString(cursor.getColumnIndex(ClaimIDField)));
		itemInfo.setActionID(cursor.getString(cursor.getColumnIndex(ActionIDField)));
		itemInfo.setMessageActionTypeAr(cursor.getString(cursor.getColumnIndex(MessageActionTypeArField)));
		itemInfo.setMessageActionTypeEn(cursor.getString(cursor.getColumnIndex(MessageActionTypeEnField)));
		itemInfo.setFromDepartmentAr(cursor.getString(cursor.getColumnIndex(FromDepartmentArField)));
		itemInfo.setFromDepartmentEn(cursor.getString(cursor.getColumnIndex(FromDepartmentEnField)));
		itemInfo.setToDepartmentAr(cursor.getString(cursor.getColumnIndex(ToDepartmentArField)));
		itemInfo.setToDepartmentEn(cursor.getString(cursor.getColumnIndex(ToDepartmentEnField)));
		// Parsing uses the same format constant as insert, so rows written by insert read back
		// into a Date.
		itemInfo.setCreatedDateTime(CommonHelper.getDate(cursor.getString(cursor.getColumnIndex(CreatedDateTimeField)), Helper.DateFormat_WebService));
		
		return itemInfo;
	}
}
