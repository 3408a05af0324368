/*
 * Shows a list of questions fetched as JSON from one of two URLs, picked by a pair of tab buttons,
 * and opens a detail screen when a row is tapped. onActivityCreated binds the views and listeners
 * and sets both URLs. onResume and tab clicks then start a NewsAsyncTask: its background step
 * calls getJsonData and readStream, and its onPostExecute swaps in the parsed list and a new
 * adapter. flag_button_set is the shared state: its marked index picks the URL that onResume
 * reloads. The item click handler reads newsBeanList by position.
 */
package cn.renlatec.fish.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.renlatec.fish.R;
import cn.renlatec.fish.adapter.nowfish.Comments;
import cn.renlatec.fish.adapter.nowfish.Now_Fish_ListBean;
import cn.renlatec.fish.adapter.nowfish.Now_Fish_List_Adapter;
import cn.renlatec.fish.main.now_fish.Now_Fish_Que_Activity;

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
 * Acts as the click listener for both tab layouts and both tab buttons; onClick maps each view id
 * to a tab index.
 */
public class KownFishFragment extends Fragment implements View.OnClickListener {

    private LinearLayout linearLayout1,linearLayout2;

    /**
     * Index 0 pairs with jsonURL1 and the ll_sea layout, and index 1 pairs with jsonURL2 and
     * ll_water.
     */
    private Button[] flag_button;
    /**
     * Marks the active tab. onActivityCreated sets index 0, and onClick keeps exactly one entry
     * true by clearing one index whenever it sets the other.
     */
    private boolean[] flag_button_set;
    /**
     * Tab index of the last recognised click. A view id outside the four handled ones leaves the
     * earlier value, so onClick then acts on that tab.
     */
    private int click_is;
    private ListView mListView;
    /**
     * The list the shown adapter holds; onPostExecute replaces it on the UI thread. The item click
     * handler reads it by position, so its order must match the rows the adapter shows.
     */
    List<Now_Fish_ListBean> newsBeanList = new ArrayList<>();
    private FragmentActivity mContext;
    /**
     * Both URLs are set at the end of onActivityCreated, and onResume and onClick read them, so
     * those must run after it.
     */
    private String jsonURL1 = null;
    private String jsonURL2 = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_now_fish_,null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext=getActivity();

        // getView() works here because onCreateView has already returned the inflated layout.
        mListView = (ListView) getView().findViewById(R.id.lv_now_fish);
        linearLayout1 = (LinearLayout) getView().findViewById(R.id.ll_sea);
        linearLayout2 = (LinearLayout) getView().findViewById(R.id.ll_water);
        linearLayout1.setOnClickListener(this);
        linearLayout2.setOnClickListener(this);

        flag_button = new Button[2];
        flag_button_set = new boolean[2];
        flag_button[0] = (Button) getView().findViewById(R.id.now_fish_triger0);
        flag_button[1] = (Button) getView().findViewById(R.id.now_fish_triger1);
        for (int i = 0; i < 2; i++) {
            flag_button[i].setOnClickListener(this);
            flag_button_set[i] = false;
        }
        // Tab 0 starts marked, so the first onResume loads jsonURL1.
        flag_button_set[0]=true;
        mContext=getActivity();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Rows whose id is -1 are skipped. Any other row sends the bean at the same
                // position in newsBeanList to Now_Fish_Que_Activity, serialized under the key
                // "user_ans".
                if(id!=-1) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, Now_Fish_Que_Activity.class);
                    Bundle bundle = new Bundle();
                    Now_Fish_ListBean now_fish_listBean = newsBeanList.get(position);
                    bundle.putSerializable("user_ans",now_fish_listBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        // The two request URLs differ only in their label parameter.
        jsonURL1 = "http://api.angler-app.example/index.php?g=apps&m=fish&a=GetQuestionList&token=YOUR_API_TOKEN&type=1&label=%E6%B5%B7%E9%92%93";
        jsonURL2 = "http://api.angler-app.example/index.php?g=apps&m=fish&a=GetQuestionList&token=YOUR_API_TOKEN&type=1&label=%E6%B7%A1%E6%B0%B4";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the list of the tab currently marked.
        NewsAsyncTask task = new NewsAsyncTask();
        task.execute(flag_button_set[1] ? jsonURL2 : jsonURL1);
    }



    /*
     * 实例化fragment时调用，可以初始化一些参数
    */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * 异步获取json，并且解析
     *
     * @param url 地址
     * @return
     */
    private List<Now_Fish_ListBean> getJsonData(String url) {

        // On any failure the list is returned as it stands. If the request or the top-level parse
        // fails, the previous items remain. If an item fails partway, only the items parsed so far
        // remain. A new list is filled, so the shown one is not changed off the UI thread.
        List<Now_Fish_ListBean> beans = newsBeanList;
        try {

            // If the request fails, readStream hands back an empty or partial string, the
            // JSONObject constructor then throws JSONException, and the old list is returned.
            String jsonString = readStream(new URL(url).openStream());
            JSONObject jsonObject;
            Now_Fish_ListBean newsBean;
            Comments comments;
            jsonObject = new JSONObject(jsonString);
            Log.e("just_me---------1",String.valueOf(jsonObject));
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            Log.e("just_me---------2",String.valueOf(jsonArray));
            // The new list starts only after the "data" array has been read, so a failed request
            // keeps the old contents.
            beans = new ArrayList<>();//防止重复加载数据
            // Each element must carry "content", "id" and "answers". A missing key throws and ends
            // the loop, keeping only the beans added so far.
            for (int i = 0; i < jsonArray.length(); i++) {
                Log.e("renyu------",String.valueOf(i));
                jsonObject = jsonArray.getJSONObject(i);
                Log.e("just_me---------3i",String.valueOf(jsonObject));
                String newsTitle = jsonObject.getString("content");
                String newsId = jsonObject.getString("id");
                JSONArray jsonAns = jsonObject.getJSONArray("answers");
                ArrayList<Comments> commentsArrayList = new ArrayList<>();
                // Every answer object needs "name", "content" and "avatar", passed to Comments in
                // that order.
                for (int j=0;j<jsonAns.length();j++){
                    JSONObject jsonObject_ans = jsonAns.getJSONObject(j);
                    Log.e("just_me---------4j",String.valueOf(jsonObject_ans));
                    comments = new Comments(jsonObject_ans.getString("name"),
                            jsonObject_ans.getString("content"),
                            jsonObject_ans.getString("avatar"));
                    commentsArrayList.add(comments);
                }

                newsBean = new Now_Fish_ListBean();
                newsBean.setId(newsId);
                newsBean.setComments(commentsArrayList);
                // The shown count is the answer array length plus a suffix, so three answers give
                // "3个回答".
                newsBean.setNow_fish_ans(jsonAns.length()+"个回答");
                newsBean.setNow_fish_title(newsTitle);
                beans.add(newsBean);
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return beans;
    }

    /**
     * 从网络中获取json格式文本
     *
     * @param is
     * @return
     */
    private String readStream(InputStream is) {
        // Lines are joined with no separator, because readLine drops line terminators; a JSON body
        // parses the same either way. On a read error, the text gathered so far is returned.
        String result = "";
        // try-with-resources closes the stream whether reading ends normally or by exception.
        try (is) {
            // 使用utf-8编码
            InputStreamReader isReader = new InputStreamReader(is, "utf-8");
            BufferedReader buffReader = new BufferedReader(isReader);
            String line = "";
            while ((line = buffReader.readLine()) != null) {
                result = result + line;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
    @Override
    public void onClick(View v) {
        // The layout and the button of a tab map to the same index.
        switch(v.getId()){
            case R.id.ll_sea:
            case R.id.now_fish_triger0:
                click_is=0;
                break;
            case R.id.ll_water:
            case R.id.now_fish_triger1:
                click_is=1;
                break;

            default:
                break;
        }

        // Clicking the tab that is already marked does nothing, so its list is not fetched again.
        if(!flag_button_set[click_is]){
            // Selecting tab 1 gives button 0 the now_fish_flag_is background with white text and
            // button 1 the now_fish_flag background with text colour 0xff3d7bc4. It then moves the
            // mark to index 1 and loads jsonURL2.
            if(click_is==1){
                flag_button[0].setBackgroundResource(R.drawable.now_fish_flag_is);
                flag_button_set[0] = false;
                flag_button[0].setTextColor(0xffffffff);
                flag_button[1].setBackgroundResource(R.drawable.now_fish_flag);
                flag_button[1].setTextColor(0xff3d7bc4);
                flag_button_set[1] = true;
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        NewsAsyncTask task = new NewsAsyncTask();
                        task.execute(jsonURL2);
                    }
                }.start();
            }else {
                flag_button[1].setBackgroundResource(R.drawable.now_fish_flag_is);
                flag_button_set[1] = false;
                flag_button[1].setTextColor(0xffffffff);
                flag_button[0].setBackgroundResource(R.drawable.now_fish_flag);
                flag_button[0].setTextColor(0xff3d7bc4);
                flag_button_set[0] = true;
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        NewsAsyncTask task = new NewsAsyncTask();
                        task.execute(jsonURL1);
                    }
                }.start();
            }

        }

    }
    /**
     * Runs getJsonData on the first URL argument off the UI thread and hands the resulting list to
     * the UI thread.
     */
    class NewsAsyncTask extends AsyncTask<String, Void, List<Now_Fish_ListBean>> {

        @Override
        protected List<Now_Fish_ListBean> doInBackground(String... params) {
            return getJsonData(params[0]);

        }

        @Override
        protected void onPostExecute(List<Now_Fish_ListBean> result) {
            super.onPostExecute(result);
            // newsBeanList is replaced before the adapter is set, so item clicks index the same
            // list the new adapter shows.
            newsBeanList = result;
            // A new adapter is built for every load rather than updating the old one.
            Now_Fish_List_Adapter adapter = new Now_Fish_List_Adapter(
                    mContext, result,mListView);
            mListView.setAdapter(adapter);
        }

    }
}
