/*
 * Identifies a ticket as an ordered list of (ticket id, question number) pairs, built either for
 * one whole ticket or as a random exam drawn across tickets. The parser uses the list position of
 * each pair to place the questions it parses.
 */
package com.dallenor.pdd.tickets;

import java.util.ArrayList;
import java.util.Random;

public class TicketIdent {

	private int id;
	private ArrayList<QuestionIdent> questions = new ArrayList<QuestionIdent>();
	
	
	public int getId() {
		return id;
	}
	
	public QuestionIdent getQuestion(int i) {
		return questions.get(i);
	}
	
	public int getQuestionsCount() {
		return questions.size();
	}
	
	public static TicketIdent forTicket(int ticketId) {
		TicketIdent ticketIdent = new TicketIdent(ticketId);
		for(int i = 0; i < 20; i++)
			ticketIdent.addQuestionIdent(new QuestionIdent(i + 1, ticketId, i + 1));
		return ticketIdent;
	}

	public static TicketIdent forExam() {
		TicketIdent ret = new TicketIdent(0);
		Random random = new Random();
		for(int i = 0; i < 20; i ++) {
			// Draws a ticket id from 1 to 93; position i+1 always takes question i+1 of its
			// ticket, so no pair repeats.
			int ticketId = random.nextInt(93) + 1;
			ret.addQuestionIdent(new QuestionIdent(i + 1, ticketId, i + 1));
		}
		return ret;
	}

	TicketIdent(int id) {
		this.id = id;
	}

	void addQuestionIdent(QuestionIdent questionIdent) {
		questions.add(questionIdent);
	}
	
	int getQuestionPos(int ticketId, int questionNum) {
		for(int i = 0; i < questions.size(); i ++) {
			QuestionIdent qi = questions.get(i);
			if(qi.getTicketId() == ticketId &&
			   qi.getQuestionNum() == questionNum)
				return i;
		}
		return -1;
	}
}
