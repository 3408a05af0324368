/*
 * Compose screen for a new post. The confirm button checks the text, sends it with the stored user
 * id on a background thread and closes at once; the exit button just closes.
 */
package cn.renlatec.fish.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import cn.renlatec.fish.R;
import cn.renlatec.fish.net.HttpTool;

/**
 * 发布渔获: sends the stored user's text to the server as a new post, then closes.
 */
public class PublishActivity extends Activity implements View.OnClickListener {
	private EditText ed_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_publish);
		ed_content = (EditText) findViewById(R.id.ed_content);
		findViewById(R.id.btn_exit).setOnClickListener(this);
		findViewById(R.id.positiveButton).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_exit:
				finish();
				break;
			case R.id.positiveButton:
				final String content = ed_content.getText().toString();
				// Empty text shows a hint and keeps the screen open for editing.
				if (content.isEmpty()) {
					Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
					break;
				}
				// The id is read from the "user_id" preferences file; when nothing is stored
				// there, "" is sent.
				final String user_id = getSharedPreferences("user_id", Context.MODE_PRIVATE).getString("user_id", "");
				// The blocking network call runs off the main thread. finish() does not wait for
				// it, and the reply text is not read.
				new Thread() {
					@Override
					public void run() {
						HttpTool.PublishMicroblog(user_id, content);
					}
				}.start();
				finish();
				break;
		}
	}
}
