/*
 * Binds a list of FishNew posts to item_fish_new rows, each showing the author name, text, an
 * avatar image, an optional picture grid, a like count and icon, and a comment count. The current
 * user id is read once from SharedPreferences at construction, and isPraise compares it against
 * each post's attentions to choose the like icon and to decide what a tap does. A like tap creates
 * an HttpTool with the caller's Handler and calls like or dislike for that post. Picture and
 * comment taps start CircleImagesActivity or CommentActivity with the post's data. The adapter
 * never changes the list itself, so a row shows a new like state only when getView runs again with
 * updated attentions.
 */
package cn.renlatec.fish.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renlatec.fish.R;
import cn.renlatec.fish.main.CircleImagesActivity;
import cn.renlatec.fish.main.CommentActivity;
import cn.renlatec.fish.net.HttpTool;
import cn.renlatec.fish.utils.LogUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FishNewAdapter extends BaseAdapter {
    /**
     * The caller's list is kept by reference, so changes the caller makes appear on the next bind.
     */
    private ArrayList<FishNew> fishNews;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Falls back to an empty string when no id has been saved under the "user_id" key.
     */
    private String user_id;
    /**
     * Handed to every HttpTool created for a like tap.
     */
    private Handler handler;

    public FishNewAdapter(Context context, ArrayList<FishNew> fishNews,Handler handler) {
        this.fishNews = fishNews;
        this.context = context;
        this.handler=handler;
        inflater = LayoutInflater.from(context);
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_id", Context.MODE_PRIVATE);
        user_id = sharedPreferences.getString("user_id", "");
    }


    @Override
    public int getCount() {
        return fishNews.size();
    }

    @Override
    public Object getItem(int position) {
        return fishNews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Every listener is reassigned on each bind, so a recycled row view never acts on the post it
     * showed before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates and looks up child views only for a new row, then keeps the holder in the
        // view's tag for reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_fish_new, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.tv_name.setText(fishNews.get(position).getName());
        holder.tv_content.setText(fishNews.get(position).getContent());
        ImageLoader.getInstance().displayImage("http://app.example/uploads/microblog/" + fishNews.get(position).getPhoto(), holder.iv_img);
        // The grid appears only when the post has at least one picture, and each bind builds a
        // fresh MyGridAdapter. In the GONE branch the old listener stays, but a hidden grid cannot
        // be tapped.
        if (fishNews.get(position).getPics().size()>0) {
            holder.gv_img.setVisibility(View.VISIBLE);
            MyGridAdapter parWarnImgGridAdapter = new MyGridAdapter(fishNews.get(position).getPics(), context);
            holder.gv_img.setAdapter(parWarnImgGridAdapter);
            holder.gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int imgIndex, long id) {
                    Intent intent = new Intent();
                    intent.setClass(context, CircleImagesActivity.class);
                    // Sends the whole picture list plus the tapped cell's index, so the viewer can
                    // open at that picture. For example, tapping the third cell sends 2.
                    intent.putStringArrayListExtra("Imgs", fishNews.get(position).getPics());
                    intent.putExtra("position", imgIndex);
                    context.startActivity(intent);
                }
            });
        } else {
            holder.gv_img.setVisibility(View.GONE);
        }
        // The like count is the size of the attentions list.
        holder.tv_like_count.setText(String.valueOf(fishNews.get(position).getAttentions().size()));
        if (isPraise(fishNews.get(position).getAttentions())) {
            holder.iv_like.setImageResource(R.drawable.like_red);
        } else {
            holder.iv_like.setImageResource(R.drawable.like);
        }
        holder.iv_like.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  // Checks again at tap time rather than reusing the
                                                  // bind-time result, so the request matches the
                                                  // list's contents when the tap happens.
                                                  if (isPraise(fishNews.get(position).getAttentions())) {
                                                      LogUtils.d("FindFragment", "delPraise");
                                                      new HttpTool(context,handler).dislike(fishNews.get(position).getId(), user_id);
                                                  } else {
                                                      LogUtils.d("FindFragment", "workPraise");
                                                      new HttpTool(context,handler).like(fishNews.get(position).getId(), user_id);
                                                  }
                                              }
                                          }
        );
        // The comment count is the size of the answers list.
        holder.tv_comment_count.setText(fishNews.get(position).getAnswers().size() + "");
        holder.lv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommentActivity.class);
                Bundle bundle = new Bundle();
                ArrayList<Answer> answers = fishNews.get(position).getAnswers();
                // The ArrayList resolves to the Serializable overload of putExtra. CommentActivity
                // receives the answers under "fish" and the post id under "mid".
                intent.putExtra("fish", answers);
                intent.putExtra("mid",fishNews.get(position).getId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * 判断该用户是否已经点赞
     */
    private boolean isPraise(ArrayList<Attention> praises) {
        // Scans linearly and stops at the first attention whose user id equals the stored id. An
        // empty list gives false.
        for (int i = 0; i < praises.size(); i++) {
            if (praises.get(i).getUserid().equals(user_id)) {
                Log.d("praisesid", praises.get(i).getUserid());
                return true;
            }
        }
        return false;
    }

    /**
     * Holds the row's child views, found once per inflated row.
     */
    class ViewHolder {
        ImageView iv_img, iv_like;
        TextView tv_name, tv_content, tv_like_count, tv_comment_count;
        LinearLayout lv_comment;
        GridView gv_img;

        public ViewHolder(View view) {
            iv_img = (ImageView) view.findViewById(R.id.fish_new_img);
            iv_like = (ImageView) view.findViewById(R.id.fish_new_like);
            tv_name = (TextView) view.findViewById(R.id.fish_new_name);
            tv_content = (TextView) view.findViewById(R.id.fish_new_content);
            tv_like_count = (TextView) view.findViewById(R.id.fish_new_like_count);
            tv_comment_count = (TextView) view.findViewById(R.id.fish_new_comment_count);
            lv_comment = (LinearLayout) view.findViewById(R.id.fish_new_comment);
            gv_img = (GridView) view.findViewById(R.id.fish_new_gridview);
        }

    }
}
