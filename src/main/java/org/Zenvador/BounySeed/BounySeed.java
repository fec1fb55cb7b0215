package org.Zenvador.BounySeed;

import android.app.Activity;

/**
 * The activity the launcher's fourth tile opens. Nothing of this game is in the project but its
 * name and BoardLine, so it only opens.
 */
public class BounySeed extends Activity {
}
