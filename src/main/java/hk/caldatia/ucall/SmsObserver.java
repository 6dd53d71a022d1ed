/*
 * On each SMS change, scans the inbox newest first for a message containing the marker 您的验证码是： and
 * dated later than five minutes before lastTime. Up to six characters after the marker go to the
 * handler as message 100, with the code in obj. The loop stops after the first code it sends, and
 * lastTime starts at construction but can be moved with setLastTime.
 */
package hk.caldatia.ucall;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import hk.garlevel.ucall.download.AppUtil;

public final class SmsObserver extends ContentObserver {

	/**
	 * This is the baseline for the age filter: messages dated at or before lastTime minus 300000
	 * ms are skipped.
	 */
	private long lastTime = System.currentTimeMillis();
	
    public final void setLastTime(long t){
    	lastTime = t;
    }
    
    Handler handler = null;

	/**
	 * The same handler receives both the change callbacks and the extracted code.
	 */
	public SmsObserver(Handler handler) {
		super(handler);
		this.handler = handler;
	}

	@Override
	public final void onChange(boolean selfChange) {	
		super.onChange(selfChange);
		
		ContentResolver resolver = UCallApplication.instance.getContentResolver();
		// Only date and body are requested, sorted by date descending, so the loop meets the
		// newest message first and the break sends the latest code.
		Cursor cursor = resolver.query(Uri
				.parse("content://sms/inbox"), new String[] {
				"date", "body" }, null, null, "date desc");
		String countLog = "cursor.getCount():" + (cursor != null ? cursor.getCount() : 0);
		AppUtil.reserveHook();
		
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {

				int columnCount = cursor.getColumnCount();
				String columnLog = "columnCount:" + columnCount;
				AppUtil.reserveHook();
				if(columnCount <= 0) continue;
				
				String content = cursor.getString(cursor
						.getColumnIndex("body"));
				String date = cursor.getString(cursor
						.getColumnIndex("date"));
				String sender = "[" + date + "]" + content;
				AppUtil.reserveHook();
				
				
				// The date is read as epoch milliseconds. With lastTime 1,000,000 the cutoff is
				// 700,000: a message at 700,000 is skipped and one at 700,001 is kept.
				long currTime = Long.parseLong(date);
				//在5分钟内的短信，才做处理
				if(currTime <= lastTime - 300000){
					continue;
				}
				
				String num = "";
				int start_posi = content.indexOf("");
				if(start_posi != -1){
					start_posi += 1;
					int end_posi = content.indexOf("您的验证码是：", start_posi);
					if(end_posi != -1){
						// The marker is 7 characters long, so this is the first character after
						// it. Math.min keeps the substring in bounds when fewer than six
						// characters follow, so a body ending "：1234" gives "1234".
						end_posi += 7;
						num = content.substring(end_posi, Math.min(end_posi + 6, content.length()));	
					} else {
						continue;
					}
				} else {
					continue;
				}
				
                if(num != null && num.length() > 0){
                	Message msg = new Message();
                	msg.what = 100;
                	msg.obj = num;
        			handler.sendMessage(msg); 
        			break;
                } else {
                	continue;
                }
				
			}
			
			// The cursor is closed after the loop, whether it ended by break or by running out of
			// rows.
			cursor.close();
		} else {
			// A cursor with no rows is closed before returning.
			if (cursor != null) cursor.close();
			return;
		}

	}
}
