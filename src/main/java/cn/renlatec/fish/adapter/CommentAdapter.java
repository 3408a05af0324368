package cn.renlatec.fish.adapter;

import android.content.Context;

import java.util.List;

/**
 * One row a comment of a post: name, avatar and text.
 */
public class CommentAdapter extends RowAdapter<Answer> {

	/**
	 * The wildcard lets lists of Answer subclasses, such as ArrayList<Comments>, be passed without
	 * copying.
	 */
	public CommentAdapter(Context context, List<? extends Answer> answers) {
		super(context, answers);
	}

	@Override
	protected String image(Answer answer) {
		return answer.getAvatar();
	}

	@Override
	protected String title(Answer answer) {
		return answer.getName();
	}

	@Override
	protected String text(Answer answer) {
		return answer.getContent();
	}
}
