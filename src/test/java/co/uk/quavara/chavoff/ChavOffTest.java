/*
 * Robolectric tests that drive the ChavOff activity through its seek bar, play toggle, lifecycle
 * and options menu, and check the tone it loads, the button label and the background it shows.
 * Before each test, launch builds a fresh, resumed activity and caches the bar and button. The
 * helpers read results through shadows: the resource a player was created from, and the resource a
 * background drawable came from. Tests read the player through the static ChavOff.mPlayer, so a
 * test that needs the old player after a release must keep its own reference first.
 */
package co.uk.quavara.chavoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.admob.android.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class ChavOffTest {
	private ActivityController<ChavOff> controller;
	private ChavOff activity;
	private SeekBar bar;
	private ToggleButton button;

	/** Launches ChavOff as the manifest's launcher activity; each tone is given a length so it loads. */
	@Before
	public void launch() {
		// Every source is reported as 1000 ms long with no preparation delay, so the shadow player
		// can load each tone resource and prepare at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Context context = RuntimeEnvironment.getApplication();
		Intent start = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(ChavOff.class.getName(), start.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, and makes it visible, so
		// the layout's views exist for findViewById.
		controller = Robolectric.buildActivity(ChavOff.class, start).setup();
		activity = controller.get();
		bar = (SeekBar) activity.findViewById(R.id.frequencyBar);
		button = (ToggleButton) activity.findViewById(R.id.playBtn);
	}

	private void moveBarByHand(int step) {
		// Calls the listener with fromUser set to true, as a drag would; setProgress reports
		// fromUser as false and takes the other path.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, step, true);
	}

	private int loadedTone() {
		return shadowOf(ChavOff.mPlayer).getSourceResId();
	}

	private int background() {
		return shadowOf(activity.findViewById(R.id.mainRel).getBackground()).getCreatedFromResId();
	}

	@Test
	public void startsOnMainScreen() {
		Window window = activity.getWindow();
		assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertNotEquals(0, window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertEquals(0, bar.getProgress());
		assertFalse(button.isChecked());
		assertTrue(activity.findViewById(R.id.adMain) instanceof AdView);
		assertEquals(R.drawable.background, background());
		assertEquals(R.raw.onekhz, loadedTone());
	}

	@Test
	public void movingTheBarLoadsAndLabelsItsTone() {
		// Step 4 is expected to pick the ten kilohertz tone and show "10 khz" on the toggle.
		moveBarByHand(4);
		assertEquals(R.raw.tenkhz, loadedTone());
		assertEquals("10 khz", button.getText().toString());
		assertTrue(ChavOff.mPlayer.isLooping());
	}

	@Test
	public void stepZeroFallsBackToOneKhz() {
		// Moves to another step first, so the return to step 0 is a real change away from a
		// different tone.
		moveBarByHand(11);
		moveBarByHand(0);
		assertEquals(R.raw.onekhz, loadedTone());
		assertEquals("1 khz", button.getText().toString());
	}

	@Test
	public void buttonPlaysAndStopsTheTone() {
		button.performClick();
		assertTrue(ChavOff.mPlayer.isPlaying());
		assertTrue(ChavOff.mPlayer.isLooping());
		assertEquals(R.drawable.backgroundon, background());

		button.performClick();
		// A second click pauses the player rather than stopping or releasing it, so the shadow
		// state is PAUSED.
		assertEquals(State.PAUSED, shadowOf(ChavOff.mPlayer).getState());
		assertEquals(R.drawable.backgroundcleared, background());
	}

	@Test
	public void movingTheBarWhilePlayingStopsAndReleasesTheTone() {
		button.performClick();
		// Held before the bar moves, because the activity may put a new player in the static field
		// after releasing this one.
		MediaPlayer playing = ChavOff.mPlayer;
		moveBarByHand(2);
		// END is the shadow state after release(), which shows the playing tone was freed and not
		// just paused.
		assertEquals(State.END, shadowOf(playing).getState());
		assertFalse(button.isChecked());
	}

	@Test
	public void leavingTheScreenReleasesTheTone() {
		button.performClick();
		MediaPlayer playing = ChavOff.mPlayer;
		// Runs the teardown callbacks in the order the framework uses.
		controller.pause().stop().destroy();
		assertEquals(State.END, shadowOf(playing).getState());
	}

	@Test
	public void changeNotByTheUserOnlyClearsTheButton() {
		button.performClick();
		// This change reports fromUser as false, so only the button is cleared: the tone keeps
		// playing and the one kilohertz resource stays loaded.
		bar.setProgress(3);
		assertFalse(button.isChecked());
		assertTrue(ChavOff.mPlayer.isPlaying());
		assertEquals(R.raw.onekhz, loadedTone());
	}

	@Test
	public void menuItemsOpenHelpAndAbout() {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// Help is expected first and About second; the About dialog's title is "Information", not
		// its menu label.
		assertDialog(menu.getItem(0), "Help", "Help", R.id.helpTextView, R.string.help_text);
		assertDialog(menu.getItem(1), "About", "Information", R.id.aboutTextView, R.string.about_text);
	}

	private void assertDialog(MenuItem item, String label, String title, int textView, int text) {
		assertEquals(label, item.getTitle().toString());
		// Passes the options-panel feature id, as the framework does when a menu item is tapped.
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(text), ((TextView) dialog.findViewById(textView)).getText().toString());
	}
}
