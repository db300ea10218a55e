/*
 * SAX handler that fills the questions of a TicketIdent from ticket XML. A ticket element sets the
 * current ticket id. A question element whose (ticket id, num) pair is in the ident opens a
 * Question in that pair's slot, and the text, answer, comment and img elements inside it fill that
 * question. getParsedObject then packs the filled slots into a Ticket in ident order. One instance
 * can parse several resources in turn, because its state carries across.
 */
package com.dallenor.pdd.tickets;

import com.dallenor.pdd.util.XmlContentHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class XmlQuestionsHandler extends XmlContentHandler {

	public XmlQuestionsHandler(TicketIdent ticketIdent) {
		this(ticketIdent, true);
	}
	public XmlQuestionsHandler(TicketIdent ticketIdent, boolean notNullQuestions) {
		this.ticketIdent = ticketIdent;
		questions = new Question[ticketIdent.getQuestionsCount()];
		this.notNullQuestions = notNullQuestions;
	}
	
	@Override
	public Object getParsedObject() {
		Ticket ticket = new Ticket(ticketIdent.getId());
		for(int i = 0; i < questions.length; i++) {
			if(questions[i] != null) {
				// The number comes from the slot, so if slot 1 is empty the ticket's questions are
				// numbered 1, 3, 4 and so on.
				questions[i].setNum(i + 1);
				ticket.addQuestion(questions[i]);
			}
			else if(notNullQuestions) {
				throw new RuntimeException(
						String.format("Question(%d, %d) were not loaded", ticketIdent.getId(), i));
			}
		}
		return ticket;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text is collected only between the start and end of a text, answer or comment element of
		// a matched question, where currentText is not null.
		if (currentText != null)
			currentText += new String(ch, start, length);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		if(localName.equals("ticket"))
			currentTicketId = Integer.parseInt(attributes.getValue("id"));
		if(localName.equals("question")) {
			int questionNum = Integer.parseInt(attributes.getValue("num"));
			int pos = ticketIdent.getQuestionPos(currentTicketId, questionNum);
			if(pos >= 0) {
				// questIndex counts matched questions across every parsed resource, starting at 1.
				question = new Question(questIndex);
				questions[pos] = question;
			}
		}
		if(question != null) {
			if (localName.equals("text") ||
				localName.equals("answer") ||
				localName.equals("comment"))
				currentText = "";
			if (localName.equals("answer")) {
				ansValid = attributes.getValue("valid").compareTo("true") == 0;
			}
			if (localName.equals("img")) {
				question.setImageFile(attributes.getValue("filename"));
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if(localName.equals("question")) {
			if (question != null) {
				questIndex++;
				question = null;
			}
		}
		if(question != null) {
			if (localName.equals("text")) {
				question.setText(currentText);
				currentText = null;
			}
			if (localName.equals("comment")) {
				question.setComment(currentText);
				currentText = null;
			}
			if (localName.equals("answer")) {
				question.addAnsVariant(currentText, ansValid);
				currentText = null;
			}
		}
	}
	
	private int currentTicketId = -1;
	private TicketIdent ticketIdent;
	private Question[] questions;
	private Question question = null;
	private int questIndex = 1;
	private String currentText = null;
	private boolean ansValid = false;
	private boolean notNullQuestions = true;
}
