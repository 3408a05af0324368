package cn.renlatec.fish.adapter.nowfish;

import android.content.Context;
import android.widget.ListView;

import cn.renlatec.fish.adapter.CommentAdapter;

import java.util.ArrayList;

/**
 * One row an answer to a question: name, avatar and text, as a post's comments show.
 */
public class Now_Fish_Ans_Adapter extends CommentAdapter {

	/**
	 * The ListView argument is not kept; the list goes to CommentAdapter as it is.
	 */
	public Now_Fish_Ans_Adapter(Context context, ArrayList<Comments> comments, ListView listView) {
		super(context, comments);
	}
}
