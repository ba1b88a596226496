/*
 * Plays a looping tone at a frequency picked on a seek bar, inside a full-screen, portrait-locked
 * activity. One static MediaPlayer is shared by the seek bar listener, the toggle's click listener
 * and onDestroy. When the user moves the seek bar, the old player is stopped and released, and a
 * new one is created for the chosen tone. The toggle then starts or pauses that player. An options
 * menu opens a Help or About dialog, and the ad callbacks do nothing.
 */
package co.uk.quavara.chavoff;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.ToggleButton;

import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdView;
import com.admob.android.ads.SimpleAdListener;

public class ChavOff extends Activity implements AdListener{
	/**
	 * Static so that the static OnPlayClickListener can reach it without an activity reference. It
	 * stays null until onCreate runs, and it is replaced every time the user moves the seek bar.
	 */
	protected static MediaPlayer mPlayer = null;
	
	static final int MENU_HELP_ID = Menu.FIRST;
	static final int MENU_ABOUT_ID = Menu.FIRST;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Hide window title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//Force portrait orientation
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//Go fullscreen
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		getWindowManager().getDefaultDisplay().getHeight();
		
		//Setup the main view
		setContentView(R.layout.main);
		
		//Prepare the activity/controls
		mPlayer = MediaPlayer.create(this, R.raw.onekhz);
		
		// The toggle is the only control that starts playback. Creating a player never starts it.
		ToggleButton btn = (ToggleButton) findViewById(R.id.playBtn);
		btn.setOnClickListener(new OnPlayClickListener());
		
		SeekBar bar = (SeekBar) findViewById(R.id.frequencyBar);
		bar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				ToggleButton tvTog = (ToggleButton) findViewById(R.id.playBtn);
				// Runs on every progress change, whether or not the user made it, so the toggle
				// shows unchecked while the tone is swapped.
				tvTog.setChecked(false);
				
				if (fromUser){
					// Stop and release the current tone before mPlayer is pointed at the new one.
					if(mPlayer.isPlaying()) mPlayer.stop();
					mPlayer.release();
					// Each progress step maps to one raw tone and a matching label. For example,
					// progress 3 loads the eight kHz resource and labels the toggle "8 khz".
					// Progress 0, or any value not listed, falls to the default 1 kHz tone.
					switch(progress){
						case 1:
							mPlayer = MediaPlayer.create(seekBar.getContext(), R.raw.twokhz);
							tvTog.setText("2 khz");
							break;
						case 2:
							mPlayer = MediaPlayer.create(seekBar.getContext(), R.raw.fivekhz);
							tvTog.setText("5 khz");
							break;
						case 3:
							mPlayer = MediaPlayer.create(seekBar.getContext(), R.raw.eightkhz);
							tvTog.setText("8 khz");
							break;
						case 4:
							mPlayer = MediaPlayer.create(seekBar.getContext(), R.raw.tenkhz);
							tvTog.setText("10 khz");
							break;
						case 5:
							mPlayer = MediaPlayer.create(seekBar.getContext(), R.raw.twelvekhz);
							tvTog.setText("12 khz");
							break;
						case 6:
							mPlayer = MediaPlayer.create(seekBar.getContext(), R.raw.fifteenkhz);
							tvTog.setText("15 khz");
							break;
						case 7:
							mPlayer = MediaPlayer.create(seekBar.getContext(), R.raw.sixteenkhz);
							tvTog.setText("16 khz");
							break;
						case 8:
							mPlayer = MediaPlayer.create(seekBar.getContext(), R.raw.seventeenkhz);
							tvTog.setText("17 khz");
							break;
						case 9:
							mPlayer = MediaPlayer.create(seekBar.getContext(), R.raw.eighteenkhz);
							tvTog.setText("18 khz");
							break;
						case 10:
							mPlayer = MediaPlayer.create(seekBar.getContext(), R.raw.nineteenkhz);
							tvTog.setText("19 khz");
							break;
						case 11:
							mPlayer = MediaPlayer.create(seekBar.getContext(), R.raw.twentykhz);
							tvTog.setText("20 khz");
							break;
						default:
							mPlayer = MediaPlayer.create(seekBar.getContext(), R.raw.onekhz);
							tvTog.setText("1 khz");
							break;
					}
					// Loops the new tone so it plays continuously once the toggle starts it.
					mPlayer.setLooping(true);
				}
				
				AdView adMain = (AdView) findViewById(R.id.adMain);
				// Attaches a fresh listener to the banner on each progress change.
				adMain.setAdListener(new ChavOffAdListener());
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Release the shared player so its tone does not outlive the activity.
		mPlayer.release();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		boolean bRes = super.onCreateOptionsMenu(menu);
		
		// The dialog is chosen by the order argument, 0 here and 1 below, not by the id.
		menu.add(0, MENU_HELP_ID, 0, "Help").setIcon(R.drawable.help);
		menu.add(0, MENU_ABOUT_ID, 1, "About").setIcon(R.drawable.about);
		
		return bRes;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// The base result is returned as is, while a dialog is built and shown for every
		// selection.
		boolean bRes = super.onMenuItemSelected(featureId, item);
		Dialog dlg = new Dialog(this);
		
		// Order 0 is the Help item added above. Any other order opens the About layout.
		if(item.getOrder() == 0){
			dlg.setContentView(R.layout.help);
			dlg.setTitle("Help");
		} else {
			dlg.setContentView(R.layout.about);
			dlg.setTitle("Information");
		}
		dlg.show();
		
		return bRes;
	}
	
	/**
	 * The AdListener callbacks are empty, so ad events trigger no action in the activity.
	 */
	public void onFailedToReceiveAd(AdView adView) {
		
	}

	public void onFailedToReceiveRefreshedAd(AdView adView) {
		
	}

	public void onReceiveAd(AdView adView) {
		
	}

	public void onReceiveRefreshedAd(AdView adView) {
		
	}
	
	/**
	 * Reads the toggle's state after the click has flipped it. Checked starts the tone and sets
	 * the "on" background on the toggle's parent, and unchecked restores the cleared background.
	 */
	private static class OnPlayClickListener implements View.OnClickListener {
		public void onClick(View v) {
			View p = (View) v.getParent();
			if(!((ToggleButton) v).isChecked()){
				p.setBackgroundResource(R.drawable.backgroundcleared);
				//Pause rather than stop so the player can be started again
				if(mPlayer.isPlaying()) mPlayer.pause();
			} else {
				// Sets looping again before starting, so playback repeats even if this player was
				// created without going through the seek bar.
				mPlayer.setLooping(true);
				mPlayer.start();
				p.setBackgroundResource(R.drawable.backgroundon);
			}
		}
	}
	
	/**
	 * Each override only forwards to SimpleAdListener, so behaviour matches the base class.
	 */
	private class ChavOffAdListener extends SimpleAdListener{
		public void onFailedToReceiveAd(AdView adView) {
            super.onFailedToReceiveAd(adView);
        }

        public void onFailedToReceiveRefreshedAd(AdView adView) {
            super.onFailedToReceiveRefreshedAd(adView);
        }

        public void onReceiveAd(AdView adView) {
            super.onReceiveAd(adView);
        }

        public void onReceiveRefreshedAd(AdView adView) {
            super.onReceiveRefreshedAd(adView);
        }
	}
}
