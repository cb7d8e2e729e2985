/*
 * Results screen that reads the session score and the best score saved in preferences by
 * QuestionActivity, then shows right, wrong and best counts. The home image calls onBackPressed,
 * which returns to whatever screen sits below it in the back stack; after a quiz that is the home
 * screen, because QuestionActivity finished itself.
 */
package com.lansato.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import quiz.app.helper.PreferenceHelper;

import com.lansato.R;

public class ResultActivity extends AppCompatActivity implements View.OnClickListener {

    public Context context;
    public TextView bestScoreView;
    public TextView correctView, rightView, wrongView;
    public ImageView homeButton;

    public int bestScore, score, wrongCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        context = this;

        // Set status bar color
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(ContextCompat.getColor(this, (R.color.toolbar)));
        }

        homeButton = (ImageView) findViewById(R.id.btn_home);
        bestScoreView = (TextView) findViewById(R.id.tv_bestscore);
        correctView = (TextView) findViewById(R.id.tv_correct);
        rightView = (TextView) findViewById(R.id.tv_right);
        wrongView = (TextView) findViewById(R.id.tv_wrong);

        homeButton.setOnClickListener(this);

        // These keys must match the ones QuestionActivity writes on its last question.
        bestScore = PreferenceHelper.getInt(context, "recordscore");
        score = PreferenceHelper.getInt(context, "score");

        bestScoreView.setText(String.valueOf(bestScore));
        // The wrong count assumes 21 questions per quiz, matching QuestionActivity ending after
        // index 20; for example, a score of 15 gives 21 - 15 = 6 wrong.
        wrongCount = 21 - score;
        rightView.setText(String.valueOf(score));
        wrongView.setText(String.valueOf(wrongCount));

        // correctView and rightView both show the same score value.
        correctView.setText(String.valueOf(score));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_home:
                onBackPressed();
                break;
        }
    }

}
