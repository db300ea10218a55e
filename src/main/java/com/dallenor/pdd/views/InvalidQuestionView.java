/*
 * Builds a read-only vertical layout showing one question after it was answered: a header, the
 * text, an optional image, every answer variant and the comment, added in that order. Each child
 * view is styled by the attribute set taken from the tag of the same name in the
 * question_view_items layout resource.
 */
package com.dallenor.pdd.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallenor.ukrpdd.R;
import com.dallenor.pdd.tickets.Question;
import com.dallenor.pdd.util.AttributeSetLoader;

public class InvalidQuestionView extends LinearLayout {

	public InvalidQuestionView(Context context, Question q, int userAnswer, String questionTextTemplate, String imagesPackageName) {
		super(context);
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.VERTICAL);
		insertHeader(q, questionTextTemplate);
		insertQuestionText(q);
		insertImage(q, imagesPackageName);
		insertAnswers(q, userAnswer);
		insertComment(q);
	}

	private void insertHeader(Question q, String template) {
		TextView margin = new TextView(getContext(), getAttributeSet("QuestionHeaderMargin"));
		addView(margin);
		
		TextView text = new TextView(getContext(), getAttributeSet("QuestionHeaderView"));
		text.setText(String.format(template, q.getNum()));
		addView(text);
	}

	private void insertQuestionText(Question q) {
		TextView text = new TextView(getContext(), getAttributeSet("QuestionTextView"));
		text.setText(q.getText());
		addView(text);
	}

	private void insertImage(Question q, String imagesPackageName) {
		String imgFile = q.getImageFile();
		if(imgFile != null) {
			ImageView image = new ImageView(getContext(), getAttributeSet("QuestionImageView"));
			// The image file name is looked up as a drawable in the given package; a name not
			// found there yields identifier 0.
			image.setImageResource(getResources().getIdentifier(
					imgFile, 
			        "drawable", 
			        imagesPackageName));
			addView(image);
		}
	}

	private void insertAnswers(Question q, int userAnswer) {
		for(int i = 0; i < q.getAnsVariantsCount(); i ++) {
			String viewName = "QuestionAnotherAnswerView"; 
			if(q.isValidAnsVariant(i))
				viewName = "QuestionValidAnswerView"; 
			// The user's choice is checked last, so it takes the invalid style even over the valid
			// one. For example, with variant 0 valid and userAnswer 1, row 1 is styled valid, row
			// 2 invalid and the rest plain.
			if(i == userAnswer)
				viewName = "QuestionInvalidAnswerView";
			
			TextView text = new TextView(getContext(), getAttributeSet(viewName));
			text.setText(String.format("%d. %s", i + 1, q.getAnsVariant(i)));
			addView(text);
		}
	}

	private void insertComment(Question q) {
		TextView text = new TextView(getContext(), getAttributeSet("QuestionCommentView"));
		text.setText(q.getComment());
		addView(text);
	}

	private AttributeSet getAttributeSet(String tagName) {
		return AttributeSetLoader.load(
    			getResources().getLayout(R.layout.question_view_items),
        		tagName);
	}
}
