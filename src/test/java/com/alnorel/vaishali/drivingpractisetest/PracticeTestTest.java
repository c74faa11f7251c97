/*
 * Plays a full practice test against the bundled rules database and checks the final score. It
 * then checks that the asset is copied once and an existing copy is kept, and what the readers
 * return inside and past the table's 10 rows.
 */
package com.alnorel.vaishali.drivingpractisetest;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;

/** The practice test (MainActivity) and the rules database it reads. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTestTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void runThroughAllQuestionsEndsOnTheScore() {
        Intent intent = new Intent(context, MainActivity.class).putExtra("key", 0);
        MainActivity test = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        int[] buttons = {R.id.optionA, R.id.optionB, R.id.optionC, R.id.optionD};
        // Position of the right option in rows 1 to 10 of assets/rules.db.
        String rightOptions = "ABCDBACDAB";
        TextView question = test.findViewById(R.id.question);
        assertEquals("What does a steady red traffic light mean?", question.getText().toString());
        for (int i = 0; i < rightOptions.length(); i++) {
            int right = rightOptions.charAt(i) - 'A';
            // The first seven are answered right, the last three wrong.
            test.findViewById(buttons[i < 7 ? right : (right + 1) % 4]).performClick();
        }
        // Seven of the ten answers were right, and all ten were asked.
        assertEquals("Your score: 7 / 10", question.getText().toString());
        for (int id : buttons) {
            assertEquals(View.GONE, test.findViewById(id).getVisibility());
        }
    }

    @Test
    public void createDatabaseCopiesTheAssetOnceAndReadsRows() throws Exception {
        File copy = context.getDatabasePath("drivingpractisetestrules.db");
        rules db = new rules(context);
        db.createDatabase();
        try (InputStream asset = context.getAssets().open("rules.db")) {
            // The copy on disk holds as many bytes as the asset stream reports available.
            assertEquals(asset.available(), copy.length());
        }

        // A copy that is already there is kept.
        SQLiteDatabase direct = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues changed = new ContentValues();
        changed.put("Question", "Changed on the device");
        // Row 1 is changed directly on disk; if createDatabase copied the asset again,
        // readQuestion(1) would return the asset's text instead.
        direct.update("rules", changed, "_id = ?", new String[]{"1"});
        direct.close();
        db = new rules(context);
        db.createDatabase();
        db.openDatabase();
        assertEquals("Changed on the device", db.readQuestion(1));

        assertEquals("Slow down and proceed with caution", db.readOptionB(1));
        assertEquals("On the left side", db.readOptionA(2));
        assertEquals("The driver and all passengers", db.readOptionC(3));
        assertEquals("Slow down and stop to let them cross", db.readOptionD(4));
        assertEquals("Proceed with caution", db.readAnswer(5));
        // Row 11 is past the last row, and every reader returns an empty string there, which
        // MainActivity relies on to detect the end.
        assertEquals("", db.readQuestion(11));
        assertEquals("", db.readOptionA(11));
        assertEquals("", db.readAnswer(11));
    }
}
