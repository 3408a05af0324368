/*
 * Shows one question with its answer and comments, and lets the user post a reply. The question
 * arrives as a Now_Fish_ListBean extra. initView must run first, because initEvent fills those
 * views from the extra and attaches the comment adapter. A non-empty reply is sent on a background
 * thread with the question id and the stored user id, after which the screen closes.
 */
package cn.renlatec.fish.main.now_fish;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.renlatec.fish.R;
import cn.renlatec.fish.adapter.nowfish.Comments;
import cn.renlatec.fish.adapter.nowfish.Now_Fish_Ans_Adapter;
import cn.renlatec.fish.adapter.nowfish.Now_Fish_ListBean;
import cn.renlatec.fish.net.HttpTool;

import java.util.ArrayList;

public class Now_Fish_Que_Activity extends Activity implements View.OnClickListener{
	private RelativeLayout relativeLayout;
	private TextView que;
	private TextView ans;
	private Button reans_bt;
	private EditText reans_ed;
	private ListView mListView;
	private String user_id;
	private String ans_num = "";
	/**
	 * Taken from the bean passed in and shown as-is; posting a reply does not add to it.
	 */
	private ArrayList<Comments> comments;
	private String queId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_now_fish_que_);
		initView();
		initEvent();
	}
	private void initEvent() {
		// Expects the launching intent to carry a Now_Fish_ListBean under "user_ans"; without it,
		// temp is null and the next line throws.
		Now_Fish_ListBean temp= (Now_Fish_ListBean) getIntent().getSerializableExtra("user_ans");
		que.setText(temp.getNow_fish_title());
		ans.setText(temp.getNow_fish_ans());
		// Kept for the reply request, which needs the id of the question being answered.
		queId=temp.getId();
		comments = temp.getComments();
		relativeLayout.setOnClickListener(this);
        Now_Fish_Ans_Adapter adapter = new Now_Fish_Ans_Adapter(this,comments,mListView);
        mListView.setAdapter(adapter);
        reans_bt.setOnClickListener(this);
		SharedPreferences sp = getSharedPreferences("user_id", Context.MODE_PRIVATE);
		// Falls back to an empty string when no id has been stored.
		user_id = sp.getString("user_id","");
	}
	private void initView() {
		relativeLayout=(RelativeLayout)findViewById(R.id.btn_exit);
		que=(TextView)findViewById(R.id.now_fish_que);
		ans=(TextView)findViewById(R.id.now_fish_ans);
		mListView=(ListView)findViewById(R.id.lv_now_fish);
		reans_ed = (EditText)findViewById(R.id.now_fish_reans_ed);
		reans_bt = (Button)findViewById(R.id.now_fish_reans_bt);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
            case R.id.btn_exit:
                Now_Fish_Que_Activity.this.finish();
                break;
			case R.id.now_fish_reans_bt:
				// Only an exactly empty field is rejected; text made only of spaces is still sent.
				if(reans_ed.getText().toString().equals("")){
					Toast.makeText(this, "评论不能为空！", Toast.LENGTH_SHORT).show();
				}else{
					// The text is read here, before the field is cleared below.
					final String answer = reans_ed.getText().toString();
					new Thread(){
						@Override
						public void run() {
							super.run();
							// Runs off the main thread, and its return value is not read.
							HttpTool.question_answering(queId,user_id,answer);
						}
					}.start();
					Toast.makeText(this, "评论成功,非常感谢您的回答！", Toast.LENGTH_LONG).show();
					reans_ed.clearFocus();
					reans_ed.setText("");
					// Closes the screen while the request may still be in progress.
					finish();
				}
				break;
        }
	}
}
