/*
 * Lists the boat-fishing entries whose favorite field is non-zero and opens an entry's detail
 * screen when it is tapped. onCreate binds the views. Then initEvent reads the stored user id and
 * builds the request URL into the static jsonURL. Only after that does NewsAsyncTask fetch the
 * URL. In the background, getJsonData reads the whole response through readStream and turns each
 * kept entry into a BoatListBean row in newsBeanList. onPostExecute hands that same list to a
 * BoatListAdapter, so a tapped position indexes newsBeanList directly.
 */
package cn.renlatec.fish.main.boat_fish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.renlatec.fish.R;
import cn.renlatec.fish.adapter.boat.BoatListAdapter;
import cn.renlatec.fish.adapter.boat.BoatListBean;
import cn.renlatec.fish.main.mytimestamp;
import cn.renlatec.fish.net.HttpTool;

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

public class Boat_Fish_MycollectionActivity extends Activity implements View.OnClickListener {

	private RelativeLayout btn_exit;
	private ListView mListView;
	/**
	 * Holds the favorite value of the last entry parsed; getJsonData overwrites it for every entry
	 * in the response.
	 */
	public int favorite = 0;
	/**
	 * Stays null until initEvent fills it, so the task must be started after initEvent, as
	 * onCreate does.
	 */
	private static String jsonURL = null;
	private String user_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_boat_fish_mycollection);
		initView();
		initEvent();
		// 加载数据
		new NewsAsyncTask().execute(jsonURL);

	}

	private void initEvent() {
		SharedPreferences sp = getSharedPreferences("user_id",
				Context.MODE_PRIVATE);
		// Falls back to an empty string when no id has been stored, and that value still goes into
		// the URL.
		user_id = sp.getString("user_id", "");
		jsonURL = HttpTool.BoatFish(user_id);
		btn_exit.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Intent itent = new Intent(
						Boat_Fish_MycollectionActivity.this,
						Boat_Fish_ListActivity.class);
				// Positions line up because the adapter was built from the list getJsonData
				// returns, which is this same newsBeanList.
				itent.putExtra("list_id", newsBeanList.get(position).getid());
				itent.putExtra("user_id", user_id);
				startActivity(itent);
			}
		});
	}

	private void initView() {
		// Only shows a warning when offline; the screen and the fetch still go ahead.
		IfHttpSussess();
		btn_exit = (RelativeLayout) findViewById(R.id.btn_exit);
		mListView = (ListView) findViewById(R.id.lv_main);
	}

	private void IfHttpSussess() {
		if (!HttpTool.isConnnected(Boat_Fish_MycollectionActivity.this)) {
			Toast.makeText(Boat_Fish_MycollectionActivity.this, "网络问题，请稍后重试！",
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Filled by getJsonData on the background thread and read by the click handler once the
	 * adapter is set; nothing here clears it, so each call appends.
	 */
	List<BoatListBean> newsBeanList = new ArrayList<BoatListBean>();

	private List<BoatListBean> getJsonData(String url) {
		{
			try {
				// If opening the URL fails, the IOException is caught below. If reading fails,
				// readStream returns an empty string, so the JSONObject constructor throws a
				// caught JSONException. Either way the list is returned as filled so far.
				String jsonString = readStream(new URL(url).openStream());
				String newsTitle, newsDoTime, newsCreatTime, newsPeople, newsTel = null, newsUrl, id;
				String newsNike = null;
				JSONObject jsonObject;
				JSONArray jsonArray;
				jsonObject = new JSONObject(jsonString);
				jsonArray = jsonObject.getJSONArray("data");
				int count = -1, i;
				for (i = 0; i < jsonArray.length(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					// Entries whose favorite is 0 are skipped, so only non-zero ones become rows.
					favorite = jsonObject.getInt("favorite");
					if (favorite != 0) {
						count++;
						newsTitle = jsonObject.getString("title");
						String newsBeginTime = jsonObject.getString("begin_time");
						newsCreatTime = newsBeginTime;
						newsDoTime = jsonObject.getString("end_time");
						newsPeople = jsonObject.getString("maxnum");
						id = jsonObject.getString("id");
						newsUrl = jsonObject.getString("pic");
						newsTel = jsonObject.getString("phone");
						// The pic field is treated as a path and prefixed with the fixed server
						// base written here.
						newsUrl = "http://www.fishing-server.example/" + newsUrl;
						// For example, a maxnum of "8" becomes "限8人".
						newsPeople = "限" + newsPeople + "人";
						mytimestamp m = new mytimestamp();
						// begin_time and end_time must be numeric strings, since they are parsed
						// as longs before mytimestamp formats them.
						newsCreatTime = m.getDateToString(Long
								.parseLong(newsCreatTime));
						String newsCreatTimes = "";
						// Copies the first ten characters of the formatted begin time, turning
						// each ':' into '.'. The formatted string must be at least ten characters
						// long, or charAt throws.
						for (int t = 0; t < 10; t++) {
							if (newsCreatTime.charAt(t) != ':') {
								newsCreatTimes = newsCreatTimes
										+ newsCreatTime.charAt(t);
							} else
								newsCreatTimes = newsCreatTimes + '.';
						}
						String tempnewsBeginTime = m.getDateToString(Long
								.parseLong(newsBeginTime));
						String tempnewsEndTime = m.getDateToString(Long
								.parseLong(newsDoTime));
						String newsBeginTimes = "";
						// Keeps the formatted begin time from index 11 to the end, with ':'
						// changed to '.'. The loop below does the same for the end time.
						for (int a = 11; a < tempnewsBeginTime.length(); a++) {
							if (tempnewsBeginTime.charAt(a) != ':') {
								newsBeginTimes += tempnewsBeginTime.charAt(a);
							} else {
								newsBeginTimes += '.';
							}
						}
						String newsEndTimes = "";
						for (int b = 11; b < tempnewsEndTime.length(); b++) {
							if (tempnewsEndTime.charAt(b) != ':') {
								newsEndTimes = newsEndTimes
										+ tempnewsEndTime.charAt(b);
							} else
								newsEndTimes = newsEndTimes + '.';
						}
						// The row's time text is the begin tail and end tail joined by '~'; the
						// date part from the first loop goes into a separate field.
						newsDoTime = newsBeginTimes + "~" + newsEndTimes;
						// Each row carries the current user_id so the adapter has it alongside the
						// entry's own id.
						BoatListBean newsBean = new BoatListBean(newsUrl,
								newsTitle, newsCreatTimes, newsDoTime,
								newsPeople, newsNike, favorite, id, user_id,
								newsTel);
						newsBeanList.add(newsBean);
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return newsBeanList;
	}

	private String readStream(InputStream is) {
		InputStreamReader isr;
		String result = "";
		// try-with-resources closes the stream on every path, including when decoding or reading
		// fails.
		try (is) {
			String line = "";
			isr = new InputStreamReader(is, "utf-8");
			BufferedReader br = new BufferedReader(isr);
			while ((line = br.readLine()) != null) {
				// Lines are joined without separators, which JSON tolerates because it does not
				// depend on line breaks between tokens.
				result += line;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns an empty or partial string when decoding or reading fails.
		return result;
	}

	class NewsAsyncTask extends AsyncTask<String, Void, List<BoatListBean>> {

		@Override
		protected List<BoatListBean> doInBackground(String... params) {
			// Runs off the main thread, and only the first URL passed to execute is used.
			return getJsonData(params[0]);
		}

		@Override
		protected void onPostExecute(List<BoatListBean> result) {
			super.onPostExecute(result);
			// Runs on the main thread, so touching mListView here is allowed.
			BoatListAdapter adapter = new BoatListAdapter(
					Boat_Fish_MycollectionActivity.this, result, mListView);
			mListView.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_exit:
				// btn_exit is the only id handled; clicks on other views do nothing.
				Boat_Fish_MycollectionActivity.this.finish();
		}

	}

}
