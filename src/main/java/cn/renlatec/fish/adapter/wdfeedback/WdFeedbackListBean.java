/*
 * Value holder for one weather report, filled only through the constructor. WdFeedbackListAdapter
 * uses title and content for the row and joins location and day, two spaces apart, for the line
 * below.
 */
package cn.renlatec.fish.adapter.wdfeedback;

/**
 * One angler's weather report: who, what, where and when.
 */
public class WdFeedbackListBean {
	private String title;
	private String content;
	private String location;
	private String day;

	public WdFeedbackListBean(String title, String content, String location, String day) {
		this.title = title;
		this.content = content;
		this.location = location;
		this.day = day;
	}
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public String getLocation() {
		return location;
	}
	public String getDay() {
		return day;
	}
}
