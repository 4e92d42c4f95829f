/*
 * Holds one vote item: a question, an id, string options in the order added, the chosen option
 * index and a submitted flag.
 */
package com.fentalix.controler.tools.sound;

import java.util.ArrayList;

/**
 * 一个反馈投票：feedbacks.xml 中的一个 radio（问题、事件 id、选项），以及用户的选择和是否已提交。
 */
public class FeedbackItem {
	private String title;
	private String key;
	private ArrayList options = new ArrayList();
	// -1 表示还没有选择
	private int selected = -1;
	private boolean submitted;

	public String getTitle() {
		return title;
	}

	/**
	 * Stored as title; setId likewise stores key.
	 */
	public void setQuestion(String question) {
		this.title = question;
	}

	public String getKey() {
		return key;
	}

	public void setId(String id) {
		this.key = id;
	}

	public ArrayList getOptions() {
		return options;
	}

	public void addOption(String option) {
		options.add(option);
	}

	public int getSelected() {
		return selected;
	}

	/**
	 * Same value as getSelected: the chosen index, or -1.
	 */
	public int getValue() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public boolean isSubmitted() {
		return submitted;
	}

	public void setSubmitted(boolean submitted) {
		this.submitted = submitted;
	}
}
