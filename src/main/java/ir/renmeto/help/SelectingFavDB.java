/*
 * Stores title and type pairs in an SQLite table. open() must run before the other methods, since
 * it creates the helper and the writable database they use, and close() releases them. getData
 * flattens the rows into strings joined by "OMID". isSelect answers whether any row has a given
 * title, and deleteEntry removes all rows with it.
 */
package ir.renmeto.help;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class SelectingFavDB {
	public static String KEY_ROWID = "_id"; 
	public static String KEY_TITLE = "sel_title"; 
	public static String KEY_TYPE = "sel_type";
	private static String DATABASE_NAME = "nahj_faves"; 
	private static String DATABASE_TABLE = "omidfav";
	private static int DATABASE_VERSION = 1;
	private FavHelper faving;
	
	private SQLiteDatabase fav_database; 
	private Context context; 
	
	public SelectingFavDB(Context context){ 
		this.context = context;
		
	}
	
	
	public SelectingFavDB open() throws SQLException { 
		faving = new FavHelper(context);
		fav_database = faving.getWritableDatabase(); 
		return this; 
		} 
	
public void close() { 
	
	faving.close(); 
	} 
	
/**
 * Does not check for duplicates, so calling isSelect first keeps a title from being stored twice;
 * returns the new row id, or -1 if the insert fails.
 */
public long createEntry(String title, String type){ 

	ContentValues cv = new ContentValues();
	cv.put(KEY_TITLE, title);
	cv.put(KEY_TYPE, type);
	return fav_database.insert(DATABASE_TABLE, null, cv);
	} 

/**
 * Each row becomes title, "OMID", type; for example "A" and "KHOT" give "AOMIDKHOT". The _id
 * column is queried but not returned, and an empty table gives an empty array.
 */
public String[] getData() throws SQLException{
	
	
    String[] columns = new String[] { KEY_ROWID, KEY_TITLE,KEY_TYPE};
    Cursor c = fav_database.query(DATABASE_TABLE, columns, null, null, null, null, null);
    int iTitle = c.getColumnIndex(KEY_TITLE);
    int iType = c.getColumnIndex(KEY_TYPE);
    ArrayList<String> results_array = new ArrayList<String>();

    for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
        String temp = c.getString(iTitle)+"OMID"+c.getString(iType);
        results_array.add(temp);
    }
    c.close();
    return results_array.toArray(new String[results_array.size()]);
}
/**
 * Matches on title only, so a title stored under any type counts as selected.
 */
public boolean isSelect(String title) throws SQLException{
    String[] columns = new String[] { KEY_ROWID, KEY_TITLE,KEY_TYPE};
	Cursor c = fav_database.query(DATABASE_TABLE, columns,KEY_TITLE + "=?", new String[] { String.valueOf(title) }, null, null, null, null);
	if(c.getCount() == 0){ 
		c.close(); return false;} 
	else{ 
		c.close(); return true; }
	
	}

/**
 * Deletes every row with this title, whatever its type, and discards the count.
 */
public void deleteEntry(String title) throws SQLException { 
	fav_database.delete(DATABASE_TABLE, KEY_TITLE + "=?", new String[] { String.valueOf(title) });
	
	}


	private static class FavHelper extends SQLiteOpenHelper{

		public FavHelper(Context context){
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + DATABASE_TABLE + " (" +
					KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					KEY_TITLE + " TEXT NOT NULL, " +
					KEY_TYPE + " TEXT NOT NULL);");
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			 // A version change drops all stored rows before the table is recreated.
			 db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			 onCreate(db);
			
		}
		
		
	}
	
	
}
