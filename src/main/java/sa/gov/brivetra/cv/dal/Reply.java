/*
 * Records replies to claims in the Replies table and reads them back as ReplyInfo objects: one
 * reply by its reply ID, every reply for a claim in creation order, or just a count for a claim.
 * Writes store the author as a user name and the role as its integer value, and reads turn these
 * back through the User helper and Roles.getValue. Dates are written as text in
 * Helper.DateFormat_WebService and parsed back with it, which is where the ParseException on these
 * methods comes from. Each method opens and closes the database around its own query.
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
import sa.gov.brivetra.cv.model.ReplyInfo;
import sa.gov.brivetra.cv.model.Roles;
import sa.gov.brivetra.cv.model.UserInfo;

public class Reply extends DataBaseHelper {

	
	public static final String IDField = "_id"; 
	public static final String ReplyIDField = "ReplyID";
	public static final String ReplyField = "Reply";
	public static final String ClaimIDField = "ClaimID";
	public static final String ReplyByField = "ReplyBy";
	public static final String ReplyRoleField = "ReplyRole";
	public static final String CreatedDateTimeField = "CreatedDateTime";
	
	
	public static String TableName = "Replies";
	/**
	 * ReplyID carries no UNIQUE constraint here, so two rows may share one reply ID, and
	 * getByReplyID then returns the first one found.
	 */
	public static String[] Columns = { 
										IDField + " INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE", 
										ReplyIDField + " VARCHAR", 
										ClaimIDField + " VARCHAR",
										ReplyField + " VARCHAR",
										ReplyByField + " VARCHAR",
										ReplyRoleField + " INTEGER",
										CreatedDateTimeField + " DATETIME"
									  };
	/**
	 * The order here differs from Columns; this has no effect, because getItemInfo reads each
	 * column by name.
	 */
	public static final String[] AllColumns = {IDField, ReplyIDField, ReplyRoleField, ClaimIDField, ReplyField, ReplyByField, CreatedDateTimeField};
	
	

	
	public static Reply getInstance(Context context)
	{
		return new Reply(context);
	}

	public Reply(Context context) {
		super(context);
	}
	
	
	public void insert(ReplyInfo item) throws ParseException
	{
		OpenDataBase(true);
		
        ContentValues values = new ContentValues();
        values.put(ReplyIDField, item.getReplyID());
        values.put(ClaimIDField, item.getClaimID());
        values.put(ReplyField, item.getReply());
        // Both the author and the role must be set; a null in either throws before the insert
        // runs.
        values.put(ReplyByField, item.getReplyBy().getUserName());
        values.put(ReplyRoleField, item.getRole().getValue());
        values.put(CreatedDateTimeField, CommonHelper.getDateAsString(item.getCreatedDateTime(), Helper.DateFormat_WebService));
        
        db.insert(TableName, null, values);
        
        CloseDataBase();
	}
	
	
	
	
	public List<ReplyInfo> getByClaimID(String ClaimID) throws ParseException
	{
		List<ReplyInfo> items = new ArrayList<ReplyInfo>();
		OpenDataBase();
		
		String where = String.format("%s like ?", ClaimIDField);
		// Sorting compares the stored date text, so rows come out in time order only as far as
		// DateFormat_WebService strings sort that way.
		cursor = db.query(TableName, AllColumns,
				where, new String[] { String.valueOf(ClaimID) }, null, null, CreatedDateTimeField + " ASC");
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				items.add(getItemInfo(cursor));
			} while (cursor.moveToNext());
		}
		
		CloseDataBase();
		
		return items;
	}
	
	
	/**
	 * Get number of replies for the given claim
	 * 
	 */
public int getItemsCountByClaimID(String ClaimID) {
		
        OpenDataBase();
		
		// The where keyword is written into the string because this clause is pasted into raw SQL,
		// whereas db.query adds the keyword itself.
		String where = String.format("where %s like ?", ClaimIDField);
        String countQuery = "SELECT count(*) FROM " + TableName + " " + where;
        Cursor mcursor = db.rawQuery(countQuery, new String[] { String.valueOf(ClaimID) });
        // count(*) always returns exactly one row, so moveToFirst needs no check; a claim with no
        // replies gives 0.
        mcursor.moveToFirst();
        int icount = mcursor.getInt(0);
        mcursor.close();
        
        CloseDataBase();
        
        return icount;
	}
	
	
	
	
	public ReplyInfo getByReplyID(String ReplyID) throws ParseException
	{
		ReplyInfo item = null;
		 
		OpenDataBase();
		
		String where = String.format("%s like ?", ReplyIDField);
		cursor = db.query(
				TableName, 
				AllColumns, 
				where, 
				new String[] { String.valueOf(ReplyID) }, null, null, null);
		
		if (cursor.moveToFirst()) {
			
			item =  getItemInfo(cursor);
		}
		
		CloseDataBase();
		
		return item;
	}
	

	
	
	
	private ReplyInfo getItemInfo(Cursor cursor) throws ParseException 
	{
		ReplyInfo itemInfo = new ReplyInfo();
		
		itemInfo.setID(cursor.getInt(cursor.getColumnIndex(IDField)));
		itemInfo.setReplyID(cursor.getString(cursor.getColumnIndex(ReplyIDField)));
		itemInfo.setClaimID(cursor.getString(cursor.getColumnIndex(ClaimIDField)));
		itemInfo.setReply(cursor.getString(cursor.getColumnIndex(ReplyField)));
		
		String userName = cursor.getString(cursor.getColumnIndex(ReplyByField)); 
		// If no local user matches the stored name, the author becomes a new UserInfo that holds
		// only that name, so a reply is still returned.
		UserInfo _replyBy = User.getInstance(_Context).getByUserName(userName);
		
		if (_replyBy == null)
		{
			_replyBy = new UserInfo();
			_replyBy.setUserName(userName);
		}
			
		
		itemInfo.setReplyBy(_replyBy);
		itemInfo.setRole(Roles.getValue(cursor.getInt(cursor.getColumnIndex(ReplyRoleField))));
		itemInfo.setCreatedDateTime(CommonHelper.getDate(cursor.getString(cursor.getColumnIndex(CreatedDateTimeField)), Helper.DateFormat_WebService));
		
		
		return itemInfo;
	}

}
