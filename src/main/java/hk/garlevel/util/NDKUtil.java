package hk.garlevel.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NDKUtil {
	/**
	 * The library loaded in the static block must be in place before any of these native methods
	 * is called.
	 */
	public native String getCaptcha(String date);
	public native String hkCommonEncode(String text);
	public native String hkSignEncode(String text, String key);
	public native String pwdHKEncode(String value);
	public native String pwdHKDecode(String value);

	/**
	 * 根据当前日期生成验证码
	 * @param value 数字字符串
	 * @param rand 附加字符
	 * @return 验证码，value为null时返回null
	 */
	public static String dateCaptcha(String value, char rand){
		// Null gives null, but a non-numeric or empty value makes Long.parseLong throw
		// NumberFormatException.
		if(null == value){
			return null;
		}
		
		String today = "";
		try {
			final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			final long time = System.currentTimeMillis();
			today = sdf.format(new Date(time));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The eight-digit date number, the value and the char code of rand are summed, so value
		// "5" with rand 'A' adds 5 + 65 = 70 to the date.
		Long number = Long.parseLong(value);
		Long date = Long.parseLong(today);
		long sum = number+date+rand;
		return instance.getCaptcha(String.valueOf(sum));
	}
	
	/**
	 * 通用编码
	 * @param text 原文
	 * @return 编码结果
	 */
	public static String encodeCommon(String text){
		return instance.hkCommonEncode(text);
	}
	
	/**
	 * 签名编码
	 * @param value 原文
	 * @param key 密钥
	 * @return 签名结果
	 */
	public static String signEncode(String value, String key){
		return instance.hkSignEncode(value, key);
	}
	
	/**
	 * 密码编码
	 * @param value 原文
	 * @return 编码结果
	 */
	public static String pwdEncode(String value){
		return instance.pwdHKEncode(value);
	}
	
	/**
	 * 密码解码
	 * @param value 编码后的文字
	 * @return 解码结果
	 */
	public static String pwdDecode(String value){
		return instance.pwdHKDecode(value);
	}
	
	public static String signEncodeSimple(String value){
		return instance.hkSignEncode(value, "");
	}
	
	
	/**
	 * This declaration must stay above the static block, since static initializers run in text
	 * order and "= null" would otherwise overwrite the instance.
	 */
	private static NDKUtil instance = null;
	
	static {
		System.loadLibrary("ttundkutil");
		instance = new NDKUtil();
	}
}
