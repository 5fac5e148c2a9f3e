/*
 * Robolectric tests that walk the app's flows as a user would, against the park server that Device
 * starts. They cover the tabs, the obstacle list and map, the detail and instruction pages, the
 * score stopwatch, game search and delete, sending scores with a picture, info and settings. Tests
 * write team.txt and the database through FileUtil and DBManager before opening the screens that
 * read them. Server answers arrive asynchronously, so the helpers wait on the main looper through
 * Device.waitFor.
 */
package com.prilarex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.veltaro.common.EditTextWithDelete;
import com.veltaro.common.Movement;
import com.veltaro.db.DBManager;
import com.veltaro.util.FileUtil;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	/**
	 * A team.txt line in the order SettingActivity writes it: captain, organisation, email,
	 * comma-joined mates, colour.
	 */
	private static final String TEAM = "Jan|De Kikkers|jan@kikkers.example|Piet,Klaas|Red";

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static Intent nextIntent() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Lists the obstacle numbers of all rows in adapter order, such as "[1, 2, 3]", so one string
	 * comparison checks the whole list.
	 */
	private static String numbers(ListView list) {
		List<Integer> numbers = new ArrayList<Integer>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) numbers.add(((Movement) list.getAdapter().getItem(i)).number);
		return numbers.toString();
	}

	/**
	 * Lists filled from a server answer have no adapter until the answer arrives, so this fails if
	 * none appears within the ten-second wait.
	 */
	private static ListView filledList(Activity activity, int id) throws Exception {
		ListView list = (ListView) activity.findViewById(id);
		assertTrue(Device.waitFor(() -> list.getAdapter() != null));
		return list;
	}

	/**
	 * Waits until the newest dialog carries exactly this message, because an earlier dialog stays
	 * the latest until the new one shows. The assertion then reports any mismatch with both texts.
	 */
	private static AlertDialog dialog(String message) throws Exception {
		Device.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, String.valueOf(shadowOf(dialog).getMessage()));
		return dialog;
	}

	/**
	 * Idling the looper runs whatever the click posted, so the next dialog or screen is in place
	 * before the test continues.
	 */
	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** From the To Do tab of main, the obstacle of row position opened as the user taps it. */
	private static MovementTabActivity openMovement(MainTabActivity main, int position) throws Exception {
		// Switches main to the To Do tab first, so this also works after main has moved to another
		// tab.
		main.findViewById(R.id.radio_button1).performClick();
		filledList(Device.currentTab(main), R.id.lvActivityList).performItemClick(null, position, position);
		// The row tap asks main to start the detail screen, and Device.next launches that intent.
		return (MovementTabActivity) Device.next();
	}

	private static void returnTo(MainTabActivity main, Activity finished) {
		assertTrue(finished.isFinishing());
		// Passes the finished screen's result to main as Android does on return, so main can
		// choose its tab from it.
		shadowOf(main).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	@Test
	public void startShowsFiveTabsThatTheRadioButtonsSwitch() throws Exception {
		// Index 0 checks the home tab's radio button.
		MainTabActivity main = Device.start(0);
		for (String tag : new String[] { MainTabActivity.TAB_TAG_HOME, MainTabActivity.TAB_TAG_ACTIVITY, MainTabActivity.TAB_TAG_GAME,
				MainTabActivity.TAB_TAG_MAP, MainTabActivity.TAB_TAG_INFO }) {
			assertNotNull(shadowOf(main.getTabHost()).getSpecByTag(tag));
		}
		// radio_button3 selects the map tab, the fourth of the five.
		main.findViewById(R.id.radio_button3).performClick();
		assertEquals(MainTabActivity.TAB_TAG_MAP, main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void homeTabOpens() throws Exception {
		assertTrue(Device.currentTab(Device.start(0)) instanceof HomeActivity);
	}

	@Test
	public void toDoListsTheServersObstaclesByNumberAndATapOpensItsDetail() throws Exception {
		MainTabActivity main = Device.start(1);
		ListView list = filledList(Device.currentTab(main), R.id.lvActivityList);
		// The list holds the served obstacles in number order.
		assertEquals("[1, 2, 3, 4, 5, 6]", numbers(list));
		// Row index 3 holds obstacle 4. defaultTab is read with 0 as the fallback, so 1 must
		// really be present.
		list.performItemClick(null, 3, 3);
		Intent detail = nextIntent();
		assertEquals(MovementTabActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("Klimmuur", ((Movement) detail.getSerializableExtra("movement")).title);
		assertEquals(1, detail.getIntExtra("defaultTab", 0));
	}

	@Test
	public void mapHoldsIndoorAndEachOutdoorObstacleAndOpensItsDetail() throws Exception {
		MapCustomActivity map = (MapCustomActivity) Device.currentTab(Device.start(3));
		GoogleMap googleMap = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// Markers come from a server answer, so the test waits until there are more markers than
		// the indoor one.
		assertTrue(Device.waitFor(() -> googleMap.getMarkers().size() > 1));
		List<String> titles = new ArrayList<String>();
		for (Marker marker : googleMap.getMarkers()) titles.add(marker.getTitle());
		// Marker order follows the answer, not the numbers, and no marker for obstacle 5 is
		// expected.
		assertEquals("[INDOOR, 3. Wipeout Ball, 1. Sweeper, 2. Zwemparcours, 4. Klimmuur, 6. Finale]", titles.toString());
		// Index 4 is the marker titled with obstacle 4, so its detail must carry number 4.
		googleMap.clickInfoWindow(googleMap.getMarkers().get(4));
		Intent detail = nextIntent();
		assertEquals(MovementTabActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(4, ((Movement) detail.getSerializableExtra("movement")).number);
	}

	@Test
	public void detailShowsTheObstacleAndTheStarSavesItAndReturnsToToDo() throws Exception {
		MainTabActivity main = Device.start(1);
		// Row 1 is obstacle 2.
		MovementTabActivity tab = openMovement(main, 1);
		Activity detail = Device.currentTab(tab);
		assertEquals("2. Zwemparcours", text(detail, R.id.txtMovementDetailTitle));
		// Level, time and location are joined with spaces so one assertion checks all three.
		assertEquals("Zwaar 1 min. Red, Blue", text(detail, R.id.lblLevel) + " " + text(detail, R.id.lblTime) + " " + text(detail, R.id.lblLocation));
		detail.findViewById(R.id.btMovementDetailFavorite).performClick();
		click(dialog("Obstacle is toegevoegd aan Game!"), AlertDialog.BUTTON_POSITIVE);
		// Confirming the dialog saves the obstacle, and findGame(14) reads it back by that id.
		assertEquals("Zwemparcours", new DBManager(main).findGame(14).title);
		// Main is moved to home before the detail returns, which shows that the result, not the
		// current tab, brings back the To Do tab.
		main.findViewById(R.id.radio_button0).performClick();
		returnTo(main, tab);
		assertEquals(MainTabActivity.TAB_TAG_ACTIVITY, main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void instructionBoldensItsHeadAndEnablesCallAndStartByTheObstacle() throws Exception {
		MainTabActivity main = Device.start(1);
		MovementTabActivity tab = openMovement(main, 1);
		Device.currentTab(tab).findViewById(R.id.btInstruction).performClick();
		Activity instruction = Device.currentTab(tab);
		Spanned text = (Spanned) ((TextView) instruction.findViewById(R.id.txtMovementInstructionDescript)).getText();
		// Only the first style span is checked: it must be bold and cover exactly the heading
		// text.
		StyleSpan bold = text.getSpans(0, text.length(), StyleSpan.class)[0];
		assertEquals(Typeface.BOLD, bold.getStyle());
		assertEquals("Uitleg", text.subSequence(text.getSpanStart(bold), text.getSpanEnd(bold)).toString());
		assertTrue(instruction.findViewById(R.id.btInstructionCall).isEnabled());
		instruction.findViewById(R.id.btInstructionStart).performClick();
		Intent score = nextIntent();
		assertEquals(MovementScoreActivity.class.getName(), score.getComponent().getClassName());
		// The score screen receives the same obstacle, number 2.
		assertEquals(2, ((Movement) score.getSerializableExtra("movement")).number);

		// Row 4 is an obstacle without rules, so both its call and start buttons must stay
		// disabled.
		MovementTabActivity indoor = openMovement(main, 4);
		Device.currentTab(indoor).findViewById(R.id.btInstruction).performClick();
		Activity noRules = Device.currentTab(indoor);
		assertFalse(noRules.findViewById(R.id.btInstructionCall).isEnabled());
		assertFalse(noRules.findViewById(R.id.btInstructionStart).isEnabled());
	}

	@Test
	public void detailTabBarMailsAProtestCallsTheAlarmAndGoesBackHome() throws Exception {
		MainTabActivity main = Device.start(1);
		MovementTabActivity tab = openMovement(main, 0);
		tab.findViewById(R.id.radio_button3).performClick();
		Intent chooser = nextIntent();
		// radio_button3 in the detail tab bar starts a chooser wrapping a mail intent.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("protest@scores.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// radio_button4 starts a direct call intent.
		tab.findViewById(R.id.radio_button4).performClick();
		Intent call = nextIntent();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0000-000000", call.getDataString());
		// radio_button0 finishes the detail with a result that brings main to home.
		tab.findViewById(R.id.radio_button0).performClick();
		returnTo(main, tab);
		assertEquals(MainTabActivity.TAB_TAG_HOME, main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void scoreStopwatchTimesAndSavesTheBestScoreOfTheChosenMate() throws Exception {
		MainTabActivity main = Device.start(1);
		// team.txt is written before the score screen opens, so its save dialog can list the team.
		FileUtil.writeFile(main, "team.txt", TEAM);
		MovementTabActivity tab = openMovement(main, 2);
		Device.currentTab(tab).findViewById(R.id.btInstruction).performClick();
		Device.currentTab(tab).findViewById(R.id.btInstructionStart).performClick();
		// Built directly instead of through Device.next so the controller is kept for destroy
		// later.
		ActivityController<MovementScoreActivity> screen = Robolectric.buildActivity(MovementScoreActivity.class, nextIntent()).setup();
		MovementScoreActivity score = screen.get();
		score.findViewById(R.id.btScorePlay).performClick();
		// Runs the looper until the stopwatch shows one second.
		assertTrue(Device.waitFor(() -> text(score, R.id.txtTime).equals("00:01")));
		score.findViewById(R.id.btScoreStop).performClick();
		assertEquals("00:01", text(score, R.id.txtScore));
		score.findViewById(R.id.btScoreSave).performClick();
		ListView team = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lvTeamList);
		// Three rows: the captain and the two mates from TEAM.
		assertEquals(3, team.getAdapter().getCount());
		// Row 1 is the first mate, so the saved score carries that name.
		team.performItemClick(null, 1, 1);
		Movement saved = new DBManager(main).findGameList("Wipeout").get(0);
		assertEquals("00:01 Piet", saved.score + " " + saved.scoreusername);
		click(dialog("Nog een keer?"), AlertDialog.BUTTON_POSITIVE);
		// Confirming another try sets a result that sends the user back to the game list.
		assertEquals("backGameList", shadowOf(score).getResultIntent().getStringExtra("back"));
		// After play, destroy, 1.5 s and an idle, the time must still read 00:01, which shows that
		// destroying the screen stops the stopwatch.
		score.findViewById(R.id.btScorePlay).performClick();
		screen.destroy();
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("00:01", text(score, R.id.txtTime));
	}

	@Test
	public void gameTabMergesSavedAndServedGamesSearchesAndDeletes() throws Exception {
		MainTabActivity main = Device.start(2);
		// Setup before the tab starts: one saved game for obstacle 4 under id 15, with one score.
		FileUtil.writeFile(main, "team.txt", TEAM);
		DBManager db = new DBManager(main);
		Movement klimmuur = RulesTest.movement(15, 4, "Klimmuur", "Tijd", "");
		db.saveGame(klimmuur);
		db.saveScore(klimmuur, "Jan", "00:45");
		Activity game = Device.currentTab(main);
		ListView list = filledList(game, R.id.lvGameList);
		// Saved and served games merge into numbers 2, 3 and 4.
		assertEquals("[2, 3, 4]", numbers(list));
		// Row 2 is the saved obstacle 4, shown with its high score and scorer.
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("HIGH SCORE Jan 00:45", ((TextView) row.findViewById(R.id.txtTitleHighScore)).getText() + " "
				+ ((TextView) row.findViewById(R.id.txtTitleName)).getText() + " " + ((TextView) row.findViewById(R.id.txtScore)).getText());

		EditTextWithDelete search = (EditTextWithDelete) game.findViewById(R.id.txtGameSearch);
		search.setText("klim");
		// The search runs on the keyboard's search action and its answer arrives later, so the
		// count is waited for.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(Device.waitFor(() -> list.getAdapter().getCount() == 1));
		// A release one pixel from the right edge falls inside the clear icon's strip, so the
		// field empties and the full list comes back.
		search.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, search.getWidth() - 1, 1, 0));
		assertEquals("", search.getText().toString());
		assertTrue(Device.waitFor(() -> list.getAdapter().getCount() == 3));

		list.performItemClick(null, 0, 0);
		// A game row opens the detail on tab index 2, while the To Do list uses 1.
		assertEquals(2, nextIntent().getIntExtra("defaultTab", 0));
		// Context item 0 on row 2 deletes the saved game with id 15 from both the database and the
		// list.
		game.onContextItemSelected(Device.contextMenuItem(0, 2));
		assertNull(db.findGame(15));
		assertEquals("[2, 3]", numbers(list));
	}

	/** The game tab's send flow up to the confirm button, with a camera picture of the winner. */
	private static GameActivity sendScores(MainTabActivity main) throws Exception {
		// There are two scores on one game, so the winner dialog must name the scorer of the
		// shorter time, 00:40.
		FileUtil.writeFile(main, "team.txt", "Jan|De Kikkers|jan@kikkers.example|Piet|Red");
		DBManager db = new DBManager(main);
		Movement klimmuur = RulesTest.movement(15, 4, "Klimmuur", "Tijd", "");
		db.saveGame(klimmuur);
		db.saveScore(klimmuur, "Jan", "00:45");
		db.saveScore(klimmuur, "Piet", "00:40");
		GameActivity game = (GameActivity) Device.currentTab(main);
		filledList(game, R.id.lvGameList);
		game.findViewById(R.id.btGameShare).performClick();
		assertTrue(Device.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Om de score te verzenden maakt u eerst een foto van Piet!", ((TextView) dialog.findViewById(R.id.txtWinnerIntroduction)).getText().toString());
		dialog.findViewById(R.id.btSelectPicture).performClick();
		Intent camera = nextIntent();
		Uri picture = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The test acts as the camera: it writes a JPEG to the output URI the app gave, then
		// returns RESULT_OK.
		FileOutputStream out = new FileOutputStream(picture.getPath());
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(game).receiveResult(camera, Activity.RESULT_OK, null);
		// The picture appears in the dialog only after the result has been handled.
		assertNotNull(((ImageView) dialog.findViewById(R.id.imgSelectedPicture)).getDrawable());
		return game;
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btConfirm).performClick();
	}

	@Test
	public void sendScoresUploadsTheWinnersPictureMailsResetsAndOffersFacebook() throws Exception {
		MainTabActivity main = Device.start(2);
		GameActivity game = sendScores(main);
		confirm();
		AlertDialog thanks = dialog("Bedankt voor uw inzet! Ga terug naar het startpunt voor de prijsuitreiking!");
		// The upload name is read from the activity to find both the upload and the mail in the
		// server folder.
		String filename = ReflectionHelpers.getField(game, "filename");
		assertTrue(Files.isRegularFile(Device.SERVER_FOLDER.resolve("upload/pdf/" + filename)));
		String mail = new String(Files.readAllBytes(Device.SERVER_FOLDER.resolve("outbox/" + filename + ".txt")), "UTF-8");
		// Scores are sent as id,name,time entries, each ending with a semicolon.
		assertTrue(mail, mail.startsWith("To: jan@kikkers.example") && mail.contains("Scores: 15,Jan,00:45;15,Piet,00:40;"));
		// After a successful send, the scores are cleared and team.txt is emptied.
		assertTrue(new DBManager(main).findScoreList().isEmpty());
		assertEquals("", FileUtil.readFile(main, "team.txt"));

		// Declining the thanks dialog leads to the review prompt. The share prompt appears when
		// the game tab is chosen again.
		click(thanks, AlertDialog.BUTTON_NEGATIVE);
		click(dialog("Genoten? Geef uw review op TripAdvisor!"), AlertDialog.BUTTON_POSITIVE);
		main.findViewById(R.id.radio_button2).performClick();
		click(dialog("Deel je prestatie op Facebook!"), AlertDialog.BUTTON_POSITIVE);
		ShareDialog share = ReflectionHelpers.getField(game, "shareDialog");
		assertEquals("https://m.facebook.com/examplepage", share.getShownContent().getContentUrl().toString());
		assertEquals(MainTabActivity.TAB_TAG_HOME, main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void anUploadTheServerDidNotKeepAsksToTryAgain() throws Exception {
		MainTabActivity main = Device.start(2);
		Path pdf = Device.SERVER_FOLDER.resolve("upload/pdf");
		if (Files.isDirectory(pdf)) {
			for (Path file : Files.newDirectoryStream(pdf)) Files.delete(file);
			Files.delete(pdf);
		}
		// A plain file is put where the upload folder belongs so the server cannot store the
		// upload. The finally block removes it for later tests.
		Files.createDirectories(pdf.getParent());
		Files.createFile(pdf);
		try {
			sendScores(main);
			confirm();
			dialog("Slechte verbinding! Probeer opnieuw aub!");
		} finally {
			Files.delete(pdf);
		}
		// A failed send keeps both scores.
		assertEquals(2, new DBManager(main).findScoreList().size());
	}

	@Test
	public void anUploadWithNoAnswerClosesTheWaitAndAsksToTryAgain() throws Exception {
		sendScores(Device.start(2));
		// With the server stopped the upload gets no answer, and stopServer lets the next start
		// bring the server up again.
		Device.stopServer();
		confirm();
		AlertDialog wait = ShadowAlertDialog.getLatestAlertDialog();
		// The wait dialog is captured before it closes, because the retry dialog then becomes the
		// latest.
		Device.waitFor(() -> !wait.isShowing());
		dialog("Slechte verbinding! Probeer opnieuw aub!");
	}

	@Test
	public void infoLoadsTheLogoOpensSettingsAndShowsTheRules() throws Exception {
		Activity info = Device.currentTab(Device.start(4));
		ImageView logo = (ImageView) info.findViewById(R.id.imgInfoLogo);
		// The logo arrives asynchronously, so the test waits for a drawable.
		assertTrue(Device.waitFor(() -> logo.getDrawable() != null));
		info.findViewById(R.id.btInfoSetting).performClick();
		assertEquals(SettingActivity.class.getName(), nextIntent().getComponent().getClassName());
		info.findViewById(R.id.btInfoHuisregels).performClick();
		// The rules dialog is recognised by the text of its positive button.
		assertEquals("Sluiten", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void settingsShowTheTeamFileAndSaveTheChangedTeam() throws Exception {
		MainTabActivity main = Device.start(4);
		// Two mates with scores, and the team is then cut down to one.
		FileUtil.writeFile(main, "team.txt", "Jan|De Kikkers|jan@kikkers.example|Piet,Klaas|Blue");
		DBManager db = new DBManager(main);
		Movement klimmuur = RulesTest.movement(15, 4, "Klimmuur", "Tijd", "");
		db.saveGame(klimmuur);
		db.saveScore(klimmuur, "Piet", "00:50");
		db.saveScore(klimmuur, "Klaas", "00:40");
		Device.currentTab(main).findViewById(R.id.btInfoSetting).performClick();
		Activity setting = Device.next();
		assertEquals("Jan De Kikkers jan@kikkers.example Piet,Klaas Blue", text(setting, R.id.txtSettingCaptain) + " " + text(setting, R.id.txtSettingOrganisatie)
				+ " " + text(setting, R.id.txtSettingEmail) + " " + text(setting, R.id.txtSettingTeam) + " " + ((Spinner) setting.findViewById(R.id.spSettingColor)).getSelectedItem());
		setting.findViewById(R.id.txtSettingTeam).performClick();
		Intent team = nextIntent();
		assertEquals("Piet,Klaas", team.getStringExtra("team"));
		// Acts as the team editor's answer, which makes the mates text a single name.
		shadowOf(setting).receiveResult(team, Activity.RESULT_OK, new Intent().putExtra("teams", "Piet"));
		((EditText) setting.findViewById(R.id.txtSettingOrganisatie)).setText("De Padden");
		setting.findViewById(R.id.btSettingSave).performClick();
		assertEquals("Jan|De Padden|jan@kikkers.example|Piet|Blue", FileUtil.readFile(main, "team.txt"));
		// Saving removes the score of the mate who left and keeps the remaining mate's score.
		assertEquals(1, db.findScoreList().size());
		assertEquals("Piet", db.findScoreList().get(0).username);
		assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
	}

	@Test
	public void teamMatesAreAddedEditedDeletedAndReturned() throws Exception {
		MainTabActivity main = Device.start(4);
		FileUtil.writeFile(main, "team.txt", TEAM);
		Device.currentTab(main).findViewById(R.id.btInfoSetting).performClick();
		Device.next().findViewById(R.id.txtSettingTeam).performClick();
		SettingTeamActivity team = (SettingTeamActivity) Device.next();
		ListView list = (ListView) team.findViewById(R.id.lvTeamList);
		team.findViewById(R.id.btSettingTeamAdd).performClick();
		// Two mates, plus the added blank name, plus the adapter's extra add row, give 4.
		assertEquals(4, list.getAdapter().getCount());
		((EditText) list.getAdapter().getView(0, null, list)).setText("Pieter");
		((EditText) list.getAdapter().getView(2, null, list)).setText("Kees");
		// Context item 0 on row 1 deletes the second name, while the typed edits to rows 0 and 2
		// are kept through the adapter's text watchers.
		team.onContextItemSelected(Device.contextMenuItem(0, 1));
		team.findViewById(R.id.btSettingTeamBack).performClick();
		// The result joins the remaining names with commas.
		assertEquals("Pieter,Kees", shadowOf(team).getResultIntent().getStringExtra("teams"));
	}
}
