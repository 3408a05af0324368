/*
 * Shows a list of weather reports fetched as JSON, and opens a posting screen from an image
 * button. onActivityCreated calls initView, which also checks the network, then initEvent, and
 * then starts a NewsAsyncTask. The task's background step runs getJsonData and readStream, and its
 * onPostExecute sets a new adapter on the list. initView must run before initEvent and before the
 * task, since both use the views it finds.
 */
package cn.renlatec.fish.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.renlatec.fish.R;
import cn.renlatec.fish.adapter.wdfeedback.WdFeedbackListAdapter;
import cn.renlatec.fish.adapter.wdfeedback.WdFeedbackListBean;
import cn.renlatec.fish.main.weather.WeatherWdMeActivity;
import cn.renlatec.fish.net.HttpTool;
import cn.renlatec.fish.utils.IntentUtils;
import cn.renlatec.fish.utils.TimeToolUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天气我说
 */
public class WeatherWdMeFragmnet extends Fragment implements View.OnClickListener{
	/**
	 * The host activity, set in onActivityCreated before initView, which uses it for the network
	 * check.
	 */
	private FragmentActivity mContext;
	private ListView mListView;
	private ImageView iv_post;

	private static String jsonURL = "http://api.angler-app.example/index.php?g=apps&m=fish&a=getweather&token=YOUR_API_TOKEN";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_weather_wdme, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();// 获取fragment依附的activity

		initView();
		initEvent();
		// The list is fetched once, when the activity is created; this class has no later reload.
		NewsAsyncTask task = new NewsAsyncTask();
		task.execute(jsonURL);
	}

	/**
	 * 点击事件
	 */
	private void initEvent() {
		iv_post.setOnClickListener(this);

	}

	private void initView() {
		// Runs before the views are looked up. It only shows a toast when offline, and the fetch
		// in onActivityCreated still goes ahead.
		IfHttpSussess();
		mListView = (ListView) getView().findViewById(R.id.lv_main);
		iv_post = (ImageView) getView().findViewById(R.id.iv_post);

	}

	/**
	 * 和单击事件有关
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_post:
			IntentUtils.getIntent(mContext, WeatherWdMeActivity.class);
			break;

		default:
			break;
		}
	}

	/**
	 * Parses off the UI thread, and onPostExecute wraps each result in a new
	 * WdFeedbackListAdapter.
	 */
	class NewsAsyncTask extends AsyncTask<String, Void, List<WdFeedbackListBean>> {

		@Override
		protected List<WdFeedbackListBean> doInBackground(String... params) {
			return getJsonData(params[0]);

		}

		@Override
		protected void onPostExecute(List<WdFeedbackListBean> result) {
			super.onPostExecute(result);
			WdFeedbackListAdapter adapter = new WdFeedbackListAdapter(
					mContext, result,mListView);
			mListView.setAdapter(adapter);
		}

	}

	/**
	 * 异步获取json，并且解析
	 * 
	 * @param url 地址
	 * @return
	 */
	private List<WdFeedbackListBean> getJsonData(String url) {
		// The list is created before the request, so a failed request gives an empty list and a
		// failure partway gives the reports parsed so far.
		List<WdFeedbackListBean> newsBeanList = new ArrayList<>();
		try {

			// An empty body from readStream makes the JSONObject constructor throw JSONException,
			// which ends with the empty list.
			String jsonString = readStream(new URL(url).openStream());
			JSONObject jsonObject;
			WdFeedbackListBean newsBean;
			jsonObject = new JSONObject(jsonString);
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			// Walks the array from its last element to its first, so the list shows reports in
			// reverse of the server's order.
			for (int i = jsonArray.length()-1; i >= 0; i--) {
				jsonObject = jsonArray.getJSONObject(i);
				String newsTitle = jsonObject.getString("user_name");
				String user_mobile = jsonObject.getString("user_mobile");
				// An empty user_name is replaced by 钓友 plus the last three characters of
				// user_mobile, so "13800001234" gives "钓友234".
				if(newsTitle.equals("")){
					newsTitle = "钓友"+user_mobile.substring(user_mobile.length()-3, user_mobile.length());
				}
				String winddirection = jsonObject.getString("winddirection");
				String maxtemperature = jsonObject.getString("maxtemperature");
				String windscale = jsonObject.getString("windscale");
				String location = jsonObject.getString("address");
				String newsContent;


				// The suffix depends on which weather fields are non-empty. With all three,
				// content "晴", temperature "25", direction "东风" and scale "3级" give
				// "晴。温度:25℃；风向:东风；风力:3级". An empty scale drops the 风力 part, and an empty direction
				// drops the 风向 part. An empty temperature gives content plus the direction and
				// scale parts, whatever they hold.
				if (!maxtemperature.isEmpty() && maxtemperature != "") {
					if (!winddirection.isEmpty() && winddirection != "") {
						if (!windscale.isEmpty() && windscale != "") {
							if (!maxtemperature.isEmpty() && maxtemperature != "" && !windscale.isEmpty()
									&& windscale != "" && !winddirection.isEmpty() && winddirection != "") {
								if (!maxtemperature.isEmpty() && maxtemperature != "" && !windscale.isEmpty()
										&& windscale != "") {
									if (!maxtemperature.isEmpty() && maxtemperature != "" && !winddirection.isEmpty()
											&& winddirection != "") {
										newsContent = jsonObject.getString("content")+"。温度:"+maxtemperature+"℃；风向:"+winddirection+"；风力:"+windscale;
									} else {
										newsContent = jsonObject.getString("content")+"；风力:"+windscale;
									}
								} else {
									newsContent = jsonObject.getString("content")+"；风向:"+winddirection;
								}
							} else {
								newsContent = jsonObject.getString("content");
							}
						} else {
							newsContent = jsonObject.getString("content")+"。温度:"+maxtemperature+"℃；风向:"+winddirection;
						}
					} else {
						newsContent = jsonObject.getString("content")+"。温度:"+maxtemperature+"℃；风力:"+windscale;
					}
				} else {
					newsContent = jsonObject.getString("content")+"。风向:"+winddirection+"；风力:"+windscale;
				}


				// create_time must be a decimal integer string for parseLong. It is scaled by 1000
				// before formatting, so 90 becomes 90000.
				Long msTime = Long.parseLong(jsonObject.getString("create_time"));

				String commonDay = TimeToolUtils.fromateTimeShowByRule(msTime*1000);
				// Each bean takes the display name, the composed text, the address field and the
				// formatted time, in that order.
				newsBean = new WdFeedbackListBean(newsTitle, newsContent,location,commonDay);
				newsBeanList.add(newsBean);
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newsBeanList;
	}

	private String readStream(InputStream is) {
		// Lines are joined without separators, and on a read error the text gathered so far is
		// returned; try-with-resources closes the stream either way.
		String result = "";
		try (is) {
			InputStreamReader isReader = new InputStreamReader(is, "utf-8");// 使用utf-8编码
			BufferedReader buffReader = new BufferedReader(isReader);
			String line = "";
			while ((line = buffReader.readLine()) != null) {
				result = result + line;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 判断网络连接，有反馈
	 */
	private void IfHttpSussess() {
		// Only the offline case acts, with a short toast; the check does not stop the load.
		if (HttpTool.isConnnected(mContext)) {

		} else {
			Toast.makeText(mContext, "网络问题，请稍后重试！", Toast.LENGTH_SHORT).show();
		}
	}

}
