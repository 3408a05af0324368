package cn.renlatec.fish.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 页面跳转工具
 */
public class IntentUtils {
	/**
	 * Opens the screen of the given class.
	 */
	public static void getIntent(Context context, Class<?> cls) {
		// Needs an Activity, because other contexts require FLAG_ACTIVITY_NEW_TASK to start
		// activities.
		context.startActivity(new Intent(context, cls));
	}
}
