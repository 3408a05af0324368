package cn.renlatec.fish.adapter;

import java.io.Serializable;

/**
 * A comment on a post; it travels to CommentActivity inside an intent extra.
 */
public class Answer implements Serializable {
	/**
	 * Every field must stay serializable, since this object and its Comments subclass are written
	 * into intent extras.
	 */
	private String userid;
	private String name;
	private String avatar;
	private String content;

	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
