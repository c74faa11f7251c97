/*
 * Serves multiple-choice driving-rules questions from a prebuilt SQLite file shipped in the app's
 * assets. createDatabase first checks whether a copy already opens at the computed path and, if
 * not, streams the asset there. openDatabase then opens that copy read-write into the public
 * sqlite field, which every read method queries, so createDatabase and openDatabase must both run
 * before any read. Each read method fetches one column of the row whose _id equals the question
 * number and returns an empty string when no such row exists.
 */
package com.alnorel.vaishali.drivingpractisetest;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class rules extends SQLiteOpenHelper{
	private static final String Database_name = "rules.db";
	private static final int version = 1;
	/**
	 * Folder-path prefix that Database_name is appended to; the copy, the existence check and
	 * openDatabase all build the same file path from it.
	 */
	String Database_path = null;
	private static final String Table_name = "rules";
	private static final String uid = "_id";
	private static final String Question = "Question";
	private static final String OptionA = "OptionA";
	private static final String OptionB = "OptionB";
	private static final String OptionC = "OptionC";
	private static final String OptionD = "OptionD";
	private static final String Answer = "Answer";
	/**
	 * Set by openDatabase and used by every read method; it stays null until openDatabase runs.
	 */
	public SQLiteDatabase sqlite;
	private Context context;

	// initializing the database using constructor

	public rules(Context context) {
		super(context, Database_name, null, version);
		// The file name is appended with no separator, so the full path becomes
		// "<app's database folder>/drivingpractisetestrules.db".
		Database_path = context.getDatabasePath("drivingpractisetest").getPath();
		this.context = context;
	}

	/**
	 * Empty because the table and rows arrive in the asset file that copyDBfromResource copies.
	 */
	@Override
	public void onCreate(SQLiteDatabase sdb) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase sdb, int oldVersion, int newVersion) {

	}

	// creating the database if it does not exist
	public void createDatabase() {
		// DBexists tests by opening the file, so a file that exists but cannot be opened
		// read-write counts as missing and is overwritten by a fresh copy.
		if (DBexists()) {
			// database already exists. Do nothing
		} else {
			// Opening through the helper also creates the app's database folder when it is absent,
			// so the FileOutputStream in the copy has a folder to write into.
			this.getReadableDatabase();
			copyDBfromResource();
		}
	}

	//copying the database from assets folder to phone
	private void copyDBfromResource() {
		InputStream inputStream = null;
		OutputStream outStream = null;
		String dbFilePath = Database_path + Database_name;
		try {
			// converting file to inputStream
			inputStream = context.getAssets().open(Database_name);
			// converting file to outputStream
			outStream = new FileOutputStream(dbFilePath);
			// A 3000-byte asset is copied as reads of 1024, 1024 and 952 bytes, after which read
			// returns -1 and the loop stops.
			byte[] buffer = new byte[1024];
			int length;
			// writing to the file
			while ((length = inputStream.read(buffer)) > 0) {
				outStream.write(buffer, 0, length);
			}
			outStream.flush();
			inputStream.close();
			outStream.close();
		} catch (IOException e) {
			// Turns the IOException into an unchecked Error, so createDatabase declares nothing
			// yet still fails hard when the copy fails.
			throw new Error("Problem copying database file:");
		} finally {
			// Closes whatever the failing path left open; a second close is harmless.
			try {
				if (inputStream != null) inputStream.close();
			} catch (IOException ignored) {
			}
			try {
				if (outStream != null) outStream.close();
			} catch (IOException ignored) {
			}
		}
	}

	//opening the database
	public void openDatabase() throws SQLException {
		String dbPath = Database_path + Database_name;
		// Without a create flag this throws SQLException when the file is missing, so
		// createDatabase must have run first.
		sqlite = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
	}

	//checking the existence of the database
	private boolean DBexists() {
		SQLiteDatabase sqlitedb = null;
		try {
			String dbPath = Database_path + Database_name;
			sqlitedb = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
			sqlitedb.setLocale(Locale.getDefault());
			sqlitedb.setVersion(version);
			sqlitedb.setLockingEnabled(true);
		} catch (SQLException e) {
			Log.e("Sqlite", "Database not found");
		}
		if (sqlitedb != null) {
			sqlitedb.close();
		}
		return sqlitedb != null;
	}

	//reading the question
	public String readQuestion(int ques_no) {
		String selectQuery = "SELECT "+Question+" FROM "+Table_name+" WHERE _id = "+ques_no;
		Cursor cursor = sqlite.rawQuery(selectQuery, null);
		String question = "";
		// moveToFirst is false when no row has this _id, leaving the empty string as the result.
		if (cursor.moveToFirst()) {
			question = cursor.getString(0);
		}
		cursor.close();
		return question;
	}

	//reading option A
	public String readOptionA(int ques_no) {
		String selectQuery = "SELECT "+OptionA+" FROM "+Table_name+" WHERE _id = "+ques_no;
		Cursor cursor = sqlite.rawQuery(selectQuery, null);
		String optionA = "";
		if (cursor.moveToFirst()) {
			optionA = cursor.getString(0);
		}
		cursor.close();
		return optionA;
	}

	//reading option B
	public String readOptionB(int ques_no) {
		String selectQuery = "SELECT "+OptionB+" FROM "+Table_name+" WHERE _id = "+ques_no;
		Cursor cursor = sqlite.rawQuery(selectQuery, null);
		String optionB = "";
		if (cursor.moveToFirst()) {
			optionB = cursor.getString(0);
		}
		cursor.close();
		return optionB;
	}

	//reading option C
	public String readOptionC(int ques_no) {
		String selectQuery = "SELECT "+OptionC+" FROM "+Table_name+" WHERE _id = "+ques_no;
		Cursor cursor = sqlite.rawQuery(selectQuery, null);
		String optionC = "";
		if (cursor.moveToFirst()) {
			optionC = cursor.getString(0);
		}
		cursor.close();
		return optionC;
	}

	//reading option D
	public String readOptionD(int ques_no) {
		String selectQuery = "SELECT "+OptionD+" FROM "+Table_name+" WHERE _id = "+ques_no;
		Cursor cursor = sqlite.rawQuery(selectQuery, null);
		String optionD = "";
		if (cursor.moveToFirst()) {
			optionD = cursor.getString(0);
		}
		cursor.close();
		return optionD;
	}

	//reading the answer
	public String readAnswer(int ques_no) {
		// Same lookup as readQuestion on the Answer column; it returns the stored text without
		// comparing it to the options.
		String selectQuery = "SELECT "+Answer+" FROM "+Table_name+" WHERE _id = "+ques_no;
		Cursor cursor = sqlite.rawQuery(selectQuery, null);
		String answer = "";
		if (cursor.moveToFirst()) {
			answer = cursor.getString(0);
		}
		cursor.close();
		return answer;
	}
}
