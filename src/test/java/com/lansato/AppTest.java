/*
 * Drives the app end to end under Robolectric: the splash copying the question database, the home
 * screen's record, grading answers, the elapsed-time display, leaving early, and saving scores
 * that the result screen reads. The static helpers wrap view lookups, clicks and Robolectric
 * shadows. Most tests go through startQuiz, so the database file exists before QuestionActivity
 * opens. The preference keys "score" and "recordscore" carry state between the question, home and
 * result screens.
 */
package com.lansato;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.widget.TextView;

import com.lansato.activity.Debut;
import com.lansato.activity.MainActivity;
import com.lansato.activity.QuestionActivity;
import com.lansato.activity.ResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import quiz.app.helper.DatabaseHelper;
import quiz.app.helper.PreferenceHelper;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The five option rows in on-screen order, so loops can check the enabled state and background
     * of every option.
     */
    static final int[] OPTIONS = {R.id.ll_optionone, R.id.ll_optiontwo, R.id.ll_optionthree,
            R.id.ll_optionfour, R.id.ll_optionfive};

    /**
     * Starts the splash, lets its second pass and waits until the copy task has opened the home
     * screen and finished the splash.
     */
    static Debut startSplash() throws InterruptedException {
        return waitForSplash(Robolectric.buildActivity(Debut.class).setup().get());
    }

    static <T extends Activity> T waitForSplash(T splash) throws InterruptedException {
        // Runs the main-looper tasks due within one second of fake time. The copy itself runs on a
        // real background thread, so the loop sleeps 10 ms and idles the looper until
        // onPostExecute has finished the splash. It gives up after 1000 rounds, about ten seconds,
        // and returns either way.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 1000 && !splash.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        return splash;
    }

    /**
     * The splash comes first so the database file has been copied before QuestionActivity reads
     * questions from it.
     */
    static QuestionActivity startQuiz() throws InterruptedException {
        startSplash();
        return Robolectric.buildActivity(QuestionActivity.class).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static int background(Activity activity, int id) {
        // getCreatedFromResId gives the drawable resource the background came from, so tests can
        // compare it with R.drawable ids.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    static String started(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, unlike the peek used
        // in the splash test.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Answers all 21 questions with the first option, which is right for questions 1, 9 and 19.
     */
    static void playWithFirstOption(QuestionActivity quiz) {
        // 21 rounds, one per row of questiondata; the final Next ends the quiz. With 3 right this
        // leaves 21 - 3 = 18 wrong.
        for (int i = 0; i < 21; i++) {
            click(quiz, R.id.ll_optionone);
            click(quiz, R.id.iv_nextbtn);
        }
    }

    @Test
    public void splashCopiesDatabaseThenOpensHome() throws Exception {
        // Within 999 ms of fake time the splash must neither start another screen nor create the
        // file, so the copy begins only after the one-second wait.
        Debut debut = Robolectric.buildActivity(Debut.class).create().get();
        File file = debut.getDatabasePath(DatabaseHelper.DATABASE_NAME);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNull(shadowOf(debut).peekNextStartedActivity());
        assertFalse(file.exists());

        waitForSplash(debut);
        // The copied file is opened read-only and must hold 21 rows in questiondata.
        try (SQLiteDatabase database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            assertEquals(21, DatabaseUtils.queryNumEntries(database, "questiondata"));
        }
        assertEquals(MainActivity.class.getName(), started(debut));
        assertTrue(debut.isFinishing());
    }

    @Test
    public void homeShowsRecordOnEveryReturnAndPlayOpensQuiz() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // With no record stored the field shows "00", but a stored 7 shows "7", not "07".
        assertEquals("00", text(main, R.id.tv_bestscore));

        PreferenceHelper.putInt(main, "recordscore", 7);
        // Pausing and resuming without recreating the activity shows the record is read again on
        // every resume.
        controller.pause().resume();
        assertEquals("7", text(main, R.id.tv_bestscore));

        click(main, R.id.iv_playbtn);
        assertEquals(QuestionActivity.class.getName(), started(main));
    }

    @Test
    public void quizShowsFirstQuestionAndNeedsAnAnswerBeforeNext() throws Exception {
        QuestionActivity quiz = startQuiz();
        assertEquals("What is the capital of France?", text(quiz, R.id.tv_question));
        assertEquals("Paris", text(quiz, R.id.tv_optionone));
        assertEquals("Lisbon", text(quiz, R.id.tv_optionfive));
        assertEquals("1", text(quiz, R.id.tv_quenum));
        assertEquals("1", text(quiz, R.id.tv_quesnum));
        assertEquals("0", text(quiz, R.id.tv_livescore));
        assertEquals("00", text(quiz, R.id.tv_bestscore));

        // Next with no option chosen only shows a toast and stays on question 1.
        click(quiz, R.id.iv_nextbtn);
        assertEquals("Please Select any one option", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(quiz, R.id.tv_quenum));
    }

    @Test
    public void quizGradesRightAndWrongAndNextResetsOptions() throws Exception {
        QuestionActivity quiz = startQuiz();
        click(quiz, R.id.ll_optionone);
        assertEquals("1", text(quiz, R.id.tv_livescore));
        // Paris is right, so the score becomes 1 and all five rows are disabled, which prevents
        // changing the answer.
        assertEquals(R.drawable.ic_rightoption, background(quiz, R.id.ll_optionone));
        for (int id : OPTIONS) {
            assertFalse(quiz.findViewById(id).isEnabled());
        }

        click(quiz, R.id.iv_nextbtn);
        assertEquals("How many days are there in a leap year?", text(quiz, R.id.tv_question));
        assertEquals("2", text(quiz, R.id.tv_quesnum));
        for (int id : OPTIONS) {
            assertTrue(quiz.findViewById(id).isEnabled());
            assertEquals(R.drawable.ic_optionbg, background(quiz, id));
        }

        // The answer, 366, is the third option.
        click(quiz, R.id.ll_optionone);
        // A wrong pick leaves the score at 1, marks the chosen row wrong, reveals the right third
        // row and leaves the other rows plain.
        assertEquals("1", text(quiz, R.id.tv_livescore));
        assertEquals(R.drawable.ic_wrongoption, background(quiz, R.id.ll_optionone));
        assertEquals(R.drawable.ic_rightoption, background(quiz, R.id.ll_optionthree));
        assertEquals(R.drawable.ic_optionbg, background(quiz, R.id.ll_optiontwo));
        assertFalse(quiz.findViewById(R.id.ll_optionthree).isEnabled());
    }

    @Test
    public void timerCountsFromFirstAnswerAndBackStopsIt() throws Exception {
        QuestionActivity quiz = startQuiz();
        click(quiz, R.id.ll_optiontwo);
        // Robolectric's clock has already moved on by a frame during the click.
        ShadowSystemClock.advanceBy(Duration.ofMillis(quiz.sessionStart + 75432 - SystemClock.uptimeMillis()));
        // The timer posts itself again with no delay, so its posts run one at a time.
        shadowOf(getMainLooper()).runOneTask();
        // 75432 ms after sessionStart is 60000 + 15000 + 432, shown as minutes, seconds and
        // milliseconds.
        assertEquals("1:15:432", text(quiz, R.id.tv_timer));

        click(quiz, R.id.cl_back);
        // Leaving removes the pending timer callback before finishing, so no update runs after the
        // screen closes.
        assertFalse(quiz.timerHandler.hasCallbacks(quiz.timerRunnable));
        assertTrue(quiz.isFinishing());

        // The system back key leaves the same way.
        QuestionActivity again = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        click(again, R.id.ll_optiontwo);
        again.onBackPressed();
        assertFalse(again.timerHandler.hasCallbacks(again.timerRunnable));
        assertTrue(again.isFinishing());
    }

    @Test
    public void lastNextSavesScoreAndResultShowsIt() throws Exception {
        QuestionActivity quiz = startQuiz();
        playWithFirstOption(quiz);
        // The first option is right three times, so the score is 3. The record was 0, so it
        // becomes 3 as well.
        assertEquals(3, PreferenceHelper.getInt(quiz, "score"));
        assertEquals(3, PreferenceHelper.getInt(quiz, "recordscore"));
        assertEquals(ResultActivity.class.getName(), started(quiz));
        assertTrue(quiz.isFinishing());

        ResultActivity result = Robolectric.buildActivity(ResultActivity.class).setup().get();
        // Right repeats the score, and wrong is 21 - 3 = 18.
        assertEquals("3", text(result, R.id.tv_bestscore));
        assertEquals("3", text(result, R.id.tv_right));
        assertEquals("18", text(result, R.id.tv_wrong));
        assertEquals("3", text(result, R.id.tv_correct));
        click(result, R.id.btn_home);
        assertTrue(result.isFinishing());
    }

    @Test
    public void higherRecordStays() throws Exception {
        QuestionActivity quiz = startQuiz();
        // The record is stored after the quiz opens but before the last Next, which compares
        // against it. Since 3 < 10, only score changes.
        PreferenceHelper.putInt(quiz, "recordscore", 10);
        playWithFirstOption(quiz);
        assertEquals(3, PreferenceHelper.getInt(quiz, "score"));
        assertEquals(10, PreferenceHelper.getInt(quiz, "recordscore"));
    }
}
