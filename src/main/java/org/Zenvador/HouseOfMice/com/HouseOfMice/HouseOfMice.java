package org.Zenvador.HouseOfMice.com.HouseOfMice;

import android.app.Activity;

/**
 * The activity the launcher's first tile opens. Nothing of this game is in the project but its
 * name, so it only opens.
 */
public class HouseOfMice extends Activity {
}
