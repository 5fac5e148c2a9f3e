/*
 * Holds one writable handle on the local database, reads and writes gamelist and gamescore, and
 * maps their rows to Movement and Score objects by column position. saveGame stores a movement
 * with the next display order. saveScore records a user's result, then copies the best entry for
 * that game onto its gamelist row, where findGameList and findGame read it. Write methods catch
 * exceptions and report failure as false.
 */
package com.veltaro.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltaro.common.Movement;
import com.veltaro.common.Score;

import java.util.ArrayList;
import java.util.List;

/**
 * Database Manager
 */
public class DBManager {
	private DBHelper helper;
	private SQLiteDatabase db;

	public DBManager(Context context) {
		helper = new DBHelper(context);
		db = helper.getWritableDatabase();
	}

	/**
	 * Find next orderby value from table gamelist
	 * 
	 * @return maximum order by plus one
	 */
	public int findMaxOrderby() {
		int ret = 0;
		// If the highest orderby is 4 this yields 5. The aggregate returns a single row, so the
		// loop reads it once.
		Cursor cursor = db.rawQuery(
				"SELECT max(orderby)+1 FROM gamelist", null);

		while (cursor.moveToNext()) {
			ret = cursor.getInt(0);
		}
		cursor.close();
		return ret;
	}

	/**
	 * Save movement
	 * 
	 * @param movement
	 *            given movement
	 * @return success or not
	 */
	public boolean saveGame(Movement movement) {
		boolean ret = false;
		try {
			int maxOrderby = findMaxOrderby();
			// Values must match the column order in the statement. url is always written empty,
			// and score and scoreusername are not listed, so replacing an existing ID resets them
			// to their column defaults and moves the game to the end of the order.
			Object[] para = { movement.ID, movement.number, movement.title,
					movement.instructor, movement.level, movement.location,
					movement.latitude, movement.longitude, movement.videolink,
					movement.picturelink, movement.description,
					movement.instruction, movement.activitytime, maxOrderby,
					movement.videopicturelink, movement.titlepicturelink,
					movement.scorerulea, movement.scoreruleb, "",movement.colors };

			db.execSQL(
					"INSERT OR REPLACE INTO gamelist(ID,number,title,instructor,level,location,latitude,longitude,videolink,picturelink,description,instruction,activitytime,orderby,videopicturelink,titlepicturelink,scorerulea,scoreruleb,url,colors) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
					para);
			ret = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Find games, filtered by the search text when one is given
	 * 
	 * @return movement list
	 */
	public List<Movement> findGameList(String searchText) {
		List<Movement> ret = new ArrayList<Movement>();
		
		String strsql;
		Cursor cursor;
		 
		// A non-empty search matches it as a substring of number, title, description, location or
		// instruction, binding it to all five placeholders. Results are ordered by score, which is
		// text, so "9" sorts above "10". Without a search, rows are ordered by ID.
		if(searchText!=null && searchText.length()>0)
		{
			strsql = "SELECT ID,number,title,instructor,level,location,latitude,longitude,videolink,picturelink,description,instruction,activitytime,orderby,videopicturelink,titlepicturelink,score,scorerulea,scoreruleb,url,scoreusername,colors FROM gamelist WHERE number like '%'||?||'%' OR title like '%'||?||'%' OR description like '%'||?||'%' OR location like '%'||?||'%' OR instruction like '%'||?||'%' order by score desc";
			String[] para = { searchText,searchText,searchText,searchText,searchText };
			cursor = db.rawQuery(strsql, para);
		}
		else
		{
		strsql = "SELECT ID,number,title,instructor,level,location,latitude,longitude,videolink,picturelink,description,instruction,activitytime,orderby,videopicturelink,titlepicturelink,score,scorerulea,scoreruleb,url,scoreusername,colors FROM gamelist order by ID";
		cursor = db.rawQuery(strsql, null);
		}

		while (cursor.moveToNext()) {
			Movement movement = new Movement();
			movement.ID = cursor.getInt(0);
			movement.number = cursor.getInt(1);
			movement.title = cursor.getString(2);
			movement.instructor = cursor.getString(3);
			movement.level = cursor.getString(4);
			movement.location = cursor.getString(5);
			movement.latitude = cursor.getString(6);
			movement.longitude = cursor.getString(7);
			movement.videolink = cursor.getString(8);
			movement.picturelink = cursor.getString(9);
			movement.description = cursor.getString(10);
			movement.instruction = cursor.getString(11);
			movement.activitytime = cursor.getString(12);
			movement.orderby = cursor.getInt(13);
			movement.videopicturelink = cursor.getString(14);
			movement.titlepicturelink = cursor.getString(15);
			movement.score = cursor.getString(16);
			movement.scorerulea = cursor.getString(17);
			movement.scoreruleb = cursor.getString(18);
			movement.url = cursor.getString(19);
			movement.scoreusername = cursor.getString(20);
			movement.colors = cursor.getString(21);
			ret.add(movement);
		}
		cursor.close();
		return ret;
	}

	public Movement findGame(int ID) {
		Movement movement = null;
		// This query leaves out scoreusername, so the result keeps its empty default; it returns
		// null when no row matches.
		String strsql = "SELECT ID,number,title,instructor,level,location,latitude,longitude,videolink,picturelink,description,instruction,activitytime,orderby,videopicturelink,titlepicturelink,score,scorerulea,scoreruleb,url,colors FROM gamelist WHERE id = ? order by orderby";
		String[] para = { String.valueOf(ID) };
		Cursor cursor = db.rawQuery(strsql, para);

		while (cursor.moveToNext()) {
			movement = new Movement();

			movement.ID = cursor.getInt(0);
			movement.number = cursor.getInt(1);
			movement.title = cursor.getString(2);
			movement.instructor = cursor.getString(3);
			movement.level = cursor.getString(4);
			movement.location = cursor.getString(5);
			movement.latitude = cursor.getString(6);
			movement.longitude = cursor.getString(7);
			movement.videolink = cursor.getString(8);
			movement.picturelink = cursor.getString(9);
			movement.description = cursor.getString(10);
			movement.instruction = cursor.getString(11);
			movement.activitytime = cursor.getString(12);
			movement.orderby = cursor.getInt(13);
			movement.videopicturelink = cursor.getString(14);
			movement.titlepicturelink = cursor.getString(15);
			movement.score = cursor.getString(16);
			movement.scorerulea = cursor.getString(17);
			movement.scoreruleb = cursor.getString(18);
			movement.url = cursor.getString(19);
			movement.colors = cursor.getString(20);
		}
		cursor.close();
		return movement;
	}

	/**
	 * Delete by movement ID
	 * 
	 * @param ID
	 *            movement ID
	 * @return success or not
	 */
	public boolean deleteGame(int ID) {
		boolean ret = false;
		try {

			db.execSQL("DELETE FROM gamelist WHERE id = ?",
					new Object[] { ID });
			ret = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	public boolean deleteGameByUser(String users) {
		boolean ret = false;
		try {

			// users is a single string, and a score row survives only if its username occurs
			// inside it: with "ab,cd", the users "cd" and "b" are kept and "ef" is removed. The
			// update runs first so that it can still find the games of the rows about to be
			// deleted, and it resets their best-score fields.
			db.execSQL("update gamelist set scoreusername='',score=0 where id in (select gameid from gamescore where not (? like '%'||username||'%') )",
					new Object[] { String.valueOf(users) });
			db.execSQL("DELETE FROM gamescore WHERE  not (? like '%'||username||'%')",
					new Object[] { String.valueOf(users) });
			
			ret = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	public boolean deleteAllGame() {
		boolean ret = false;
		try {

			db.execSQL("DELETE FROM gamelist ");
			db.execSQL("DELETE FROM gamescore ");
			ret = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	
	public List<Score> findScoreList() {
		List<Score> ret = new ArrayList<Score>();
		
		String strsql = "SELECT gameid,username,score FROM gamescore order by gameid";
		Cursor cursor = db.rawQuery(strsql, null);

		while (cursor.moveToNext()) {
			Score score = new Score();
			score.gameid = cursor.getInt(0);
			score.username = cursor.getString(1);
			score.score = cursor.getString(2);
			ret.add(score);
		}
		cursor.close();
		return ret;
	}

	public boolean saveScore(Movement movement,String username,String score) {
		boolean ret = false;
		Score tbScore = null;
		try {
			
			// gameid and username form the primary key, so at most one row is found.
			String strsql = "SELECT gameid,score,username FROM gamescore WHERE gameid = ? and username=? order by score";
			String[] para = { String.valueOf(movement.ID),username };
			Cursor cursor = db.rawQuery(strsql, para);
			while (cursor.moveToNext()) {
				tbScore = new Score();
				tbScore.gameid= cursor.getInt(0);
				tbScore.score = cursor.getString(1);
				tbScore.username = cursor.getString(2);
			}			
			cursor.close();
			
			// Writes when the user has no row or Compare prefers the new score; the replace
			// overwrites that user's row and stamps the current time.
			if(tbScore==null || Compare(movement,tbScore.score,score))
			{
				Object[] p = { movement.ID,username,score };
			    db.execSQL(
						"INSERT OR REPLACE INTO gamescore(gameid,username,score,createdtime) values(?,?,?,datetime('now'))", p);
			}
			
			// With scorerulea set, the best score is the lowest in text order, so "37" beats "42";
			// otherwise it is the highest as an integer, so 12 beats 9. Ties go to the earliest
			// createdtime.
			if(movement.scorerulea!=null && movement.scorerulea.length()>0)
			   strsql = "SELECT gameid,username,score FROM gamescore WHERE gameid = ? order by score,createdtime Limit 1";
			else
			   strsql = "SELECT gameid,username,score FROM gamescore WHERE gameid = ? order by cast(score as int) desc,createdtime Limit 1";

			String[] para2 = { String.valueOf(movement.ID) };
			cursor = db.rawQuery(strsql, para2);
			while (cursor.moveToNext()) {
				String maxUsername = cursor.getString(1);
				String maxScore = cursor.getString(2);
				// Copies the winning score and user onto the game's row, where the game list reads
				// its high score.
				Object[] p = { maxScore,maxUsername,movement.ID };
				   db.execSQL("update gamelist set score=?,scoreusername=? where id=?", p);

			}
			cursor.close();
			// Returns true whether or not the new score was stored; false comes only from a caught
			// exception.
			return true;
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}

		return ret;
		
	}
	
	// score1 is the stored score, score2 the new one; true when the new one should replace it
	private boolean Compare(Movement movement,String score1,String score2)
	{
		boolean ret = true;
		// Under scorerulea, the new score wins only if it is strictly lower in string order, so an
		// equal score keeps the earlier row.
		if(movement.scorerulea!=null && movement.scorerulea.length()>0)
		 	{
			if(score1.compareTo(score2)<=0) ret= false;
			}
			else
			{
			 // Otherwise the new score must be strictly higher as an integer: stored 9, new 12
			 // gives 9 >= 12 false, so ret stays true. Non-numeric text throws
			 // NumberFormatException, which saveScore catches and turns into false.
			 if(Integer.parseInt(score1)>=Integer.parseInt(score2))
			 	ret= false;		
			}
		return ret;
	}
	/**
	 * Close DBManager
	 */
	public void closeDB() {
		db.close();
	}
}
