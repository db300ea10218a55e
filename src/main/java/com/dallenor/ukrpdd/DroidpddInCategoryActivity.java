/*
 * Lists the ticket groups of a category as a two-line menu, plus one exam entry, and starts the
 * chosen screen. Each row is a map holding a title, a description, a ready-built intent and an
 * optional initializer. The intents come from this activity's own launch extras, which
 * initMockBundle fills in before anything reads them. On a click, the initializer runs first and
 * then the stored intent starts.
 */
package com.dallenor.ukrpdd;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dallenor.ad.AdProvider;
import com.dallenor.bug.BugSenseProvider;
import com.dallenor.pdd.tickets.TicketIdent;
import com.dallenor.pdd.tickets.TicketState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DroidpddInCategoryActivity extends ListActivity {
	/**
	 * Puts the arguments this category activity relies on (category title
	 * and state keeper prefix) into its own launch intent.
	 */
	private void initMockBundle() {
		Intent i = getIntent();
		DroidpddBundler.setCategoryTitleResourceId(i, R.string.h_pdd_tickets);
		DroidpddBundler.setStateKeeperPrefix(i, "pdd_");
	}

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		BugSenseProvider.setup(this);
		// Must run before the title and the adapter are built, since both read the category title
		// and prefix from these extras.
		initMockBundle();
		setTitle(DroidpddBundler.getInCategoryActivityTitle(getIntent().getExtras(), this));
        setContentView(R.layout.in_category);
        setupAdapter();

		AdProvider.addBottomAdView(this, 
				(LinearLayout)findViewById(R.id.in_category_layout));
    }
    
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

        @SuppressWarnings("unchecked")
		Map<String, Object> item = (Map<String, Object>) getListAdapter().getItem(position);
        // The intent was built when the list was created, so it carries the extras as they were at
        // that time.
        Intent i = (Intent) item.get("intent");
        Runnable delegate = (Runnable) item.get("initializer");
        // Runs before startActivity so the exam's ticket state exists when the question screen
        // reads the current state; by-numbers rows have no initializer.
        if (delegate != null) delegate.run();
        startActivity(i);		
	}

    private void setupAdapter() {
    	// Only title and description are bound to the two text views; the intent and initializer
    	// stay in the map for the click handler.
    	SimpleAdapter adapter = new SimpleAdapter(this, createTicketsList(),
    		android.R.layout.simple_list_item_2,
    		new String[] {"title", "description"},
            new int[] {android.R.id.text1, android.R.id.text2});
    	setListAdapter(adapter);
    }

    private List<Map<String, ?>> createTicketsList() {
    	List<Map<String, ?>> items = new ArrayList<Map<String, ?>> ();
    	
    	DroidpddModel.TicketXml[] tickets = DroidpddModel.getTickets();
    	
    	for (int i = 0; i < tickets.length; ++i) {
			addByNumbersItem(items,
					tickets[i].firstTicketId,
					tickets[i].lastTicketId,
					tickets[i].resourceId);
    	}
    	
    	// Added last, so with the five ranges from the model the list has six rows and the exam
    	// row sits at position 5.
    	addExamModeItem(items);
    	
    	return items;
    }
    
    private void addByNumbersItem(List<Map<String, ?>> items, int first, int last, int xmlResourceId) {
		Bundle b = getIntent().getExtras();
		// Starts from the category extras, then replaces the tickets resource and records the
		// range's first number. For example, the 21 to 40 range gets first number 21 and a label
		// formatted from tickets_num_group with 21 and 40.
		Intent i = DroidpddBundler.produceTicketsIntent(this, b, R.string.h_tickets_by_numbers);
		DroidpddBundler.setTicketsXmlResourceId(i, xmlResourceId);
		DroidpddBundler.setTicketFirstNum(i, first);
		addItem(items,
				getResources().getString(R.string.tickets_num_group, first, last),
				"", i, null);    	
    }
    
    private void addExamModeItem(List<Map<String, ?>> items) {
    	// Used only to format the description text.
    	final int TICKET_COUNT = 20;
		addItem(items,
				getResources().getString(R.string.h_tickets_exam), 
				String.format(getResources().getString(R.string.d_tickets_exam), TICKET_COUNT),
				DroidpddBundler.produceQuestionsIntent(this, getIntent().getExtras(),
						R.string.h_tickets_exam, -1),
				new Runnable() {
					public void run() {
						// Creates a fresh exam ticket state from the category's tickets resource
						// id; this happens at click time, not when the row is built.
						Bundle b = getIntent().getExtras();
			    		TicketState.createNew(DroidpddInCategoryActivity.this,
			    				DroidpddBundler.getTicketsXmlResourceId(b), TicketIdent.forExam());
					}
				});
    }

    private void addItem(List<Map<String, ?>> items,
    		String title, String description, Intent intent, Runnable initializer)
    {
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("title", title);
        item.put("description", description);
        item.put("intent", intent);
        item.put("initializer", initializer);
        items.add(item);
    }
}
