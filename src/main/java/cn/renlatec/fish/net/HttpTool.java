package cn.renlatec.fish.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * The app's client of its server. Instance calls run on a thread of their own and hand the reply,
 * parsed as a JSONObject, to the handler in msg.obj under their own what code; static calls block
 * and return the reply's text, or "" when the server could not be reached.
 */
public class HttpTool {
	private static final String SERVER = "http://api.angler-app.example/index.php?g=apps";
	private static final String TOKEN = "YOUR_API_TOKEN";
	private static final String WEATHER = "http://weather-api.example/x3/weather";

	/**
	 * Replies are posted to this handler's thread, so it must be non-null.
	 */
	private Handler handler;

	public HttpTool(Context context, Handler handler) {
		this.handler = handler;
	}

	/** Every post; what 8. */
	public void getFishNew(String type) {
		send(8, url("index", "GetMicroblog"), "type", type);
	}

	/** What 9. */
	public void like(String mid, String user_id) {
		send(9, url("index", "like"), "mid", mid, "user_id", user_id);
	}

	/** What 10. */
	public void dislike(String mid, String user_id) {
		send(10, url("index", "dislike"), "mid", mid, "user_id", user_id);
	}

	/** What 11. */
	public void addComment(String user_id, String mid, String content) {
		send(11, url("index", "addComment"), "user_id", user_id, "mid", mid, "content", content);
	}

	/** The articles of one fishing spot category; what 7. */
	public void getSea(String catid) {
		send(7, url("portal", "getSea"), "catid", catid);
	}

	/**
	 * Each call starts a new thread, so replies may arrive out of order; a failed or non-JSON
	 * reply sends no message, only a log line.
	 */
	private void send(final int what, final String url, final String... params) {
		new Thread() {
			@Override
			public void run() {
				try {
					handler.obtainMessage(what, new JSONObject(request(url, params))).sendToTarget();
				} catch (Exception e) {
					Log.e("HttpTool", url, e);
				}
			}
		}.start();
	}

	/**
	 * 判断网络是否连接
	 */
	public static boolean isConnnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active, which counts as not connected.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The address of that user's boat trip list, each trip marked favourite or not. */
	public static String BoatFish(String user_id) {
		// Returns an address, not a reply, and only user_id in it is encoded.
		return url("fish", "BoatFish") + "&user_id=" + encode(user_id);
	}

	public static String boat_fish_info(String user_id, String list_id) {
		return request(url("fish", "boat_fish_info"), "user_id", user_id, "list_id", list_id);
	}

	public static String boat_fish_changenownum(String user_id, String list_id, String nownum) {
		return request(url("fish", "boat_fish_changenownum"), "user_id", user_id, "list_id", list_id, "nownum", nownum);
	}

	/** Marks the trip as a favourite of the user. */
	public static String isfavorite(String user_id, String list_id, String title) {
		return request(url("fish", "isfavorite"), "user_id", user_id, "list_id", list_id, "title", title);
	}

	public static String unfavorite(String user_id, String list_id) {
		return request(url("fish", "unfavorite"), "user_id", user_id, "list_id", list_id);
	}

	/** begin and end are in seconds. */
	public static String publicBoatFish(String title, String content, String city, Long begin, Long end, String user_id,
			int maxnum, int money, String sting, String nownum, String linkman, String phone) {
		// Numbers go as decimal text, and a null begin or end is sent as "null".
		return request(url("fish", "publicBoatFish"), "title", title, "content", content, "city", city,
				"begin_time", String.valueOf(begin), "end_time", String.valueOf(end), "user_id", user_id,
				"maxnum", String.valueOf(maxnum), "money", String.valueOf(money), "sting", sting, "nownum", nownum,
				"linkman", linkman, "phone", phone);
	}

	public static String PublishQue(String user_id, String content, Boolean sea, Boolean freshwater) {
		return request(url("fish", "PublishQue"), "user_id", user_id, "content", content,
				"sea", String.valueOf(sea), "freshwater", String.valueOf(freshwater));
	}

	public static String question_answering(String question_id, String user_id, String content) {
		return request(url("fish", "question_answering"), "question_id", question_id, "user_id", user_id, "content", content);
	}

	/** A new post of the user, as the catch messages and the news feed list them. */
	public static String PublishMicroblog(String user_id, String content) {
		return request(url("index", "PublishMicroblog"), "user_id", user_id, "content", content);
	}

	public static String PublishWeather(String user_id, String address, String content, String winddirection,
			String windscale, String maxtemperature, String mintemperature) {
		return request(url("fish", "PublishWeather"), "user_id", user_id, "address", address, "content", content,
				"winddirection", winddirection, "windscale", windscale, "maxtemperature", maxtemperature,
				"mintemperature", mintemperature);
	}

	/** The weather service's forecast for the city. */
	public static String WeatherAPI(String city, String key) {
		// There are no form pairs, so this is a GET; city and key go in the query, encoded.
		return request(WEATHER + "?city=" + encode(city) + "&key=" + encode(key));
	}

	private static String url(String m, String a) {
		// m and a are not encoded, so they must be plain method names.
		return SERVER + "&m=" + m + "&a=" + a + "&token=" + TOKEN;
	}

	private static String encode(String value) {
		try {
			// UTF-8 is always supported, so the catch never runs; a null value throws
			// NullPointerException instead.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Posts the name and value pairs as a form, or asks with GET when there are none.
	 */
	private static String request(String url, String... params) {
		// Static callers block for up to the two timeouts below, so they must run off the main
		// thread.
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// 10000 ms gives ten seconds to connect, then ten seconds for each read.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (params.length > 0) {
				StringBuilder form = new StringBuilder();
				// params alternate name and value, and an odd count runs past the end. Names go
				// unencoded and values encoded.
				for (int i = 0; i < params.length; i += 2) {
					form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(encode(params[i + 1]));
				}
				// Writing a body turns the request into a POST.
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			// An error status also throws here, which ends in the empty reply below.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				body.write(buffer, 0, n);
			}
			in.close();
			// The reply is decoded as UTF-8 whatever charset the server names.
			return body.toString("UTF-8");
		} catch (IOException e) {
			Log.e("HttpTool", url, e);
			return "";
		}
	}
}
