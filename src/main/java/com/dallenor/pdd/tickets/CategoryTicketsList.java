/*
 * Lists the tickets of one XML resource, counting them through a loader and numbering them from
 * one.
 */
package com.dallenor.pdd.tickets;

import android.content.Context;

public class CategoryTicketsList implements TicketsList {

	private QuestionsLoader loader;

	public CategoryTicketsList(Context context, int ticketsResourceId) {
		loader = new QuestionsLoader(context);
		loader.addTicketsResource(ticketsResourceId, -1, -1);
	}

	@Override
	public int getTicketsCount() {
		return loader.loadTicketsCount();
	}

	@Override
	public int getTicketId(int index) {
		// Tickets are numbered from one, so index 0 maps to ticket 1.
		return index + 1;
	}

	@Override
	public TicketIdent getTicket(int index) {
		return TicketIdent.forTicket(getTicketId(index));
	}
}
