package com.dallenor.pdd.tickets;

import java.util.ArrayList;

/**
 * One question: its 1-based number in the ticket, text, optional image, answer variants and comment.
 */
public class Question {

	private int num;
	private String text;
	private String comment;
	private String imageFile = null;
	private ArrayList<String> ansVariants = new ArrayList<String>();
	private ArrayList<Boolean> ansValid = new ArrayList<Boolean>();

	public Question(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * The drawable's name, or null when the question has no image.
	 */
	public String getImageFile() {
		return imageFile;
	}

	public void setImageFile(String imageFile) {
		this.imageFile = imageFile;
	}

	public void addAnsVariant(String text, boolean valid) {
		ansVariants.add(text);
		ansValid.add(valid);
	}

	public int getAnsVariantsCount() {
		return ansVariants.size();
	}

	public String getAnsVariant(int i) {
		return ansVariants.get(i);
	}

	public boolean isValidAnsVariant(int i) {
		return ansValid.get(i);
	}
}
