/*
 * Checks how DroidpddTicketsStateKeeper records results: each updateTicketStatus call adds an
 * attempt while the stored answer count is replaced, and keepers built from different extras keep
 * separate records. Each test makes a fresh state for ticket 7, loads its questions through
 * DroidpddModel and fills answers with answer() before handing state and ticket to a keeper.
 */
package com.dallenor.ukrpdd;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dallenor.pdd.tickets.Question;
import com.dallenor.pdd.tickets.Ticket;
import com.dallenor.pdd.tickets.TicketIdent;
import com.dallenor.pdd.tickets.TicketState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TicketsStateKeeperTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).get();

	/**
	 * Each call builds a new Intent, so every caller gets its own extras carrying the "pdd_"
	 * prefix.
	 */
	private Bundle extras() {
		Intent i = new Intent();
		DroidpddBundler.setStateKeeperPrefix(i, "pdd_");
		return i.getExtras();
	}

	/** Answers the ticket's questions right, but for those named. */
	private static void answer(TicketState state, Ticket ticket, int... wrong) {
		for (int i = 0; i < ticket.getQuestionsCount(); ++i) {
			Question q = ticket.getQuestion(i);
			// Scans variants from 0 up to the first valid one, so each question needs at least one
			// valid variant.
			int right = 0;
			while (!q.isValidAnsVariant(right))
				right++;
			state.setUserAnswer(i, right);
		}
		for (int w : wrong)
			state.setUserAnswer(w, (state.getUserAnswer(w) + 1) % ticket.getQuestion(w).getAnsVariantsCount());
	}

	@Test
	public void attemptsAddUpWhileOnlyTheLastScoreStays() {
		TicketState state = TicketState.createNew(activity, 0, TicketIdent.forTicket(7));
		Ticket ticket = DroidpddModel.loadTicket(activity, state.getTicketIdent());
		DroidpddTicketsStateKeeper keeper = new DroidpddTicketsStateKeeper(activity, extras());
		// The first pass leaves 17 of the 20 right and the second 19, so two attempts with 19 show
		// that only the latest score is kept.
		answer(state, ticket, 0, 1, 2);
		keeper.updateTicketStatus(state, ticket);
		answer(state, ticket, 5);
		keeper.updateTicketStatus(state, ticket);
		DroidpddTicketsStateKeeper.TicketStatus status = keeper.getTicketStatus(7);
		assertEquals(2, status.getAttempts());
		assertEquals(19, status.getValidAnswersCount());
		assertEquals(20, status.getTotalQuestionsCount());
	}

	@Test
	public void aTopicKeepsItsResultsApart() {
		TicketState state = TicketState.createNew(activity, 0, TicketIdent.forTicket(7));
		Ticket ticket = DroidpddModel.loadTicket(activity, state.getTicketIdent());
		answer(state, ticket);
		// The topic goes in the extra that the object id shares.
		Bundle topic = DroidpddBundler.produceQuestionsIntent(activity, extras(), 3).getExtras();
		assertEquals(3, DroidpddBundler.getObjectId(topic));
		new DroidpddTicketsStateKeeper(activity, topic).updateTicketStatus(state, ticket);
		// A fresh keeper on the same topic extras still sees the attempt, so it outlives the
		// instance that wrote it, while the plain extras see none.
		assertEquals(1, new DroidpddTicketsStateKeeper(activity, topic).getTicketStatus(7).getAttempts());
		assertEquals(0, new DroidpddTicketsStateKeeper(activity, extras()).getTicketStatus(7).getAttempts());
	}
}
