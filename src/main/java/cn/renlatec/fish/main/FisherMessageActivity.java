/*
 * Lists message entries fetched from a fixed JSON endpoint and opens one in a detail screen when
 * tapped. onCreate sets up the views, then the listeners, then starts NewsAsyncTask, which
 * downloads and parses the feed off the UI thread and hands the list to a FisherMessageListAdapter
 * in onPostExecute. Each row's title and content are forwarded as intent extras on an item click.
 */
package cn.renlatec.fish.main;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.renlatec.fish.R;
import cn.renlatec.fish.adapter.FisherMessage.FisherMessageListAdapter;
import cn.renlatec.fish.adapter.FisherMessage.FisherMessageListBean;
import cn.renlatec.fish.net.HttpTool;
import cn.renlatec.fish.utils.IntentUtils;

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
 * 渔获消息界面
 */
public class FisherMessageActivity extends Activity implements View.OnClickListener{
	private ListView mListView;
	private static String jsonURL = "http://api.example/index.php?g=apps&m=index&a=GetMicroblog&token=YOUR_TOKEN";
	private ImageView btn_exit;
	private ImageView iv_publish;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first: it finds the views that initEvent wires up, and it calls
		// requestWindowFeature before setContentView, which Android requires.
		initView();	
		initEvent();
		new NewsAsyncTask().execute(jsonURL);
	}
	private void initEvent() {
		btn_exit.setOnClickListener( this);
		iv_publish.setOnClickListener( this);
		//1.用mListView设置点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//2.在OnItemClick里面实现开启页面的跳转
				Intent intent = new Intent(FisherMessageActivity.this,FisherMessageContentActivity.class);
				// getItemAtPosition returns the adapter's item, which here is a
				// FisherMessageListBean built in getJsonData.
				FisherMessageListBean message = (FisherMessageListBean) parent.getItemAtPosition(position);
				intent.putExtra("title", message.getTitle());
				intent.putExtra("content", message.getContent());
				startActivity(intent);
			}
		});
	}

	private void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fisher_message);
		// Only warns; the download is still started in onCreate without a connection.
		IfHttpSussess();
		btn_exit = (ImageView) findViewById(R.id.btn_exit);
		iv_publish = (ImageView) findViewById(R.id.iv_publish);
		mListView = (ListView) findViewById(R.id.lv_main);
	}

	/**
	 * 提示网络是否连接
	 */
	private void IfHttpSussess() {
		if (!HttpTool.isConnnected(this)) {
			Toast.makeText(this, "网络问题，请稍后重试！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Runs on the background thread: it reads the whole body from the URL and maps each element of
	 * the "data" array to a bean. A failure is printed and the list built so far is returned, so a
	 * missing "data" array gives an empty list, and if the third entry lacks "content" only the
	 * first two are kept.
	 */
	private  List<FisherMessageListBean> getJsonData(String url) {
		List<FisherMessageListBean> newsBeanList = new ArrayList<>();
		try {
			String jsonString = readStream(new URL(url).openStream());
			JSONObject jsonObject ;
			jsonObject = new JSONObject(jsonString);
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for(int i = 0; i < jsonArray.length(); i++){
				jsonObject = jsonArray.getJSONObject(i);
				// Every row gets the same fixed icon URL, and its title is the entry's userid
				// field.
				String newsIconUrl = "http://img.mukewang.com/552640c300018a9606000338-300-170.jpg";
				String newsTitle = jsonObject.getString("userid");
				String newsContent = jsonObject.getString("content");
				FisherMessageListBean newsBean = new FisherMessageListBean(newsIconUrl,newsTitle,newsContent);
				newsBeanList.add(newsBean);
			}

		}
		catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newsBeanList;
	}
	/**
	 * Lines are joined with their line breaks dropped, which JSON tolerates. On a read error the
	 * text read so far is returned. The stream is closed either way.
	 */
	private String readStream(InputStream is) {
		String result = "";
		String line = "";
		try (is) {
			InputStreamReader isReader = new InputStreamReader(is, "utf-8");
			BufferedReader buffReader = new BufferedReader(isReader);
			while ((line = buffReader.readLine()) != null) {
				result += line;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	class NewsAsyncTask extends AsyncTask<String,Void,List<FisherMessageListBean>>
	{
		@Override
		protected List<FisherMessageListBean> doInBackground(String... params) {
			// onCreate passes exactly one URL, so only params[0] is read.
			return getJsonData(params[0]);
		}
		@Override
		protected void onPostExecute(List<FisherMessageListBean> result) {
			super.onPostExecute(result);
			FisherMessageListAdapter adapter = new FisherMessageListAdapter(FisherMessageActivity.this,result,mListView);
			mListView.setAdapter(adapter);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_exit:
				this.finish();
				break;
			case R.id.iv_publish:
				// Passes this activity and PublishActivity.class to IntentUtils.getIntent; clicks
				// on other view ids fall through and are ignored.
				IntentUtils.getIntent(this, PublishActivity.class);
				break;
		}
	}

}
