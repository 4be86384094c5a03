/*
 * Stores, updates and searches FAQInfo rows in the FAQs table. Each method opens the database
 * through DataBaseHelper, runs one statement and closes it before returning. getItemInfo turns
 * rows into objects and resolves the stored SubjectID through a new Subject helper, so every row
 * read costs one further query.
 */
package sa.gov.brivetra.cv.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import sa.gov.brivetra.cv.model.FAQInfo;

public class FAQ extends DataBaseHelper {

	public static final String IDField = "_id";
	public static final String FAQIDField = "FAQID";
	public static final String SubjectIDField = "SubjectID";
	public static final String QuestionTextField = "QuestionText";
	public static final String AnswerTextField = "AnswerText";
	
	public static String TableName = "FAQs";
	public static final String[] AllColumns = {
		IDField ,
		FAQIDField ,
		SubjectIDField ,
		QuestionTextField ,
		AnswerTextField };
	/**
	 * FAQID is UNIQUE, so a second insert with an existing FAQID is rejected by SQLite and insert
	 * returns without an exception.
	 */
	public static String[] Columns = new String[]{
			IDField + " INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE",
			FAQIDField + " VARCHAR UNIQUE",
			SubjectIDField + " VARCHAR",
			QuestionTextField + " VARCHAR",
			AnswerTextField + " VARCHAR"
	};
	/**
	 * Kept for getItemInfo, which needs it to create the Subject helper.
	 */
	Context _Context =  null;
	public FAQ(Context context) { super(context);  _Context = context; }	
	public static FAQ getInstance(Context context) {
		return new FAQ(context);
	}


	/**
	 * getSubject() is dereferenced, so the item must carry a subject; only its SubjectID is
	 * stored.
	 */
	public void insert(FAQInfo item) {
		this.OpenDataBase(true);		
		ContentValues values = new ContentValues();
		values.put(FAQIDField, item.getFAQID());
		values.put(SubjectIDField, item.getSubject().getSubjectID());
		values.put(QuestionTextField, item.getQuestionText());
		values.put(AnswerTextField, item.getAnswerText());
		
		db.insert(TableName, null, values);
		this.CloseDataBase();		
	}
	
	/**
	 * Rewrites FAQID with the same value used to select the rows, so matched rows keep their key;
	 * zero matches change nothing.
	 */
	public void updateByFAQID(FAQInfo item) throws ParseException {
		this.OpenDataBase(true);		
		ContentValues values = new ContentValues();
		values.put(FAQIDField, item.getFAQID());
		values.put(SubjectIDField, item.getSubject().getSubjectID());
		values.put(QuestionTextField, item.getQuestionText());
		values.put(AnswerTextField, item.getAnswerText());
		
		// LIKE compares ASCII letters without regard to case and treats % and _ in the FAQID as
		// wildcards.
		String where = String.format("%s like ?", FAQIDField);
		db.update(TableName, values, where, new String[] {String.valueOf(item.getFAQID())});
		this.CloseDataBase();		
	}

	/**
	 * Returns null when no row matches, otherwise the first matching row.
	 */
	public FAQInfo getByFAQID(String FAQID) throws ParseException {
		FAQInfo item = null;
		this.OpenDataBase();
		String where = String.format("%s like ?", FAQIDField);		
		cursor = db.query(TableName, AllColumns, where, new String[] {String.valueOf(FAQID)}, null, null, null);
		if(cursor.moveToFirst()) {
			item = getItemInfo(cursor);
		}
		this.CloseDataBase();
		return item;
	}

	/**
	 * Wraps str in % so a row matches when its question or its answer contains str; for example
	 * "fee" becomes "%fee%". An empty str gives "%%", which matches every row whose question or
	 * answer is non-null, and % or _ inside str act as wildcards. Results come highest _id first.
	 */
	public List<FAQInfo> search(String str) throws ParseException {
		List<FAQInfo> items = new ArrayList<FAQInfo>();
		this.OpenDataBase();
		String where = QuestionTextField + " like ?";
		where += " or ";
		where += AnswerTextField + " like ?";
		String pattern = "%" + str + "%";
		
		cursor = db.query(TableName, AllColumns, where, new String[] {pattern, pattern}, null, null, IDField + " DESC");
		if(cursor.moveToFirst()) {
			do {
				items.add(getItemInfo(cursor));
			}
			while (cursor.moveToNext());
		}
		this.CloseDataBase();
		return items;
	}

	private FAQInfo getItemInfo(Cursor cursor) throws ParseException {
		FAQInfo itemInfo = new FAQInfo();	
		itemInfo.setID(cursor.getInt(cursor.getColumnIndex(IDField)));
		itemInfo.setFAQID(cursor.getString(cursor.getColumnIndex(FAQIDField)));
		// Runs one Subject query per row to turn the stored SubjectID into an object.
		itemInfo.setSubject(Subject.getInstance(_Context).getBySubjectID(cursor.getString(cursor.getColumnIndex(SubjectIDField))));
		itemInfo.setQuestionText(cursor.getString(cursor.getColumnIndex(QuestionTextField)));
		itemInfo.setAnswerText(cursor.getString(cursor.getColumnIndex(AnswerTextField)));
		return itemInfo;
	}	
}
