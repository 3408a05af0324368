/*
 * Holds one question for the list and for passing between screens. Being Serializable lets it ride
 * in an intent extra, which also needs its Comments to serialize; they do through Answer.
 */
package cn.renlatec.fish.adapter.nowfish;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One question of the list: its text, its answers and the "N个回答" label.
 */
public class Now_Fish_ListBean implements Serializable {
	private String id;
	private ArrayList<Comments> comments;
	private String now_fish_title;
	/**
	 * The label shown under the question, stored as given rather than counted from comments.
	 */
	private String now_fish_ans;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public ArrayList<Comments> getComments() {
		return comments;
	}
	public void setComments(ArrayList<Comments> comments) {
		this.comments = comments;
	}
	public String getNow_fish_title() {
		return now_fish_title;
	}
	public void setNow_fish_title(String now_fish_title) {
		this.now_fish_title = now_fish_title;
	}
	public String getNow_fish_ans() {
		return now_fish_ans;
	}
	public void setNow_fish_ans(String now_fish_ans) {
		this.now_fish_ans = now_fish_ans;
	}
}
