/*
 * Walks the rules table row by row. Each answer button compares its own text with the current
 * row's answer, then moves to the next row. When a question reads empty, the screen shows the
 * score and hides the buttons. The database must be copied and opened before the first
 * showQuestion call reads from it.
 */
package com.alnorel.vaishali.drivingpractisetest;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * The practice test: asks the questions of the "rules" table one by one, from _id key + 1 on,
 * and shows the score once no question is left.
 */
public class MainActivity extends Activity {

    TextView question;
    Button[] options;
    rules db;
    /**
     * ques_no is the _id of the row on screen. asked counts the answers given, so the score's
     * denominator is the number answered, not the table size.
     */
    int ques_no, asked, score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        db = new rules(this);
        db.createDatabase();
        db.openDatabase();
        // Rows start at _id 1, so the default key 0 begins at the first question; a key of 3 would
        // begin at row 4.
        ques_no = getIntent().getIntExtra("key", 0) + 1;

        question = findViewById(R.id.question);
        options = new Button[]{findViewById(R.id.optionA), findViewById(R.id.optionB),
                findViewById(R.id.optionC), findViewById(R.id.optionD)};

        View.OnClickListener answer = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer is read before ques_no moves on, so it belongs to the question just
                // shown. It is stored as option text, not as a letter.
                if (((Button) v).getText().toString().equals(db.readAnswer(ques_no))) {
                    score++;
                }
                asked++;
                ques_no++;
                showQuestion();
            }
        };
        for (Button option : options) {
            option.setOnClickListener(answer);
        }
        showQuestion();
    }

    void showQuestion() {
        String text = db.readQuestion(ques_no);
        // An empty question marks the end of the table. With 10 rows and key 0, this happens at
        // ques_no 11, after ten answers, giving for example "Your score: 7 / 10".
        if (text.equals("")) {
            question.setText("Your score: " + score + " / " + asked);
            for (Button option : options) {
                option.setVisibility(View.GONE);
            }
            return;
        }
        question.setText(text);
        options[0].setText(db.readOptionA(ques_no));
        options[1].setText(db.readOptionB(ques_no));
        options[2].setText(db.readOptionC(ques_no));
        options[3].setText(db.readOptionD(ques_no));
    }
}
