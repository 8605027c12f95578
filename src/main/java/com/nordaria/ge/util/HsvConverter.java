package com.nordaria.ge.util;

public class HsvConverter {
	
	/**
	 * Inputs 0–255 give h in degrees [0, 360), s in 0..1 and v in 0..255; black gets h -1 and
	 * other grays h 0.
	 */
	public static double[] rgbToHsv(double r, double g, double b) {
		double min = Math.min(Math.min(r, g), b);
		double max = Math.max(Math.max(r, g), b);
		double delta = max - min;
		double[] hsv;
		if (max != 0) {
			double h = 0;
			if (delta == 0) {
				h = 0;
			} else if (r == max) {
				h = (g - b) / delta;
			} else if (g == max) {
				h = 2 + (b - r) / delta;
			} else {
				h = 4 + (r - g) / delta;
			}
			h *= 60;
			if (h < 0) {
				h += 360;
			}
			double s = delta / max;
			double v = max;
			hsv = new double[] { h, s, v };
		} else {
			double h = -1;
			double s = 0;
			double v = max;
			hsv = new double[] { h, s, v };
		}
		return hsv;
	}
}
