/*
 * Maps ranges of ticket ids to XML resources and parses those resources to count tickets or to
 * assemble one ticket. Callers register resources with addTicketsResource before loading anything.
 * loadTicketsCount sums a count parsed from each resource. loadTicket parses only the resources
 * that hold a requested question, and it passes one shared handler through all of them so
 * questions from several resources fill the same ticket.
 */
package com.dallenor.pdd.tickets;

import android.content.Context;

import com.dallenor.pdd.util.XmlContentHandler;
import com.dallenor.pdd.util.XmlLoader;

import java.util.ArrayList;

public class QuestionsLoader {

	private Context context; 
	private ArrayList<TicketResource> resources = new ArrayList<TicketResource>();

	
	/**
	 * Holds one resource id and the inclusive range of ticket ids it contains.
	 */
	private static class TicketResource {
		public TicketResource(int resourceId, int firstTicketId, int lastTicketId) {
			this.resourceId = resourceId;
			this.firstTicketId = firstTicketId;
			this.lastTicketId = lastTicketId;
		}
		public boolean hasTicket(int ticketId) {
			return (ticketId >= firstTicketId) &&
			       (ticketId <= lastTicketId);
		}
		public int getResourceId() {
			return resourceId;
		}
		
		private int resourceId;
		private int firstTicketId;
		private int lastTicketId;
	}
	
	public QuestionsLoader(Context context) {
		this.context = context;
		
	}

	public void addTicketsResource(int resourceId, int firstTicketId, int lastTicketId) {
		resources.add(new TicketResource(resourceId, firstTicketId, lastTicketId));
	}
	
	public int loadTicketsCount() {
		int ticketsNum = 0;
		for(int i = 0; i < resources.size(); i ++) {
			int resId = resources.get(i).getResourceId();
			Integer num = (Integer)(XmlLoader.load(context, resId, new XmlTicketsCountHandler()));
			ticketsNum += num.intValue();
		}
		return ticketsNum;
	}
	
	public Ticket loadTicket(TicketIdent ticketIdent) {
		// Slot i stays 0 unless resource i holds a requested ticket; 0 marks a resource to skip.
		int[] ticketsResourceIds = new int[resources.size()];
		for(int i = 0; i < resources.size(); i ++)
			ticketsResourceIds[i] = 0;
		for(int q = 0; q < ticketIdent.getQuestionsCount(); q ++ ) {
			QuestionIdent qi = ticketIdent.getQuestion(q);
			int ticketId = qi.getTicketId();
			for (int i = 0; i < resources.size(); i ++)
				if(resources.get(i).hasTicket(ticketId))
					ticketsResourceIds[i] = resources.get(i).getResourceId();
		}
		// notNullQuestions is false, so questions not found in any parsed resource are left out
		// instead of raising an error.
		XmlContentHandler handler = new XmlQuestionsHandler(ticketIdent, false);
		for(int i = 0; i < resources.size(); i ++) {
			if(ticketsResourceIds[i] != 0)
				XmlLoader.load(context, ticketsResourceIds[i], handler);
		}
		
		return (Ticket)handler.getParsedObject();
	}

}
