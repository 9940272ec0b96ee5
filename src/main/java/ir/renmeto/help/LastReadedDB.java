/*
 * Keeps a saved scroll offset for each read item in an SQLite table with text columns for title,
 * type and line. Callers must call open() before any query and close() afterwards. Each open()
 * builds a new LDHelper and takes its writable database, which every other method uses. getData
 * flattens each row into one string joined by "OMID", which MyFragment splits apart again.
 * isExist, followed by updateEntry or createEntry, lets a caller upsert a row matched either by
 * title or by type.
 */
package ir.renmeto.help;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class LastReadedDB {
	public static String KEY_ROWID = "_id"; 
	public static String KEY_TITLE = "rd_title"; 
	public static String KEY_TYPE = "rd_type";
	public static String KEY_LINE = "rd_line"; 
	private static String DATABASE_NAME = "nahj_lastread"; 
	private static String DATABASE_TABLE = "omidlastread";
	private static int DATABASE_VERSION = 1;
	/**
	 * Both the helper and the database are replaced on every open(); close() closes the helper,
	 * which also closes the database it handed out.
	 */
	private LDHelper lastread;
	
	private SQLiteDatabase lastread_database; 
	private Context context; 
	
	public LastReadedDB(Context context){ 
		this.context = context;
		
	}
	
	
	public LastReadedDB open() throws SQLException { 
		lastread = new LDHelper(context);
		lastread_database = lastread.getWritableDatabase(); 
		return this; 
		} 
	
public void close() { 
	
	lastread.close(); 
	} 
	
/**
 * Inserts without checking for an existing row, so callers check isExist first to keep one row per
 * key; returns the new row id, or -1 if the insert fails.
 */
public long createEntry(String title, String type,String line){ 

	ContentValues cv = new ContentValues();
	cv.put(KEY_TITLE, title);
	cv.put(KEY_TYPE, type);
	cv.put(KEY_LINE, line);
	return lastread_database.insert(DATABASE_TABLE, null, cv);
	} 

/**
 * Returns every row as title, type and line joined by "OMID"; for example "A", "HEK" and "120"
 * give "AOMIDHEKOMID120". An empty table gives an empty array, and the queried _id is left out.
 */
public String[] getData() throws SQLException{
	
	
	    String[] columns = new String[] { KEY_ROWID, KEY_TITLE,KEY_TYPE,KEY_LINE};
	    Cursor c = lastread_database.query(DATABASE_TABLE, columns, null, null, null, null, null);
	    int iTitle = c.getColumnIndex(KEY_TITLE);
	    int iType = c.getColumnIndex(KEY_TYPE);
	    int iLine = c.getColumnIndex(KEY_LINE);
	    ArrayList<String> results_array = new ArrayList<String>();

	    for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
	        String temp = c.getString(iTitle)+"OMID"+c.getString(iType)+"OMID"+c.getString(iLine);
	        results_array.add(temp);
	    }
	    c.close();
	    return results_array.toArray(new String[results_array.size()]);
	}

/**
 * Removes every row with this title and returns how many rows were deleted.
 */
public int deleteEntry(String title) throws SQLException { 
	return lastread_database.delete(DATABASE_TABLE, KEY_TITLE + "=?", new String[] { String.valueOf(title) });
	}

/**
 * With istype false, the rows whose title matches are rewritten. With istype true, every row whose
 * type matches gets the new title, type and line, so that type's row holds whichever title was
 * saved last.
 */
public void updateEntry(String title,String type,String line,boolean istype) throws SQLException {
	ContentValues cv = new ContentValues();
	cv.put(KEY_TITLE, title);
	cv.put(KEY_TYPE, type);
	cv.put(KEY_LINE, line);
	if(!istype){
	lastread_database.update(DATABASE_TABLE, cv, KEY_TITLE + "=?", new String[] { String.valueOf(title) });
	}else{
	lastread_database.update(DATABASE_TABLE, cv, KEY_TYPE + "=?", new String[] { String.valueOf(type) });
	}
	}

/**
 * Uses the same title-or-type choice as updateEntry, so a caller passes the same flag to both;
 * only the row count matters.
 */
public boolean isExist(String title,boolean istype,String type) throws SQLException{
	Cursor c = null;
    String[] columns = new String[] { KEY_ROWID, KEY_TITLE,KEY_TYPE,KEY_LINE};
    if(!istype){
    	c = lastread_database.query(DATABASE_TABLE, columns,KEY_TITLE + "=?", new String[] { String.valueOf(title) }, null, null, null, null);
    }else{
    	 c = lastread_database.query(DATABASE_TABLE, columns,KEY_TYPE + "=?", new String[] { String.valueOf(type) }, null, null, null, null);
    }
	
	if(c.getCount() == 0){ 
		c.close(); return false;} 
	else{ 
		c.close(); return true; }
	
	}



	private static class LDHelper extends SQLiteOpenHelper{

		public LDHelper(Context context){
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + DATABASE_TABLE + " (" +
					KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					KEY_TITLE + " TEXT NOT NULL, " +
					KEY_TYPE + " TEXT NOT NULL, " +
					KEY_LINE + " TEXT NOT NULL);");
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			 // Any version change drops the table and its saved offsets, then recreates it empty.
			 db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			 onCreate(db);
			
		}
		
		
	}
	
	
}
