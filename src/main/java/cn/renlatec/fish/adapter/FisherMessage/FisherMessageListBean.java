/*
 * Only the constructor sets the icon address, title and text, and only getters follow;
 * FisherMessageListAdapter reads all three for a row.
 */
package cn.renlatec.fish.adapter.FisherMessage;

/**
 * One catch message: icon, title and text.
 */
public class FisherMessageListBean {
	private String iconUrl;
	private String title;
	private String content;

	public FisherMessageListBean(String iconUrl, String title, String content) {
		this.iconUrl = iconUrl;
		this.title = title;
		this.content = content;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
}
