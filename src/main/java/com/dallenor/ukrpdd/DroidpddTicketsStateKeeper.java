/*
 * Persists per-ticket training results in the "results" shared preferences and reads them back as
 * TicketStatus values. Each key joins a prefix taken from the extras, scoped further by topic when
 * one is given, with a per-ticket pattern, so separate ticket sets keep separate counters.
 * Recording a result reads the current counts, increments attempts, overwrites the totals with the
 * finished run, and writes all three values in a single commit.
 */
package com.dallenor.ukrpdd;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;

import com.dallenor.pdd.tickets.Ticket;
import com.dallenor.pdd.tickets.TicketState;

public class DroidpddTicketsStateKeeper {
	
	/**
	 * Holder filled by getTicketStatus; its setters are package-private, so code outside the
	 * package can only read it.
	 */
	public class TicketStatus {
		
		public int getTicketId() {
			return ticketId;
		}

		public int getAttempts() {
			return attempts;
		}

		public int getTotalQuestionsCount() {
			return totalQuestionsCount;
		}

		public int getValidAnswersCount() {
			return validAnswersCount;
		}

		TicketStatus(int ticketId) {
			this.ticketId = ticketId;
		}
		
		void setAttempts(int attempts) {
			this.attempts = attempts;
		}

		void setTotalQuestionsCount(int questions) {
			this.totalQuestionsCount = questions;
		}

		void setValidAnswersCount(int validAnswers) {
			this.validAnswersCount = validAnswers;
		}

		private int ticketId;
		private int attempts = 0;
		private int totalQuestionsCount = 0;
		private int validAnswersCount = 0;
		
	}
	
	public DroidpddTicketsStateKeeper(Activity holder, Bundle extras) {
		prefix = DroidpddBundler.getStateKeeperPrefix(extras);
		int topicId = DroidpddBundler.getTopicId(extras);
		// results within a topic are stored under their own key prefix
		if (topicId >= 0) {
			// Example: topic 3 with prefix "x" becomes "topic_3_x"; a negative topic id leaves the
			// prefix unchanged.
			prefix = String.format("topic_%d_%s", topicId, prefix);
		}
		prefs = holder.getSharedPreferences("results", Context.MODE_PRIVATE);
	}
	
	/**
	 * Keys never written fall back to 0 attempts, 0 valid answers and 20 total questions; each
	 * call builds a fresh object.
	 */
	public TicketStatus getTicketStatus(int ticketId) {
		TicketStatus status = new TicketStatus(ticketId);
		status.setAttempts(loadIntParam(PREF_ATTEMPTS, ticketId, 0));
		status.setValidAnswersCount(loadIntParam(PREF_VALID_QUESTIONS, ticketId, 0));
		status.setTotalQuestionsCount(loadIntParam(PREF_TOTAL_QUESTIONS, ticketId, 20));
		return status;
	}

	/**
	 * Only attempts accumulate; valid and total counts are replaced by the latest run's values.
	 */
	public void updateTicketStatus(TicketState currentTicketState, Ticket currentTicket) {
		TicketStatus status = getTicketStatus(currentTicket.getId());
		status.setAttempts(status.getAttempts() + 1);
		status.setTotalQuestionsCount(currentTicketState.getQuestionsCount());
		status.setValidAnswersCount(currentTicketState.getValidAnswersCount(currentTicket));
		updateTicketStatus(status);
	}
	
	private void updateTicketStatus(TicketStatus status) {
		Editor ed = prefs.edit();
        saveIntParam(PREF_ATTEMPTS, status.getTicketId(), ed, status.getAttempts());
        saveIntParam(PREF_VALID_QUESTIONS, status.getTicketId(), ed, status.getValidAnswersCount());
        saveIntParam(PREF_TOTAL_QUESTIONS, status.getTicketId(), ed, status.getTotalQuestionsCount());
        // commit writes the three values together and synchronously.
        ed.commit();
	}
	
	private String paramName(String format, int ticketId) {
		// No separator is added: prefix "topic_3_x" and ticket 7 give
		// "topic_3_xticket_7_train_attempts".
		return String.format("%s%s", prefix, String.format(format, ticketId));
	}

	private int loadIntParam(String format, int id, int defVal) {
		return prefs.getInt(paramName(format, id), defVal);
	}

    private void saveIntParam(String format, int id, Editor ed, int val) {
    	ed.putInt(paramName(format, id), val);
    }
    
	private SharedPreferences prefs;
	private String prefix;
	private static final String PREF_ATTEMPTS = "ticket_%d_train_attempts";
	private static final String PREF_VALID_QUESTIONS = "ticket_%d_train_last_result";
	private static final String PREF_TOTAL_QUESTIONS = "ticket_%d_train_total_quests";
}
