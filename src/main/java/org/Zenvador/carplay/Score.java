package org.Zenvador.carplay;

/**
 * One high score entry. nTime holds the time from CarView.nTime.
 */
public class Score {
	public String mName;
	public int mOrder;
	public int nTime;
    public String mSKm;
}
