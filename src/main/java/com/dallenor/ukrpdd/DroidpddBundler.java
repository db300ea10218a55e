/*
 * Static helpers pass navigation arguments between activities as intent extras. Each setter writes
 * one value under a fixed key, and each getter reads it back from the received bundle. The produce
 * methods build intents for the tickets, questions and results screens by copying the caller's
 * extras and overriding some values. This carries the category title, tickets resource and
 * state-keeper prefix along the whole chain of screens. The title methods turn the stored string
 * resource ids into screen titles.
 */
package com.dallenor.ukrpdd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Bundle communication. Used for inter-activities communication.
 *
 */
public class DroidpddBundler {
    private final static String XML_TICKETS_ID = "xml_tickets_id";
    private final static String CATEGORY_STRING_ID = "category_string_id";
    private final static String TICKET_TYPE_ID = "ticket_type_id";
    private final static String OBJECT_ID = "object_id";
    private final static String STATE_KEEPER_PREFIX = "state_keeper_prefix";
    private final static String FIRST_NUM = "first_num";
    /**
     * Same key as OBJECT_ID, so an intent cannot hold a topic id and an object id as separate
     * values.
     */
    private final static String TOPIC_ID = OBJECT_ID;

    public static void setTicketsXmlResourceId(Intent i, int xmlResourceId) {
        i.putExtra(XML_TICKETS_ID, xmlResourceId);
    }
    public static void setCategoryTitleResourceId(Intent i, int stringResourceId) {
        i.putExtra(CATEGORY_STRING_ID, stringResourceId);
    }
    public static void setTicketTypeResourceId(Intent i, int stringResourceId) {
        i.putExtra(TICKET_TYPE_ID, stringResourceId);
    }
    public static void setStateKeeperPrefix(Intent i, String prefix) {
        i.putExtra(STATE_KEEPER_PREFIX, prefix);
    }
    public static void setObjectId(Intent i, int id) {
        i.putExtra(OBJECT_ID, id);
    }
    /**
     * Writes the OBJECT_ID key, so it overwrites any object id already set, and the reverse.
     */
    public static void setTopicId(Intent i, int id) {
        i.putExtra(OBJECT_ID, id);
    }
    public static void setTicketFirstNum(Intent i, int firstNum) {
        i.putExtra(FIRST_NUM, firstNum);
    }

    /**
     * Builds a tickets-screen intent from explicit values only; no object id, topic id or first
     * number is set here.
     */
    public static Intent produceTicketsIntent(Context context,
    		int xmlResourceId,
    		int categoryStringId,
    		int ticketTypeStringId,
    		String stateKeeperPrefix)
    {
    	Intent i = new Intent(context, DroidpddTicketsActivity.class);
    	setTicketsXmlResourceId(i, xmlResourceId);
    	setCategoryTitleResourceId(i, categoryStringId);
    	setTicketTypeResourceId(i, ticketTypeStringId);
    	setStateKeeperPrefix(i, stateKeeperPrefix);
    	return i;
    }

    /**
     * Copies the tickets resource, category title and prefix from the received bundle but takes a
     * new ticket type heading, such as the by-numbers one.
     */
    public static Intent produceTicketsIntent(Context context, Bundle b, int ticketTypeStringId) {
    	return produceTicketsIntent(context, getTicketsXmlResourceId(b),
    			getCategoryStringResourceId(b), ticketTypeStringId, getStateKeeperPrefix(b));
    }

    public static Intent produceTicketsIntent(Context context, Bundle b, int ticketTypeStringId, int objectId) {
    	Intent i = produceTicketsIntent(context, b, ticketTypeStringId);
    	setObjectId(i, objectId);
    	// Both calls store objectId under the one shared key, so this second write leaves the
    	// value unchanged.
    	setTopicId(i, objectId);
    	return i;
    }

    /**
     * Forwards every value the questions screen reads; a bundle without an id yields -1 for the
     * topic id through getTopicId.
     */
    public static Intent produceQuestionsIntent(Context context, Bundle b) {
    	Intent i = new Intent(context, DroidpddQuestionActivity.class);
    	setTicketsXmlResourceId(i, getTicketsXmlResourceId(b));
    	setCategoryTitleResourceId(i, getCategoryStringResourceId(b));
    	setTicketTypeResourceId(i, getTicketTypeResourceId(b));
    	setStateKeeperPrefix(i, getStateKeeperPrefix(b));
    	setTopicId(i, getTopicId(b));
    	return i;
    }

    /**
     * Overrides the topic id copied from b with objectId; the exam row passes -1 here.
     */
    public static Intent produceQuestionsIntent(Context context, Bundle b, int objectId) {
    	Intent i = produceQuestionsIntent(context, b);
    	setTopicId(i, objectId);
    	return i;
    }

    public static Intent produceQuestionsIntent(Context context, Bundle b, int ticketTypeStringId, int objectId) {
    	Intent i = produceQuestionsIntent(context, b, objectId);
    	setTicketTypeResourceId(i, ticketTypeStringId);
    	return i;
    }

    /**
     * Copies the same values as the questions intent, so the results screen can build its title
     * from identical extras.
     */
    public static Intent produceResultsIntent(Context context, Bundle b) {
    	Intent i = new Intent(context, DroidpddResultsActivity.class);
    	setTicketsXmlResourceId(i, getTicketsXmlResourceId(b));
    	setCategoryTitleResourceId(i, getCategoryStringResourceId(b));
    	setTicketTypeResourceId(i, getTicketTypeResourceId(b));
    	setStateKeeperPrefix(i, getStateKeeperPrefix(b));
    	setTopicId(i, getTopicId(b));
    	setObjectId(i, getObjectId(b));
    	return i;
    }

	/**
	 * Bundle.getInt returns 0 when the key is missing, so an absent value reads as resource id 0;
	 * the other int getters without a default behave the same way.
	 */
	public static int getTicketsXmlResourceId(Bundle b) {
		return b.getInt(XML_TICKETS_ID);
	}
	public static int getCategoryStringResourceId(Bundle b) {
		return b.getInt(CATEGORY_STRING_ID);
	}
	public static int getTicketFirstNum(Bundle b) {
		return b.getInt(FIRST_NUM);
	}
	public static String getInCategoryActivityTitle(Bundle b, Context c) {
		return c.getResources().getString(b.getInt(CATEGORY_STRING_ID));
	}
	public static String getTicketsActivityTitle(Bundle b, Context c) {
		final String pddTitle = c.getResources().getString(b.getInt(CATEGORY_STRING_ID));
		final String ticketTypeTitle = c.getResources().getString(b.getInt(TICKET_TYPE_ID));
		return String.format("%s. %s", pddTitle, ticketTypeTitle);
	}
	/**
	 * With a positive ticketId, the ticket_name format is filled with the id and placed before the
	 * category title, e.g. id 7 gives the formatted name for 7, then ". ", then the category. For
	 * zero or negative ids, the ticket type title takes its place.
	 */
	public static String getQuestionsActivityTitle(Bundle b, Context c, int ticketId) {
		final String pddTitle = c.getResources().getString(b.getInt(CATEGORY_STRING_ID));
		final String ticketTypeTitle = c.getResources().getString(b.getInt(TICKET_TYPE_ID));
		final String title;
		if (ticketId > 0) {
			String ticketNum = String.format(c.getResources().
					getString(R.string.ticket_name), ticketId);
			title = String.format("%s. %s", ticketNum, pddTitle);
		} else title = String.format("%s. %s", ticketTypeTitle, pddTitle);
		return title;
	}
	/**
	 * Builds the same category-then-type title as getTicketsActivityTitle.
	 */
	public static String getTopicsActivityTitle(Bundle b, Context c) {
		final String pddTitle = c.getResources().getString(b.getInt(CATEGORY_STRING_ID));
		final String ticketTypeTitle = c.getResources().getString(b.getInt(TICKET_TYPE_ID));
		return String.format("%s. %s", pddTitle, ticketTypeTitle);
	}
	public static String getMainActivityTitle(Context c) {
		return c.getResources().getString(R.string.h_main);
	}
	public static int getTicketTypeResourceId(Bundle b) {
		return b.getInt(TICKET_TYPE_ID);
	}
	/**
	 * Returns null if no prefix was stored, as Bundle.getString does for a missing key.
	 */
	public static String getStateKeeperPrefix(Bundle b) {
		return b.getString(STATE_KEEPER_PREFIX);
	}
	/**
	 * Defaults to -1 rather than 0 when no id was stored; getTopicId reads the same key with the
	 * same default.
	 */
	public static int getObjectId(Bundle b) {
		return b.getInt(OBJECT_ID, -1);
	}
	public static int getTopicId(Bundle b) {
		return b.getInt(OBJECT_ID, -1);
	}
}
