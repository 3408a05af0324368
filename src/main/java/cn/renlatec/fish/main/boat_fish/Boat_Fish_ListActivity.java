/*
 * Shows one boat-fishing listing and lets its owner change the remaining headcount. onCreate runs
 * initView, which binds the views and hides the contact block, then initEvent, which reads list_id
 * and user_id from the launching Intent and fetches the listing on a worker thread. The worker
 * stores the reply in respond and posts message 0, so the handler parses and displays it on the UI
 * thread. public_userid, set there, decides through boat_fishing_master whether the action button
 * opens the headcount dialog or reveals the contact block. Message 1 echoes a headcount chosen in
 * that dialog.
 */
package cn.renlatec.fish.main.boat_fish;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renlatec.fish.R;
import cn.renlatec.fish.main.mytimestamp;
import cn.renlatec.fish.net.HttpTool;
import cn.renlatec.fish.view.Now_NumDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class Boat_Fish_ListActivity extends Activity implements View.OnClickListener {

	private RelativeLayout btn_exit;
	private String list_id;
	private Button tofishing;
	private TextView point,boatinfo,needmoney,maxnum,nownum,point_info,boat_data,begintime,endtime,tv_linkman,tv_tel;
	private LinearLayout linearLayout;
	/**
	 * Written by the fetch thread before it posts message 0, and read only by the handler for that
	 * message.
	 */
	public String respond = "";
	private String temprespond;
	private String nowpeoplenum;
	private String public_userid;
	private String user_id;

	/**
	 * Built with the no-argument constructor while the activity is constructed, so it runs on that
	 * thread's looper and may touch views; worker threads reach the UI only by posting "what"
	 * codes to it.
	 */
	private Handler handler = new Handler()
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				// 0获取数据
				case 0:
					try
					{
						Log.d("MainActivity", respond);
						// Only status and data are read from the reply; data is itself a JSON
						// string that is parsed again below. A JSONException anywhere, such as a
						// missing key, skips the rest of the display.
						JSONObject json = new JSONObject(respond);
						String status = json.getString("status");
						String data = json.getString("data");
						if (status.equals("success"))
						{
							JSONObject jsonObject = new JSONObject(data);
							point.setText(jsonObject.getString("title"));
							point_info.setText(jsonObject.getString("content"));
							boatinfo.setText(jsonObject.getString("sting"));
							needmoney.setText(jsonObject.getString("money"));
							maxnum.setText(jsonObject.getString("maxnum"));
							nownum.setText(jsonObject.getString("nownum"));
							tv_linkman.setText(jsonObject.getString("linkman"));
							tv_tel.setText(jsonObject.getString("phone"));
							// Used by boat_fishing_master; before this line runs, it is null, and
							// nobody counts as the owner.
							public_userid = jsonObject.getString("userid");
							String begin_time = jsonObject.getString("begin_time");
							String end_time = jsonObject.getString("end_time");
							mytimestamp mytimestamp = new mytimestamp();
							// begin_time and end_time must be decimal long strings; a
							// NumberFormatException here is not caught by the JSONException
							// handler.
							String newsCreatTime = mytimestamp.getDateToString(Long.parseLong(begin_time));
							String tempnewsBeginTime = newsCreatTime;
							String tempnewsEndTime = mytimestamp.getDateToString(Long.parseLong(end_time));
							String newsCreatTimes = "";
							int j;
							// The first 10 characters of the formatted begin instant, with each
							// ':' turned into '.', become the date text, so the formatted string
							// must hold at least 10 characters.
							for (j = 0; j < 10; j++)
							{
								if (newsCreatTime.charAt(j) != ':')
									newsCreatTimes += newsCreatTime.charAt(j);
								else
									newsCreatTimes += '.';
							}
							String newsBeginTimes = "";
							// Everything from index 11 on is the time of day, again with ':'
							// turned into '.'; a tail of "06:30" is shown as "06.30". The end
							// instant gets the same treatment below.
							for (j = 11; j < tempnewsBeginTime.length(); j++)
							{
								if (tempnewsBeginTime.charAt(j) != ':')
									newsBeginTimes += tempnewsBeginTime.charAt(j);
								else
									newsBeginTimes += '.';
							}
							String newsEndTimes = "";
							for (j = 11; j < tempnewsEndTime.length(); j++)
							{
								if (tempnewsEndTime.charAt(j) != ':')
									newsEndTimes += tempnewsEndTime.charAt(j);
								else
									newsEndTimes += '.';
							}
							boat_data.setText(newsCreatTimes);
							begintime.setText(newsBeginTimes);
							endtime.setText(newsEndTimes);
							// Runs only after public_userid is set above, so the owner's label
							// appears as soon as the listing loads.
							if(boat_fishing_master())
							{
								tofishing.setText("修改剩余名额");
							}
						}
						
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
					break;
				case 1:
					// nowpeoplenum was set by the dialog's confirm listener just before this
					// message was sent.
					nownum.setText(nowpeoplenum);
					break;
				default:
					break;
			}
		}
		
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// initView must come first, because initEvent attaches listeners to views that initView
		// looks up.
		initView();
		initEvent();
	}
	
	/**
	 * 加载数据和事件
	 */
	private void initEvent()
	{
		btn_exit.setOnClickListener(this);
		tofishing.setOnClickListener(this);
		Intent intent = getIntent();
		list_id = intent.getStringExtra("list_id");
		user_id = intent.getStringExtra("user_id");
		new Thread(){
			@Override
			public void run()
			{
				super.run();
				respond = HttpTool.boat_fish_info(user_id,list_id);
				handler.sendEmptyMessage(0);
			}
		}.start();
		
	}
	
	/**
	 * 加载控件
	 */
	private void initView()
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_boatfishlist);
		btn_exit = (RelativeLayout) this.findViewById(R.id.btn_exit);
		tofishing = (Button)findViewById(R.id.boat_fish_list_tofishing);
		point = (TextView)findViewById(R.id.boat_fish_point);
		point_info = (TextView)findViewById(R.id.boat_fish_point_info);
		boat_data = (TextView)findViewById(R.id.boat_fish_data);
		begintime = (TextView)findViewById(R.id.boat_fish_begintime);
		endtime = (TextView)findViewById(R.id.boat_fish_endtime);
		boatinfo = (TextView)findViewById(R.id.boat_fish_boat_info);
		needmoney = (TextView)findViewById(R.id.boat_fish_needmonty);
		maxnum = (TextView)findViewById(R.id.boat_fish_maxnum);
		nownum = (TextView)findViewById(R.id.boat_fish_nownum);
		linearLayout = (LinearLayout)findViewById(R.id.boat_fish_list_real);
		tv_linkman = (TextView)findViewById(R.id.boat_fish_list_realname);
		tv_tel = (TextView)findViewById(R.id.boat_fish_list_realtel);
		// The contact name and phone stay hidden until a non-owner presses the action button.
		linearLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_exit:
				finish();
				break;
			case R.id.boat_fish_list_tofishing:
				// Pressed before the listing has loaded, nobody is the owner, so the contact block
				// shows.
				if(boat_fishing_master())
				{
					// Both counts are parsed from the text views, so they must already hold
					// integer text, which the load sets from the maxnum and nownum keys.
					Now_NumDialog dialog = new Now_NumDialog(Boat_Fish_ListActivity.this, R.style.Dialog,Integer.parseInt(maxnum.getText().toString()),Integer.parseInt(nownum.getText().toString()));
					dialog.setTitle("设置剩余人数");
					dialog.setBackButton("取消", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							return;
						}
					});

					dialog.setConfirmButton("确定", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// The chosen value is read through a static getter on Now_NumDialog
							// rather than from this dialog instance, and the screen is updated
							// through message 1 before the change is sent to the server.
							nowpeoplenum = Now_NumDialog.getSelectedValue();
							handler.sendEmptyMessage(1);
							new Thread(){
								@Override
								public void run() {
									super.run();
									temprespond = HttpTool.boat_fish_changenownum(user_id,list_id,nowpeoplenum);
								}
							}.start();
						}
					});
					dialog.show();
				}
				else
				{
					linearLayout.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 *判断是不是钓船的主人 
	 */
	private boolean boat_fishing_master()
	{
		// Checks public_userid first so a listing not yet loaded counts as not owned; a null
		// user_id from the Intent never matches.
		return public_userid != null && public_userid.equals(user_id);
	}
}
