/*
 * Starts the car game as a full-screen activity with no title bar. It works out scale factors from
 * the screen against a 320 by 480 base and stores them in Global and in its own statics. It then
 * loads the car layout and gives the CarView thread a starting state of -1. It exposes itself, the
 * view and the last entered name through static fields, and supplies a new-highscore dialog. That
 * dialog writes the player's name and CarView.nTime into CarView.mScore[6].
 */
package org.Zenvador.carplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import org.Zenvador.R;

public class Carmain extends Activity {
	public static float m_rScaleX = 0;
	public static float m_rScaleY = 0;

	public static MotionEvent mMotionEvent;
	public static Carmain mCarmain;
                      
	private CarView.CarViewThread mCarViewThread;
	public static CarView mCarView;
	public static CharSequence m_Name;              
	@Override                                                                                                                 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, so this runs ahead of the
		// layout load.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Fullscreen
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getResolution();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		

		setContentView(R.layout.car);
		// onCreateDialog inflates its view from this static reference, so it must be set before
		// any dialog is built.
		mCarmain = this;
		mCarView = (CarView) findViewById(R.id.CarView);
		mCarViewThread = mCarView.getThread();

		mCarViewThread.setGameState(-1);
	}

	private void getResolution() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// Example: a 720 by 1280 screen gives 720 / 320 = 2.25 and 1280 / 480 ≈ 2.667.
		Global.g_rScaleX = screenWidth / 320.0f;
		m_rScaleX = Global.g_rScaleX;
		Global.g_rScaleY = screenHeight / 480.0f;
		m_rScaleY = Global.g_rScaleY;
	}

	@Override
	public Dialog onCreateDialog(int id) {
		final View Name_Edit = LayoutInflater.from(mCarmain).inflate(
				R.layout.name, null);
		final EditText playerNameEdit = (EditText) Name_Edit
				.findViewById(R.id.player_name_edit);

		return new AlertDialog.Builder(this).setIcon(R.drawable.star_big_on)
				.setTitle("NEW HIGHSCORE!").setView(Name_Edit)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						m_Name = playerNameEdit.getText();
						// An empty entry is stored as the name "Best".
						if (m_Name.toString().compareTo("") == 0)
							CarView.mScore[6].mName = "Best";
						else
							CarView.mScore[6].mName = m_Name.toString();
						CarView.mScore[6].nTime = CarView.nTime;
					}
				}).create();

	}
}
