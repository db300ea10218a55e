/*
 * Runs one ticket as a quiz. It loads the current TicketState, rebuilds the ticket from the model,
 * marks already answered questions in the button strip and shows the current question. A single
 * Listener handles both switching questions and answering. Each answer goes into the shared state;
 * once none remain unanswered, the ticket status is saved through a state keeper, the results
 * screen starts with the same extras and this screen closes. Back asks for confirmation before
 * leaving.
 */
package com.dallenor.ukrpdd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dallenor.ad.AdProvider;
import com.dallenor.bug.BugSenseProvider;
import com.dallenor.pdd.tickets.Question;
import com.dallenor.pdd.tickets.Ticket;
import com.dallenor.pdd.tickets.TicketState;
import com.dallenor.pdd.views.QuestionAnswerListener;
import com.dallenor.pdd.views.QuestionChangeListener;
import com.dallenor.pdd.views.QuestionView;
import com.dallenor.pdd.views.QuestionsList;
import com.dallenor.ui.tools.ViewAdapter;

public class DroidpddQuestionActivity extends Activity {
	private static final String  PACKAGE_NAME    = "com.dallenor.ukrpdd";
	
	private Listener listener;
	private QuestionsList ql;
	private QuestionView qv;
	private TicketState state;
	private Ticket ticket;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		BugSenseProvider.setup(this);
        setContentView(R.layout.question);
        
    	ViewAdapter.setScrollAlwaysVisible(findViewById(R.id.q_quest_vert));
    	state = TicketState.getCurrent(this);
        listener = new Listener(this);
    	
    	ql = (QuestionsList)findViewById(R.id.questionsList);
    	qv = (QuestionView)findViewById(R.id.questionView);

    	ql.setQuestionChangeListener(listener);
    	ql.setButtonsStyle(R.drawable.question_button_style);
    	qv.setQuestionAnswerListener(listener);

		// Needs state first, because the ticket is identified by the state's ident.
		ticket = DroidpddModel.loadTicket(this, state.getTicketIdent());
    	
    	ql.setTicket(ticket);
    	for (int i = 0; i < ticket.getQuestionsCount(); ++i) {
    		Question q = ticket.getQuestion(i);
    		// Answers are stored by the question's number minus one, so the question numbered 1
    		// reads slot 0.
    		if (state.isQuestionAnswered(i)) {
    			ql.setQuestionAnswered(q,
    					q.isValidAnsVariant(state.getUserAnswer(q.getNum() - 1)));
    		}
    	}
    	
    	// Restores where the user left off; setQuestion also writes this index back into the
    	// state.
    	setQuestion(state.getCurrentQuestion());
        setTitle(DroidpddBundler.getQuestionsActivityTitle(getIntent().getExtras(),
        		this, ticket.getId()));

		// Add ad
		AdProvider.addBottomAdView(this, 
				(LinearLayout)findViewById(R.id.question_layout));
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
    	switch (keyCode) {
    	case KeyEvent.KEYCODE_BACK:
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		// Not cancelable, so only the two buttons close the dialog; yes returns
    		// RESULT_CANCELED to the caller and finishes.
    		builder.setMessage(R.string.q_terminate_ticket)
    		       .setCancelable(false)
    		       .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
    		           public void onClick(DialogInterface dialog, int id) {
    		           		setResult(RESULT_CANCELED, new Intent());
    		        		finish();
    		           }
    		       })
    		       .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
    		           public void onClick(DialogInterface dialog, int id) {
    		                dialog.cancel();
    		           }
    		       });
    		AlertDialog alert = builder.create();
    		alert.show();
    		// Consumes the key so the default back handling does not close the activity before the
    		// user chooses.
    		ret = true;
    		break;
    	default:
    		ret = super.onKeyDown(keyCode, event);
    		break;
    	}
    	
    	return ret;
    }

    private void setQuestion(int questionIndex) {
    	state.setCurrentQuestion(questionIndex);
		Question q = ticket.getQuestion(questionIndex);
		ql.setSelectedQuestion(q);
		
		Rect rec = ql.getQuestionButtonPosition(q);
		HorizontalScrollView sv = (HorizontalScrollView) findViewById(R.id.q_list_horz);
		// Centers the selected button in the horizontal strip: a button spanning 300 to 400 in a
		// view 200 wide scrolls to 350 - 100 = 250.
		sv.scrollTo(rec.left + (rec.right - rec.left) / 2 - sv.getWidth() / 2, 0);
		
		qv.setQuestion(q, PACKAGE_NAME);
    }

    private class Listener implements QuestionChangeListener, QuestionAnswerListener {
    	private DroidpddQuestionActivity parent;

    	public Listener(DroidpddQuestionActivity parent) {
    		this.parent = parent;
    	}

    	public void OnQuestionChanged(int questionNumber) {
    		// Answered questions cannot be reopened; clicking one leaves the view unchanged.
    		if (!state.isQuestionAnswered(questionNumber)) {
    			parent.setQuestion(questionNumber);
    		}
    	}

    	public void OnQuestionAnswered(Question q, int answer) {
    		state.setUserAnswer(q.getNum() - 1, answer);
    		ql.setQuestionAnswered(q, q.isValidAnsVariant(state.getUserAnswer(q.getNum() - 1)));
            if (state.getUnansweredQuestionsCount() > 0) {
                // Shows whatever question the state reports as current once the answer is stored.
                parent.setQuestion(state.getCurrentQuestion());
            } else {
            	DroidpddTicketsStateKeeper stateKeeper = new DroidpddTicketsStateKeeper(parent, parent.getIntent().getExtras());
            	stateKeeper.updateTicketStatus(parent.state, parent.ticket);
                // The results screen gets only the forwarded extras; it reads answers from the
                // same current TicketState that was just saved.
                startActivity(DroidpddBundler.produceResultsIntent(parent, getIntent().getExtras()));
            	parent.finish();
            }    		
    	}
    }
}
