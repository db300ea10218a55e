/*
 * Runs the app's jobs end to end under Robolectric: each test starts from the launcher intent,
 * clicks list rows, builds each started activity from the captured intent and drives its views as
 * a user would. The tickets list loads on other threads, so awaitRow polls the main looper until
 * it settles. answer and answerAll drive question screens, reading the current question and the
 * ticket back from TicketState, the state the screens keep.
 */
package com.dallenor.ukrpdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallenor.pdd.tickets.Question;
import com.dallenor.pdd.tickets.Ticket;
import com.dallenor.pdd.tickets.TicketState;
import com.dallenor.pdd.views.InvalidQuestionView;
import com.dallenor.pdd.views.QuestionButton;
import com.dallenor.pdd.views.QuestionView;
import com.dallenor.pdd.views.QuestionsList;
import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** One test a job of the app, each started from the launcher as a user does. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private ListActivity startApp() {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launcher must open DroidpddInCategoryActivity, the start screen every job begins at.
		assertEquals(DroidpddInCategoryActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(DroidpddInCategoryActivity.class, launch).setup().get();
	}

	/** Clicks a list row and returns the intent that the screen started. */
	private static Intent clickRow(ListActivity screen, int position) {
		// No row view is passed; the list still calls its item listener, and the shadow hands back
		// the intent that listener started, or null if none.
		screen.getListView().performItemClick(null, position, position);
		return shadowOf(screen).getNextStartedActivity();
	}

	private static Map<?, ?> row(ListActivity screen, int position) {
		return (Map<?, ?>) screen.getListAdapter().getItem(position);
	}

	/**
	 * Idles the main looper until the tickets list, loaded on other threads, holds the text and no
	 * loader thread is left.
	 */
	private static void awaitRow(ListActivity screen, int position, String description) throws InterruptedException {
		// At most 500 rounds of 10 ms, about five seconds, before the test fails.
		for (int i = 0; i < 500; ++i) {
			shadowOf(Looper.getMainLooper()).idle();
			// Waiting for the loader threads to end too keeps their late results from landing
			// while the test goes on.
			if (!listLoading() && screen.getListAdapter() != null
					&& description.equals(row(screen, position).get("description")))
				return;
			Thread.sleep(10);
		}
		throw new AssertionError("tickets list did not show " + description);
	}

	private static boolean listLoading() {
		// A load counts as running while any live thread's stack holds a nested or anonymous class
		// of DroidpddTicketsActivity, whose names carry a $.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement call : stack)
				if (call.getClassName().startsWith(DroidpddTicketsActivity.class.getName() + "$"))
					return true;
		return false;
	}

	private ActivityController<DroidpddTicketsActivity> openRange(int range) throws InterruptedException {
		// range is a start screen row: 0 to 4 are ticket ranges, 5 the exam.
		Intent intent = clickRow(startApp(), range);
		ActivityController<DroidpddTicketsActivity> tickets =
				Robolectric.buildActivity(DroidpddTicketsActivity.class, intent).setup();
		// The first row showing the not-opened text marks a finished load.
		awaitRow(tickets.get(), 0, context.getString(R.string.d_not_opened));
		return tickets;
	}

	private ActivityController<DroidpddQuestionActivity> openTicket(DroidpddTicketsActivity tickets, int position) {
		return Robolectric.buildActivity(DroidpddQuestionActivity.class, clickRow(tickets, position)).setup();
	}

	private static QuestionsList numbers(Activity screen) {
		return screen.findViewById(R.id.questionsList);
	}

	private static QuestionView questionView(Activity screen) {
		return screen.findViewById(R.id.questionView);
	}

	private static String questionText(Activity screen) {
		// The question text is child 0 of the question view.
		return ((TextView) questionView(screen).getChildAt(0)).getText().toString();
	}

	private static int buttonState(Activity screen, int question) {
		return ((QuestionButton) numbers(screen).getChildAt(question)).getState();
	}

	private Ticket loadedTicket() {
		return DroidpddModel.loadTicket(context, TicketState.getCurrent(context).getTicketIdent());
	}

	private static int rightAnswer(Question q) {
		// No bound: a question with no right variant ends in the list's index exception.
		for (int i = 0; ; ++i)
			if (q.isValidAnsVariant(i))
				return i;
	}

	/** Clicks the answer button of the current question's variant. */
	private static void answer(Activity screen, int variant) {
		QuestionView view = questionView(screen);
		for (int i = 0; i < view.getChildCount(); ++i)
			if (view.getChildAt(i) instanceof Button && variant-- == 0) {
				view.getChildAt(i).performClick();
				return;
			}
		throw new AssertionError("no such answer button");
	}

	/** Answers every question of the ticket, right where right says so, wrong elsewhere. */
	private Activity answerAll(Activity screen, boolean[] right) {
		Ticket ticket = loadedTicket();
		for (int n = 0; n < ticket.getQuestionsCount(); ++n) {
			// Each answer moves the current question on, so it is read back from TicketState every
			// round; right is indexed by slot, q.getNum() - 1, and a wrong answer is the variant
			// after the right one, wrapping by the count.
			Question q = ticket.getQuestion(TicketState.getCurrent(context).getCurrentQuestion());
			answer(screen, right[q.getNum() - 1] ? rightAnswer(q) : (rightAnswer(q) + 1) % q.getAnsVariantsCount());
		}
		return screen;
	}

	private static boolean[] rightExcept(int... wrong) {
		// Twenty entries, one a slot of a ticket or the exam.
		boolean[] right = new boolean[20];
		java.util.Arrays.fill(right, true);
		for (int w : wrong)
			right[w] = false;
		return right;
	}

	private static void pressBack(Activity screen) {
		// A full key press, down then up, then an idle so the dialog it opens is shown.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startListsTheRangesAndTheExamUnderTheCategoryTitle() {
		ListActivity screen = startApp();
		assertEquals("Білети ПДР", screen.getTitle().toString());
		// Five ticket ranges, the last one short, then the exam row.
		String[] titles = {"Білети 1–20", "Білети 21–40", "Білети 41–60", "Білети 61–80", "Білети 81–93", "Іспит"};
		assertEquals(titles.length, screen.getListAdapter().getCount());
		for (int i = 0; i < titles.length; ++i)
			assertEquals(titles[i], row(screen, i).get("title"));
		assertEquals("20 питань з різних білетів", row(screen, 5).get("description"));
		LinearLayout layout = screen.findViewById(R.id.in_category_layout);
		// The ad view is the last child of the start layout.
		assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof AdView);
	}

	@Test
	public void aRangeListsItsTicketsByGlobalNumberWithTheirStatus() throws InterruptedException {
		// Row 3 is tickets 61–80; rows carry global ticket numbers.
		ListActivity tickets = openRange(3).get();
		assertEquals("Білети ПДР. Білети за номерами", tickets.getTitle().toString());
		assertEquals(20, tickets.getListAdapter().getCount());
		assertEquals("Білет 61", row(tickets, 0).get("title"));
		assertEquals("Білет 80", row(tickets, 19).get("title"));
		// The progress dialog shown during the load must be dismissed once the rows are in.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		assertFalse(progress.isShowing());
	}

	@Test
	public void aTicketShowsItsNumbersQuestionPictureAndAnswers() throws InterruptedException {
		// Row 1 of the start screen and row 2 of its list open ticket 23.
		Activity screen = openTicket(openRange(1).get(), 2).get();
		assertEquals("Білет 23. Білети ПДР", screen.getTitle().toString());
		assertEquals(20, numbers(screen).getChildCount());
		assertEquals("1", ((Button) numbers(screen).getChildAt(0)).getText().toString());
		assertEquals(QuestionButton.SELECTED, buttonState(screen, 0));
		assertTrue(questionText(screen).startsWith("Білет 23, питання 1."));
		QuestionView view = questionView(screen);
		// 1 + variants children is the text and variant buttons of an imageless question 1;
		// question 3 has its ImageView as child 1.
		assertEquals(1 + loadedTicket().getQuestion(0).getAnsVariantsCount(), view.getChildCount());
		numbers(screen).getChildAt(2).performClick();
		assertTrue(questionText(screen).startsWith("Білет 23, питання 3."));
		assertTrue(view.getChildAt(1) instanceof ImageView);
		assertNotNull(((ImageView) view.getChildAt(1)).getDrawable());
	}

	@Test
	public void anAnswerMarksItsNumberAndMovesOnWhileAnsweredNumbersStayClosed() throws InterruptedException {
		Activity screen = openTicket(openRange(0).get(), 0).get();
		Question first = loadedTicket().getQuestion(0);
		// A right answer marks button 0 valid and selects the next unanswered question.
		answer(screen, rightAnswer(first));
		assertEquals(QuestionButton.VALID_ANSWER, buttonState(screen, 0));
		assertEquals(QuestionButton.SELECTED, buttonState(screen, 1));
		assertTrue(questionText(screen).startsWith("Білет 1, питання 2."));
		// (right + 1) % 2 picks the wrong variant of a two-variant question.
		answer(screen, (rightAnswer(loadedTicket().getQuestion(1)) + 1) % 2);
		assertEquals(QuestionButton.INVALID_ANSWER, buttonState(screen, 1));
		numbers(screen).getChildAt(9).performClick();
		assertTrue(questionText(screen).startsWith("Білет 1, питання 10."));
		// Question 3 became current after question 2's answer; leaving it for 10 returns its
		// button to NOT_SELECTED.
		assertEquals(QuestionButton.NOT_SELECTED, buttonState(screen, 2));
		// An answered number opens nothing: question 10 stays shown.
		numbers(screen).getChildAt(0).performClick();
		assertTrue(questionText(screen).startsWith("Білет 1, питання 10."));
		assertEquals(QuestionButton.VALID_ANSWER, buttonState(screen, 0));
	}

	@Test
	public void backAsksBeforeLeavingTheTicket() throws InterruptedException {
		Activity screen = openTicket(openRange(0).get(), 4).get();
		// Back asks first; the negative button keeps the screen, the positive one finishes it.
		pressBack(screen);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing());
		assertFalse(screen.isFinishing());
		pressBack(screen);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theLastAnswerSavesTheResultAndTheTicketsListShowsIt() throws InterruptedException {
		// Row 4 is tickets 81–93, so row 1 of its list is ticket 82.
		ActivityController<DroidpddTicketsActivity> tickets = openRange(4);
		ActivityController<DroidpddQuestionActivity> question = openTicket(tickets.get(), 1);
		// The list is stopped while the ticket is answered, so its restart must reload the saved
		// result.
		tickets.pause().stop();
		// Slots 3 and 7 wrong leave 18 right of 20; the last answer finishes the screen and starts
		// the results.
		Activity screen = answerAll(question.get(), rightExcept(3, 7));
		assertTrue(screen.isFinishing());
		Intent results = shadowOf(screen).getNextStartedActivity();
		assertEquals(DroidpddResultsActivity.class.getName(), results.getComponent().getClassName());
		Activity resultsScreen = Robolectric.buildActivity(DroidpddResultsActivity.class, results).setup().get();
		resultsScreen.onBackPressed();
		assertTrue(resultsScreen.isFinishing());
		tickets.restart().resume();
		awaitRow(tickets.get(), 1, "Спроб: 1. Останній результат: 18 з 20");
		// Only the answered ticket's row changes.
		assertEquals(context.getString(R.string.d_not_opened), row(tickets.get(), 0).get("description"));
	}

	@Test
	public void resultsCountAnswersAndReviewEachWrongOne() throws InterruptedException {
		// Ticket 3 with slots 2 and 9 wrong, that is questions 3 and 10.
		Activity screen = answerAll(openTicket(openRange(0).get(), 2).get(), rightExcept(2, 9));
		Activity results = Robolectric.buildActivity(DroidpddResultsActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		assertEquals("Білет 3. Білети ПДР", results.getTitle().toString());
		ViewGroup container = results.findViewById(R.id.results_container);
		assertEquals("Правильних відповідей: 18", ((TextView) container.getChildAt(0)).getText().toString());
		assertEquals("Неправильних відповідей: 2", ((TextView) container.getChildAt(1)).getText().toString());
		// Two count lines, then one review for each wrong question.
		assertEquals(4, container.getChildCount());
		InvalidQuestionView review = (InvalidQuestionView) container.getChildAt(2);
		Question q = loadedTicket().getQuestion(2);
		// A review holds margin, header, text, image, the variants and the comment last, so 5 +
		// the variants count children.
		assertEquals("Питання 3", ((TextView) review.getChildAt(1)).getText().toString());
		assertEquals(q.getText(), ((TextView) review.getChildAt(2)).getText().toString());
		assertTrue(review.getChildAt(3) instanceof ImageView);
		assertEquals(5 + q.getAnsVariantsCount(), review.getChildCount());
		assertEquals(q.getComment(), ((TextView) review.getChildAt(review.getChildCount() - 1)).getText().toString());
		assertTrue(((TextView) ((ViewGroup) container.getChildAt(3)).getChildAt(2)).getText().toString()
				.startsWith("Білет 3, питання 10."));
	}

	@Test
	public void theExamDrawsTwentyQuestionsFromTheTicketsAndEndsInResults() {
		ListActivity start = startApp();
		// Clicking the exam row writes the new TicketState, with id 0 and 20 slots, before the
		// question screen is built.
		Intent intent = clickRow(start, 5);
		TicketState state = TicketState.getCurrent(context);
		assertEquals(0, state.getTicketIdent().getId());
		assertEquals(20, state.getTicketIdent().getQuestionsCount());
		Activity screen = Robolectric.buildActivity(DroidpddQuestionActivity.class, intent).setup().get();
		assertEquals("Іспит. Білети ПДР", screen.getTitle().toString());
		assertEquals(20, numbers(screen).getChildCount());
		// Exam questions keep their own ticket's text, so slot 0 names the ticket it was drawn
		// from.
		assertTrue(questionText(screen).startsWith(String.format("Білет %d, питання 1.",
				state.getTicketIdent().getQuestion(0).getTicketId())));
		// Only slot 19 wrong gives 19 right.
		answerAll(screen, rightExcept(19));
		Activity results = Robolectric.buildActivity(DroidpddResultsActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		assertEquals("Іспит. Білети ПДР", results.getTitle().toString());
		ViewGroup container = results.findViewById(R.id.results_container);
		assertEquals("Правильних відповідей: 19", ((TextView) container.getChildAt(0)).getText().toString());
	}

	@Test
	public void aRecreatedQuestionScreenKeepsAnswersAndTheCurrentQuestion() throws InterruptedException {
		// Row 2 of the start screen, row 0 of its list: ticket 41.
		ActivityController<DroidpddQuestionActivity> question = openTicket(openRange(2).get(), 0);
		answer(question.get(), rightAnswer(loadedTicket().getQuestion(0)));
		numbers(question.get()).getChildAt(6).performClick();
		// This answers question 7 wrong, so the current question moves on to question 8, button 7.
		answer(question.get(), (rightAnswer(loadedTicket().getQuestion(6)) + 1) % 2);
		// Recreation rebuilds from TicketState: both marks, the selection and the title come back.
		Activity screen = question.recreate().get();
		assertEquals(QuestionButton.VALID_ANSWER, buttonState(screen, 0));
		assertEquals(QuestionButton.INVALID_ANSWER, buttonState(screen, 6));
		assertEquals(QuestionButton.SELECTED, buttonState(screen, 7));
		assertTrue(questionText(screen).startsWith("Білет 41, питання 8."));
		assertEquals("Білет 41. Білети ПДР", screen.getTitle().toString());
	}
}
