package com.dallenor.pdd.tickets;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * The ticket being answered. It is kept in the app's preferences and written on every change, so a
 * recreated question screen, the results screen and a restarted process all read the same state.
 */
public class TicketState {

	private static final String PREFS_NAME = "ticket_state";
	private static final String PREF_TICKET_ID = "ticket_id";
	private static final String PREF_QUESTIONS_COUNT = "questions_count";
	private static final String PREF_SLOT_TICKET = "slot_%d_ticket";
	private static final String PREF_SLOT_QUESTION = "slot_%d_question";
	private static final String PREF_ANSWER = "answer_%d";
	private static final String PREF_CURRENT = "current_question";

	private SharedPreferences prefs;
	private TicketIdent ticketIdent;
	private int[] answers;
	private int currentQuestion;

	private TicketState(SharedPreferences prefs) {
		this.prefs = prefs;
		ticketIdent = new TicketIdent(prefs.getInt(PREF_TICKET_ID, 0));
		answers = new int[prefs.getInt(PREF_QUESTIONS_COUNT, 0)];
		for (int i = 0; i < answers.length; ++i) {
			ticketIdent.addQuestionIdent(new QuestionIdent(i + 1,
					prefs.getInt(String.format(PREF_SLOT_TICKET, i), 0),
					prefs.getInt(String.format(PREF_SLOT_QUESTION, i), 0)));
			answers[i] = prefs.getInt(String.format(PREF_ANSWER, i), -1);
		}
		currentQuestion = prefs.getInt(PREF_CURRENT, 0);
	}

	/**
	 * Makes a fresh state for the ident the current one: nothing answered, question 0 current. The
	 * ticket itself is loaded through DroidpddModel, which knows every tickets file, so
	 * xmlResourceId is not kept.
	 */
	public static TicketState createNew(Context context, int xmlResourceId, TicketIdent ticketIdent) {
		Editor ed = getPrefs(context).edit().clear();
		ed.putInt(PREF_TICKET_ID, ticketIdent.getId());
		ed.putInt(PREF_QUESTIONS_COUNT, ticketIdent.getQuestionsCount());
		for (int i = 0; i < ticketIdent.getQuestionsCount(); ++i) {
			ed.putInt(String.format(PREF_SLOT_TICKET, i), ticketIdent.getQuestion(i).getTicketId());
			ed.putInt(String.format(PREF_SLOT_QUESTION, i), ticketIdent.getQuestion(i).getQuestionNum());
		}
		ed.commit();
		return getCurrent(context);
	}

	public static TicketState getCurrent(Context context) {
		return new TicketState(getPrefs(context));
	}

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public TicketIdent getTicketIdent() {
		return ticketIdent;
	}

	public int getQuestionsCount() {
		return answers.length;
	}

	public boolean isQuestionAnswered(int i) {
		return answers[i] >= 0;
	}

	/**
	 * The 0-based answer variant, or -1 while the question is unanswered.
	 */
	public int getUserAnswer(int i) {
		return answers[i];
	}

	public int getUnansweredQuestionsCount() {
		int count = 0;
		for (int i = 0; i < answers.length; ++i)
			if (!isQuestionAnswered(i))
				count++;
		return count;
	}

	public int getCurrentQuestion() {
		return currentQuestion;
	}

	public void setCurrentQuestion(int i) {
		currentQuestion = i;
		prefs.edit().putInt(PREF_CURRENT, i).commit();
	}

	/**
	 * Stores the answer and makes the next unanswered question after i, wrapping round, the current
	 * one. With none left the current question stays.
	 */
	public void setUserAnswer(int i, int answer) {
		answers[i] = answer;
		for (int k = 1; k < answers.length; ++k) {
			int next = (i + k) % answers.length;
			if (!isQuestionAnswered(next)) {
				currentQuestion = next;
				break;
			}
		}
		prefs.edit().putInt(String.format(PREF_ANSWER, i), answer)
				.putInt(PREF_CURRENT, currentQuestion).commit();
	}

	/**
	 * How many of the ticket's questions hold a right answer.
	 */
	public int getValidAnswersCount(Ticket ticket) {
		int count = 0;
		for (int i = 0; i < ticket.getQuestionsCount(); ++i) {
			Question q = ticket.getQuestion(i);
			int n = q.getNum() - 1;
			if (isQuestionAnswered(n) && q.isValidAnsVariant(getUserAnswer(n)))
				count++;
		}
		return count;
	}
}
