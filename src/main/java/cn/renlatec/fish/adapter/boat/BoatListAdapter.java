/*
 * Shows BoatListBean items as activity_boatfish_list rows with a title, two times, people, a
 * nickname and a star favorite toggle. The constructor copies each bean's icon URL into the static
 * URLS array and registers the adapter as the ListView's scroll listener, which records the
 * visible range. A star tap updates the bean, the icon and a toast on the main thread right away.
 * A background thread then calls HttpTool.unfavorite or isfavorite and posts the reply to the
 * handler, which parses it as JSON into status. The reply never reverts the local toggle.
 */
package cn.renlatec.fish.adapter.boat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.renlatec.fish.R;
import cn.renlatec.fish.net.HttpTool;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BoatListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
    private boolean mFirstIn;
    /**
     * These hold the first visible index and one past the last visible index. For example, first 3
     * with 5 visible rows stores 3 and 8.
     */
    private int mStart, mEnd;
    private List<BoatListBean> mList;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Static, so it is shared by every instance and replaced by each new adapter. Its length is
     * fixed at the list size seen by the constructor.
     */
    public static String[] URLS;
    /**
     * Written and read on the main thread by the handler; each worker thread hands its reply over
     * in its own message.
     */
    String status = null;
    String respond = null;

    /**
     * The no-argument constructor binds the handler to the looper of the thread that creates the
     * adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        // respond is set before parsing, so a reply that is not valid JSON still
                        // updates respond but leaves status unchanged.
                        respond = (String) msg.obj;
                        Log.d("MainActivity", respond);
                        JSONObject json = new JSONObject(respond);
                        status = json.getString("status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    class ViewHolder {
        public TextView tvTitle;
        public ImageView ivIcon;
        public TextView tvCreatTime;
        public TextView tvDotime;
        public TextView tvPeople;
        public TextView tvNike;
        public RelativeLayout ivstars;
        public ImageView stars;
    }

    /**
     * The ListView is used only to attach this adapter as its scroll listener.
     */
    public BoatListAdapter(Context context, List<BoatListBean> data,
                           ListView listView) {
        mInflater = LayoutInflater.from(context);
        mList = data;
        this.context = context;
        URLS = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            URLS[i] = data.get(i).getNewsIconUrl();
        }
        listView.setOnScrollListener(this);
        mFirstIn = true;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflation and view lookups happen only for new rows, and recycled rows reuse the
            // holder stored in their tag.
            convertView = mInflater.inflate(R.layout.activity_boatfish_list,
                    null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView
                    .findViewById(R.id.boat_fish_text);
            holder.tvCreatTime = (TextView) convertView
                    .findViewById(R.id.boat_fish_text_time);
            holder.tvDotime = (TextView) convertView
                    .findViewById(R.id.boat_fish_text_playtime);
            holder.tvPeople = (TextView) convertView
                    .findViewById(R.id.boat_fish_text_playpeople);
            holder.tvNike = (TextView) convertView
                    .findViewById(R.id.boat_fish_myboat_name);

            holder.ivstars = (RelativeLayout) convertView
                    .findViewById(R.id.boat_fish_stars);
            holder.stars = (ImageView) convertView.findViewById(R.id.boat_fish_image_stars);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String url = mList.get(position).getNewsIconUrl();
        holder.tvTitle.setText(mList.get(position).getNewsTitle());
        holder.tvCreatTime.setText(mList.get(position).getNewsCreatTime());
        holder.tvDotime.setText(mList.get(position).getNewsDoTime());
        holder.tvPeople.setText(mList.get(position).getNewsPeople());
        holder.tvNike.setText(mList.get(position).getNewsNike());

        // The anonymous click listener needs an effectively final reference to this row's holder.
        final ViewHolder finalHolder = holder;
        holder.ivstars.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  Log.d("MainActivity", "111111111111111111111111");
                                                  // Only a value of 1 counts as favorited on tap. Any
                                                  // other value goes to the else branch and becomes 1.
                                                  if (mList.get(position).getfavorite() == 1) {
                                                          mList.get(position).setfavorite(0);
                                                          finalHolder.stars.setImageResource(R.drawable.boat_fish_collection_null);

                                                          Toast.makeText(context, "取消收藏！", Toast.LENGTH_SHORT)
                                                                  .show();
                                                      // The network call runs off the main thread, and its
                                                      // reply goes back through what 0 to the handler's
                                                      // thread.
                                                      new Thread() {
                                                          @Override
                                                          public void run() {
                                                              super.run();
                                                              handler.obtainMessage(0, HttpTool.unfavorite(mList.get(position).getuser_id(), mList.get(position).getid())).sendToTarget();

                                                          }

                                                      }.start();

                                                  } else {
                                                      mList.get(position).setfavorite(1);
                                                      finalHolder.stars.setImageResource(R.drawable.boat_fish_collection);

                                                      Toast.makeText(context,
                                                              "已成功收藏！", Toast.LENGTH_SHORT).show();

                                                      new Thread() {
                                                          @Override
                                                          public void run() {
                                                              super.run();
                                                              // The add request also sends the listing title,
                                                              // which the remove request does not.
                                                              handler.obtainMessage(0, HttpTool.isfavorite(mList.get(position).getuser_id(), mList.get(position).getid(), mList.get(position).getNewsTitle())).sendToTarget();

                                                          }

                                                      }.start();
                                                  }
                                              }
                                          }
        );

        // The display treats only 0 as not favorited, so any other value shows the filled star.
        if (mList.get(position).getfavorite() == 0) {
            holder.stars.setImageResource(R.drawable.boat_fish_collection_null);
        } else {
            holder.stars.setImageResource(R.drawable.boat_fish_collection);
        }
        return convertView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // mEnd is exclusive, computed as firstVisibleItem plus visibleItemCount.
        mStart = firstVisibleItem;
        mEnd = firstVisibleItem + visibleItemCount;
        if (mFirstIn && visibleItemCount > 0) {
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {


    }
}
