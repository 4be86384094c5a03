/*
 * Base class for every table helper: it names the SQLite database file, holds the open connection
 * and the latest cursor in protected fields, and builds all tables when the file is first created.
 * Subclasses call OpenDataBase, query through db into cursor, then call CloseDataBase, which
 * closes both.
 */
package sa.gov.brivetra.cv.dal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.apache.commons.lang3.StringUtils;

public abstract class DataBaseHelper extends SQLiteOpenHelper {
	 
    public static final int DATABASE_VERSION = 1;
 	public static final String DATABASE_NAME = "sa.gov.brivetra.cv.db";
    
    protected SQLiteDatabase db;
    /**
     * Holds only one cursor at a time, so a subclass must finish reading a query before running
     * the next on the same instance.
     */
    protected Cursor cursor = null;
    
    
	public DataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		_Context = context;
	}

    Context _Context =  null;

    @Override
    public void onCreate(SQLiteDatabase db) {
    	// CreateTable runs SQL on this field rather than on a parameter, so it has to be set
    	// before CreateTables is called.
    	this.db = db;
    	CreateTables();    	
    }
    
    protected void CloseDataBase() {
    	if (db != null)
    		db.close();
    	
    	if (cursor != null && !cursor.isClosed())
    		cursor.close();
    }

    protected void OpenDataBase(boolean asWrite) {
    	if (asWrite)
    		db = this.getWritableDatabase();
    	else	
    	    db = this.getReadableDatabase();
    }
    
    /**
     * getReadableDatabase returns the writable database unless it can only be opened read-only.
     */
    protected void OpenDataBase() {
    	db = this.getReadableDatabase();    	    
    }
    
    @Override
    public synchronized void close() {     	
        if (db != null)
            db.close();
    	
        super.close();
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {        
    	// Raising DATABASE_VERSION makes SQLiteOpenHelper call this, which reruns CreateTables on
    	// the existing database file.
    	onCreate(db);
    }    
    
    protected void CreateTables()
    {
        CreateTable(MigrationLastDates.TableName, MigrationLastDates.Columns);
    	CreateTable(FAQ.TableName, FAQ.Columns);
    	CreateTable(Category.TableName, Category.Columns);
    	CreateTable(Claim.TableName, Claim.Columns);
    	CreateTable(Hospital.TableName, Hospital.Columns);
    	CreateTable(HospitalDepartment.TableName, HospitalDepartment.Columns);    	
    	CreateTable(Department.TableName, Department.Columns);
    	CreateTable(Region.TableName, Region.Columns);
    	CreateTable(Subject.TableName, Subject.Columns);
    	CreateTable(User.TableName, User.Columns);
    	CreateTable(Action.TableName, Action.Columns);
    	CreateTable(Attach.TableName, Attach.Columns);
        CreateTable(Reply.TableName, Reply.Columns);
    }
    
    protected void CreateTable(String TABLE_NAME, String[] Columns) {                
        // For Department this builds "create table Departments( _id INTEGER PRIMARY KEY ...,
        // DepartmentID VARCHAR UNIQUE,DepartmentArName VARCHAR,DepartmentEnName VARCHAR );".
        String sql = "create table " + TABLE_NAME + "( " + StringUtils.join(Columns, ",") + " );";
        db.execSQL(sql);        
    }
}
