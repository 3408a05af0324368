/*
 * Plain holder of one feed post: its ids, author name and photo, text, and three lists. Each
 * setter keeps the list it is given, not a copy, so later changes to that list show through the
 * getters. Fields stay null until they are set.
 */
package cn.renlatec.fish.adapter;

import java.util.ArrayList;

/**
 * One post of the news feed, with its pictures, likes and comments.
 */
public class FishNew {
	private String id;
	private String userid;
	private String photo;
	private String content;
	private String name;
	/**
	 * Picture addresses, in the ArrayList<String> form that MyGridAdapter takes.
	 */
	private ArrayList<String> pics;
	private ArrayList<Attention> attentions;
	private ArrayList<Answer> answers;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public ArrayList<String> getPics() {
		return pics;
	}
	public void setPics(ArrayList<String> pics) {
		this.pics = pics;
	}
	public ArrayList<Attention> getAttentions() {
		return attentions;
	}
	public void setAttentions(ArrayList<Attention> attentions) {
		this.attentions = attentions;
	}
	public ArrayList<Answer> getAnswers() {
		return answers;
	}
	public void setAnswers(ArrayList<Answer> answers) {
		this.answers = answers;
	}
}
