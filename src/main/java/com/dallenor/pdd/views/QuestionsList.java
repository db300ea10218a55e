package com.dallenor.pdd.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dallenor.pdd.tickets.Question;
import com.dallenor.pdd.tickets.Ticket;

import java.util.ArrayList;

/**
 * A row of numbered buttons, one a question; the button of question q is number q.getNum() - 1.
 */
public class QuestionsList extends LinearLayout {

	private ArrayList<QuestionButton> buttons = new ArrayList<QuestionButton>();
	private QuestionChangeListener listener = null;
	private int buttonsStyle = 0;
	private int selected = -1;

	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (listener != null)
				listener.OnQuestionChanged(((QuestionButton) v).getQuestionNum());
		}
	};

	public QuestionsList(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setQuestionChangeListener(QuestionChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * The background drawable of the buttons that setTicket makes.
	 */
	public void setButtonsStyle(int drawableId) {
		buttonsStyle = drawableId;
	}

	public void setTicket(Ticket ticket) {
		removeAllViews();
		buttons.clear();
		selected = -1;
		for (int i = 0; i < ticket.getQuestionsCount(); ++i) {
			QuestionButton b = new QuestionButton(getContext(), i, buttonsStyle);
			b.setOnClickListener(clickListener);
			buttons.add(b);
			addView(b);
		}
	}

	/**
	 * The button selected before returns to NOT_SELECTED unless it has been answered since.
	 */
	public void setSelectedQuestion(Question q) {
		if (selected >= 0 && buttons.get(selected).getState() == QuestionButton.SELECTED)
			buttons.get(selected).setState(QuestionButton.NOT_SELECTED);
		selected = q.getNum() - 1;
		buttons.get(selected).setState(QuestionButton.SELECTED);
	}

	public void setQuestionAnswered(Question q, boolean valid) {
		buttons.get(q.getNum() - 1).setState(
				valid ? QuestionButton.VALID_ANSWER : QuestionButton.INVALID_ANSWER);
	}

	/**
	 * The button's bounds within this row.
	 */
	public Rect getQuestionButtonPosition(Question q) {
		QuestionButton b = buttons.get(q.getNum() - 1);
		return new Rect(b.getLeft(), b.getTop(), b.getRight(), b.getBottom());
	}
}
