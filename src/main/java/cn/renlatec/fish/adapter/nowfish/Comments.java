package cn.renlatec.fish.adapter.nowfish;

import cn.renlatec.fish.adapter.Answer;

/**
 * An answer to a question: the same name, text and avatar as a post's comment.
 */
public class Comments extends Answer {

	/**
	 * Answers built this way leave userid unset.
	 */
	public Comments(String name, String content, String avatar) {
		setName(name);
		setContent(content);
		setAvatar(avatar);
	}
}
