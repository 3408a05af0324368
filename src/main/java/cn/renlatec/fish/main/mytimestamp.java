package cn.renlatec.fish.main;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Turns server timestamps (seconds) into "yyyy:MM:dd:HH:mm" text and back: characters 0-9 are the
 * date and 11 on the time, as the boat screens cut them.
 */
public class mytimestamp {
	/**
	 * SimpleDateFormat is not thread-safe, so use one instance from one thread at a time.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd:HH:mm");

	public String getDateToString(long time) {
		// The text holds no seconds, so 90 seconds round-trips to 60.
		return format.format(new Date(time * 1000));
	}

	/**
	 * Text that does not parse, such as a date without a time, gives 0.
	 */
	public long getStringToDate(String time) {
		try {
			return format.parse(time).getTime() / 1000;
		} catch (ParseException e) {
			return 0;
		}
	}
}
