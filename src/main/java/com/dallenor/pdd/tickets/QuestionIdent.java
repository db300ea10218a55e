package com.dallenor.pdd.tickets;

/**
 * One slot of a TicketIdent: question questionNum of ticket ticketId, asked as question num.
 */
public class QuestionIdent {

	private int num;
	private int ticketId;
	private int questionNum;

	public QuestionIdent(int num, int ticketId, int questionNum) {
		this.num = num;
		this.ticketId = ticketId;
		this.questionNum = questionNum;
	}

	public int getTicketId() {
		return ticketId;
	}

	public int getQuestionNum() {
		return questionNum;
	}
}
