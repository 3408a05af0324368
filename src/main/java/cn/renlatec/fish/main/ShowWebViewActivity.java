/*
 * Article viewer: it fills the header from the intent, lets the back area finish the activity, and
 * loads the server's article page for the given id into a WebView.
 */
package cn.renlatec.fish.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.renlatec.fish.R;

/**
 * Shows one article of the server: "title" and "post_source" in the header, the page of article
 * "id" below.
 */
public class ShowWebViewActivity extends Activity {
	private static final String ARTICLE = "http://api.angler-app.example/index.php?g=portal&m=article&a=show&id=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_show_webview);
		Intent intent = getIntent();
		((TextView) findViewById(R.id.tv_title)).setText(intent.getStringExtra("title"));
		((TextView) findViewById(R.id.tv_source)).setText(intent.getStringExtra("post_source"));
		findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.webview);
		// With a WebViewClient set, links the page opens load inside this WebView instead of going
		// to a browser.
		webView.setWebViewClient(new WebViewClient());
		// The id is appended as is: for id "12", the address ends with "&id=12".
		webView.loadUrl(ARTICLE + intent.getStringExtra("id"));
	}
}
