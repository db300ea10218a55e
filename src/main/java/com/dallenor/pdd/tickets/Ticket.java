package com.dallenor.pdd.tickets;

import java.util.ArrayList;

/**
 * The loaded questions of one ticket or exam, in order.
 */
public class Ticket {

	private int id;
	private ArrayList<Question> questions = new ArrayList<Question>();

	public Ticket(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void addQuestion(Question q) {
		questions.add(q);
	}

	public int getQuestionsCount() {
		return questions.size();
	}

	public Question getQuestion(int i) {
		return questions.get(i);
	}
}
