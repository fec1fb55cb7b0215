package org.Zenvador.carplay;

/**
 * One high score entry. nT holds the time from CarView.nTime.
 */
public class Score {
	public String mName;
	public int mOrder;
	public int nT;
    public String mSKm;
}
