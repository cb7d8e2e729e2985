/*
 * Home screen that shows the best score stored under "recordscore" and opens QuestionActivity when
 * the play image is tapped. The record is read in both onCreate and onResume, so coming back from
 * a finished quiz shows any new record. A stored zero is displayed as "00" rather than "0".
 */
package com.lansato.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    public Context context;
    public Activity activity;
    public ImageView playButton;
    public TextView bestScoreView;
    public int recordScore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        context = this;
        activity = this;
        playButton = (ImageView) findViewById(R.id.iv_playbtn);
        bestScoreView = (TextView) findViewById(R.id.tv_bestscore);

        // Set status bar color
        Window window = getWindow();
        // Translucency is cleared and system bar backgrounds are enabled because the window needs
        // both for a status bar colour to show; setStatusBarColor exists only from API 21, hence
        // the version guard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(ContextCompat.getColor(this, (R.color.toolbar)));
        }

        playButton.setOnClickListener(this);

        recordScore = PreferenceHelper.getInt(context, "recordscore");

        if (recordScore == 0)
            bestScoreView.setText("00");
        else
            bestScoreView.setText(String.valueOf(recordScore));
    }

    @Override
    public void onResume() {
        super.onResume();

        // The record is read again here because QuestionActivity writes it while this screen is in
        // the background, and onResume runs on the way back.
        recordScore = PreferenceHelper.getInt(context, "recordscore");

        if (recordScore == 0) {
            bestScoreView.setText("00");
        } else {
            bestScoreView.setText(String.valueOf(recordScore));
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatch by view id; only the play image registers this listener, so other ids fall
        // through and do nothing.
        switch (view.getId()) {
            case R.id.iv_playbtn:
                startActivity(new Intent(activity, QuestionActivity.class));
                break;
        }
    }
}
