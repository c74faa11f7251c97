/*
 * Serves traffic-sign multiple-choice questions, each with an image, from a prebuilt SQLite file
 * shipped in the app's assets. createDatabase copies the asset to the computed path when no
 * openable copy is there, and openDatabase opens it read-write into the public sqlite field. Every
 * query method reads through that field, so both calls must come first. The text methods each
 * select one column of the row whose _id equals the question number and return an empty string
 * when that row is missing. getImage decodes the row's image blob into a Bitmap or returns null,
 * and getBitmapAsByteArray goes the other way, turning a Bitmap into JPEG bytes.
 */
package com.alnorel.vaishali.drivingpractisetest;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class signs extends SQLiteOpenHelper {
	private static final String Database_name = "signs.db";
	private static final int version = 1;
	String Database_path = null;
	private static final String Table_name = "signs";
	private static final String uid = "_id";
	private static final String Question = "Question";
	private static final String Supporting_image = "Supporting_image";
	private static final String OptionA = "OptionA";
	private static final String OptionB = "OptionB";
	private static final String OptionC = "OptionC";
	private static final String OptionD = "OptionD";
	private static final String Answer = "Answer";
	/**
	 * Set by openDatabase; every query method, getImage included, reads through it, so it must not
	 * be null when they run.
	 */
	public SQLiteDatabase sqlite;
	private Context context;

	// initializing the database using constructor

	public signs(Context context) {
		super(context, Database_name, null, version);
		// The file name is appended with no separator, so the full path becomes
		// "<app's database folder>/drivingpractisetestsigns.db".
		Database_path = context.getDatabasePath("drivingpractisetest").getPath();
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase sdb) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase sdb, int oldVersion, int newVersion) {

	}

	// creating the database if it does not exist
	public void createDatabase() {
		// A file that exists but cannot be opened read-write counts as missing here and is
		// replaced by a fresh copy from the assets.
		if (DBexists()) {
			// database already exists. Do nothing
		} else {
			// Also creates the app's database folder if needed, so the copy below can open its
			// output file there.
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
			// An unchecked Error reaches the caller of createDatabase even though neither method
			// declares an exception.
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

	public String readQuestion(int ques_no){
		// ques_no is an int, so the query text stays numeric; question 7 gives SELECT Question
		// FROM signs WHERE _id = 7.
		String selectQuery = "SELECT "+Question+" FROM "+Table_name+" WHERE _id = "+ques_no;
		Cursor cursor = sqlite.rawQuery(selectQuery, null);
		String question = "";
		if (cursor.moveToFirst()) {
			question = cursor.getString(0);
		}
		cursor.close();
		return question;
	}

	public Bitmap getImage(int ques_no){
		// Opens the helper's own signs.db in the database folder; the query below does not use it
		// and goes through sqlite, the connection from openDatabase.
		this.getReadableDatabase();
		String selectQuery = "SELECT "+Supporting_image+" FROM "+Table_name+" WHERE _id = "+ques_no;
		Cursor cursor = sqlite.rawQuery(selectQuery, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// With one selected column, the name lookup resolves to index 0.
				byte[] data = cursor.getBlob(cursor.getColumnIndexOrThrow(Supporting_image));
				// Closed here because this branch returns before the close further down.
				cursor.close();
				// Returns null if the bytes are not an image format BitmapFactory can decode.
				return BitmapFactory.decodeByteArray(data , 0, data.length);
			}
			else {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		cursor.close();
		return null;
	}

	public byte[] getBitmapAsByteArray(Bitmap bitmap) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		// Quality 0 on the 0 to 100 scale asks for the smallest, lowest-quality JPEG; the bytes
		// are collected in memory and returned as one array.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 0, outputStream);
		return outputStream.toByteArray();
	}

	public String readOptionA(int ques_no){
		String selectQuery = "SELECT "+OptionA+" FROM "+Table_name+" WHERE _id = "+ques_no;
		Cursor cursor = sqlite.rawQuery(selectQuery, null);
		String optionA = "";
		if (cursor.moveToFirst()) {
			optionA = cursor.getString(0);
		}
		cursor.close();
		return optionA;
	}

	public String readOptionB(int ques_no){
		String selectQuery = "SELECT "+OptionB+" FROM "+Table_name+" WHERE _id = "+ques_no;
		Cursor cursor = sqlite.rawQuery(selectQuery, null);
		String optionB = "";
		if (cursor.moveToFirst()) {
			optionB = cursor.getString(0);
		}
		cursor.close();
		return optionB;
	}

	public String readOptionC(int ques_no){
		String selectQuery = "SELECT "+OptionC+" FROM "+Table_name+" WHERE _id = "+ques_no;
		Cursor cursor = sqlite.rawQuery(selectQuery, null);
		String optionC = "";
		if (cursor.moveToFirst()) {
			optionC = cursor.getString(0);
		}
		cursor.close();
		return optionC;
	}

	public String readOptionD(int ques_no){
		String selectQuery = "SELECT "+OptionD+" FROM "+Table_name+" WHERE _id = "+ques_no;
		Cursor cursor = sqlite.rawQuery(selectQuery, null);
		String optionD = "";
		if (cursor.moveToFirst()) {
			optionD = cursor.getString(0);
		}
		cursor.close();
		return optionD;
	}

	/**
	 * Same lookup as the option methods on the Answer column, returning an empty string when the
	 * row is missing.
	 */
	public String readAnswer(int ques_no){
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
