/*
 * Opens the tips database file through SQLiteOpenHelper at version 2 and defines its single tips
 * table.
 */
package hk.garlevel.ucall.data;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import hk.garlevel.ucall.download.AppUtil;
import hk.caldatia.ucall.UCallApplication;

public final class TipsDbHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "ucalltips.db";
	private static final int DATABASE_VERSION = 2;

	public TipsDbHelper() {
		super(UCallApplication.instance, DB_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db){
		// tipid is not declared unique, so keeping one row per tip is left to callers.
		db.execSQL("create table if not exists tips (_id integer primary key autoincrement," +
		"tipid varchar2(20),tipupdateid varchar2(20),operate varchar2(20),isopen int(2),title varchar2(50),content varchar2(500))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
		//数据库升级时，先删除旧的表，然后创建新的表
		db.execSQL("DROP TABLE IF EXISTS tips");
		String message = "oldVersion:"+oldVersion+",newVersion:"+newVersion;
		AppUtil.reserveHook();
		onCreate(db);
	}

}
