/*
 * Keeps a local SQLite table of tips in step with a list of changes. syncTips walks the list and,
 * by each tip's operate value, deletes, inserts or updates rows keyed by tipid. queryTips reads
 * all rows back as TipInfo objects. Each operation opens its own handle from the shared helper and
 * closes it when done. If opening throws, the whole database file is deleted and that operation is
 * skipped, so the helper creates an empty table on the next open.
 */
package hk.garlevel.ucall.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import hk.garlevel.ucall.download.AppUtil;
import hk.caldatia.ucall.UCallApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TipsDatabase {

	/**
	 * Returns the new row id, or -1 when the database can't be opened or the insert fails; it is
	 * reached only from the synchronized syncTips, which ignores the result.
	 */
	private static int insertTip(ContentValues cv){
		int rs = -1;
		SQLiteDatabase db = null;
		try{
			db = dbHelper.getWritableDatabase();
		}catch(Exception e){
			String message = "getWritableDatabase Exception:" + e.getMessage();
			AppUtil.reserveHook();
			//获取数据库发生异常时，直接删除数据库
			deleteTipsDatabase();
		}
		if (db != null){
			try{
				long result = db.insert("tips", null, cv);//插入记录的行id
				if (result != -1) rs = (int)result;
			}catch(Exception e){
			}finally{
				if (db != null) db.close();
			}
		}
		return rs;
	}
	/**
	 * Built when this class first loads, which needs UCallApplication.instance to be set by then.
	 */
	public static TipsDbHelper dbHelper = new TipsDbHelper();

	/**
	 * The operate column is not read back, so returned tips keep operate as an empty string. The
	 * list is empty when the table has no rows or cannot be opened.
	 */
	public static synchronized List queryTips(){
		List tips = new ArrayList();
		SQLiteDatabase db = null;
		try{
			db = dbHelper.getReadableDatabase();
		}catch(Exception e){
			String message = "getReadableDatabase Exception:" + e.getMessage();
			AppUtil.reserveHook();
			//获取数据库发生异常时，直接删除数据库
			deleteTipsDatabase();
		}
		if (db != null){
			Cursor cur = null;
			try{
				cur = db.query("tips", null, null, null, null, null, null);
				while (cur.moveToNext()){
					TipInfo tip = new TipInfo();
					tip.tipId = cur.getString(cur.getColumnIndex("tipid"));
					tip.tipUpdateId = cur.getString(cur.getColumnIndex("tipupdateid"));
					tip.title = cur.getString(cur.getColumnIndex("title"));
					tip.content = cur.getString(cur.getColumnIndex("content"));
					tip.isOpen = cur.getInt(cur.getColumnIndex("isopen"));
					tips.add(tip);
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if (cur != null) cur.close();
				if (db != null) db.close();
			}
		}
		return tips;
	}
	
	public static synchronized void updateTip(TipInfo tip){
		ContentValues cv = new ContentValues();
		cv.put("tipid", tip.tipId);
		cv.put("tipupdateid", tip.tipUpdateId);
		cv.put("operate", tip.operate);
		cv.put("title", tip.title);
		cv.put("content", tip.content);
		cv.put("isopen", Integer.valueOf(tip.isOpen));
		SQLiteDatabase db = null;
		try{
			db = dbHelper.getWritableDatabase();
		}catch(Exception e){
			String message = "getWritableDatabase Exception:" + e.getMessage();
			AppUtil.reserveHook();
			//获取数据库发生异常时，直接删除数据库
			deleteTipsDatabase();
		}
		if (db != null){
			try{
				// Overwrites every column on rows whose tipid matches; nothing is inserted when no
				// row matches.
				db.update("tips", cv, "tipid = ?", new String[]{tip.tipId});
				AppUtil.reserveHook();
			}catch(Exception e){
				String message = "TipsDB delete Exception:" + e.getMessage();
				AppUtil.reserveHook();
			}finally{
				if (db != null) db.close();
			}
		}
	}
	
	
	public static synchronized void syncTips(List tips){
		if (tips == null || tips.size() == 0) return;//没有记录需要同步
		Iterator it = tips.iterator();
		while (it.hasNext()){
			TipInfo tip = (TipInfo)it.next();
			// operate is compared case-insensitively; values other than remove, add and update are
			// skipped.
			if (tip.operate.equalsIgnoreCase("remove")){
				String log = "删除Tips。id为" + tip.tipId;
				AppUtil.reserveHook();
				//删除消息示例
				String tipId = tip.tipId;
				SQLiteDatabase db = null;
				try{
					db = TipsDatabase.dbHelper.getWritableDatabase();
				}catch(Exception e){
					String message = "getWritableDatabase Exception:" + e.getMessage();
					AppUtil.reserveHook();
					//获取数据库发生异常时，直接删除数据库
					deleteTipsDatabase();
				}
				if (db != null){
					try{
						db.delete("tips", "tipid = ?", new String[]{tipId});
						AppUtil.reserveHook();
					}catch(Exception e){
						String message = "TipsDB delete Exception:" + e.getMessage();
						AppUtil.reserveHook();
					}finally{
						if (db != null) db.close();
					}
				}
			}else if (tip.operate.equalsIgnoreCase("add")){
				String log = "新增Tips。id为" + tip.tipId;
				AppUtil.reserveHook();
				//操作示例，将对应消息内容插入本地数据库
				ContentValues cv = new ContentValues();
				cv.put("tipid", tip.tipId);
				cv.put("tipupdateid", tip.tipUpdateId);
				cv.put("operate", tip.operate);
				cv.put("title", tip.title);
				cv.put("content", tip.content);
				cv.put("isopen", Integer.valueOf(tip.isOpen));
				// tipid has no unique constraint, so a repeated add for the same id inserts a
				// second row.
				insertTip(cv);//插入消息实例
			}else if (tip.operate.equalsIgnoreCase("update")){
				String log = "更新Tips。id为" + tip.tipId;
				AppUtil.reserveHook();
				updateTip(tip);//更新Tip状态
			}
		}
	}
	
	/**
	 * Removes the database file through the application context; the helper runs onCreate again on
	 * the next open.
	 */
	public static void deleteTipsDatabase(){
		UCallApplication.instance.deleteDatabase(TipsDbHelper.DB_NAME);
	}

}
