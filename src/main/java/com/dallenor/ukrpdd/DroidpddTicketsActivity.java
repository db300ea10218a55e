/*
 * Lists tickets with each one's saved progress and opens the questions screen for a tapped ticket.
 * onCreate reads the launching intent's extras to build the ticket source and the state keeper. A
 * background thread then builds one row map per ticket while a spinner dialog shows, and the UI
 * thread installs the adapter. Tapping a row creates a new ticket state for that ticket's id
 * before starting the questions activity. Rows are rebuilt from stored results on each resume, so
 * progress counts refresh whenever the screen returns to the foreground.
 */
package com.dallenor.ukrpdd;

import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dallenor.ad.AdProvider;
import com.dallenor.bug.BugSenseProvider;
import com.dallenor.pdd.tickets.CategoryTicketsList;
import com.dallenor.pdd.tickets.TicketIdent;
import com.dallenor.pdd.tickets.TicketState;
import com.dallenor.pdd.tickets.TicketsList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DroidpddTicketsActivity extends ListActivity {
	
	/**
	 * Id passed to showDialog and matched in onCreateDialog to build the loading spinner.
	 */
	private static final int PROGRESS_DIALOG_ID = 53;
	/**
	 * Offset added to every ticket id from the list; stays 0 until onCreate reads it from the
	 * extras.
	 */
	private int firstNum = 0;
	private TicketsList list;
	private ProgressDialog dialog = null;
	private DroidpddTicketsStateKeeper stateKeeper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BugSenseProvider.setup(this);
		Bundle extras = getIntent().getExtras();
		stateKeeper = new DroidpddTicketsStateKeeper(this, extras); 
		firstNum = DroidpddBundler.getTicketFirstNum(extras);
		// Only the by-numbers ticket type has a source; any other resource id aborts creation with
		// an exception.
		switch (DroidpddBundler.getTicketTypeResourceId(extras)) {
			case R.string.h_tickets_by_numbers:
				list = new CategoryTicketsList(this, DroidpddBundler.getTicketsXmlResourceId(extras));
				break;
			default:
				throw new RuntimeException("Unknown tickets provider");
		}
        setTitle(DroidpddBundler.getTicketsActivityTitle(extras, this));
		setContentView(R.layout.tickets);
		LinearLayout parent = (LinearLayout) findViewById(R.id.tickets_layout);
		AdProvider.addBottomAdView(this, parent);

		updateTicketsList();
	}
	
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The row is a map built by createTicketsList, so "ticketId" already includes the firstNum
		// offset.
		Map<String, Object> map = (Map<String, Object>)getListAdapter().getItem(position);
		Integer ticketId = (Integer)map.get("ticketId");
		Bundle extras = getIntent().getExtras();
		try {
			// State for the chosen ticket is created first, then the questions screen starts with
			// the same extras; a failure in either is rethrown unchecked.
			TicketState.createNew(this, DroidpddBundler.getTicketsXmlResourceId(extras), 
				TicketIdent.forTicket(ticketId));
			startActivity(DroidpddBundler.produceQuestionsIntent(this, extras));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case PROGRESS_DIALOG_ID:
				// The field keeps this dialog so the loader's UI callback can dismiss it;
				// setCancelable(false) stops the back button from closing it mid-load.
				this.dialog = new ProgressDialog(this);
				dialog = this.dialog;
				this.dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				this.dialog.setTitle(getResources().getString(
					R.string.please_wait));
				this.dialog.setMessage(getResources().getString(
					R.string.ticket_list_loading));
				this.dialog.setCancelable(false);
				break;
			default:
				dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	private void updateTicketsList() {
		// Rows are built off the UI thread, while showing and dismissing the dialog and setting
		// the adapter are posted back to the UI thread, where views must be touched.
		Thread updater = new Thread(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showDialog(PROGRESS_DIALOG_ID);
					}
				});
				final List<? extends Map<String, ?>> list = createTicketsList();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The field may still be null, so dismissal is skipped rather than
						// failing.
						if (dialog != null) {
							dialog.dismiss();
						}
						setupAdapter(list);
					}
				});
			}
		});
		updater.start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		updateTicketsList();
	}
	
	private void setupAdapter(List<? extends Map<String, ?>> items) {
		SimpleAdapter adapter = new SimpleAdapter(this, createTicketsList(), android.R.layout.simple_list_item_2, 
			new String[] {"title", "description"},
			new int [] {android.R.id.text1, android.R.id.text2});
		setListAdapter(adapter);
	}
	
	private List<Map<String, ?>> createTicketsList() {
		List<Map<String, ?>> items = new ArrayList<Map<String, ?>>();
		int ticketsCount = list.getTicketsCount();
		for (int i = 0; i < ticketsCount; ++i) {
			Map<String, Object> item = new HashMap<String, Object>();
			// Worked example: getTicketId returns 1 and firstNum is 41, so 1 + 41 - 1 gives ticket
			// 41; with firstNum 0 the id drops by one.
			int ticketId = list.getTicketId(i) + firstNum - 1;
			item.put("title", String.format(getResources().getString(R.string.ticket_name), ticketId));
			item.put("description", getDescription(ticketId));
			// Keeps the position in the source list alongside the offset id.
			item.put("ticketIndex", new Integer(i));
			item.put("ticketId", ticketId);
			items.add(item);
		}
		return items;
	}
	
	private String getDescription(Integer ticketId) {
		DroidpddTicketsStateKeeper.TicketStatus status = stateKeeper.getTicketStatus(ticketId);
		int attempts = status.getAttempts();
		// Shown for tickets never attempted; once attempts exceed 0, the format receives attempts,
		// valid answers and total questions in that order.
		String rv = getResources().getString(R.string.d_not_opened);
		if (attempts > 0) {
			rv = String.format(getResources().getString(R.string.d_ticket_status), 
				status.getAttempts(), status.getValidAnswersCount(), status.getTotalQuestionsCount());
		}
		return rv;
	}

}
