/*
 * Maps ClaimInfo objects to and from rows of the Claims SQLite table. The static arrays supply the
 * column names used in queries and the column definitions that DataBaseHelper.CreateTables joins
 * into this table's create statement. Each public method opens the database through the inherited
 * helper, runs one insert, update or query, and closes it before returning, so no setup is needed
 * beyond construction. Rows become objects in getItemInfo, which also loads the linked hospital,
 * region, category and subject through their own helper classes.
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
import sa.gov.brivetra.cv.model.ClaimInfo;
import sa.gov.brivetra.cv.model.ClaimTypes;
import sa.gov.brivetra.cv.model.Priorities;
import sa.gov.brivetra.cv.model.RatingLevels;
import sa.gov.brivetra.cv.model.Statuses;

public class Claim extends DataBaseHelper {

	public static final String IDField = "_id";
	public static final String ClaimIDField = "ClaimID";
	public static final String TitleField = "Title";
	public static final String BodyField = "Body";
	public static final String NumberField = "Number";
	public static final String HospitalIDField = "HospitalID";
	public static final String PriorityField = "Priority";	
	public static final String DoctorNameField = "DoctorName";	
	public static final String NotifyBySmsField = "NotifyBySms";	
	public static final String CreatedDateTimeField = "CreatedDateTime";	
	public static final String ClaimTypeField = "ClaimType";	
	public static final String CreatedByField = "CreatedBy";	
	public static final String SubmitterUserNameField = "SubmitterUserName";	
	public static final String SubjectIDField = "SubjectID";	
	public static final String CategoryIDField = "CategoryID";	
	public static final String RegionIDField = "RegionID";	
	public static final String IdentitySourceField = "IdentitySource";	
	public static final String PhoneField = "Phone";	
	public static final String JobTitleField = "JobTitle";	
	public static final String CityNameField = "CityName"; 
	public static final String StatusField = "Status";
	public static final String RatingLevelField = "RatingLevel";
	public static final String IsReadField = "IsRead";
	
	/**
	 * Table name used by every statement in this class and by DataBaseHelper.CreateTables.
	 */
	public static String TableName = "Claims";
	/**
	 * Column names requested by getByClaimID and getAll. getItemInfo finds each column by name, so
	 * the order here need not match Columns, which lists IsRead before RatingLevel.
	 */
	public static final String[] AllColumns = {
		IDField ,
		ClaimIDField ,
		TitleField ,
		BodyField ,
		NumberField,
		HospitalIDField ,
		PriorityField ,
		DoctorNameField ,
		NotifyBySmsField ,
		CreatedDateTimeField ,
		ClaimTypeField ,
		CreatedByField ,
		SubmitterUserNameField ,
	    RegionIDField,
		SubjectIDField ,
		CategoryIDField ,
		IdentitySourceField ,
		PhoneField ,
		JobTitleField ,
		CityNameField,
		StatusField,
		RatingLevelField,
		IsReadField};
	/**
	 * Column definitions joined with commas into the create table statement. ClaimID and Number
	 * are UNIQUE, so a second row repeating either value is rejected by SQLite.
	 */
	public static String[] Columns = new String[]{
			IDField + " INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE",
			ClaimIDField + " VARCHAR UNIQUE",
			TitleField + " VARCHAR",
			BodyField + " VARCHAR",
			NumberField + " VARCHAR UNIQUE",
			HospitalIDField + " VARCHAR",
			PriorityField + " INTEGER",
			DoctorNameField + " VARCHAR",
			NotifyBySmsField + " VARCHAR",
			CreatedDateTimeField + " DATETIME",
			ClaimTypeField + " VARCHAR",
			CreatedByField + " VARCHAR",
			SubmitterUserNameField + " VARCHAR",
			RegionIDField + " VARCHAR",
			SubjectIDField + " VARCHAR",
			CategoryIDField + " VARCHAR",
			IdentitySourceField + " VARCHAR",
			PhoneField + " VARCHAR",
			JobTitleField + " VARCHAR",
			CityNameField + " VARCHAR",
			StatusField + " INTEGER",
			IsReadField + " BOOL",
			RatingLevelField + " INTEGER"
	};

    /**
     * Returns a new helper on every call; nothing is cached or shared between instances.
     */
    public static Claim getInstance(Context context) {
        return new Claim(context);
    }
	public Claim(Context context) { super(context); _Context = context; }
	/**
	 * Shadows the package-private _Context of DataBaseHelper. The constructor sets both to the
	 * same context, and getItemInfo reads this one to build the helpers for linked tables.
	 */
	Context _Context =  null;

	
	/**
	 * Returns null when no row matches. LIKE compares ASCII letters without regard to case and
	 * treats % and _ in the argument as wildcards, so several rows can match; only the first row
	 * the cursor yields is used.
	 */
	public ClaimInfo getByClaimID(String ClaimID) throws ParseException {
		ClaimInfo item = null;
		this.OpenDataBase();		
		String where = String.format("%s like ?", ClaimIDField);		
		cursor = db.query(TableName, AllColumns, where, new String[] {String.valueOf(ClaimID)}, null, null, null);
		if(cursor.moveToFirst()) {
			item = getItemInfo(cursor);
		}
		// Closes the database and the inherited cursor field, which getItemInfo has finished
		// reading by this point.
		this.CloseDataBase();
		return item;
	}

	/**
	 * Region, Subject and ClaimType are dereferenced without checks, so each must be non-null.
	 */
	public void insert(ClaimInfo item) throws ParseException {
		// Opened for writing because the no-argument OpenDataBase asks for a readable database.
		this.OpenDataBase(true);		
		ContentValues values = new ContentValues();
		values.put(ClaimIDField, item.getClaimID());
		values.put(TitleField, item.getTitle());
		values.put(BodyField, item.getBody());
		values.put(NumberField, item.getNumber());
		// Hospital, Priority, Category, Status and RatingLevel are only put when present; a column
		// left out of ContentValues is stored as NULL.
		if (item.getHospital() != null)
			values.put(HospitalIDField, item.getHospital().getHospitalID());
		if (item.getPriority() != null)
			values.put(PriorityField, item.getPriority().getValue());
		// The boolean is stored as 1 or 0, which getItemInfo turns back into a boolean with getInt
		// > 0.
		values.put(NotifyBySmsField, item.isNotifyBySms());
		values.put(DoctorNameField, item.getDoctorName());
		// Stored as text in Helper.DateFormat_WebService. getItemInfo parses it with the same
		// format, so the two must stay in step, and the DESC ordering in the list queries compares
		// this text rather than a date value.
		values.put(CreatedDateTimeField, CommonHelper.getDateAsString(item.getCreatedDateTime(), Helper.DateFormat_WebService));
		values.put(CreatedByField, item.getCreatedBy());
		values.put(RegionIDField, item.getRegion().getRegionID());
		values.put(SubmitterUserNameField, item.getSubmitterUserName());
		values.put(SubjectIDField, item.getSubject().getSubjectID());
		if(item.getCategory() != null)
			values.put(CategoryIDField, item.getCategory().getCategoryID());
		values.put(IdentitySourceField, item.getIdentitySource());
		values.put(PhoneField, item.getPhone());
		values.put(JobTitleField, item.getJobTitle());
		values.put(CityNameField, item.getCityName());
		if(item.getStatus() != null)
			values.put(StatusField, item.getStatus().getValue());
		// The enum's numeric value goes into a VARCHAR column; getItemInfo reads it back with
		// getInt before passing it to ClaimTypes.getValue.
		values.put(ClaimTypeField, item.getClaimType().getValue());
		if(item.getRatingLevel() != null)
			values.put(RatingLevelField, item.getRatingLevel().getValue());
        values.put(IsReadField, item.isRead());
		
		// SQLiteDatabase.insert reports a constraint conflict, such as a repeated ClaimID or
		// Number, by returning -1 instead of throwing, so a rejected row raises no exception for
		// the caller.
		db.insert(TableName, null, values);
		this.CloseDataBase();		
	}

	/**
	 * Matches on ClaimID, so every matching row is updated and zero matches change nothing.
	 * Optional fields that are absent are written as SQL NULL.
	 */
	public void updateByClaimID(ClaimInfo item) throws ParseException {
		this.OpenDataBase(true);		
		// ClaimID is never put into these values, so the key that selects the rows is left
		// unchanged by the update.
		ContentValues values = new ContentValues();		
		values.put(TitleField, item.getTitle());
		values.put(BodyField, item.getBody());
		values.put(NumberField, item.getNumber());
		if (item.getHospital() != null)
			values.put(HospitalIDField, item.getHospital().getHospitalID());
		else
			values.putNull(HospitalIDField);
		if (item.getPriority() != null)
			values.put(PriorityField, item.getPriority().getValue());
		else 
			values.putNull(PriorityField);
		values.put(NotifyBySmsField, item.isNotifyBySms());
		values.put(DoctorNameField, item.getDoctorName());
		values.put(CreatedDateTimeField, CommonHelper.getDateAsString(item.getCreatedDateTime(), Helper.DateFormat_WebService));
		values.put(CreatedByField, item.getCreatedBy());
		values.put(RegionIDField, item.getRegion().getRegionID());
		values.put(SubmitterUserNameField, item.getSubmitterUserName());
		values.put(SubjectIDField, item.getSubject().getSubjectID());
		if (item.getCategory() != null)
			values.put(CategoryIDField, item.getCategory().getCategoryID());
		else 
			values.putNull(CategoryIDField);
		values.put(IdentitySourceField, item.getIdentitySource());
		values.put(PhoneField, item.getPhone());
		values.put(JobTitleField, item.getJobTitle());
		values.put(CityNameField, item.getCityName());
		if(item.getStatus() != null)
			values.put(StatusField, item.getStatus().getValue());
		else
			values.putNull(StatusField);
		if(item.getRatingLevel() != null)
			values.put(RatingLevelField, item.getRatingLevel().getValue());
		else 
			values.putNull(RatingLevelField);
        values.put(IsReadField, item.isRead());
		
		// Uses the same LIKE matching as getByClaimID, so letter case and any % or _ in the
		// ClaimID affect which rows are updated.
		String where = String.format("%s like ?", ClaimIDField);		
		db.update(TableName, values, where, new String[] {String.valueOf(item.getClaimID())});
		this.CloseDataBase();		
	}

	
	/**
	 * Counts the user's claims whose IsRead is 0. A row with IsRead NULL does not satisfy = 0 and
	 * is not counted. COUNT(*) always yields exactly one row, so moveToFirst succeeds and a user
	 * with no matching claims gives 0.
	 */
	public int getItemsCountByIsNotReadField(String UserName) {
		this.OpenDataBase();
		String where = String.format("where %s like ? and  %s = 0 ",
				SubmitterUserNameField,
                IsReadField);
		String countQuery = "SELECT count(*) FROM " + TableName + " " + where;
		// A local cursor is closed by hand here because CloseDataBase only closes the inherited
		// cursor field.
		Cursor mcursor = db.rawQuery(countQuery, new String[] {String.valueOf(UserName)});
		mcursor.moveToFirst();
		int res = mcursor.getInt(0);
		mcursor.close();
		this.CloseDataBase();
		return res;
	}
	
	/**
	 * Writes 1 or 0 into IsRead on every row whose ClaimID matches through LIKE; when nothing
	 * matches, no row changes.
	 */
	public void setReadByClaimID(String ClaimId, boolean value) {
		this.OpenDataBase(true);
		ContentValues values = new ContentValues();
		values.put(IsReadField, value);
		String where = String.format("%s like ?",
				ClaimIDField);
		db.update(TableName, values, where, new String[] {String.valueOf(ClaimId)});
		this.CloseDataBase();
	}
	
 	/**
 	 * columns chooses which fields are read. getItemInfo skips any column missing from the cursor,
 	 * so unrequested fields keep ClaimInfo's defaults and their linked lookups are not made;
 	 * passing null asks SQLite for every column. Returns null, not an empty list, when the user
 	 * has no rows, and lists the greatest CreatedDateTime text first.
 	 */
 	public List<ClaimInfo> getAllByUserName(String userName, String[] columns) throws ParseException {
		List<ClaimInfo> items = null;
		this.OpenDataBase();				
		String where = String.format("%s like ?", SubmitterUserNameField);
		cursor = db.query(TableName, columns, where, new String[] {String.valueOf(userName)}, null, null, CreatedDateTimeField + " DESC");
		if(cursor.moveToFirst()) {
			items = new ArrayList<ClaimInfo>();
			do {
				items.add(getItemInfo(cursor));
			}
			while (cursor.moveToNext());
		}
		this.CloseDataBase();
		return items;
	}
	
	/**
	 * Unlike getAllByUserName, returns an empty list rather than null when the table has no rows.
	 */
	public List<ClaimInfo> getAll() throws ParseException {
		List<ClaimInfo> items = new ArrayList<ClaimInfo>();
		this.OpenDataBase();		
		cursor = db.query(TableName, AllColumns, null, null, null, null, CreatedDateTimeField +" DESC");
		if(cursor.moveToFirst()) {
			do {
				items.add(getItemInfo(cursor));
			}
			while (cursor.moveToNext());
		}
		this.CloseDataBase();
		return items;
	}
	
	/**
	 * Fills a ClaimInfo from the cursor's current row without moving the cursor. Each field is
	 * guarded by getColumnIndex != -1, so the method works with any column subset passed to
	 * getAllByUserName.
	 */
	private ClaimInfo getItemInfo(Cursor cursor) throws ParseException {
		ClaimInfo itemInfo = new ClaimInfo();
		if (cursor.getColumnIndex(IDField) != -1)
			itemInfo.setID(cursor.getInt(cursor.getColumnIndex(IDField)));
		if (cursor.getColumnIndex(ClaimIDField) != -1)
			itemInfo.setClaimID(cursor.getString(cursor.getColumnIndex(ClaimIDField)));
		if (cursor.getColumnIndex(TitleField) != -1)
			itemInfo.setTitle(cursor.getString(cursor.getColumnIndex(TitleField)));
		if (cursor.getColumnIndex(BodyField) != -1)
			itemInfo.setBody(cursor.getString(cursor.getColumnIndex(BodyField)));
		if (cursor.getColumnIndex(NumberField) != -1)
			itemInfo.setNumber(cursor.getString(cursor.getColumnIndex(NumberField)));
		if (cursor.getColumnIndex(PriorityField) != -1)
			itemInfo.setPriority(Priorities.getValue(cursor.getInt(cursor.getColumnIndex(PriorityField))));
		if (cursor.getColumnIndex(DoctorNameField) != -1)
			itemInfo.setDoctorName(cursor.getString(cursor.getColumnIndex(DoctorNameField)));
		if (cursor.getColumnIndex(NotifyBySmsField) != -1)
			itemInfo.setNotifyBySms((cursor.getInt(cursor.getColumnIndex(NotifyBySmsField)) > 0));
		if (cursor.getColumnIndex(CreatedDateTimeField) != -1)
			itemInfo.setCreatedDateTime(CommonHelper.getDate(cursor.getString(cursor.getColumnIndex(CreatedDateTimeField)), Helper.DateFormat_WebService));
		if (cursor.getColumnIndex(ClaimTypeField) != -1)
			itemInfo.setClaimType(ClaimTypes.getValue(cursor.getInt(cursor.getColumnIndex(ClaimTypeField))));
		if (cursor.getColumnIndex(CreatedByField) != -1)
			itemInfo.setCreatedBy(cursor.getString(cursor.getColumnIndex(CreatedByField)));
		if (cursor.getColumnIndex(SubmitterUserNameField) != -1)
			itemInfo.setSubmitterUserName(cursor.getString(cursor.getColumnIndex(SubmitterUserNameField)));
		if (cursor.getColumnIndex(IdentitySourceField) != -1)
			itemInfo.setIdentitySource(cursor.getString(cursor.getColumnIndex(IdentitySourceField)));
		if (cursor.getColumnIndex(PhoneField) != -1)
			itemInfo.setPhone(cursor.getString(cursor.getColumnIndex(PhoneField)));
		if (cursor.getColumnIndex(JobTitleField) != -1)
			itemInfo.setJobTitle(cursor.getString(cursor.getColumnIndex(JobTitleField)));
		if (cursor.getColumnIndex(CityNameField) != -1)
			itemInfo.setCityName(cursor.getString(cursor.getColumnIndex(CityNameField)));
		// The isNull check leaves Status unset for a NULL column instead of passing a number read
		// from it to Statuses.getValue.
		if (cursor.getColumnIndex(StatusField) != -1 && 
				!cursor.isNull(cursor.getColumnIndex(StatusField)))	
			itemInfo.setStatus(Statuses.getValue(cursor.getInt(cursor.getColumnIndex(StatusField))));
        if (cursor.getColumnIndex(IsReadField) != -1)
            itemInfo.setIsRead(cursor.getInt(cursor.getColumnIndex(IsReadField)) > 0);
		// Each linked ID is resolved by a new helper running its own query, so reading 10 claims
		// that all have hospital, region, category and subject set runs up to 40 further queries.
		if (cursor.getColumnIndex(HospitalIDField) != -1 && !cursor.isNull(cursor.getColumnIndex(HospitalIDField)))	{
			String _HospitalID = cursor.getString(cursor.getColumnIndex(HospitalIDField));
			if (!CommonHelper.stringIsNullOrEmpty(_HospitalID))
			  itemInfo.setHospital(Hospital.getInstance(_Context).getByHospitalID(_HospitalID));
		}
		if (cursor.getColumnIndex(RegionIDField) != -1 && !cursor.isNull(cursor.getColumnIndex(RegionIDField))) {
			String _RegionID= cursor.getString(cursor.getColumnIndex(RegionIDField));
			if (!CommonHelper.stringIsNullOrEmpty(_RegionID))
				itemInfo.setRegion(Region.getInstance(_Context).getByRegionID(_RegionID));
		}
		if (cursor.getColumnIndex(CategoryIDField) != -1 && !cursor.isNull(cursor.getColumnIndex(CategoryIDField))) {
			String _CategoryID= cursor.getString(cursor.getColumnIndex(CategoryIDField));
			if (!CommonHelper.stringIsNullOrEmpty(_CategoryID))
				itemInfo.setCategory(Category.getInstance(_Context).getByCategoryID(_CategoryID));
		}
		// SubjectID has no isNull check; the stringIsNullOrEmpty test alone decides whether the
		// subject lookup runs.
		if (cursor.getColumnIndex(SubjectIDField) != -1) {
			String _SubjectID= cursor.getString(cursor.getColumnIndex(SubjectIDField));
			if (!CommonHelper.stringIsNullOrEmpty(_SubjectID))
				itemInfo.setSubject(Subject.getInstance(_Context).getBySubjectID(_SubjectID));
		}	
		// RatingLevel, like Status, is only converted when the column holds a value.
		if (cursor.getColumnIndex(RatingLevelField) != -1 && !cursor.isNull(cursor.getColumnIndex(RatingLevelField)))	
			itemInfo.setRatingLevel(RatingLevels.getValue(cursor.getInt(cursor.getColumnIndex(RatingLevelField))));		
		return itemInfo;
	}
}
