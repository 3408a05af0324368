/*
 * Lets the user write a question, tag it with one or both of two tags, and publish it. onCreate
 * binds the views, starts both tags unselected and reads the stored user id. onClick toggles each
 * tag's flag and icon. On publish, it checks that a tag is set, sends the text and both flags on a
 * background thread, and closes the screen.
 */
package cn.renlatec.fish.main.now_fish;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.renlatec.fish.R;
import cn.renlatec.fish.net.HttpTool;

public class Now_Fish_Public_QueActivity extends Activity implements View.OnClickListener {
	private RelativeLayout rl_back;
	private LinearLayout linearLayout1;
	private LinearLayout linearLayout2;
	private ImageView imageView1;
	private ImageView imageView2;
	private EditText public_text;
	private String temp_que;
	private String user_id;
	private TextView use_que;
	/**
	 * Index 0 is the sea tag and index 1 the water tag; each flips between false and true on every
	 * tap.
	 */
	private Boolean[] triger_set;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_now_fish_public_que);
		rl_back=(RelativeLayout)findViewById(R.id.btn_exit);
		rl_back.setOnClickListener(this);
		triger_set = new Boolean[2];
		// Both tags start unselected, so publishing is refused until at least one is tapped.
		triger_set[0]=triger_set[1]=false;
		imageView1 = (ImageView) findViewById(R.id.image_seaTager);
		imageView2 = (ImageView) findViewById(R.id.image_waterTager);
		linearLayout1 = (LinearLayout) findViewById(R.id.ll_seaTager);
		linearLayout2 = (LinearLayout) findViewById(R.id.ll_waterTager);
		linearLayout1.setOnClickListener(this);
		linearLayout2.setOnClickListener(this);
		public_text= (EditText) findViewById(R.id.now_fish_que_edit);
		use_que=(TextView) findViewById(R.id.now_fish_que_btn);
		use_que.setOnClickListener(this);
		SharedPreferences sp = getSharedPreferences("user_id", Context.MODE_PRIVATE);
		user_id = sp.getString("user_id","");
	}

	/**
	 * 设置点击事件
	 *
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_exit:
				Now_Fish_Public_QueActivity.this.finish();
				break;
			case R.id.ll_seaTager:
				// Each tap swaps the flag and the icon together, keeping the two in step.
				if(triger_set[0]==true){
					triger_set[0]=false;
					imageView1.setBackgroundResource(R.drawable.now_fish_pb_circle);
				}
				else{
					triger_set[0]=true;
					imageView1.setBackgroundResource(R.drawable.now_fish_pb_circle_is);

				}
				break;
			case R.id.ll_waterTager:
				if(triger_set[1]==true){
					triger_set[1]=false;
					imageView2.setBackgroundResource(R.drawable.now_fish_pb_circle);
				}
				else{
					triger_set[1]=true;
					imageView2.setBackgroundResource(R.drawable.now_fish_pb_circle_is);
				}
				break;
			case R.id.now_fish_que_btn:
				temp_que= public_text.getText().toString();
				// Both flags false means no tag was chosen; any other mix, such as sea only (true,
				// false), is allowed.
				if(triger_set[0]==triger_set[1]&&triger_set[1]==false){
					Toast.makeText(Now_Fish_Public_QueActivity.this,"请为问题加一个标签，方便钓友查看该类问题",Toast.LENGTH_SHORT).show();
				}else{
					// The success toast appears before the request is sent, not after the server
					// replies.
					Toast.makeText(this, "问题发布成功!等待钓鱼人的回答", Toast.LENGTH_SHORT).show();
					new Thread(){
						@Override
						public void run() {
							super.run();
							// Reads temp_que and both flags from the fields; for example, a
							// sea-only question sends (user_id, text, true, false).
							String data= HttpTool.PublishQue(user_id,temp_que,triger_set[0],triger_set[1]);
							Log.d("MainActivit",data);
						}
					}.start();
					// The screen closes at once, while the thread keeps running and still reads
					// this activity's fields.
					Now_Fish_Public_QueActivity.this.finish();
				}
				break;
		}

	}
}
