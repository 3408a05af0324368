package cn.renlatec.fish.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间显示工具
 */
public class TimeToolUtils {
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * Shows a moment by how long ago it was: under a minute "刚刚", then minutes, hours and days
	 * ago; a week or more shows the date, for example "2016-05-12".
	 */
	public static String fromateTimeShowByRule(long millis) {
		// A future moment gives a negative gap and shows "刚刚".
		long ago = System.currentTimeMillis() - millis;
		if (ago < MINUTE) {
			return "刚刚";
		} else if (ago < HOUR) {
			return ago / MINUTE + "分钟前";
		} else if (ago < DAY) {
			// Whole units round down: 90 minutes shows "1小时前", and 6 days 23 hours shows "6天前".
			return ago / HOUR + "小时前";
		} else if (ago < 7 * DAY) {
			return ago / DAY + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
	}
}
