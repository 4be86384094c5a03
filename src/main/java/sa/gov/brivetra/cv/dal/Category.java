/*
 * Keeps categories in a local SQLite Categories table through the connection inherited from
 * DataBaseHelper, offering insert, update by CategoryID and lookup by CategoryID. Each public
 * method opens the database, runs one statement and closes it before returning. getItemInfo turns
 * a found row back into a CategoryInfo, converting the stored IsFixed number to a boolean.
 */
package sa.gov.brivetra.cv.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.text.ParseException;

import sa.gov.brivetra.cv.model.CategoryInfo;

public class Category extends DataBaseHelper {
	public static String TableName = "Categories";
	public static final String IDField = "_id";
	public static final String CategoryIDField = "CategoryID";
	public static final String CategoryArNameField = "CategoryArName";
	public static final String CategoryEnNameField = "CategoryEnName";
	public static final String IsFixedField = "IsFixed";

	public static final String[] AllColumns = { IDField,CategoryIDField, CategoryArNameField, CategoryEnNameField, 
		IsFixedField};

	/**
	 * IsFixed is declared BOOL, and values are stored in it as 1 or 0.
	 */
	public static String[] Columns = {
			IDField +" INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE",
			CategoryIDField + " VARCHAR UNIQUE",
			CategoryArNameField + " VARCHAR",
			CategoryEnNameField + " VARCHAR",
			IsFixedField + " BOOL",
	};

	public Category(Context context) {
		super(context);
	}
	
	public static Category getInstance(Context context){
		return new Category(context);
	}

	/**
	 * A CategoryID that already exists breaks the UNIQUE constraint, so the insert stores nothing;
	 * use updateByCategoryID to change an existing category.
	 */
	public void insert(CategoryInfo item) throws ParseException{
		OpenDataBase(true);
		
		ContentValues values = new ContentValues();
		values.put(CategoryIDField, item.getCategoryID());
		values.put(CategoryArNameField, item.getCategoryArName());
		values.put(CategoryEnNameField, item.getCategoryEnName());
		// ContentValues keeps the Boolean, and SQLite binds it as 1 for true and 0 for false,
		// which getItemInfo reads back.
		values.put(IsFixedField, item.isFixed());		
		
		db.insert(TableName, null, values);
		CloseDataBase();
	}
	/**
	 * Overwrites all four fields of the rows whose CategoryID matches the item's; when none match,
	 * zero rows change and no row is inserted.
	 */
	public void updateByCategoryID(CategoryInfo item) throws ParseException{
		OpenDataBase(true);
		ContentValues values = new ContentValues();
		values.put(CategoryIDField, item.getCategoryID());
		values.put(CategoryArNameField, item.getCategoryArName());
		values.put(CategoryEnNameField, item.getCategoryEnName());
		values.put(IsFixedField, item.isFixed());
		// updating row
		String where = String.format("%s like ?", CategoryIDField);
		// String.valueOf makes a null CategoryID the text "null"; the number of updated rows
		// returned by update is discarded.
		db.update(TableName, values, where, new String[] { String.valueOf(item.getCategoryID()) });
		CloseDataBase();
	}

	public CategoryInfo getByCategoryID(String CategoryID) throws ParseException{
		CategoryInfo item = null;
						
		OpenDataBase();
		// LIKE ignores ASCII case and treats % or _ in the id as wildcards.
		String where = String.format("%s like ?", CategoryIDField);
		cursor = db.query(TableName, AllColumns,
				where, new String[] { String.valueOf(CategoryID) }, null, null, null);
		// Null stays the result when no row matches; otherwise only the first row is read.
		if (cursor.moveToFirst()) {		
			item = getItemInfo(cursor);
		}

		CloseDataBase();
		
		return item;
	}	
		
	
	private CategoryInfo getItemInfo(Cursor cursor) throws ParseException{
		CategoryInfo itemInfo = new CategoryInfo();
		
		itemInfo.setID(cursor.getInt(cursor.getColumnIndex(IDField)));
		
		itemInfo.setCategoryID(cursor.getString(cursor.getColumnIndex(CategoryIDField)));
		itemInfo.setCategoryArName(cursor.getString(cursor.getColumnIndex(CategoryArNameField)));
		itemInfo.setCategoryEnName(cursor.getString(cursor.getColumnIndex(CategoryEnNameField)));
		// Converts the stored integer back: 1 > 0 gives true, and 0 gives false.
		itemInfo.setIsFixed(cursor.getInt(cursor.getColumnIndex(IsFixedField))>0);
		
		return itemInfo;
	}
}
