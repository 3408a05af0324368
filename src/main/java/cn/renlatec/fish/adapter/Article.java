/*
 * Holds one article's id, title and thumbnail address; ArticleAdapter shows post_title as the row
 * title and thumb as the row picture, while object_id is simply stored and returned.
 */
package cn.renlatec.fish.adapter;

/**
 * A fishing spot article: its id, title and thumbnail.
 */
public class Article {
	private String object_id;
	private String post_title;
	private String thumb;

	public String getObject_id() {
		return object_id;
	}
	public void setObject_id(String object_id) {
		this.object_id = object_id;
	}
	public String getPost_title() {
		return post_title;
	}
	public void setPost_title(String post_title) {
		this.post_title = post_title;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
