/*
 * Detail page of one message: it reads the "title" and "content" extras into two text views once,
 * at creation. Its exit button just finishes the activity, returning to the screen below.
 */
package cn.renlatec.fish.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.renlatec.fish.R;

/**
 * 渔获消息详情: the page a catch message opens, showing the tapped message's title and text.
 */
public class FisherMessageContentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fisher_message_content);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("content"));
		findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
