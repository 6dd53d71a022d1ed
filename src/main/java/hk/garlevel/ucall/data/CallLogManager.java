/*
 * Merges the phone's system call log with the app's own "calllog" SQLite table into one list of
 * CallLogRecord, and inserts, updates and deletes entries in both. queryRecords first reads
 * matching system rows through the ContentResolver, then, for type -1 or 2, appends up to 50 of
 * the newest local rows and sorts the combined list newest first. Every database method opens the
 * database through openDatabase, which also creates the table if absent, and closes it in finally,
 * so no connection is held between calls. Most errors are swallowed, and callers get -1, false or
 * a partial list.
 */
package hk.garlevel.ucall.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import android.provider.BaseColumns;
import android.provider.CallLog;

import hk.garlevel.ucall.download.AppUtil;
import hk.caldatia.ucall.UCallApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CallLogManager {

    /**
     * Returns the new row id narrowed to int, or -1 when the insert fails, throws, or the database
     * could not be opened.
     */
    private static int insertValues(ContentValues values) {
		int rid = -1;
		SQLiteDatabase db = openDatabase();
		if (db != null) {
			try {
				long id = db.insert("calllog", null, values);
				if (id == -1)
				rid = -1;
				else
				rid = (int) id;
			} catch (Exception e) {
			} finally {
				if (db != null) {
					db.close();
					db = null;
				}
			}
		}
		return rid;
	}
    
    /**
     * Column names match the table created in openDatabase; the record's id is not written, so
     * autoincrement assigns the new one.
     */
    public final static int insertRecord(CallLogRecord record) {

		ContentValues recordUserValues = new ContentValues();
		recordUserValues.put("telnum", record.getTelNum());
		recordUserValues.put("name", record.getName());
		recordUserValues.put("starttime", record.getStartTime());
		recordUserValues.put("endtime", record.getEndTime());
		recordUserValues.put("continuetime", record.getContinueTime());
		recordUserValues.put("savedmoney", record.getSavedMoney());

		return insertValues(recordUserValues);
	}

    /**
     * Strips all whitespace and hyphens, then a leading "+86"; null becomes "". Example: "+86
     * 138-0000-0000" becomes "+86138-0000-0000", then "+8613800000000", then "13800000000".
     */
    private static String normalizeNumber(String s) {
		if (s != null) {
			s = s.replaceAll("\\s*", "");
			s = s.replaceAll("-", "");
			if (s.startsWith("+86")) {
				s = s.substring(3);
			}
			return s;
		}
		return "";
	}
    
    /**
     * Any exception is caught, so the caller gets whatever rows were added before it rather than
     * an error.
     */
    public final static List queryRecords(int type) {
		Cursor userCursor = null;
		List list = new ArrayList();
		SQLiteDatabase db = null;
		try {
			// System rows are loaded before the database is opened, so they are still returned
			// when openDatabase yields null, though unsorted in that case because the sort sits
			// inside the null check.
			loadSystemCallLog(list, type);
			db = openDatabase();
			if (db != null) {
				// -1: all calls, 2: outgoing calls
				if ( (type == -1) || (type == 2) ) {
					String selection = null;
					String[] selectionArgs = null;
					// Newest local rows first by id; "0,50" takes at most 50 rows from offset 0.
					String orderBy = BaseColumns._ID + " desc";
					String limit = "0,50";
					userCursor = db.query("calllog", null, selection,
							selectionArgs, null, null, orderBy, limit);
					if (userCursor != null && userCursor.getCount() > 0) {
						int recordIdIdx = userCursor.getColumnIndex(BaseColumns._ID);
						int nameIdx = userCursor.getColumnIndex("name");
						int numberIdx = userCursor.getColumnIndex("telnum");
						int startTimeIdx = userCursor.getColumnIndex("starttime");
						int continueTimeIdx = userCursor.getColumnIndex("continuetime");
						while (userCursor.moveToNext()) {
							CallLogRecord record = new CallLogRecord();
							record.setId(userCursor.getInt(recordIdIdx));
							
							String name = userCursor.getString(nameIdx);
							if (name == null)
								name = "";
							record.setName(name);
							String displayNumber = normalizeNumber(userCursor
									.getString(numberIdx));
							record.setTelNum(displayNumber);
							// Local records are tagged type 0, which deleteRecords uses to send a
							// delete to the local table instead of the system log.
							record.setType(0);
							record.setStartTime(userCursor
									.getLong(startTimeIdx));
							record.setContinueTime(userCursor
									.getString(continueTimeIdx));
							list.add(record);
						}
					}
				}
				// Sorting after both sources are added interleaves system and local rows by start
				// time.
				Collections.sort(list, new CallLogComparator());
			}

		} catch (Exception e) {

		} finally {
			if (userCursor != null) {
				userCursor.close();
			}
			if (db != null) {
				db.close();
				db = null;
			}
		}
		return list;
	}
    
    /**
     * Removes the newest incoming entry, as found by findLastCallId, from the system call log;
     * does nothing when none is found.
     */
    public static void deleteLastCall() {
		ContentResolver resolver = UCallApplication.instance.getContentResolver();
		int id = -1;
		try {
			id = findLastCallId();
			if (id != -1) {
				resolver.delete(CallLog.Calls.CONTENT_URI, "_id = ?",
						new String[] { id + "" });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    public static void deleteRecords(int id, int type) {
    	SQLiteDatabase db = null;
		try {
			db = openDatabase();
			if (db != null) {
				ContentResolver resolver = UCallApplication.instance.getContentResolver();
				// id -1 clears everything: drops the local table, which openDatabase recreates on
				// next use, and deletes every row of the system call log.
				if (id == -1) {
					db.execSQL("DROP TABLE IF EXISTS calllog");
					resolver.delete(CallLog.Calls.CONTENT_URI, null, null);
				} else {
					// type 0: record from the app's own database
					if (type == 0) {
						db.delete("calllog", "_id = ?", new String[] { id + "" });
					} else {
						// Any non-zero type is treated as the id of a system call log row.
						resolver.delete(CallLog.Calls.CONTENT_URI, "_id = ?",
								new String[] { id + "" });
					}
				}
			}
		} catch (SQLException sqlException) {
			// Only SQLException is caught; other exceptions from the database or resolver reach
			// the caller after finally closes the database.
			sqlException.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
				db = null;
			}
		}
    }
    
    /**
     * Appends system rows whose number passes AppUtil.isDialCode, scanning at most 150 rows for -1
     * and 100 for a single type, with the limit appended to the sort-order string. Rows that fail
     * the check are skipped, so fewer records may come back; on an exception it stops and keeps
     * the rows already added.
     */
    private static void loadSystemCallLog(List dstList, int callType)
	{
    	Cursor systemCursor;
    	systemCursor = null;
		try
		{
			ContentResolver resolver = UCallApplication.instance.getContentResolver();

			if (callType == -1) {
				systemCursor = resolver.query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DEFAULT_SORT_ORDER + " limit 0,150");
			}
			else
			{
				systemCursor = resolver.query(CallLog.Calls.CONTENT_URI, null, CallLog.Calls.TYPE +" = ?", new String[]{callType+""}, CallLog.Calls.DEFAULT_SORT_ORDER + " limit 0,100");
			}
			if (systemCursor != null && systemCursor.getCount() > 0)
			{
				int idIndex = systemCursor.getColumnIndex(CallLog.Calls._ID);
				int numberIndex = systemCursor.getColumnIndex(CallLog.Calls.NUMBER);
				int nameIndex = systemCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
				int dateIndex = systemCursor.getColumnIndex(CallLog.Calls.DATE);
				int durationIndex = systemCursor.getColumnIndex(CallLog.Calls.DURATION);
				int typeIndex = systemCursor.getColumnIndex(CallLog.Calls.TYPE);
				while (systemCursor.moveToNext())
				{
					String number = systemCursor.getString(numberIndex);
					if (AppUtil.isDialCode(number))
					{
						CallLogRecord record = new CallLogRecord();
						record.setId(systemCursor.getInt(idIndex));
						record.setTelNum(normalizeNumber(systemCursor.getString(numberIndex)));
						// System records keep their CallLog type, unlike local records, which get
						// 0.
						record.setType(systemCursor.getInt(typeIndex));
						String name = systemCursor.getString(nameIndex);
						if (name == null)
						{
							name = "";
						}
						record.setName(name);
						record.setStartTime(systemCursor.getLong(dateIndex));
						// DURATION is read as a string; setContinueTime turns null or empty into
						// "0".
						record.setContinueTime(systemCursor.getString(durationIndex));
						dstList.add(record);
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		finally
		{
			if (systemCursor != null)
			{
				systemCursor.close();
			}
		}
	}
    
    /**
     * Opens or creates "calllogdb.db" in app-private storage and ensures the calllog table exists.
     * Returns null only if opening fails; if just the CREATE throws, the open handle is still
     * returned. The caller owns the handle and must close it.
     */
    private static SQLiteDatabase openDatabase() {
		SQLiteDatabase db = null;
		String sql = null;
		try {
			db = UCallApplication.instance.openOrCreateDatabase("calllogdb.db",
					Context.MODE_PRIVATE, null);
			if (db == null) {
				return null;
			} else {
				sql = "create table if not exists calllog(_id integer primary key autoincrement,"
						+ "telnum varchar2(20),name varchar2(20),starttime long(50),endtime varchar2(20),continuetime varchar2(20),savedmoney varchar2(15))";
				db.execSQL(sql);
			}
		} catch (Exception e) {
		}
		return db;
	}
    
    public static boolean updateRecord(CallLogRecord record) {
		ContentValues recordUserValues = new ContentValues();
		recordUserValues.put("telnum", record.getTelNum());
		recordUserValues.put("name", record.getName());
		recordUserValues.put("starttime", record.getStartTime());
		recordUserValues.put("endtime", record.getEndTime());
		recordUserValues.put("continuetime", record.getContinueTime());
		recordUserValues.put("savedmoney", record.getSavedMoney());
		SQLiteDatabase db = null;
		try {
			db = openDatabase();
			if (db != null) {
				// Matches by record id; true only when at least one row changed, so an id not in
				// the local table yields false.
				return db.update("calllog", recordUserValues, "_id = ?",
						new String[] { record.getId() + "" }) > 0;
			}else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
				db = null;
			}
		}
		return false;
	}
    
    /**
     * Queries system rows of type 1 (incoming in CallLog.Calls) in the default order, newest
     * first, and returns the first row's id, or -1 when there is none or the query throws.
     */
    private static int findLastCallId() {
    	Cursor cursor = null;
    	int i = -1;
    	try {
			ContentResolver resolver = UCallApplication.instance.getContentResolver();
			cursor = resolver.query(CallLog.Calls.CONTENT_URI, null, CallLog.Calls.TYPE
					+ " = ?", new String[] { "1" },
					CallLog.Calls.DEFAULT_SORT_ORDER);
			if(cursor != null && cursor.getCount() > 0) {
				if(cursor.moveToNext()) 
				i = cursor.getInt(cursor.getColumnIndex(CallLog.Calls._ID));
			}
			
		} catch (Exception e) {
		} finally {
			if(cursor != null)
			cursor.close();
			cursor = null;
		}
		return i;
	}
}
