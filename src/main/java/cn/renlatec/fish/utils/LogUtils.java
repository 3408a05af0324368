/*
 * Passes a debug message with its tag straight to Log.d.
 */
package cn.renlatec.fish.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
