package com.peltetro.util;

public class Unit
{
	/**
	 * The unit of positions: "counts", or "cts" abbreviated.
	 */
	public static String getPositionUnitsString(boolean abbreviated)
	{
		// The GUI test expects the full form beside an upper position.
		return abbreviated ? "cts" : "counts";
	}
}
