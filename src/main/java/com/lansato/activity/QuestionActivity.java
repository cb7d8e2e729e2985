/*
 * Runs one quiz session: onCreate loads every row of the questiondata table into the questions
 * list, and showQuestion renders the entry at questionIndex. Tapping an option sets its selection
 * flag and calls checkAnswer, which locks all options, marks the pick right or wrong, reveals the
 * correct option and raises score; the first pick also starts timerRunnable, which keeps redrawing
 * the elapsed time. The next button will not advance until some flag is set; it then clears flags
 * and backgrounds, re-enables the options and shows the following question. Pressing next on index
 * 20 stores the score and record in preferences and hands over to ResultActivity.
 */
package com.lansato.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.lansato.R;

import quiz.app.helper.DatabaseHelper;
import quiz.app.helper.PreferenceHelper;
import quiz.app.model.Question;

import java.util.ArrayList;

public class QuestionActivity extends AppCompatActivity implements View.OnClickListener {

    public Context context;

    public TextView liveScoreView;
    public TextView bestScoreView;
    public TextView timerView;
    public ConstraintLayout backLayout;

    public TextView questionNumberView, questionView;
    public TextView optionOneView, optionTwoView, optionThreeView, optionFourView, optionFiveView;
    public LinearLayout optionOneLayout, optionTwoLayout, optionThreeLayout, optionFourLayout, optionFiveLayout;
    public ImageView nextButton;
    public TextView questionCountView;

    /**
     * Zero-based position in questions; the screen shows it plus one, and the quiz ends when next
     * is pressed at index 20.
     */
    public int questionIndex = 0;

    /**
     * Count of correct picks this session; liveScoreView always mirrors it, which is why the final
     * score can be parsed back from that view's text.
     */
    public int score = 0;

    /**
     * Created lazily by the first answer in checkAnswer; null means the timer has not started, so
     * every place that stops it checks for null first.
     */
    public Handler timerHandler;

    public ArrayList<Question> questions;

    public DatabaseHelper dbHelper;
    public Cursor cursor;
    public String correctAnswer;
    /**
     * Copies of the current question's option strings, compared with correctAnswer by equals in
     * checkAnswer.
     */
    public String optionOneText, optionTwoText, optionThreeText, optionFourText, optionFiveText;

    /**
     * At most one of these flags is true per question, because checkAnswer disables every option
     * after the first pick; the next handler resets all five.
     */
    public Boolean optionOneSelected = false;
    public Boolean optionTwoSelected = false;
    public Boolean optionThreeSelected = false;
    public Boolean optionFourSelected = false;
    public Boolean optionFiveSelected = false;

    /**
     * Timer state in milliseconds: sessionStart is the uptime taken at the first answer, and
     * totalElapsed is savedElapsed plus the time since sessionStart.
     */
    public long totalElapsed = 0;
    public long savedElapsed;
    public long sessionStart;
    public long sessionElapsed;
    public int seconds;
    public int minutes;
    public int millis;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);

        context = this;

        dbHelper = new DatabaseHelper(context);
        questions = new ArrayList<>();
        dbHelper.openHelper.getReadableDatabase();

        liveScoreView = (TextView) findViewById(R.id.tv_livescore);
        bestScoreView = (TextView) findViewById(R.id.tv_bestscore);
        timerView = (TextView) findViewById(R.id.tv_timer);
        backLayout = (ConstraintLayout) findViewById(R.id.cl_back);

        questionNumberView = (TextView) findViewById(R.id.tv_quenum);
        optionOneView = (TextView) findViewById(R.id.tv_optionone);
        optionTwoView = (TextView) findViewById(R.id.tv_optiontwo);
        optionThreeView = (TextView) findViewById(R.id.tv_optionthree);
        optionFourView = (TextView) findViewById(R.id.tv_optionfour);
        optionFiveView = (TextView) findViewById(R.id.tv_optionfive);
        questionView = (TextView) findViewById(R.id.tv_question);
        optionOneLayout = (LinearLayout) findViewById(R.id.ll_optionone);
        optionTwoLayout = (LinearLayout) findViewById(R.id.ll_optiontwo);
        optionThreeLayout = (LinearLayout) findViewById(R.id.ll_optionthree);
        optionFourLayout = (LinearLayout) findViewById(R.id.ll_optionfour);
        optionFiveLayout = (LinearLayout) findViewById(R.id.ll_optionfive);
        nextButton = (ImageView) findViewById(R.id.iv_nextbtn);
        questionCountView = (TextView) findViewById(R.id.tv_quesnum);

        // Set status bar color
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(ContextCompat.getColor(this, (R.color.toolbar)));
        }

        backLayout.setOnClickListener(this);
        optionOneLayout.setOnClickListener(this);
        optionTwoLayout.setOnClickListener(this);
        optionThreeLayout.setOnClickListener(this);
        optionFourLayout.setOnClickListener(this);
        optionFiveLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Best score from preferences, shown as "00" when zero and as a plain number otherwise.
        int recordScore = PreferenceHelper.getInt(context, "recordscore");
        if (recordScore == 0)
            bestScoreView.setText("00");
        else
            bestScoreView.setText(String.valueOf(recordScore));

        liveScoreView.setText(String.valueOf(score));

        // Every question is loaded into memory at once, so the cursor and the helper can be closed
        // before the quiz starts.
        SQLiteDatabase database = dbHelper.openHelper.getWritableDatabase();

        // Columns are read by position: index 0 is skipped, 1 is the question text, 2 to 6 are the
        // five options and 7 is the answer string, so the table's column order must match.
        cursor = database.rawQuery("SELECT * FROM questiondata", null);
        if (cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                Question question = new Question();
                question.question = cursor.getString(1);
                question.optionOne = cursor.getString(2);
                question.optionTwo = cursor.getString(3);
                question.optionThree = cursor.getString(4);
                question.optionFour = cursor.getString(5);
                question.optionFive = cursor.getString(6);
                question.answer = cursor.getString(7);
                questions.add(question);
            }
        }
        cursor.close();
        dbHelper.openHelper.close();

        // Renders the first question, at index 0.
        showQuestion();
    }

    /**
     * Copies the entry at questionIndex into the question and option views and into the comparison
     * fields; questionIndex must be below questions.size(). Both counters show the one-based
     * number, so index 0 appears as 1.
     */
    public final void showQuestion() {
        questionView.setText(questions.get(questionIndex).question);
        optionOneView.setText(questions.get(questionIndex).optionOne);
        optionTwoView.setText(questions.get(questionIndex).optionTwo);
        optionThreeView.setText(questions.get(questionIndex).optionThree);
        optionFourView.setText(questions.get(questionIndex).optionFour);
        optionFiveView.setText(questions.get(questionIndex).optionFive);

        correctAnswer = questions.get(questionIndex).answer;

        optionOneText = questions.get(questionIndex).optionOne;
        optionTwoText = questions.get(questionIndex).optionTwo;
        optionThreeText = questions.get(questionIndex).optionThree;
        optionFourText = questions.get(questionIndex).optionFour;
        optionFiveText = questions.get(questionIndex).optionFive;

        questionCountView.setText(String.valueOf(questionIndex + 1));
        questionNumberView.setText(String.valueOf(questionIndex + 1));
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        // Back control: it stops the timer loop so nothing keeps posting after the screen leaves,
        // clears the score, then takes the normal back path.
        if (id == R.id.cl_back) {
            if (timerHandler != null) {
                timerHandler.removeCallbacks(timerRunnable);
            }

            // Reset the live score
            score = 0;
            onBackPressed();

        } else if (id == R.id.iv_nextbtn) {
            // Until an option is picked for the current question, next only shows a toast and
            // nothing advances.
            if (!optionOneSelected && !optionTwoSelected && !optionThreeSelected && !optionFourSelected && !optionFiveSelected) {
                Toast.makeText(context, "Please Select any one option", Toast.LENGTH_SHORT).show();
            } else {
                // Index 20 is the 21st question, so this branch runs when next is pressed after
                // the last one; lower indexes advance instead.
                if (questionIndex == 20) {
                    // Show Result Activity:
                    int scoreValue = Integer.parseInt(liveScoreView.getText().toString());
                    PreferenceHelper.putInt(context, "score", scoreValue);

                    int recordScore = PreferenceHelper.getInt(context, "recordscore");

                    // Because the test is >=, a tie also writes the record, with the same value.
                    if (scoreValue >= recordScore) {
                        PreferenceHelper.putInt(context, "recordscore", scoreValue);
                    }

                    // Reset the live score
                    score = 0;

                    if (timerHandler != null) {
                        timerHandler.removeCallbacks(timerRunnable);
                    }

                    // finish removes this screen, so going back from the results does not reopen a
                    // completed quiz.
                    startActivity(new Intent(context, ResultActivity.class));
                    finish();

                } else {
                    // Before advancing, the flags are cleared so the next-button guard applies
                    // afresh, the neutral backgrounds are restored, and the options that
                    // checkAnswer disabled are enabled again.
                    optionOneSelected = false;
                    optionTwoSelected = false;
                    optionThreeSelected = false;
                    optionFourSelected = false;
                    optionFiveSelected = false;

                    optionOneLayout.setBackground(getResources().getDrawable(R.drawable.ic_optionbg));
                    optionTwoLayout.setBackground(getResources().getDrawable(R.drawable.ic_optionbg));
                    optionThreeLayout.setBackground(getResources().getDrawable(R.drawable.ic_optionbg));
                    optionFourLayout.setBackground(getResources().getDrawable(R.drawable.ic_optionbg));
                    optionFiveLayout.setBackground(getResources().getDrawable(R.drawable.ic_optionbg));

                    questionIndex++;
                    setOptionsEnabled(true);
                    showQuestion();
                }
            }
        } else {
            // Option taps set the flag that records which option was chosen, then checkAnswer
            // grades it.
            switch (view.getId()) {

                case R.id.ll_optionone:
                    optionOneSelected = true;
                    checkAnswer();
                    break;

                case R.id.ll_optiontwo:
                    optionTwoSelected = true;
                    checkAnswer();
                    break;

                case R.id.ll_optionthree:
                    optionThreeSelected = true;
                    checkAnswer();
                    break;

                case R.id.ll_optionfour:
                    optionFourSelected = true;
                    checkAnswer();
                    break;

                case R.id.ll_optionfive:
                    optionFiveSelected = true;
                    checkAnswer();
                    break;
            }
        }
    }

    /**
     * Grades the selected option against correctAnswer by string equality. A correct pick gets the
     * right background and raises score and the live view. A wrong pick gets the wrong background,
     * and the first other option whose text equals correctAnswer is marked right; if none matches,
     * only the wrong mark shows.
     */
    public final void checkAnswer() {
        // Time Logic:
        if (timerHandler == null) {
            timerHandler = new Handler();
            sessionStart = SystemClock.uptimeMillis();
            // A zero delay makes the first tick run as soon as the main thread is free.
            timerHandler.postDelayed(timerRunnable, 0);
        }

        // Options are disabled before grading so no further pick can register, which keeps a
        // single selection flag set per question.
        setOptionsEnabled(false);

        // The flags are checked in order from one to five; since the click handler sets one flag
        // just before calling this method, one branch runs.
        if (optionOneSelected) {
            if (optionOneText.equals(correctAnswer)) {
                optionOneLayout.setBackground(getResources().getDrawable(R.drawable.ic_rightoption));
                score++;
                liveScoreView.setText(String.valueOf(score));
            } else {
                optionOneLayout.setBackground(getResources().getDrawable(R.drawable.ic_wrongoption));
                if (optionTwoText.equals(correctAnswer)) {
                    optionTwoLayout.setBackground(getResources().getDrawable(R.drawable.ic_rightoption));
                } else if (optionThreeText.equals(correctAnswer)) {
                    optionThreeLayout.setBackground(getResources().getDrawable(R.drawable.ic_rightoption));
                } else if (optionFourText.equals(correctAnswer)) {
                    optionFourLayout.setBackground(getResources().getDrawable(R.drawable.ic_rightoption));
                } else if (optionFiveText.equals(correctAnswer)) {
                    optionFiveLayout.setBackground(getResources().getDrawable(R.drawable.ic_rightoption));
                }
            }
        } else if (optionTwoSelected) {
            if (optionTwoText.equals(correctAnswer)) {
                optionTwoLayout.setBackground(getResources().getDrawable(R.drawable.ic_rightoption));
                score++;
                liveScoreView.setText(String.valueOf(score));
            } else {
                optionTwoLayout.setBackground(getResources().getDrawable(R.drawable.ic_wrongoption));
                if (optionOneText.equals(correctAnswer)) {
                    optionOneLayout.setBackground(getResources().getDrawable(R.drawable.ic_rightoption));
                } else if (optionThreeText.equals(correctAnswer)) {
                    optionThreeLayout.setBackground(getResources().getDrawable(R.drawable.ic_rightoption));
                } else if (optionFourText.equals(correctAnswer)) {
                    optionFourLayout.setBackground(getResources().getDrawable(R.drawable.ic_rightoption));
                } else if (optionFiveText.equals(correctAnswer)) {
                    optionFiveLayout.setBackground(getResources().getDrawable(R.drawable.ic_rightoption));
                }
            }
        } else if (optionThreeSelected) {
            if (optionThreeText.equals(correctAnswer)) {
                optionThreeLayout.setBackground(getResources().getDrawable(R.drawable.ic_rightoption));
                score++;
                liveScoreView.setText(String.valueOf(score));
            } else {
                optionThreeLayout.setBackground(getResources().getDrawable(R.drawable.ic_wrongoption));
                if (optionOneText.equals(correctAnswer)) {
                    optionOneLayout.setBackground(getResources().getDrawable(R.drawable.ic_rightoption));
                } else if (optionTwoText.equals(correctAnswer)) {
                    optionTwoLayout.setBackground(getResources().getDrawable(R.drawable.ic_rightoption));
                } else if (optionFourText.equals(correctAnswer)) {
                    optionFourLayout.setBackground(getResources().getDrawable(R.drawable.ic_rightoption));
                } else if (optionFiveText.equals(correctAnswer)) {
                    optionFiveLayout.setBackground(getResources().getDrawable(R.drawable.ic_rightoption));
                }
            }
        } else if (optionFourSelected) {
            if (optionFourText.equals(correctAnswer)) {
                optionFourLayout.setBackground(getResources().getDrawable(R.drawable.ic_rightoption));
                score++;
                liveScoreView.setText(String.valueOf(score));
            } else {
                optionFourLayout.setBackground(getResources().getDrawable(R.drawable.ic_wrongoption));
                if (optionOneText.equals(correctAnswer)) {
                    optionOneLayout.setBackground(getResources().getDrawable(R.drawable.ic_rightoption));
                } else if (optionTwoText.equals(correctAnswer)) {
                    optionTwoLayout.setBackground(getResources().getDrawable(R.drawable.ic_rightoption));
                } else if (optionThreeText.equals(correctAnswer)) {
                    optionThreeLayout.setBackground(getResources().getDrawable(R.drawable.ic_rightoption));
                } else if (optionFiveText.equals(correctAnswer)) {
                    optionFiveLayout.setBackground(getResources().getDrawable(R.drawable.ic_rightoption));
                }
            }
        } else if (optionFiveSelected) {
            if (optionFiveText.equals(correctAnswer)) {
                optionFiveLayout.setBackground(getResources().getDrawable(R.drawable.ic_rightoption));
                score++;
                liveScoreView.setText(String.valueOf(score));
            } else {
                optionFiveLayout.setBackground(getResources().getDrawable(R.drawable.ic_wrongoption));
                if (optionOneText.equals(correctAnswer)) {
                    optionOneLayout.setBackground(getResources().getDrawable(R.drawable.ic_rightoption));
                } else if (optionTwoText.equals(correctAnswer)) {
                    optionTwoLayout.setBackground(getResources().getDrawable(R.drawable.ic_rightoption));
                } else if (optionThreeText.equals(correctAnswer)) {
                    optionThreeLayout.setBackground(getResources().getDrawable(R.drawable.ic_rightoption));
                } else if (optionFourText.equals(correctAnswer)) {
                    optionFourLayout.setBackground(getResources().getDrawable(R.drawable.ic_rightoption));
                }
            }
        }
    }

    /**
     * Toggles click handling on all five option rows together: false after a pick and true when
     * moving to the next question.
     */
    public final void setOptionsEnabled(boolean isEnabled) {
        optionOneLayout.setEnabled(isEnabled);
        optionTwoLayout.setEnabled(isEnabled);
        optionThreeLayout.setEnabled(isEnabled);
        optionFourLayout.setEnabled(isEnabled);
        optionFiveLayout.setEnabled(isEnabled);
    }

    /**
     * Stops the timer loop before leaving; both the system back action and the on-screen back
     * control end up here.
     */
    @Override
    public void onBackPressed() {
        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
        super.onBackPressed();
    }

    /**
     * Recomputes elapsed time on each tick and reposts itself with zero delay, so it keeps
     * redrawing until removeCallbacks is called on timerHandler.
     */
    public Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            sessionElapsed = SystemClock.uptimeMillis() - sessionStart;
            totalElapsed = savedElapsed + sessionElapsed;

            // Example: totalElapsed 75250 gives seconds 75, then minutes 1 and seconds 15, and
            // millis 250, which is shown as 1:15:250.
            seconds = (int) (totalElapsed / 1000);
            minutes = seconds / 60;
            seconds %= 60;
            millis = (int) (totalElapsed % 1000);

            // Seconds are padded to two digits and milliseconds to three; minutes are not padded.
            timerView.setText(minutes + ":" + String.format("%02d", seconds) + ":" + String.format("%03d", millis));

            // The repost goes to the handler created in checkAnswer on the main thread, so every
            // tick runs there and can update timerView directly.
            timerHandler.postDelayed(this, 0);
        }
    };
}
