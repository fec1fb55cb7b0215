/*
 * Mutable car record; the constructor leaves m_nCarIdx null.
 */
package org.Zenvador.carplay;

public class Car {
	public int m_nCarSpeed;
	public int[] m_nCarIdx;
	public int m_nCarPosX;
	public int m_nCarPosY;
	
	public Car()
	{
		m_nCarSpeed = 0;
		m_nCarPosX = 0;
		m_nCarPosY = 0;
	}
}
