/*
 * Indexed access to tickets: their count, each id and its TicketIdent.
 */
package com.dallenor.pdd.tickets;

public interface TicketsList {
	int getTicketsCount();

	int getTicketId(int index);

	TicketIdent getTicket(int index);
}
