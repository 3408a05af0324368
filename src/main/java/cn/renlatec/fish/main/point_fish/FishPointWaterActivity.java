/*
 * Fetches the articles of one spot category from the network and shows them in a list; tapping an
 * item opens that article in a web-view screen. onCreate inflates the layout, wires the views,
 * then asks HttpTool.getSea for catid and hands it this activity's handler. The handler's case 7
 * parses the JSON reply into Article objects and installs a fresh adapter. The articles field is
 * shared between the handler and the item-click listener, so a tap reads from the list that the
 * latest successful reply built. Subclasses change the category only through catid.
 */
package cn.renlatec.fish.main.point_fish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.renlatec.fish.R;
import cn.renlatec.fish.adapter.Article;
import cn.renlatec.fish.adapter.ArticleAdapter;
import cn.renlatec.fish.main.ShowWebViewActivity;
import cn.renlatec.fish.net.HttpTool;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 内水钓点
 */
public class FishPointWaterActivity extends Activity implements View.OnClickListener {
    private RelativeLayout back;
    private ListView list;
    private ArrayList<Article> articles;
    private ArticleAdapter articleAdapter;
    private Context mContext;
    /**
     * The spot category listed; the sea screen sets its own.
     */
    protected String catid = "35";

    /**
     * Runs on the main thread. Message 7 carries the reply as a JSONObject in obj, and only a
     * "success" status touches the list; any other status keeps whatever list was shown before.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    if (jsonObject.optString("status").equals("success")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        int length = jsonArray.length();
                        // A new list is built on every reply rather than appended to, so a
                        // repeated reply replaces the items instead of duplicating them.
                        articles = new ArrayList<Article>();
                        Log.e("hello", length + "");
                        for (int i = 0; i < length; i++) {
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                            Article article = new Article();
                            // optString yields "" for a missing key instead of throwing, so an
                            // incomplete entry still becomes an Article.
                            article.setObject_id(jsonObject1.optString("object_id"));
                            article.setPost_title(jsonObject1.optString("post_title"));
                            article.setThumb(jsonObject1.optString("thumb"));
                            Log.e("hello", article.getPost_title());
                            articles.add(article);
                        }
                        // The adapter wraps the same list the click listener indexes, so position
                        // i in the view is articles.get(i).
                        articleAdapter = new ArticleAdapter(mContext, articles);
                        list.setAdapter(articleAdapter);

                    }

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fish_point_water);
        // Set before HttpTool is built, because it receives mContext and the handler later passes
        // it to the adapter.
        mContext = this;
        initView();
        // The reply arrives later through the handler. initView has already run, so list exists
        // when message 7 is handled.
        HttpTool httpTool = new HttpTool(mContext, handler);
        httpTool.getSea(catid);
    }

    private void initView() {
        back = (RelativeLayout) findViewById(R.id.rl_back);
        back.setOnClickListener(this);
        list = (ListView) findViewById(R.id.sea_list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(FishPointWaterActivity.this, ShowWebViewActivity.class);
                // Of a title containing "-", only the third dash-separated part is shown as the page
                // title, or the last one if there are fewer. For example, "a-b-c" gives "c".
                if (articles.get(i).getPost_title().indexOf("-") != -1) {
                    String[] parts = articles.get(i).getPost_title().split("-");
                    intent.putExtra("title", parts[Math.min(2, parts.length - 1)]);
                } else {
                    intent.putExtra("title", articles.get(i).getPost_title());
                }
                // The object_id is what the web-view screen gets to identify the article; the
                // source label is always the fixed "原创".
                intent.putExtra("id", articles.get(i).getObject_id());
                intent.putExtra("post_source", "原创");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }
}
