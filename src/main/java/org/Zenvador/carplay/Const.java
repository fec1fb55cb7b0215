/*
 * Base screen size of 320 by 480 and the button width, height and gap.
 */
package org.Zenvador.carplay;

public class Const {
	public static int WINDOWS_WIDTH = 320;
	public static int WINDOWS_HEIGHT = 480;
	
	public static int BUTTON_WIDTH = 150;
	public static int BUTTON_HEIGHT = 35;
	public static int BUTTON_INTERVAL = 10;
}
