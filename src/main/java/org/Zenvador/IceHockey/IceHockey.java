package org.Zenvador.IceHockey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The activity the launcher's hockey tile starts. It opens the title menu and closes itself, so
 * the menu's home button returns to the launcher.
 */
public class IceHockey extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(IceHockey.this, StartMenu.class));
		finish();
	}
}
