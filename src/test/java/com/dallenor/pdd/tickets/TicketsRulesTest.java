/*
 * Checks the ticket rules under Robolectric. XmlQuestionsHandler gets the inline FILE,
 * QuestionsLoader reads real raw resources, and TicketState runs on the test application's
 * preferences. Each createNew clears those preferences, so every state test starts with nothing
 * answered.
 */
package com.dallenor.pdd.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dallenor.ukrpdd.DroidpddModel;
import com.dallenor.ukrpdd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

@RunWith(RobolectricTestRunner.class)
public class TicketsRulesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Ticket 3 holds two questions, and only question 2 has an image. Its first answer is marked
	 * valid="TRUE", which the first test shows is not counted as right.
	 */
	private static final String FILE = "<tickets><ticket id=\"3\">"
			+ "<question num=\"1\"><text>one</text><answer valid=\"false\">a</answer>"
			+ "<answer valid=\"true\">b</answer><comment>c1</comment></question>"
			+ "<question num=\"2\"><text>two</text><img filename=\"pdd_03_02\"/><answer valid=\"TRUE\">a</answer>"
			+ "<answer valid=\"true\">b</answer><comment>c2</comment></question>"
			+ "</ticket></tickets>";

	/** An ident of (ticket, question) pairs. */
	private static TicketIdent ident(int... pairs) {
		// The ident id is always 7, whatever tickets the pairs name; ident(3, 2, 3, 1) gives slot
		// 1 = ticket 3 question 2 and slot 2 = ticket 3 question 1.
		TicketIdent ident = new TicketIdent(7);
		for (int i = 0; i < pairs.length; i += 2)
			ident.addQuestionIdent(new QuestionIdent(i / 2 + 1, pairs[i], pairs[i + 1]));
		return ident;
	}

	private static Ticket parse(XmlQuestionsHandler handler) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace-aware like XmlLoader, so the handler finds tag names in localName.
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new InputSource(new StringReader(FILE)), handler);
		return (Ticket) handler.getParsedObject();
	}

	@Test
	public void questionsFollowTheSlotOrderAndOnlyTrueMarksARightAnswer() throws Exception {
		// The ticket takes the ident's id 7, not the file's 3, and questions are renumbered by
		// slot, so file question 2 comes first with num 1.
		Ticket ticket = parse(new XmlQuestionsHandler(ident(3, 2, 3, 1)));
		assertEquals(7, ticket.getId());
		Question first = ticket.getQuestion(0);
		Question second = ticket.getQuestion(1);
		assertEquals("two", first.getText());
		assertEquals(1, first.getNum());
		assertEquals("pdd_03_02", first.getImageFile());
		assertFalse(first.isValidAnsVariant(0));
		assertTrue(first.isValidAnsVariant(1));
		assertEquals("one", second.getText());
		assertEquals(2, second.getNum());
		assertEquals("c1", second.getComment());
		assertEquals("b", second.getAnsVariant(1));
	}

	@Test
	public void unmatchedQuestionsAndTheirChildrenAreSkipped() throws Exception {
		// Question 2 is not in the ident, so its img must not land on question 1.
		Ticket ticket = parse(new XmlQuestionsHandler(ident(3, 1)));
		assertEquals(1, ticket.getQuestionsCount());
		Question q = ticket.getQuestion(0);
		assertEquals("one", q.getText());
		assertNull(q.getImageFile());
		assertEquals(2, q.getAnsVariantsCount());
		assertEquals("c1", q.getComment());
	}

	@Test
	public void aMissingQuestionThrowsOnlyWhenQuestionsMustNotBeNull() throws Exception {
		// Ticket 4 is not in FILE: by default the unfound slot throws, while the false flag drops
		// it and keeps the one question found.
		assertThrows(RuntimeException.class, () -> parse(new XmlQuestionsHandler(ident(3, 1, 4, 1))));
		Ticket ticket = parse(new XmlQuestionsHandler(ident(4, 1, 3, 1), false));
		assertEquals(1, ticket.getQuestionsCount());
		assertEquals("one", ticket.getQuestion(0).getText());
	}

	@Test
	public void aTicketIsLoadedFromEachFileWhoseRangeHoldsOneOfItsTickets() {
		QuestionsLoader loader = new QuestionsLoader(context);
		// Slot 1 takes ticket 25 from the second file and slot 2 ticket 5 from the first; slot
		// order wins over file order.
		loader.addTicketsResource(R.raw.pdd_tickets_01_20, 1, 20);
		loader.addTicketsResource(R.raw.pdd_tickets_21_40, 21, 40);
		Ticket ticket = loader.loadTicket(ident(25, 4, 5, 9));
		assertTrue(ticket.getQuestion(0).getText().startsWith("Білет 25, питання 4."));
		assertTrue(ticket.getQuestion(1).getText().startsWith("Білет 5, питання 9."));

		QuestionsLoader misplaced = new QuestionsLoader(context);
		// Registered under 41–60, the file is never searched for ticket 5, so nothing loads and
		// nothing throws.
		misplaced.addTicketsResource(R.raw.pdd_tickets_01_20, 41, 60);
		assertEquals(0, misplaced.loadTicket(ident(5, 9)).getQuestionsCount());
	}

	@Test
	public void theTicketsCountSumsTheFiles() {
		QuestionsLoader loader = new QuestionsLoader(context);
		loader.addTicketsResource(R.raw.pdd_tickets_01_20, 1, 20);
		loader.addTicketsResource(R.raw.pdd_tickets_81_93, 81, 93);
		// 20 tickets plus 13 give 33.
		assertEquals(33, loader.loadTicketsCount());
	}

	@Test
	public void anAnswerMovesToTheNextUnansweredQuestionWrappingRound() {
		// A single ticket has 20 slots. Answering 1 moves on to 2; answering 19 wraps round to
		// unanswered 0; answering 0 skips answered 1 and lands on 2; 20 - 3 leaves 17.
		TicketState state = TicketState.createNew(context, 0, TicketIdent.forTicket(2));
		state.setUserAnswer(1, 0);
		assertEquals(2, state.getCurrentQuestion());
		state.setUserAnswer(19, 1);
		assertEquals(0, state.getCurrentQuestion());
		state.setUserAnswer(0, 1);
		assertEquals(2, state.getCurrentQuestion());
		assertEquals(17, state.getUnansweredQuestionsCount());
	}

	@Test
	public void theCurrentStateReadsBackWhatWasSet() {
		TicketIdent exam = TicketIdent.forExam();
		// Each getCurrent reads the preferences anew, so writes made through two separate objects
		// both show in the third.
		TicketState.createNew(context, 0, exam).setUserAnswer(4, 3);
		TicketState.getCurrent(context).setCurrentQuestion(9);
		TicketState state = TicketState.getCurrent(context);
		assertEquals(0, state.getTicketIdent().getId());
		for (int i = 0; i < 20; ++i) {
			assertEquals(exam.getQuestion(i).getTicketId(), state.getTicketIdent().getQuestion(i).getTicketId());
			assertEquals(i + 1, state.getTicketIdent().getQuestion(i).getQuestionNum());
		}
		assertEquals(3, state.getUserAnswer(4));
		assertEquals(-1, state.getUserAnswer(5));
		assertFalse(state.isQuestionAnswered(5));
		assertEquals(9, state.getCurrentQuestion());
	}

	@Test
	public void onlyRightAnswersCount() {
		TicketState state = TicketState.createNew(context, 0, TicketIdent.forTicket(1));
		Ticket ticket = DroidpddModel.loadTicket(context, state.getTicketIdent());
		for (int i = 0; i < 3; ++i) {
			Question q = ticket.getQuestion(i);
			int right = 0;
			while (!q.isValidAnsVariant(right))
				right++;
			// Slot 1 gets the variant after the right one, wrapping by the count, so two of three
			// are right.
			state.setUserAnswer(i, i == 1 ? (right + 1) % q.getAnsVariantsCount() : right);
		}
		assertEquals(2, state.getValidAnswersCount(ticket));
	}
}
