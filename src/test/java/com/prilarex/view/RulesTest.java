package com.prilarex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.veltaro.common.HegRestClient;
import com.veltaro.common.Movement;
import com.veltaro.common.Setting;
import com.veltaro.db.DBManager;
import com.veltaro.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	static Movement movement(int id, int number, String title, String scorerulea, String scoreruleb) {
		Movement m = new Movement();
		m.ID = id;
		m.number = number;
		m.title = title;
		m.scorerulea = scorerulea;
		m.scoreruleb = scoreruleb;
		m.description = title + " beschrijving";
		m.instruction = "Uitleg: doe het. SCORE: telt.";
		m.colors = "Yellow";
		m.instructor = m.level = m.location = m.latitude = m.longitude = m.videolink = m.videopicturelink = m.picturelink = m.titlepicturelink = m.activitytime = m.url = "";
		return m;
	}

	private static String highScore(DBManager db, String search) {
		Movement game = db.findGameList(search).get(0);
		return game.score + " " + game.scoreusername;
	}

	@Test
	public void saveScoreKeepsTheBetterScorePerPersonByTheObstaclesRule() {
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		Movement time = movement(15, 4, "Klimmuur", "Tijd", "");
		db.saveGame(time);
		db.saveScore(time, "Jan", "01:10");
		db.saveScore(time, "Jan", "01:30");
		assertEquals("01:10 Jan", highScore(db, "Klimmuur"));
		db.saveScore(time, "Piet", "00:55");
		db.saveScore(time, "Jan", "01:00");
		assertEquals("00:55 Piet", highScore(db, "Klimmuur"));

		Movement count = movement(12, 1, "Sweeper", "", "2");
		db.saveGame(count);
		db.saveScore(count, "Jan", "9");
		db.saveScore(count, "Jan", "5");
		db.saveScore(count, "Piet", "12");
		assertEquals("12 Piet", highScore(db, "Sweeper"));
		List<String> scores = new ArrayList<String>();
		for (com.veltaro.common.Score s : db.findScoreList()) scores.add(s.gameid + "," + s.username + "," + s.score);
		assertEquals("[12,Jan,9, 12,Piet,12, 15,Jan,01:00, 15,Piet,00:55]", scores.toString());
	}

	@Test
	public void findGameListFiltersOnlyWhenSearching() {
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		db.saveGame(movement(15, 4, "Klimmuur", "Tijd", ""));
		db.saveGame(movement(12, 1, "Sweeper", "", "2"));
		List<Movement> all = db.findGameList("");
		assertEquals(2, all.size());
		assertEquals(12, all.get(0).ID);
		List<Movement> found = db.findGameList("klim");
		assertEquals(1, found.size());
		assertEquals("Klimmuur", found.get(0).title);
	}

	@Test
	public void readSettingTakesTheFieldsTheTeamFileHas() {
		Activity activity = Robolectric.setupActivity(HomeActivity.class);
		assertNull(Setting.readSetting(activity).teamcaptain);
		assertTrue(FileUtil.writeFile(activity, "team.txt", "Jan|De Kikkers"));
		Setting shortFile = Setting.readSetting(activity);
		assertEquals("De Kikkers", shortFile.organisatie);
		assertNull(shortFile.email);
		FileUtil.writeFile(activity, "team.txt", "Jan|De Kikkers|jan@kikkers.example|Piet,Klaas|Red");
		Setting full = Setting.readSetting(activity);
		assertEquals("Jan jan@kikkers.example Piet,Klaas Red", full.teamcaptain + " " + full.email + " " + full.teammateContent + " " + full.colorContent);
	}

	@Test
	public void getMovementLeavesANullScoreEmpty() throws Exception {
		JSONArray response = new JSONArray();
		for (String score : new String[] { "null", "7" }) {
			JSONObject jo = new JSONObject();
			for (String field : "id number title instructor level location latitude longitude videolink videopicturelink picturelink titlepicturelink scorerulea scoreruleb description instruction activitytime colors url".split(" ")) {
				jo.put(field, field.equals("id") || field.equals("number") ? "3" : field);
			}
			jo.put("score", score.equals("null") ? JSONObject.NULL : score);
			response.put(jo);
		}
		List<Movement> movements = HegRestClient.getMovement(response);
		assertEquals("", movements.get(0).score);
		assertEquals("7", movements.get(1).score);
		assertEquals(3, movements.get(1).number);
	}

	private static MovementScoreActivity scoreScreen(Movement movement) {
		return Robolectric.buildActivity(MovementScoreActivity.class, new Intent().putExtra("movement", movement)).setup().get();
	}

	@Test
	public void countdownStartsAtTheRulesMinutesAndCountsDown() throws Exception {
		MovementScoreActivity score = scoreScreen(movement(12, 1, "Sweeper", "", "2"));
		TextView time = (TextView) score.findViewById(R.id.txtTime);
		assertEquals("02:00", time.getText().toString());
		score.findViewById(R.id.btScorePlay).performClick();
		assertTrue(Device.waitFor(() -> time.getText().toString().equals("01:59")));
		score.findViewById(R.id.btScorePause).performClick();
	}

	@Test
	public void anEmptyScoreIsNotSaved() {
		MovementScoreActivity score = scoreScreen(movement(12, 1, "Sweeper", "", "2"));
		score.findViewById(R.id.btScoreSave).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(new DBManager(score).findScoreList().isEmpty());
		assertTrue(shadowOf(score).getNextStartedActivity() == null);
	}
}
