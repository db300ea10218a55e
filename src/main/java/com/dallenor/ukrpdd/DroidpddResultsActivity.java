/*
 * Shows the outcome of the current ticket. It reads the shared TicketState, reloads the ticket
 * from the model, and fills a vertical container with the valid and invalid answer counts. One
 * view follows for each wrongly answered question. The title is built from the launch extras in
 * the same way as on the question screen.
 */
package com.dallenor.ukrpdd;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallenor.ad.AdProvider;
import com.dallenor.bug.BugSenseProvider;
import com.dallenor.pdd.tickets.Question;
import com.dallenor.pdd.tickets.Ticket;
import com.dallenor.pdd.tickets.TicketState;
import com.dallenor.pdd.views.InvalidQuestionView;
import com.dallenor.ui.tools.ViewAdapter;

public class DroidpddResultsActivity extends Activity {
	private static final String  PACKAGE_NAME    = "com.dallenor.ukrpdd";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		BugSenseProvider.setup(this);
        setContentView(R.layout.results);

    	ViewAdapter.setScrollAlwaysVisible(findViewById(R.id.q_result_scroll));
    	TicketState state = TicketState.getCurrent(this);
    	Ticket ticket = DroidpddModel.loadTicket(this, state.getTicketIdent());
    	
        setTitle(DroidpddBundler.getQuestionsActivityTitle(getIntent().getExtras(),
        		this, ticket.getId()));
    	
    	addResults(state, ticket);

		// Add ad
		AdProvider.addBottomAdView(this,
				(LinearLayout)findViewById(R.id.results_layout));
    }

    private void addResults(TicketState state, Ticket ticket) {
    	ContainerView v = (ContainerView)findViewById(R.id.results_container);
    	// The invalid count is the rest of the questions, e.g. 20 questions with 17 valid gives 3
    	// invalid.
    	final int validCount =  state.getValidAnswersCount(ticket);
    	v.addValidCount(validCount);
    	v.addInvalidCount(ticket.getQuestionsCount() - validCount);
    	for (int i = 0; i < ticket.getQuestionsCount(); ++i) {
    		Question q = ticket.getQuestion(i);
    		// The answer slot is the question number minus one; each question whose stored answer
    		// is not a valid variant is listed with that answer.
    		if (!q.isValidAnsVariant(state.getUserAnswer(q.getNum() - 1))) {
    			v.addInvalidQuestion(q, state.getUserAnswer(q.getNum() - 1),
    					getResources().getString(R.string.q_quetion_text_with_num),
    					PACKAGE_NAME);
    		}
    	}
    }
    
    /**
     * Public static with the (Context, AttributeSet) constructor, so the results layout can
     * inflate it; child views are appended in call order.
     */
    public static class ContainerView extends LinearLayout {
        public ContainerView(Context context, AttributeSet attributes) {
            super(context, attributes);
        }
        
    	public void addInvalidQuestion(Question q, int userAnswerNum, String questTextTemplate, String androidPackageName) {
    		addView(new InvalidQuestionView(getContext(), q, userAnswerNum, questTextTemplate, androidPackageName));
    	}
    	public void addValidCount(int count) {
    		TextView t = new TextView(getContext());
    		t.setText(String.format(getResources().getString(R.string.valid_answers_count), count));    	
    		addView(t);
    	}
    	public void addInvalidCount(int count) {
    		TextView t = new TextView(getContext());
    		t.setText(String.format(getResources().getString(R.string.invalid_answers_count), count));    	
    		addView(t);
    	}
    }
}
