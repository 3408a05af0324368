/*
 * Shows the latest posts in a ListView and fetches them again each time the fragment resumes.
 * onResume starts a worker thread that checks connectivity and posts message 1 or 2 to the
 * fragment's handler. On message 2 the handler asks HttpTool for the newest posts. HttpTool and
 * FishNewAdapter are both given this handler, and the JSON results posted to it are handled as
 * messages 8, 9 and 10. Message 8 fills the shared fishNews list and binds or refreshes the
 * adapter, while 9 and 10 show a toast and reload the list when their result is a success.
 */
package cn.renlatec.fish.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import cn.renlatec.fish.R;
import cn.renlatec.fish.adapter.Answer;
import cn.renlatec.fish.adapter.Attention;
import cn.renlatec.fish.adapter.FishNew;
import cn.renlatec.fish.adapter.FishNewAdapter;
import cn.renlatec.fish.net.HttpTool;
import cn.renlatec.fish.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最新更新
 */
public class FishNewFragment extends Fragment {

    private ListView list;
    private Context context;
    /**
     * The adapter is built over this same list object, so a reload clears and refills it in place
     * rather than replacing it.
     */
    private ArrayList<FishNew> fishNews;
    /**
     * Null until the first successful load, then created once and reused.
     */
    private FishNewAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fish_new, null);
        initView(view);
        // Set here, before onResume can start the worker thread or any message can reach the
        // handler, since both use it.
        context = getActivity();
        fishNews = new ArrayList<>();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Returns early when the saved state carries isConflict set to true. An absent flag counts
        // as false.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume repeats the connectivity check and, when online, the fetch.
        isNetOK();
    }

    /**
     * 判断网络是否可用
     */
    private void isNetOK() {
        // Checks connectivity off the calling thread and reports the result as message 1 (offline)
        // or 2 (online). The toast or the request is then issued from handleMessage.
        new Thread() {
            public void run() {
                if (!HttpTool.isConnnected(context)) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        }.start();
    }

    /**
     * 初始化布局
     */
    private void initView(View view) {
        list = (ListView) view.findViewById(R.id.list);
    }


    /**
     * Created by a field initializer when the fragment object is constructed, so the no-argument
     * Handler binds to that thread's Looper. All parsing and list updates below run there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String result = "";
            switch (msg.what) {
                case 1:
                    Toast.makeText(context, "网络问题，请稍后重试！", Toast.LENGTH_SHORT).show();
                    break;
                case 2: //获取最新数据
                    // Requests the newest posts, passing the argument "3" as it stands.
                    new HttpTool(context, handler).getFishNew("3");
                    break;
                case 8:
                    // A status of "success" means data holds an array of post objects.
                    JSONObject obj = (JSONObject) msg.obj;
                    if (obj.optString("status").equals("success")) {
                        JSONArray hwArray = obj.optJSONArray("data");
                        // Cleared first so that a reload replaces the earlier posts instead of
                        // appending to them.
                        fishNews.clear();
                        for (int i = 0; i < hwArray.length(); i++) {
                            JSONObject itemObject = hwArray.optJSONObject(i);
                            FishNew fishNew = new FishNew();
                            fishNew.setId(itemObject.optString("id"));
                            fishNew.setUserid(itemObject.optString("userid"));
                            fishNew.setPhoto(itemObject.optString("photo"));
                            fishNew.setContent(itemObject.optString("content"));
                            fishNew.setName(itemObject.optString("name"));

                            // Each post carries three arrays: pic, attentions and answers. Each
                            // one is copied into a new list built for that post.
                            JSONArray picsArray = itemObject.optJSONArray("pic");
                            ArrayList<String> pics = new ArrayList<String>();
                            for (int j = 0; j < picsArray.length(); j++) {
                                // Each pic entry is an object whose pictureurl string becomes one
                                // entry in pics.
                                JSONObject likeObject = picsArray.optJSONObject(j);
                                pics.add(likeObject.optString("pictureurl"));
                            }
                            fishNew.setPics(pics);

                            JSONArray likeArray = itemObject.optJSONArray("attentions");
                            ArrayList<Attention> likeBeanList = new ArrayList<Attention>();
                            for (int j = 0; j < likeArray.length(); j++) {
                                JSONObject likeObject = likeArray.optJSONObject(j);
                                // Each attentions entry becomes an Attention with its userid and
                                // name.
                                Attention likeBean = new Attention();
                                likeBean.setUserid(likeObject.optString("userid"));
                                likeBean.setName(likeObject.optString("name"));
                                likeBeanList.add(likeBean);
                            }
                            fishNew.setAttentions(likeBeanList);

                            JSONArray commentArray = itemObject.optJSONArray("answers");
                            ArrayList<Answer> commentList = new ArrayList<Answer>();
                            for (int j = 0; j < commentArray.length(); j++) {
                                JSONObject commentObject = commentArray.optJSONObject(j);
                                // Each answers entry becomes an Answer with its userid, name,
                                // avatar and content.
                                Answer comments = new Answer();
                                comments.setUserid(commentObject.optString("userid"));
                                comments.setName(commentObject.optString("name"));
                                comments.setAvatar(commentObject.optString("avatar"));
                                comments.setContent(commentObject.optString("content"));
                                commentList.add(comments);
                            }
                            fishNew.setAnswers(commentList);
                            fishNews.add(fishNew);
                        }
                        // The first load creates the adapter over fishNews and attaches it to the
                        // list. Later loads only signal that the shared list changed.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            // The adapter also gets this handler, so it can post messages back to
                            // this fragment.
                            adapter = new FishNewAdapter(context, fishNews, handler);
                            list.setAdapter(adapter);

                        }
                        break;
                    }
                    // falls through to case 9 when the status is not "success"

                case 9:
                    // Reached both for message 9 and for a message 8 whose status is not success.
                    // In that second case the reply's data text is shown as a toast, and no reload
                    // happens because the status is not success.
                    if (msg.obj != null) {
                        try {
                            JSONObject json = (JSONObject) msg.obj;
                            // getString throws JSONException when status or data is missing. The
                            // exception skips both the toast and the reload and is only printed.
                            String state = json.getString("status");
                            result = json.getString("data");
                            ToastUtils.ToastShort(getActivity(), result);
                            //关注动态成功
                            if (state.equals("success")) {
                                // Reloads the list so the new follow state appears.
                                new HttpTool(context, handler).getFishNew("3");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case 10:
                    //取消关注
                    if (msg.obj!=null){
                        try {
                            JSONObject json = (JSONObject) msg.obj;
                            String state = json.getString("status");
                            result = json.getString("data");
                            //取消关注动态成功
                            if (state.equals("success")) {
                                ToastUtils.ToastShort(getActivity(), "已取消");
                                new HttpTool(context, handler).getFishNew("3");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    break;
            }
        }
    };
}
