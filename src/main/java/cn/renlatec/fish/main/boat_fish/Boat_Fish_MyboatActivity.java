/*
 * Form screen for publishing a boat-fishing trip. Buttons open a date dialog and two 24-hour time
 * pickers; each choice is stored in fields and shown through handler messages 3, 1 and 2, which
 * format hours and minutes as zero-padded HH:MM. On publish, clickpublic turns the shown date and
 * times into two timestamps, checks the required fields, then uploads everything on a worker
 * thread and closes the screen. The worker leaves the reply in respond and posts message 0, whose
 * handler shows a success or failure toast. The user id comes from the "user_id" shared
 * preferences file.
 */
package cn.renlatec.fish.main.boat_fish;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.renlatec.fish.R;
import cn.renlatec.fish.main.mytimestamp;
import cn.renlatec.fish.net.HttpTool;
import cn.renlatec.fish.view.TestDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钓船发布
 * 
 */
public class Boat_Fish_MyboatActivity extends Activity implements View.OnClickListener
{
	
	private RelativeLayout btn_exit;
	private EditText edittext_point,edittext_shipinformation,edittext_money;
	private TextView tv_time,tv_settime,tv_returntime;
	private String myboat_date;
	private Button button_public;
	/**
	 * Written by the upload thread and read by the handler only after message 0 is posted.
	 */
	private String respond;
	private EditText edittext_people;
	private EditText edittext_point_info;
	private Button button_setbegintime;

	private Button button_setendtime;

	private Button button_time;
	private EditText edittext_nowmaxnum;
	private EditText edittext_realname;
	private EditText edittext_realtel;
	private String user_id;
	/**
	 * Set by the time-picker listeners; they stay 0 until a time is picked, and only messages 1
	 * and 2 read them.
	 */
	private int settimehour,settimeminute,endtimehour,endtimeminute;
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
					try
					{
						// Only the status key is read: any status other than "success" gives the
						// failure toast, while a reply without status throws JSONException, which
						// is printed and no toast appears.
						JSONObject jsonObject = new JSONObject(respond);
						String status = jsonObject.getString("status");
						if (status.equals("success"))
							Toast.makeText(Boat_Fish_MyboatActivity.this, "ok！您的船钓信息成功，审核通过后广大钓友们可以看到该信息。", Toast.LENGTH_LONG).show();
						else
							Toast.makeText(Boat_Fish_MyboatActivity.this, "对不起!您的信息可能还不够完善 请核对后再次发布！", Toast.LENGTH_LONG).show();
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
					break;
				case 1:
					String temp;
					// An int divided by 10 is 0 only for 0 to 9, so each such part gets a leading
					// zero: hour 6 and minute 5 give "06:05", hour 18 and minute 30 give "18:30".
					if(settimehour/10 == 0 && settimeminute/10 == 0)
					{
						temp = "0"+settimehour+":0"+settimeminute;
					}
					else if(settimehour/10 == 0 && settimeminute/10 != 0)
					{
						temp = "0"+settimehour+":"+settimeminute;
					}
					else if(settimehour/10 != 0 && settimeminute/10 == 0)
					{
						temp = settimehour+":0"+settimeminute;
					}
					else 
					{
						temp = settimehour+":"+settimeminute;
					}
					
					tv_settime.setText(temp);
					break;
				case 2:
					String temp2;
					// Same padding rule as message 1, applied to the return time.
					if(endtimehour/10 == 0 && endtimeminute/10 == 0)
					{
						temp2 = "0"+endtimehour+":0"+endtimeminute;
					}
					else if(endtimehour/10 == 0 && endtimeminute/10 != 0)
					{
						temp2 = "0"+endtimehour+":"+endtimeminute;
					}
					else if(endtimehour/10 != 0 && endtimeminute/10 == 0)
					{
						temp2 = endtimehour+":0"+endtimeminute;
					}
					else
					{
						temp2 = endtimehour+":"+endtimeminute;
					}
					tv_returntime.setText(temp2);
					break;
				case 3:
					// myboat_date holds the text TestDialog returned when its confirm button was
					// pressed.
					tv_time.setText(myboat_date);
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
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_boat_fish_myboat);
		initView();
		initEvent();
	}
	
	private void initEvent()
	{
		btn_exit.setOnClickListener(this);
		button_public.setOnClickListener(this);
		SharedPreferences userInfo = getSharedPreferences("user_id", Context.MODE_PRIVATE);
		// Falls back to an empty string when the preferences hold no user_id.
		user_id = userInfo.getString("user_id", "");
		button_setbegintime.setOnClickListener(this);
		button_setendtime.setOnClickListener(this);
		button_time.setOnClickListener(this);
		
	}
	
	private void initView()
	{
		edittext_point = (EditText) findViewById(R.id.editview_boat_fish_point); // 钓点
		tv_time = (TextView) findViewById(R.id.editview_boat_fish_time); // 日期
		tv_settime = (TextView) findViewById(R.id.editview_boat_fish_settime); // 上船时间
		tv_returntime = (TextView) findViewById(R.id.editview_boat_fish_returntime); // 回程时间
		edittext_shipinformation = (EditText) findViewById(R.id.editview_boat_fish_shipinformation); // 船钓信息
		edittext_money = (EditText) findViewById(R.id.editview_boat_fish_money); // 费用
		button_public = (Button) findViewById(R.id.button_boat_fish_public); // 发布按钮
		edittext_point_info = (EditText)findViewById(R.id.editview_boat_fish_point_info);
		edittext_people = (EditText)findViewById(R.id.boat_fish_maxnum);
		button_setbegintime = (Button)findViewById(R.id.boat_fish_button_settime);
		button_setendtime = (Button)findViewById(R.id.boat_fish_button_endtime);
		button_time = (Button)findViewById(R.id.boat_fish_button_time);
		edittext_nowmaxnum = (EditText)findViewById(R.id.boat_fish_nowmaxnum);
		btn_exit = (RelativeLayout) this.findViewById(R.id.btn_exit);
		edittext_realname = (EditText)findViewById(R.id.boat_fish_realname);
		edittext_realtel = (EditText)findViewById(R.id.boat_fish_realtel);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_exit:
				finish();
				break;
			case R.id.boat_fish_button_time:
				setdata();
				break;
			case R.id.boat_fish_button_settime:
				settime();
				break;
			case R.id.boat_fish_button_endtime:
				endtime();
				break;
			case R.id.button_boat_fish_public:
				// Logs the real-name text before clickpublic validates it.
				Log.e("ry95111111--------", edittext_realname.getText().toString());
				clickpublic();
			default:
				break;
		}
	}
	
	private void clickpublic()
	{
		mytimestamp mytimestamp = new mytimestamp();
		String tempTime = tv_time.getText().toString(); 
		String nowdata = "";
		// Each '.' in the shown date becomes ':', then ':' and the HH:MM text are appended, so one
		// string per instant reaches getStringToDate. This conversion runs before the checks
		// below, on whatever the three text views currently show.
		for(int i=0;i<tempTime.length();i++)
		{
			if(tempTime.charAt(i) == '.')
			{
				nowdata+=":";
			}
			else
			{
				nowdata+=tempTime.charAt(i);
			}
		}
		nowdata += ":";
		String tempBeginTime = tv_settime.getText().toString();
		Long BeginTime = mytimestamp.getStringToDate(nowdata+tempBeginTime);
		String tempEndTime = tv_returntime.getText().toString();
		Long EndTime = mytimestamp.getStringToDate(nowdata+tempEndTime);
		// Checks run in order: four required fields non-empty, then a non-zero headcount, then a
		// real name; the first failure shows its toast and nothing is sent.
		if(edittext_people.getText().toString().length() == 0 || edittext_point_info.getText().toString().length()==0
				|| edittext_shipinformation.getText().toString().length()==0 || edittext_money.getText().toString().length()==0)
		{
			Toast.makeText(Boat_Fish_MyboatActivity.this, "以上各项信息对钓友非常重要，请您认真填写", Toast.LENGTH_LONG).show();
		}
		else if(Integer.parseInt(edittext_people.getText().toString()) == 0)
		{
			Toast.makeText(Boat_Fish_MyboatActivity.this, "船钓总人数怎么可以是0呢？", Toast.LENGTH_LONG).show();
		}
		else if(edittext_realname.getText().toString().equals(""))
		{
			Toast.makeText(Boat_Fish_MyboatActivity.this, "为了方便钓友联系，请您填上真实姓名！", Toast.LENGTH_LONG).show();
		}
		else
		{
			// BeginTime and EndTime are effectively final locals, which lets the anonymous thread
			// capture them.
			new Thread(){
				@Override
				public void run()
				{
					// Fields are read from the EditTexts on the worker thread; money is parsed
					// here; the field takes digits only, and the check above refuses it empty.
					respond = HttpTool.publicBoatFish(edittext_point.getText().toString(), edittext_point_info.getText().toString(), "烟台市",
							BeginTime, EndTime, user_id, Integer.parseInt(
									edittext_people.getText().toString()), Integer.parseInt(
											edittext_money.getText().toString()), edittext_shipinformation.getText().toString(), edittext_nowmaxnum.getText().toString(),
											edittext_realname.getText().toString(),edittext_realtel.getText().toString());
					handler.sendEmptyMessage(0);
				}
			}.start();
			// The activity finishes right after the thread starts, so the result toast from
			// message 0 appears after this screen has closed.
			finish();
		}
	}
	private void settime()
	{
	        // Opens a 24-hour picker starting at 6:00; a picked time is stored in the fields and
	        // shown through message 1.
	        TimePickerDialog time = new TimePickerDialog(Boat_Fish_MyboatActivity.this, new TimePickerDialog.OnTimeSetListener()
	        {
	            @Override
	            public void onTimeSet(TimePicker view, int hourOfDay, int minute)
	            {
	            	settimehour = hourOfDay;
	            	settimeminute = minute;
		    		handler.sendEmptyMessage(1);
	            }
	        }, 6, 0, true);       	    
	        time.show();  
	        
	}
	
	private void endtime()
	{
	        // Same as settime, but starting at 18:00 and reporting through message 2 into the
	        // return-time view.
	        TimePickerDialog time2 = new TimePickerDialog(Boat_Fish_MyboatActivity.this, new TimePickerDialog.OnTimeSetListener()
	        {
	            @Override
	            public void onTimeSet(TimePicker view, int hourOfDay, int minute)
	            {
	        		endtimehour = hourOfDay;
	        		endtimeminute= minute;
		    		handler.sendEmptyMessage(2);
	            }
	        }, 18, 0, true);       	    
	        time2.show();
	}

	private void setdata()
	{

		// The date is read through TestDialog's static getDate when confirm is pressed; cancelling
		// leaves myboat_date and the date view unchanged.
		TestDialog dialog = new TestDialog(Boat_Fish_MyboatActivity.this, R.style.Dialog);
		dialog.setTitle("设置日期");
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
				myboat_date = TestDialog.getDate();
				handler.sendEmptyMessage(3);
			}
		});
		dialog.show();
	}
}
