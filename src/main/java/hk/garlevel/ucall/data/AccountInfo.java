/*
 * Caches an account's figures in memory and backs them with the private "AccountInfo" preferences
 * file. The constructor loads each stored value, defaulting to 0, so a fresh install reads all
 * zeros. saveAccount rewrites all six values together and setCbMoney rewrites only cbMoney. The
 * getters return the in-memory copies and never re-read preferences.
 */
package hk.garlevel.ucall.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public final class AccountInfo {

	private Context		context;
	private int			level			= 0;
	private int			points			= 0;
	private int			cbMoney			= 0;
	private int			notActiveMoney	= 0;
	private int			vipLevel		= 0;
	private long		updateTime		= 0;
	/**
	 * Opened once in the constructor; saveAccount and setCbMoney each write through a fresh Editor
	 * on this same file.
	 */
	private SharedPreferences prefs;

	public AccountInfo(Context c){
		this.context = c;
		prefs = context.getSharedPreferences("AccountInfo", Context.MODE_PRIVATE);
		this.level = prefs.getInt("dengji", 0);
		this.points = prefs.getInt("jifen", 0);
		this.cbMoney = prefs.getInt("cbmoney", 0);
		this.notActiveMoney = prefs.getInt("notactivemoney", 0);
		this.vipLevel = prefs.getInt("vip", 0);
		// These key names must match the ones written in saveAccount and setCbMoney, or a value
		// loads back as its default.
		this.updateTime = prefs.getLong("updateTime", updateTime);
	}

	/**
	 * Sets all six fields in memory and writes them, using a synchronous commit.
	 */
	public void saveAccount(int cbMoney, int notActiveMoney, int level, int points, int vipLevel, long updateTime)
	{
		this.level = level;
		this.points = points;
		this.cbMoney = cbMoney;
		this.notActiveMoney = notActiveMoney;
		this.vipLevel = vipLevel;
		this.updateTime = updateTime;
		
		Editor editor = prefs.edit();
        editor.putInt("dengji", level);
        editor.putInt("jifen", points);
        editor.putInt("cbmoney", cbMoney);
        editor.putInt("notactivemoney", notActiveMoney);
        editor.putInt("vip", vipLevel);
        editor.putLong("updateTime", updateTime);
        editor.commit();
	}

	public int getLevel()
	{
		return level;
	}

	public int getPoints()
	{
		return points;
	}

	public int getCbMoney()
	{
		return cbMoney;
	}	

	public void setCbMoney(int cbmoney)
	{
		// Memory is updated before the write, so getCbMoney returns the new value right away.
		this.cbMoney = cbmoney;
		Editor editor = prefs.edit();
        editor.putInt("cbmoney", cbmoney);
        editor.commit();
	}

	public int getNotActiveMoney()
	{
		return notActiveMoney;
	}	
	
	public int getVipLevel()
	{
		return vipLevel;
	}

	public long getUpdateTime()
	{
		return updateTime;
	}
}
