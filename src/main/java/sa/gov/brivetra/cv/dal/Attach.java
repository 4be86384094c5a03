/*
 * Keeps attachment metadata in a local SQLite Attachments table, using the connection and cursor
 * inherited from DataBaseHelper. insert writes one AttachInfo as a row. The two lookups find rows
 * either by the attachment's own id or by the id of what it is attached to, and turn each row into
 * an AttachInfo through getItemInfo. Every public method opens the database and closes it again
 * before returning.
 */
package sa.gov.brivetra.cv.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import sa.gov.brivetra.cv.model.AttachInfo;

public class Attach extends DataBaseHelper {
	public static String TableName = "Attachments";
	public static final String IDField = "_id";
	public static final String AttachIDField = "AttachID";
	public static final String AttachByIDField = "AttachByID";
	public static final String ContentTypeField = "ContentType";
	public static final String FileSizeField = "FileSize";
	public static final String FileNameField = "FileName";
	public static final String DescriptionField = "Description";
	public static final String PathField = "Path";

	/**
	 * Query projection; Columns lists Path before Description, which has no effect here because
	 * getItemInfo reads columns by name.
	 */
	public static final String[] AllColumns = { IDField, AttachIDField, AttachByIDField, ContentTypeField, FileSizeField,
		FileNameField, DescriptionField, PathField};

	/**
	 * Schema definitions; AttachID is UNIQUE, and FileSize is stored as FLOAT.
	 */
	public static String[] Columns = {
			IDField +" INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE",
			AttachIDField + " VARCHAR UNIQUE",
			AttachByIDField + " VARCHAR",
			ContentTypeField + " VARCHAR",
			FileSizeField + " FLOAT",
			FileNameField + " VARCHAR",
			PathField + " VARCHAR",
			DescriptionField + " VARCHAR"
	};

	public Attach(Context context) {
		super(context);
	}
	
	/**
	 * Returns a new Attach on each call, not a shared instance.
	 */
	public static Attach getInstance(Context context){
		return new Attach(context);
	}

	public void insert(AttachInfo item) throws ParseException{
		// Opens with true for the write; the lookups open without an argument.
		OpenDataBase(true);
		
		ContentValues values = new ContentValues();
		values.put(AttachIDField, item.getAttachID());
		values.put(AttachByIDField, item.getAttachByID());
		values.put(ContentTypeField, item.getContentType());
		values.put(FileSizeField, item.getFileSize());
		values.put(FileNameField, item.getFileName());
		values.put(DescriptionField, item.getDescription());
		values.put(PathField, item.getPath());
		
		// A row with an AttachID that already exists violates UNIQUE; insert then returns -1,
		// which is ignored, and the table is unchanged.
		db.insert(TableName, null, values);
		CloseDataBase();
	}
	
	/**
	 * Returns the first attachment whose AttachID matches, or null.
	 */
	public AttachInfo getByAttachID(String AttachID) throws ParseException{
		AttachInfo item = null;
						
		OpenDataBase();
		// LIKE matches ASCII letters regardless of case and treats % or _ in the id as wildcards;
		// a null id becomes the text "null" through String.valueOf.
		String where = String.format("%s like ?", AttachIDField);
		cursor = db.query(TableName, AllColumns,
				where, new String[] { String.valueOf(AttachID) }, null, null, null);
		if (cursor.moveToFirst()) {		
			item = getItemInfo(cursor);
		}
		CloseDataBase();
	
		return item;
	}	
	
	/**
	 * Returns all attachments for the owning id, or an empty list.
	 */
	public List<AttachInfo> getByAttachByID(String AttachByID) throws ParseException{
		List<AttachInfo> items = new ArrayList<AttachInfo>();
						
		OpenDataBase();
		String where = String.format("%s like ?", AttachByIDField);
		cursor = db.query(TableName, AllColumns,
				where, new String[] { String.valueOf(AttachByID) }, null, null, null);
		// An empty result skips the loop and returns the empty list.
		if (cursor.moveToFirst()) {		
			do {
				items.add(getItemInfo(cursor));
			} while (cursor.moveToNext());
		}
		CloseDataBase();
	
		return items;
	}
	
	/**
	 * Maps the cursor's current row into a new AttachInfo without advancing the cursor.
	 */
	private AttachInfo getItemInfo(Cursor cursor) throws ParseException{
		AttachInfo itemInfo = new AttachInfo();
		itemInfo.setID(cursor.getInt(cursor.getColumnIndex(IDField)));
		itemInfo.setAttachID(cursor.getString(cursor.getColumnIndex(AttachIDField)));
		itemInfo.setAttachByID(cursor.getString(cursor.getColumnIndex(AttachByIDField)));
		itemInfo.setContentType(cursor.getString(cursor.getColumnIndex(ContentTypeField)));
		// Read with getLong, so any fractional part stored in the FLOAT column is dropped; for
		// example, 12.7 comes back as 12.
		itemInfo.setFileSize(cursor.getLong(cursor.getColumnIndex(FileSizeField)));
		itemInfo.setFileName(cursor.getString(cursor.getColumnIndex(FileNameField)));
		itemInfo.setPath(cursor.getString(cursor.getColumnIndex(PathField)));
		itemInfo.setDescription(cursor.getString(cursor.getColumnIndex(DescriptionField)));
		
		return itemInfo;
	}
}
