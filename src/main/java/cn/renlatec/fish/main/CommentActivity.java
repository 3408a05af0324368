/*
 * Shows the comments of one message and lets the user post another. The list passed in the intent
 * fills the ListView first. Sending checks connectivity and non-empty text, then messages to the
 * one Handler drive the rest: posting the comment, then on success calling getFishNew("3"), then
 * rebuilding the list from the entry whose id matches mid. Both HttpTool instances are given this
 * Handler and the activity context.
 */
package cn.renlatec.fish.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.renlatec.fish.R;
import cn.renlatec.fish.adapter.Answer;
import cn.renlatec.fish.adapter.CommentAdapter;
import cn.renlatec.fish.adapter.FishNew;
import cn.renlatec.fish.net.HttpTool;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentActivity extends Activity{
	
	private ArrayList<Answer> answers ;		// 从主页面获取到集合
	private String mid;						// 评论所属消息的id
	private FishNew fishNew;
	private ListView  list;					// 集合，用于展示评论
	private ArrayList<Answer> commentLists;
	private Button now_fish_reans_bt;			// 发送评论
	private EditText now_fish_reans_ed;		// 输入评论
	private CommentAdapter adapter;
	private String user_id;
	private RelativeLayout rl_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comment);
        // Must be set before initView and before any handler message, since the adapter, the
        // toasts and HttpTool all read this field.
        context = this;
        // Falls back to an empty string when no user id was saved, and that value is sent as-is
        // with each comment.
        user_id = context.getSharedPreferences("user_id", Context.MODE_PRIVATE).getString("user_id", "");
        initView();
	}

	private Context context;
	@SuppressWarnings("unchecked")
	private void initView() {
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		list = (ListView) findViewById(R.id.list);
		Intent intent = getIntent();
		// The list arrives as a Serializable extra under "fish" and seeds both answers and
		// commentLists, so the two fields start as the same list object.
		answers=(ArrayList<Answer>) intent.getSerializableExtra("fish");
		commentLists=answers;
		mid=intent.getStringExtra("mid");
		// initView is called only from onCreate, where adapter is still null, so the else branch
		// builds the first adapter.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter =new CommentAdapter(context,answers);
			list.setAdapter(adapter);
		}
		list.setAdapter(adapter);
		now_fish_reans_ed = (EditText) findViewById(R.id.now_fish_reans_ed);
		now_fish_reans_bt = (Button) findViewById(R.id.now_fish_reans_bt);
		now_fish_reans_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 发送评论
				addComment();
			}
		});
	}
	
	// 添加评论
	private void addComment() {
		isNetOKOrNoData();
	}
	
	/**
	 * Created as a field while the activity is built on the main thread, so messages are handled
	 * on the UI thread, where these toasts and ListView updates must run.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1 :
				Toast.makeText(context, "网络问题，请稍后重试！", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Log.e("pppppp", "ddddddd");
				// The text is read when this message is handled, not when it was checked in
				// isNetOKOrNoData.
				new HttpTool(context, handler).addComment(user_id, mid, now_fish_reans_ed.getText().toString());
				break;
			case 11:
				if(msg.obj!=null){
					try {
						// A payload that is not a JSONObject fails this cast and is swallowed by
						// the catch below, so nothing is shown.
						JSONObject json = (JSONObject) msg.obj;
						if(json.optString("status").equals("success")){
							Log.e("123", "ddddddd");
							// The new comment is not added locally; the list is rebuilt from the
							// server data in case 8.
							new HttpTool(context, handler).getFishNew("3");
							
						}else{
							Toast.makeText(context, json.optString("data"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 8:
				JSONObject jsonObject = (JSONObject) msg.obj;
				JSONArray comeArray;
				if(jsonObject.optString("status").equals("success")){
					JSONArray hwArray = jsonObject.optJSONArray("data");
					// For example, with mid "7" and data holding entries with ids "5" and "7",
					// only the answers of entry "7" become the new list.
					for (int i = 0; i < hwArray.length(); i++) {
						JSONObject jo = hwArray.optJSONObject(i);
						// Only the entry whose id equals mid is read; if none matches,
						// commentLists keeps its previous value, at first the intent's list.
						if(mid.equals(jo.optString("id"))){
							Log.e("456", "ddddddd");
							comeArray = jo.optJSONArray("answers");
							commentLists = new ArrayList<Answer>();
							for (int j = 0; j < comeArray.length(); j++) {
								JSONObject ja = comeArray.optJSONObject(j);
								Answer comments = new Answer();
								comments.setUserid(ja.optString("userid"));
								comments.setName(ja.optString("name"));
								comments.setAvatar(ja.optString("avatar"));
								comments.setContent(ja.optString("content"));
								commentLists.add(comments);
							}
							Log.e("456", commentLists.toString());
							
						}
					}
					
					// The adapter is replaced even when no entry matched. The input is cleared
					// only on a success status; otherwise the typed text stays.
					adapter = new CommentAdapter(context,commentLists);
					list.setAdapter(adapter);
					Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT).show();
					now_fish_reans_ed.setText(null);
				}
				break;
			default:
				break;
			}
		};
	};
	
	// 判断当前有无网络，有网络的情况下是否为空
	private void isNetOKOrNoData() {
		// Only a connection plus non-empty text sends message 2; an empty field shows a toast
		// without touching the network.
		if (!HttpTool.isConnnected(context)) {
			handler.sendEmptyMessage(1);
		} else {
			if (now_fish_reans_ed.getText().toString().length() > 0) {
				handler.sendEmptyMessage(2);
			} else {
				Toast.makeText(context, "发送评论内容不能为空！", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
