/*
 * Reads every question of the signs database into a list, then draws one row per sign. Each row's
 * image and answer are fetched from the database by the same id the row is drawn for.
 */
package com.alnorel.vaishali.drivingpractisetest;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every sign of the "signs" table with its image, question and answer.
 */
public class RoadSigns extends Activity {

    TextView header;
    ListView list;
    signs db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        db = new signs(this);
        db.createDatabase();
        db.openDatabase();

        header = findViewById(R.id.header);
        header.setText("Road Signs");
        list = findViewById(R.id.list);

        List<String> questions = new ArrayList<>();
        // Ids are read upward from 1 until a question reads empty. The next id is always the list
        // size plus one, so the list holds ids 1 to n in order.
        for (String question = db.readQuestion(1); !question.equals("");
             question = db.readQuestion(questions.size() + 1)) {
            questions.add(question);
        }
        list.setAdapter(new MyAdapter(this, R.layout.custom_signlist, questions));
    }

    private class MyAdapter extends ArrayAdapter<String> {

        public MyAdapter(Context context, int layout, List<String> items) {
            super(context, layout, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = getLayoutInflater().inflate(R.layout.custom_signlist, null);
            ImageView image = row.findViewById(R.id.image);
            TextView question = row.findViewById(R.id.question);
            TextView answer = row.findViewById(R.id.answer);

            // List position 0 is _id 1 because the questions list was filled from id 1 without
            // skipping. The image and answer are read again each time a row is drawn.
            image.setImageBitmap(db.getImage(position + 1));
            question.setText(getItem(position));
            answer.setText(db.readAnswer(position + 1));
            return row;
        }
    }
}
