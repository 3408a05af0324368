/*
 * Shows a seven-day forecast and four hourly entries for the user's saved location, fetched from a
 * weather service. After the host activity is created, the view references are looked up first. A
 * background thread then checks connectivity, reads the location from the "locate" preferences,
 * calls HttpTool.WeatherAPI and stores the raw reply in result_data. That thread only signals the
 * Handler, which may touch the views: message 2 shows a network toast, and message 3 parses the
 * JSON and fills the daily and hourly rows. Parsing stops at the first error, and every view set
 * before it keeps its new value.
 */
package cn.renlatec.fish.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.renlatec.fish.R;
import cn.renlatec.fish.net.HttpTool;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherWindMoreFragmnet extends Fragment implements View.OnClickListener{
	private FragmentActivity mContext;
	/**
	 * Raw reply, written on the worker thread and read by the handler. The message is sent only
	 * after this write, so the handler never sees it unset on the success path.
	 */
	private String result_data;
	/**
	 * Written on the worker thread just before the request; nothing else in this class reads it.
	 */
	private String key;
	/**
	 * One date view per daily_forecast entry, indices 0 to 6. The first gets the raw date string
	 * and the others get a shortened form.
	 */
	private TextView tv_date_1,tv_date_2,tv_date_3,tv_date_4,tv_date_5,tv_date_6,tv_date_7;
	private TextView tv_next_date1,tv_next_date2,tv_next_date3,tv_next_date4;
	/**
	 * In every fx/fl/fs triple, the fx view receives the entry's pop value, fl its hum value and
	 * fs its pres value. The next1 and next_*2 to next_*4 triples hold hourly entries 0 to 3, and
	 * the next2 to next7 triples hold daily entries 1 to 6.
	 */
	private TextView tv_next1_fx,tv_next1_fl,tv_next1_fs;
	private TextView tv_next_fx2,tv_next_fl2,tv_next_fs2;
	private TextView tv_next_fx3,tv_next_fl3,tv_next_fs3;
	private TextView tv_next_fx4,tv_next_fl4,tv_next_fs4;
	private TextView tv_next2_fx,tv_next2_fl,tv_next2_fs;
	private TextView tv_next3_fx,tv_next3_fl,tv_next3_fs;
	private TextView tv_next4_fx,tv_next4_fl,tv_next4_fs;
	private TextView tv_next5_fx,tv_next5_fl,tv_next5_fs;
	private TextView tv_next6_fx,tv_next6_fl,tv_next6_fs;
	private TextView tv_next7_fx,tv_next7_fl,tv_next7_fs;
	/**
	 * ll_next_1 to ll_next_4 wrap hourly rows 1 to 4 and are made visible only when that entry's
	 * date is non-empty. ll_base_two_two is made visible once the first daily date is shown.
	 */
	private LinearLayout ll_next_1,ll_next_2,ll_next_3,ll_next_4,ll_base_two_two;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_weather_wind_more, container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Kept in a field so the worker thread and the handler can use the activity for
		// preferences, connectivity and toasts.
		mContext = getActivity();
		// Must run before getWeather, because the handler writes into these fields; getView is
		// non-null here since onCreateView returned the inflated layout.
		initView();
		getWeather();
		initEvent();
	}
	
	private void initEvent() {
	}

	private void initView() {
		tv_date_1 = (TextView) getView().findViewById(R.id.tv_date_1);
		tv_date_2 = (TextView) getView().findViewById(R.id.tv_date_2);
		tv_date_3 = (TextView) getView().findViewById(R.id.tv_date_3);
		tv_date_4 = (TextView) getView().findViewById(R.id.tv_date_4);
		tv_date_5 = (TextView) getView().findViewById(R.id.tv_date_5);
		tv_date_6 = (TextView) getView().findViewById(R.id.tv_date_6);
		tv_date_7 = (TextView) getView().findViewById(R.id.tv_date_7);
		
		tv_next_date1 =(TextView) getView().findViewById(R.id.tv_next_date1);
		tv_next_date2 =(TextView) getView().findViewById(R.id.tv_next_date2);
		tv_next_date3 =(TextView) getView().findViewById(R.id.tv_next_date3);
		tv_next_date4 =(TextView) getView().findViewById(R.id.tv_next_date4);
		
		tv_next1_fx = (TextView) getView().findViewById(R.id.tv_next1_fx);
		tv_next1_fl = (TextView) getView().findViewById(R.id.tv_next1_fl);
		tv_next1_fs = (TextView) getView().findViewById(R.id.tv_next1_fs);
		
		tv_next_fx2 = (TextView) getView().findViewById(R.id.tv_next_fx2);
		tv_next_fl2 = (TextView) getView().findViewById(R.id.tv_next_fl2);
		tv_next_fs2 = (TextView) getView().findViewById(R.id.tv_next_fs2);
		
		tv_next_fx3 = (TextView) getView().findViewById(R.id.tv_next_fx3);
		tv_next_fl3 = (TextView) getView().findViewById(R.id.tv_next_fl3);
		tv_next_fs3 = (TextView) getView().findViewById(R.id.tv_next_fs3);
		
		tv_next_fx4 = (TextView) getView().findViewById(R.id.tv_next_fx4);
		tv_next_fl4 = (TextView) getView().findViewById(R.id.tv_next_fl4);
		tv_next_fs4 = (TextView) getView().findViewById(R.id.tv_next_fs4);
		
		tv_next2_fx = (TextView) getView().findViewById(R.id.tv_next2_fx);
		tv_next2_fl = (TextView) getView().findViewById(R.id.tv_next2_fl);
		tv_next2_fs = (TextView) getView().findViewById(R.id.tv_next2_fs);
		
		tv_next3_fx = (TextView) getView().findViewById(R.id.tv_next3_fx);
		tv_next3_fl = (TextView) getView().findViewById(R.id.tv_next3_fl);
		tv_next3_fs = (TextView) getView().findViewById(R.id.tv_next3_fs);
		
		tv_next4_fx = (TextView) getView().findViewById(R.id.tv_next4_fx);
		tv_next4_fl = (TextView) getView().findViewById(R.id.tv_next4_fl);
		tv_next4_fs = (TextView) getView().findViewById(R.id.tv_next4_fs);
		
		
		
		tv_next5_fx = (TextView) getView().findViewById(R.id.tv_next5_fx);
		tv_next5_fl = (TextView) getView().findViewById(R.id.tv_next5_fl);
		tv_next5_fs = (TextView) getView().findViewById(R.id.tv_next5_fs);
		
		tv_next6_fx = (TextView) getView().findViewById(R.id.tv_next6_fx);
		tv_next6_fl = (TextView) getView().findViewById(R.id.tv_next6_fl);
		tv_next6_fs = (TextView) getView().findViewById(R.id.tv_next6_fs);
		
		tv_next7_fx = (TextView) getView().findViewById(R.id.tv_next7_fx);
		tv_next7_fl = (TextView) getView().findViewById(R.id.tv_next7_fl);
		tv_next7_fs = (TextView) getView().findViewById(R.id.tv_next7_fs);
		
		ll_next_1 = (LinearLayout) getView().findViewById(R.id.ll_next_1);
		ll_next_2 = (LinearLayout) getView().findViewById(R.id.ll_next_2);
		ll_next_3 = (LinearLayout) getView().findViewById(R.id.ll_next_3);
		ll_next_4 = (LinearLayout) getView().findViewById(R.id.ll_next_4);
		
		ll_base_two_two = (LinearLayout) getView().findViewById(R.id.ll_base_two_two);
	}

	/**
	 * Runs the blocking network call off the main thread; the thread ends after sending exactly
	 * one message, 2 or 3.
	 */
	private void getWeather() {
		new Thread(){
			public void run() {
				if(HttpTool.isConnnected(mContext)){
					// The saved location lives under key "userLocate" in the private "locate"
					// preferences.
					SharedPreferences getshare = mContext.getSharedPreferences("locate", mContext.MODE_PRIVATE);
				    String getlocate = getshare.getString("userLocate", "");
				    // A missing or empty saved location falls back to a fixed default city name.
				    if (getlocate.equals("")||getlocate==null) {
				    	getlocate = "烟台";
					}
					key ="YOUR_WEATHER_API_KEY";
			    	// Blocks until the request returns. Whatever comes back is parsed later by the
			    	// handler, and a null or non-JSON reply makes that parse throw into its
			    	// catch-all.
			    	result_data=HttpTool.WeatherAPI(getlocate, key);
			    	// Sent whenever the device was connected, even if the reply carries no usable
			    	// data.
			    	handler.sendEmptyMessage(3);
				}else{
			    	handler.sendEmptyMessage(2);
				}
			}
		}.start();
	}
	 /**
	  * Created with the no-argument constructor, so it is bound to the looper of the thread that
	  * constructs the fragment, normally the main thread, which lets it update views.
	  */
	 private Handler handler  = new Handler(){
		 	public void handleMessage(android.os.Message msg) {
		 		switch (msg.what) {
				case 2:
					Toast.makeText(mContext, "网络问题，请稍后重试！", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result_data);
				    	// The reply must have this key; its value is an array, fetched as text and
				    	// reparsed into a JSONArray below. Only its first element is used.
				    	String data = jsonObject.getString("HeWeather data service 3.0");
				    	
				    	JSONArray ojArray = new JSONArray(data);
				    	JSONObject ojArrayOne = ojArray.getJSONObject(0);
				    	
				    	String daily_forecast = ojArrayOne.getString("daily_forecast");
				    	// Needs at least seven entries; with fewer, getJSONObject throws at the
				    	// first missing index after the earlier days are already filled.
				    	JSONArray daily = new JSONArray(daily_forecast);
				    	
				    	JSONObject one_daily = daily.getJSONObject(0);
				    	String one_date = one_daily.getString("date");
				    	
				    	// Only the first day shows its full date string; it also gets no pop, hum
				    	// or pres values.
				    	tv_date_1.setText(one_date);
				    	
				    	ll_base_two_two.setVisibility(View.VISIBLE);
				    	
				    	JSONObject two_daily = daily.getJSONObject(1);
				    	String two_date = two_daily.getString("date");
				    	String two_pop = two_daily.getString("pop");
				    	String two_hum = two_daily.getString("hum");
				    	String two_pres = two_daily.getString("pres");
				    	
				    	// Takes the second and third dash-separated parts. For example, "A-B-C" is
				    	// shown as "B/C"; a date with fewer than three parts throws here.
				    	String[] data2 = two_date.split("-");
				    	tv_date_2.setText(data2[1]+"/"+data2[2]);
				    	tv_next2_fx.setText(two_pop);
				    	tv_next2_fl.setText(two_hum);
				    	tv_next2_fs.setText(two_pres);
				    	
				    	
				    	// Days three to seven, indices 2 to 6, repeat the same steps into their
				    	// own date view and triple.
				    	JSONObject three_daily = daily.getJSONObject(2);
				    	String three_date = three_daily.getString("date");
				    	String three_pop = three_daily.getString("pop");
				    	String three_hum = three_daily.getString("hum");
				    	String three_pres = three_daily.getString("pres");
				    	
				    	String[] data3 = three_date.split("-");
				    	tv_date_3.setText(data3[1]+"/"+data3[2]);
				    	tv_next3_fx.setText(three_pop);
				    	tv_next3_fl.setText(three_hum);
				    	tv_next3_fs.setText(three_pres);
				    	
				    	
				    	JSONObject four_daily = daily.getJSONObject(3);
				    	String four_date = four_daily.getString("date");
				    	String four_pop = four_daily.getString("pop");
				    	String four_hum = four_daily.getString("hum");
				    	String four_pres = four_daily.getString("pres");
				    	
				    	String[] data4 = four_date.split("-");
				    	tv_date_4.setText(data4[1]+"/"+data4[2]);
				    	tv_next4_fx.setText(four_pop);
				    	tv_next4_fl.setText(four_hum);
				    	tv_next4_fs.setText(four_pres);
				    	
				    	
				    	JSONObject fif_daily = daily.getJSONObject(4);
				    	String fif_date = fif_daily.getString("date");
				    	String fif_pop = fif_daily.getString("pop");
				    	String fif_hum = fif_daily.getString("hum");
				    	String fif_pres = fif_daily.getString("pres");
				    	
				    	String[] data5 = fif_date.split("-");
				    	tv_date_5.setText(data5[1]+"/"+data5[2]);
				    	tv_next5_fx.setText(fif_pop);
				    	tv_next5_fl.setText(fif_hum);
				    	tv_next5_fs.setText(fif_pres);
				    	
				    	
				    	
				    	JSONObject six_daily = daily.getJSONObject(5);
				    	String six_date = six_daily.getString("date");
				    	String six_pop = six_daily.getString("pop");
				    	String six_hum = six_daily.getString("hum");
				    	String six_pres = six_daily.getString("pres");
				    	
				    	String[] data6 = six_date.split("-");
				    	tv_date_6.setText(data6[1]+"/"+data6[2]);
				    	tv_next6_fx.setText(six_pop);
				    	tv_next6_fl.setText(six_hum);
				    	tv_next6_fs.setText(six_pres);
				    	
				    	
				    	
				    	
				    	JSONObject se_daily = daily.getJSONObject(6);
				    	String se_date = se_daily.getString("date");
				    	String se_pop = se_daily.getString("pop");
				    	String se_hum = se_daily.getString("hum");
				    	String se_pres = se_daily.getString("pres");
				    	
				    	String[] data7 = se_date.split("-");
				    	tv_date_7.setText(data7[1]+"/"+data7[2]);
				    	tv_next7_fx.setText(se_pop);
				    	tv_next7_fl.setText(se_hum);
				    	tv_next7_fs.setText(se_pres);
				    	
				    	// Needs at least four entries; each of indices 0 to 3 fills one hourly
				    	// row.
				    	String hourly_forecast = ojArrayOne.getString("hourly_forecast");
				    	
				    	JSONArray daily_hourly = new JSONArray(hourly_forecast);
				    	
				    	JSONObject one_daily_hourly = daily_hourly.getJSONObject(0);
				    	String next_date1 = one_daily_hourly.getString("date");
				    	String wind_pop1 = one_daily_hourly.getString("pop");
				    	String wind_hum1 = one_daily_hourly.getString("hum");
				    	String wind_pres1 = one_daily_hourly.getString("pres");
				    	
				    	// The row is revealed only for a non-empty date. Texts are then set
				    	// whether or not it was revealed.
				    	if (!next_date1.equals("")) {
				    		ll_next_1.setVisibility(View.VISIBLE);
						}
				    	// Keeps the part after the first space. For example, "D T" shows as "T"; a
				    	// date with no space throws here.
				    	String[] next_date1_1 = next_date1.split(" ");
				    	tv_next_date1.setText(next_date1_1[1]);
				    	tv_next1_fx.setText(wind_pop1);
				    	tv_next1_fl.setText(wind_hum1);
				    	tv_next1_fs.setText(wind_pres1);
				    	
				    	
				    	// Entries 1 to 3 follow the same steps into ll_next_2 to ll_next_4 and
				    	// their views.
				    	JSONObject tow_daily_hourly = daily_hourly.getJSONObject(1);
				    	String next_date2 = tow_daily_hourly.getString("date");
				    	String wind_pop2 = tow_daily_hourly.getString("pop");
				    	String wind_hum2 = tow_daily_hourly.getString("hum");
				    	String wind_pres2 = tow_daily_hourly.getString("pres");
				    	
				    	if (!next_date2.equals("")) {
				    		ll_next_2.setVisibility(View.VISIBLE);
						}
				    	String[] next_date2_1 = next_date2.split(" ");
				    	tv_next_date2.setText(next_date2_1[1]);
				    	tv_next_fx2.setText(wind_pop2);
				    	tv_next_fl2.setText(wind_hum2);
				    	tv_next_fs2.setText(wind_pres2);
				    	
				    	
				    	JSONObject three_daily_hourly = daily_hourly.getJSONObject(2);
				    	String next_date3 = three_daily_hourly.getString("date");
				    	String wind_pop3 = three_daily_hourly.getString("pop");
				    	String wind_hum3 = three_daily_hourly.getString("hum");
				    	String wind_pres3 = three_daily_hourly.getString("pres");
				    	
				    	if (!next_date3.equals("")) {
				    		ll_next_3.setVisibility(View.VISIBLE);
						}
				    	
				    	// This check runs after row three is revealed but before its texts are
				    	// set. A missing or non-object "wind" therefore leaves that row visible
				    	// with its old texts, and row four is never filled.
				    	String hourly_wind3 = three_daily_hourly.getString("wind");
				    	// parsed only to make sure the wind entry is valid JSON
				    	new JSONObject(hourly_wind3);
				    	
				    	String[] next_date3_1 = next_date3.split(" ");
				    	tv_next_date3.setText(next_date3_1[1]);
				    	tv_next_fx3.setText(wind_pop3);
				    	tv_next_fl3.setText(wind_hum3);
				    	tv_next_fs3.setText(wind_pres3);
				    	
				    	
				    	JSONObject four_daily_hourly = daily_hourly.getJSONObject(3);
				    	String next_date4 = four_daily_hourly.getString("date");
				    	String wind_pop4 = four_daily_hourly.getString("pop");
				    	String wind_hum4 = four_daily_hourly.getString("hum");
				    	String wind_pres4 = four_daily_hourly.getString("pres");
				    	
				    	if (!next_date4.equals("")) {
				    		ll_next_4.setVisibility(View.VISIBLE);
						}
				    	
				    	String[] next_date4_1 = next_date4.split(" ");
				    	tv_next_date4.setText(next_date4_1[1]);
				    	tv_next_fx4.setText(wind_pop4);
				    	tv_next_fl4.setText(wind_hum4);
				    	tv_next_fs4.setText(wind_pres4);
				    	
					} catch (Exception e) {
						e.printStackTrace();
					}
			    	
					break;
				}
		 	};
    };

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
}
