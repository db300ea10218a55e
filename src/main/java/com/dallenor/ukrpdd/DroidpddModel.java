/*
 * Records where the ticket data lives and loads one ticket from it. A fixed table maps raw XML
 * resources to ranges of ticket numbers. loadTicket registers every range with a new
 * QuestionsLoader before asking it for the identified ticket.
 */
package com.dallenor.ukrpdd;

import android.content.Context;

import com.dallenor.pdd.tickets.QuestionsLoader;
import com.dallenor.pdd.tickets.Ticket;
import com.dallenor.pdd.tickets.TicketIdent;

public class DroidpddModel {
	public static class TicketXml {
		public int resourceId;
		public int firstTicketId;
		public int lastTicketId;
		public TicketXml(int resId, int firstId, int lastId) {
			resourceId = resId;
			firstTicketId = firstId;
			lastTicketId = lastId;
		}
	}
	
	public static Ticket loadTicket(Context c, TicketIdent ticketIdent) {
    	QuestionsLoader loader = new QuestionsLoader(c);
    	
    	final TicketXml[] tickets = getTickets();
    	for (int i = 0; i < tickets.length; ++i) {
    		loader.addTicketsResource(tickets[i].resourceId, tickets[i].firstTicketId, tickets[i].lastTicketId);
    	}
    	
    	return loader.loadTicket(ticketIdent);
	}
	
	/**
	 * Returns a new array on each call; the ranges run without gaps from 1 to 93.
	 */
	public static TicketXml[] getTickets() {
		return new TicketXml[] {
				new TicketXml(R.raw.pdd_tickets_01_20, 1, 20),
				new TicketXml(R.raw.pdd_tickets_21_40, 21, 40),
				new TicketXml(R.raw.pdd_tickets_41_60, 41, 60),
				new TicketXml(R.raw.pdd_tickets_61_80, 61, 80),
				new TicketXml(R.raw.pdd_tickets_81_93, 81, 93),
    	};		
	}
}
