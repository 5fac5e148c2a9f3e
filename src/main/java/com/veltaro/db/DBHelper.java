/*
 * Opens or creates the local SQLite file outdoorlocal.sqlite at schema version 1, and builds two
 * tables when the file is first created: gamelist, with one row per movement, and gamescore, with
 * per-user scores.
 */
package com.veltaro.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database Helper
 */
public class DBHelper extends SQLiteOpenHelper {

	private final static String DATABASE_NAME = "outdoorlocal.sqlite";
	private final static int DATABASE_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// score is text defaulting to 0. gamescore is keyed on the game and user pair, so it
			// holds at most one row per user per game, which DBManager's INSERT OR REPLACE relies
			// on.
			String CREATE_TABLE_GAMELIST = "CREATE TABLE \"gamelist\" (\"id\" int PRIMARY KEY  NOT NULL ,"
					+ "\"title\" VARCHAR,"
					+ "\"instruction\" VARCHAR,"
					+ "\"level\" VARCHAR,"
					+ "\"location\" VARCHAR,"
					+ "\"latitude\" VARCHAR,"
					+ "\"longitude\" VARCHAR,"
					+ "\"videolink\" VARCHAR,"
					+ "\"picturelink\" VARCHAR,"
					+ "\"description\" VARCHAR,"
					+ "\"activitytime\" VARCHAR,"
					+ "\"orderby\" int,"
					+ "\"videopicturelink\" VARCHAR,"
					+ "\"titlepicturelink\" VARCHAR,"
					+ "\"score\" varchar NOT NULL  DEFAULT (0) ,"
					+ "\"instructor\" VARCHAR,"
					+ "\"number\" int DEFAULT (null) ,"
					+ "\"scorerulea\" VARCHAR,"
					+ "\"scoreruleb\" VARCHAR, "
					+ "\"url\" VARCHAR,\"scoreusername\" VARCHAR DEFAULT (null), "
					+ "\"colors\" VARCHAR )";

			db.execSQL(CREATE_TABLE_GAMELIST);
			
			String CREATE_TABLE_GAMESCORE = "CREATE TABLE \"gamescore\" (\"gameid\" INTEGER NOT NULL , " +
					"\"username\" VARCHAR NOT NULL , " +
					"\"score\" VARCHAR, " +
					"\"createdtime\" DATETIME, " +
					"PRIMARY KEY (\"gameid\", \"username\"))";

			db.execSQL(CREATE_TABLE_GAMESCORE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

	}

}
