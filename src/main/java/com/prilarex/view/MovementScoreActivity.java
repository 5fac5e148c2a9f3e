/*
 * Runs a timed scoring round for the Movement passed in the launching intent, then stores the
 * score against a chosen team. onCreate reads the score rules: a non-empty scorerulea makes the
 * clock count up and later turns the elapsed time into the score, while a non-empty scoreruleb
 * starts a countdown of that many minutes and asks for a typed score. play, pause and stop drive a
 * java.util.Timer whose ticks reach the UI thread through handler, which moves iTime. Saving picks
 * a team from team.txt, writes through DBManager, and then callReview either finishes or resets.
 */
package com.prilarex.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.veltaro.common.Movement;
import com.veltaro.db.DBManager;
import com.veltaro.util.CommonUtil;
import com.veltaro.util.FileUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MovementScoreActivity extends Activity {

	private Activity self;
	private ImageButton btScoreBack;
	private ImageButton btScoreReview;
	private ImageButton btScoreSetting;
	private ImageButton btScorePlay;
	private ImageButton btScorePause;
	private ImageButton btScoreStop;
	private ImageButton btScoreSave;
	private SoundPool soundPool;
	private boolean playFlag;
	/**
	 * Created up front, but stopTimer cancels and nulls it, so startTimer builds a new one for
	 * each run because a cancelled Timer cannot schedule again.
	 */
	private Timer timer = new Timer();
	private TimerTask task;
	private TextView txtTime;

	private Movement movement;
	private DBManager dbManager;
	/**
	 * Clock value in seconds: it counts up from 0 under scorerulea or down from the scoreruleb
	 * minutes, and flushTime shows it as mm:ss.
	 */
	private int iTime;
	private ListView lvTeam;
	private List<String> dataList;
	private AlertDialog selectTeamdialog;
	private TextView txtScorePrompt;
	private EditText txtScore;

	/**
	 * Bound to the main thread's looper because it is built while the activity is instantiated, so
	 * timer ticks change views only here. Each message is one second: rule a adds one, and rule b
	 * subtracts one down to 0 and calls stop on the tick after reaching 0. Example: scoreruleb "1"
	 * starts at 60, shows 00:00 after 60 ticks and stops on the 61st.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (movement.scorerulea.length() > 0) {
				iTime = iTime + 1;
			}
			if (movement.scoreruleb.length() > 0) {
				if (iTime > 0) {
					iTime = iTime - 1;
					if (iTime < 0)
						iTime = 0;
				} else {
					stop();
				}
			}
			flushTime();
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_movement_score);
		// Keeps the screen on so a running clock stays visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		self = this;
		dbManager = new DBManager(this);

		Intent intent = getIntent();
		// May be null, in which case the setup at the end of onCreate is skipped.
		movement = (Movement) intent.getSerializableExtra("movement");

		// play, pause and stop each play sample id 1 at full volume on both channels.
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		soundPool.load(this, R.raw.horn, 1);

		txtTime = (TextView) findViewById(R.id.txtTime);
		txtScorePrompt = (TextView) findViewById(R.id.txtScorePrompt);
		txtScore = (EditText) findViewById(R.id.txtScore);
		btScoreBack = (ImageButton) findViewById(R.id.btScoreBack);
		btScoreBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btScoreReview = (ImageButton) findViewById(R.id.btScoreReview);
		btScoreReview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				CommonUtil.sendReviewUrl(self);

			}
		});

		btScoreSetting = (ImageButton) findViewById(R.id.btScoreSetting);
		btScoreSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(self, SettingActivity.class);
				startActivity(intent);
			}
		});

		btScorePlay = (ImageButton) findViewById(R.id.btScorePlay);
		btScorePlay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				play();
			}
		});
		btScorePause = (ImageButton) findViewById(R.id.btScorePause);
		btScorePause.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pause();
			}
		});
		btScoreStop = (ImageButton) findViewById(R.id.btScoreStop);
		btScoreStop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				stop();
			}
		});

		btScoreSave = (ImageButton) findViewById(R.id.btScoreSave);
		btScoreSave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// A score must be present before the team dialog opens; under scorerulea
				// calculateScore fills it when the clock stops.
				if (txtScore.getText().toString().length() > 0)
					displaySavedPage();
			}
		});

		if (movement != null) {
			if (movement.instruction.length() > 0) {
				// The prompt shows the instruction from the first "SCORE:" marker to its end,
				// marker included; with no marker the layout's text stays.
				int pos = movement.instruction.indexOf("SCORE:");
				if (pos >= 0) {
					txtScorePrompt.setText(movement.instruction.substring(pos,
							movement.instruction.length()));
				}
			}
			// Count-up mode: the score comes from the clock, so manual entry is disabled and the
			// prompt hidden.
			if (movement.scorerulea.length() > 0) {
				iTime = 0;
				txtScore.setEnabled(false);
				txtScorePrompt.setVisibility(View.INVISIBLE);
			}
			if (movement.scoreruleb.length() > 0) {
				// Countdown mode: scoreruleb is whole minutes, so "3" gives 180 seconds shown as
				// 03:00; a non-numeric value makes parseInt throw NumberFormatException.
				iTime = Integer.parseInt(movement.scoreruleb) * 60;
				txtScore.setEnabled(true);
				txtScorePrompt.setVisibility(View.VISIBLE);
			}
			flushTime();
		}
	}

	/**
	 * Builds the team choices from team.txt split on '|': field 0 is added when non-empty, and
	 * field 3 is a comma list appended in order, while fields 1 and 2 are ignored. Example:
	 * "A|x|y|B,C" gives [A, B, C]. Empty content or "|||" gives an empty list.
	 */
	private List<String> getArrayTeams() {
		List<String> data = new ArrayList<String>();
		String team = FileUtil.readFile(this, "team.txt");
		if (team.equals("") || (team.equals("|||"))) {
			// no teams configured
		} else {

			// split takes a regex, so the pipe is escaped; trailing empty fields are dropped,
			// which is why the length is checked before reading field 3.
			String[] arrSetting = team.split("\\|");
			if (arrSetting.length >= 1) {

				String teamcaptain = arrSetting[0];
				if (teamcaptain != null && !teamcaptain.equals("")) {
					data.add(teamcaptain);
				}

			}
			if (arrSetting.length >= 4) {
				if (arrSetting[3] != null && arrSetting[3].length() > 0) {
					String[] arrTeams = arrSetting[3].split(",");
					for (int i = 0; i < arrTeams.length; i++) {
						data.add(arrTeams[i]);
					}
				}
			}

		}
		return data;
	}

	private void flushTime() {
		txtTime.setText(formatTime(iTime));
	}

	/**
	 * Whole minutes and leftover seconds, each padded to at least two digits: 125 gives "02:05"
	 * and 6000 gives "100:00".
	 */
	private String formatTime(int t) {
		int min = t / 60;
		int sec = t % 60;
		DecimalFormat df = new DecimalFormat("00");
		return df.format(min) + ":" + df.format(sec);
	}

	private void play() {
		// The guard keeps a second press from scheduling the same TimerTask again while it is
		// running.
		if (!isPlayFlag()) {
			setPlayFlag(true);
			soundPool.play(1, 1, 1, 0, 0, 1);
			startTimer();
		}
	}

	/**
	 * Has no state check, so the horn sounds even when idle; iTime is kept, so a later play
	 * resumes from it.
	 */
	private void pause() {
		setPlayFlag(false);
		soundPool.play(1, 1, 1, 0, 0, 1);
		stopTimer();
	}

	/**
	 * Acts only while running; it is reached from the Stop button and from the handler once a
	 * countdown passes 0.
	 */
	private void stop() {
		if (isPlayFlag()) {
			setPlayFlag(false);
			soundPool.play(1, 1, 1, 0, 0, 1);
			stopTimer();

			// Count-up mode copies the elapsed time into the score; otherwise the score field gets
			// focus and the soft keyboard opens for typing.
			if (movement.scorerulea != null && movement.scorerulea.length() > 0) {
				calculateScore();
			} else {
				txtScore.setFocusable(true);
				txtScore.setFocusableInTouchMode(true);
				txtScore.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) txtScore
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(txtScore, 0);
			}
		}
	}

	private void calculateScore() {
		txtScore.setText(formatTime(iTime));

	}

	/**
	 * Asks about another round. The positive button returns RESULT_OK with back=backGameList and
	 * finishes; the negative one repeats the onCreate setup, reloading iTime and the prompt, and
	 * clears the score.
	 */
	private void callReview() {
		new AlertDialog.Builder(MovementScoreActivity.this).setTitle("")
				.setMessage("Nog een keer?")
				.setPositiveButton("Nee", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

						Intent aintent = new Intent(MovementScoreActivity.this,
								MovementInstructionActivity.class);
						aintent.putExtra("back", "backGameList");
						setResult(RESULT_OK, aintent);
						finish();
					}
				})
				.setNegativeButton("Ja", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						if (movement != null) {
							if (movement.instruction.length() > 0) {
								int pos = movement.instruction.indexOf("SCORE:");
								if (pos >= 0) {
									txtScorePrompt.setText(movement.instruction
											.substring(pos,
													movement.instruction
															.length()));
								}
							}
							if (movement.scorerulea.length() > 0) {
								iTime = 0;
								txtScore.setEnabled(false);
								txtScorePrompt.setVisibility(View.INVISIBLE);
							}
							if (movement.scoreruleb.length() > 0) {
								iTime = Integer.parseInt(movement.scoreruleb) * 60;
								txtScore.setEnabled(true);
								txtScorePrompt.setVisibility(View.VISIBLE);
							}
							flushTime();
							txtScore.setText("");
						}
					}
				}).show();
	}

	/**
	 * Schedules a tick every second after a one-second delay; the task only posts an empty
	 * Message, so the clock changes on the main thread.
	 */
	private void startTimer() {
		if (timer == null) {
			timer = new Timer();
		}
		if (task == null) {
			task = new TimerTask() {

				@Override
				public void run() {
					Message message = new Message();

					handler.sendMessage(message);
				}
			};
		}

		if (timer != null && task != null)
			timer.schedule(task, 1000, 1000);
	}

	/**
	 * Both are nulled because neither a cancelled Timer nor a cancelled TimerTask can be scheduled
	 * again; startTimer then creates new ones.
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops ticks before freeing the sound pool and closing the database.
		stopTimer();
		soundPool.release();
		dbManager.closeDB();
	}

	public boolean isPlayFlag() {
		return playFlag;
	}

	public void setPlayFlag(boolean playFlag) {
		this.playFlag = playFlag;
	}

	/**
	 * Shows the team picker. Tapping a team saves at once: saveGame, then the typed score into
	 * movement.score, then saveScore with that team, after which the dialog closes and callReview
	 * runs. Confirm does the same only once a team name is shown, and cancel opens SettingActivity
	 * for a result so teams can be edited.
	 */
	public void displaySavedPage() {

		LayoutInflater flater = getLayoutInflater();
		View view = flater.inflate(R.layout.dialog_score,
				(ViewGroup) findViewById(R.id.dialog_score));

		final TextView txtSelectedTeam = ((TextView) view
				.findViewById(R.id.txtSelectedTeam));
		lvTeam = (ListView) view.findViewById(R.id.lvTeamList);
		// dataList and lvTeam are fields so onActivityResult can rebuild this list after the
		// settings screen returns.
		dataList = getArrayTeams();

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_expandable_list_item_1, dataList);

		lvTeam.setAdapter(adapter);
		lvTeam.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// arg2 is the tapped row, which indexes dataList because the adapter is built over
				// that list.
				txtSelectedTeam.setText(dataList.get(arg2));
				dbManager.saveGame(movement);
				movement.score = txtScore.getText().toString();
				dbManager.saveScore(movement, dataList.get(arg2), txtScore
						.getText().toString());
				selectTeamdialog.dismiss();
				callReview();
			}
		});

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("Deze score is van...");
		dialog.setMessage("");
		dialog.setView(view);

		Button btConfirm = (Button) view.findViewById(R.id.btConfirm);
		btConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (txtSelectedTeam.getText().toString().length() > 0) {
					dbManager.saveGame(movement);
					movement.score = txtScore.getText().toString();
					dbManager.saveScore(movement, txtSelectedTeam.getText()
							.toString(), txtScore.getText().toString());
					selectTeamdialog.dismiss();
					callReview();
				}
			}
		});

		Button btCancel = (Button) view.findViewById(R.id.btCancel);
		btCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(self, SettingActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		selectTeamdialog = dialog.show();
	}

	private void displayTripAdvisor() {
		Intent aintent = new Intent(MovementScoreActivity.this,
				MovementInstructionActivity.class);
		aintent.putExtra("back", "backGameList");
		setResult(RESULT_OK, aintent);
		finish();
	}

	/**
	 * Reloads team.txt into the dialog's list whatever the result code; lvTeam is set only after
	 * displaySavedPage has run.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		dataList = getArrayTeams();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_expandable_list_item_1, dataList);

		lvTeam.setAdapter(adapter);
	}
}
