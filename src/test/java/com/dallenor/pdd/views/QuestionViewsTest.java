/*
 * Checks the question widgets on a started Robolectric activity: QuestionView's variant limit and
 * click reporting, InvalidQuestionView's colors and QuestionButton's tint. question builds one
 * with num 4 whose variant right is the only right one.
 */
package com.dallenor.pdd.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.widget.TextView;

import com.dallenor.pdd.tickets.Question;
import com.dallenor.ukrpdd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuestionViewsTest {
	private final Activity context = Robolectric.buildActivity(Activity.class).setup().get();

	private static Question question(int variants, int right) {
		Question q = new Question(4);
		q.setText("text");
		q.setComment("comment");
		for (int i = 0; i < variants; ++i)
			q.addAnsVariant("variant " + i, i == right);
		return q;
	}

	@Test
	public void moreThanFiveVariantsThrow() {
		QuestionView view = new QuestionView(context, null);
		// Five variants is the most setQuestion takes; a sixth throws.
		assertThrows(RuntimeException.class, () -> view.setQuestion(question(6, 0), context.getPackageName()));
	}

	@Test
	public void aClickReportsTheZeroBasedVariantOnlyToAListener() {
		QuestionView view = new QuestionView(context, null);
		Question q = question(3, 0);
		view.setQuestion(q, context.getPackageName());
		// With no image, child 0 is the text and children 1 to 3 the variants, so child 3 is
		// variant 2; this click, before any listener is set, reaches no one.
		view.getChildAt(3).performClick();
		final List<Object> calls = new ArrayList<Object>();
		view.setQuestionAnswerListener(new QuestionAnswerListener() {
			public void OnQuestionAnswered(Question answered, int answer) {
				calls.add(answered);
				calls.add(answer);
			}
		});
		view.getChildAt(3).performClick();
		assertEquals(2, calls.size());
		assertSame(q, calls.get(0));
		assertEquals(2, calls.get(1));
	}

	private static int color(InvalidQuestionView view, int answer) {
		// margin, header and text come before the answers
		return ((TextView) view.getChildAt(3 + answer)).getCurrentTextColor();
	}

	@Test
	public void theRightAnswerAndThePickHaveTheirOwnStylesAndThePickWins() {
		// Right answer 1 and wrong pick 2 give three distinct text colors.
		InvalidQuestionView wrong = new InvalidQuestionView(context, question(3, 1), 2, "%d", context.getPackageName());
		int other = color(wrong, 0);
		int right = color(wrong, 1);
		int pick = color(wrong, 2);
		assertEquals(3, new java.util.HashSet<Integer>(java.util.Arrays.asList(other, right, pick)).size());
		// When the pick is the right answer it takes the pick's color, not the right one's.
		InvalidQuestionView met = new InvalidQuestionView(context, question(3, 1), 1, "%d", context.getPackageName());
		assertEquals(other, color(met, 0));
		assertEquals(pick, color(met, 1));
	}

	@Test
	public void aButtonsTintStaysOnItsOwnBackgroundFromASharedPlainBitmap() {
		// Both buttons use one drawable resource; tinting one must leave no color filter on the
		// other's background.
		QuestionButton marked = new QuestionButton(context, 0, R.drawable.icon_ukrdroidpdd);
		QuestionButton other = new QuestionButton(context, 1, R.drawable.icon_ukrdroidpdd);
		marked.setState(QuestionButton.INVALID_ANSWER);
		assertNull(other.getBackground().getColorFilter());
	}
}
