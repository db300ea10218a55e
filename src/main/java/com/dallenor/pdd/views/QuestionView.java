/*
 * Shows one question at a time with its text, an optional image and up to five answer buttons, and
 * reports the index of a clicked answer to a QuestionAnswerListener. The text view and the five
 * buttons are created once in the constructor and reused. setQuestion detaches the image and all
 * buttons, then re-adds the image and as many buttons as the question has answers. Views are
 * styled from tags in the question_view_items layout resource.
 */
package com.dallenor.pdd.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallenor.ukrpdd.R;
import com.dallenor.pdd.tickets.Question;
import com.dallenor.pdd.util.AttributeSetLoader;

import java.util.ArrayList;

public class QuestionView extends LinearLayout {

	private Question question;
	private TextView text;
	private ImageView image;
	private QuestionAnswerListener listener = null;
	private OnClickListener clickListener = null;

	public QuestionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		createQuestionText(context);
		createQuestionImage(context);
		createQuestionAnswerButtons(context);
		setOrientation(VERTICAL);
	}

	public void setQuestion(Question question, String imagesPackageName) {
		this.question = question;
		text.setText(question.getText());
		// Removing first keeps setQuestion repeatable: the text view stays, and the image and
		// buttons are re-added after it in order.
		removeView(image);
		for(int i = 0; i < buttons.size(); i ++)
			removeView(buttons.get(i).getButton());
		
		String img = question.getImageFile();
		if(img != null) {
			image.setImageResource(getResources().getIdentifier(
					img, 
			        "drawable", 
			        imagesPackageName));
			addView(image);
		}
		
		// Only five buttons exist, so a question with more answer variants is rejected.
		if(question.getAnsVariantsCount() > buttons.size())
			throw new RuntimeException(String.format(
					"question.getAnsVariantsCount() = %d is greater than buttons.size() = %d",
					question.getAnsVariantsCount(), buttons.size()));
		for(int i = 0; i < question.getAnsVariantsCount(); i++) {
			Button b = buttons.get(i).getButton();
			b.setText(String.format("%d. %s", i + 1, question.getAnsVariant(i)));
			// The answer index stored here is what the click listener reports.
			buttons.get(i).setAnswer(i);
			addView(b);
		}
	}

	public void setQuestionAnswerListener(QuestionAnswerListener listener) {
		this.listener = listener;
	}

	private void createQuestionText(Context context) {
		text = new TextView(context, getAttributeSet("QuestionTextView"));
		addView(text);
	}
	
	private void createQuestionImage(Context context) {
		// The image is not added here; setQuestion adds it only when the question has an image
		// file.
		image = new ImageView(context, getAttributeSet("QuestionImageView"));
	}

	private void createQuestionAnswerButtons(Context context) {
		clickListener = new ClickListener(this);
		for(int i = 0; i < 5; i ++) {
			// answer buttons
			Button b = new Button(context, 
					getAttributeSet("QuestionAnswerButton"));
			buttons.add(new ButtonInfo(b));
			b.setOnClickListener(clickListener);
		}
	}
	
	private class ButtonInfo {
		
		public ButtonInfo(Button b) {
			button = b;
			answer = 0;
		}
		
		public Button getButton() {
			return button;
		}
		
		public void setAnswer(int answer) {
			this.answer = answer;
		}
		
		public int getAnswer() {
			return answer;
		}
		
		private Button button;
		private int answer;
	}
	
	private class ClickListener implements OnClickListener {

		QuestionView parent;
		
		public ClickListener(QuestionView parent) {
			this.parent = parent;
		}
		
		@Override
		public void onClick(View v) {
			// Without a listener, clicks are ignored.
			if(parent.listener != null) {
				Button b = (Button)v;
				int ansNum = -1;
				// Finds the clicked button by identity and takes its stored answer index, so the
				// third button reports 2.
				for(int i = 0; i < parent.buttons.size(); i ++)
					if (parent.buttons.get(i).getButton() == b) {
						ansNum = parent.buttons.get(i).getAnswer();
						break;
					}
				if(ansNum < 0)					
					throw new RuntimeException("Unknown answer button clicked");
				parent.listener.OnQuestionAnswered(parent.question, ansNum);
			}
		}
	}
	
	/**
	 * Shared with ClickListener, which reads it through its parent reference.
	 */
	private ArrayList<ButtonInfo> buttons = new ArrayList<ButtonInfo>();
	
	private AttributeSet getAttributeSet(String tagName) {
		return AttributeSetLoader.load(
    			getResources().getLayout(R.layout.question_view_items), 
        		tagName);
	}
}
