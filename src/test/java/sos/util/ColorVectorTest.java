/*
 * Checks the static colour helpers of ColorVector: packing and unpacking 0xRRGGBB ints, LAB, YIQ
 * and luminance conversions, listing used colours and histograms, clustering equal values,
 * snapping to the nearest palette colour, and projecting colours onto principal components.
 */
package sos.util;

import static org.junit.Assert.*;

import java.awt.Color;
import java.util.ArrayList;

import org.junit.Test;

public class ColorVectorTest {

	/** Conversions between int, RGB, LAB, YIQ and luminance. */
	@Test
	public void convertsBetweenColorForms() {
		// Packing leaves the alpha byte at 0, and intToRGB ignores the top byte.
		assertEquals(0xFF8000, ColorVector.RGBtoInt(new int[]{255, 128, 0}));
		assertArrayEquals(new int[]{255, 128, 0}, ColorVector.intToRGB(0xFFFF8000));
		assertArrayEquals(new int[]{0x0000FF, 0xFF8000}, ColorVector.RGBtoInt(new int[][]{{0, 0, 255}, {255, 128, 0}}));

		double[] lab = new double[3];
		ColorVector.RGBtoLAB(new int[]{255, 255, 255}, lab);
		assertEquals(100.0, lab[0], 0.01);
		ColorVector.RGBtoLAB(new int[]{0, 0, 0}, lab);
		assertEquals(0.0, lab[0], 0.01);
		// LAB and back gives the same colour.
		ColorVector.RGBtoLAB(new int[]{200, 100, 50}, lab);
		int[] rgb = new int[3];
		ColorVector.LABtoRGB(lab, rgb);
		// The round trip returns the exact ints, so LABtoRGB rounds its result back to whole
		// values.
		assertArrayEquals(new int[]{200, 100, 50}, rgb);
		double[][] labs = new double[1][3];
		// 0xC86432 packs (200,100,50), so getLAB must match the array form.
		ColorVector.getLAB(new int[]{0xC86432}, labs);
		assertArrayEquals(lab, labs[0], 1e-9);

		double[] yiq = new double[3];
		ColorVector.RGBtoYIQ(new int[]{255, 255, 255}, yiq);
		// White has full luminance Y = 255 and no chroma, so I = Q = 0.
		assertArrayEquals(new double[]{255, 0, 0}, yiq, 1e-9);
		// 0.299 * 255 = 76.245: rounded by RGBtoL, truncated by intRGBtoL.
		assertEquals(76, ColorVector.RGBtoL(new int[]{255, 0, 0}));
		// Green: 0.587 * 255 = 149.685 is truncated to 149, where rounding would give 150.
		assertArrayEquals(new int[]{76, 149}, ColorVector.intRGBtoL(new int[]{0xFF0000, 0x00FF00}));
		// Half of 255 is 127.5, kept as 0x7F = 127 per channel, and the result has alpha 0xFF.
		assertEquals(0xFF7F007F, ColorVector.mixtureToInt(new int[]{255, 0, 0}, new int[]{0, 0, 255}, 0.5));
		// Each channel becomes 255 minus itself.
		assertEquals(new Color(245, 235, 225), ColorVector.invert(new Color(10, 20, 30)));
	}

	/** Used colours, histograms, clusters of equal colours and the nearest colour. */
	@Test
	public void collectsColorSets() {
		int[] pixels = {0xFFFF0000, 0xFF0000FF, 0xFFFF0000};
		// Colours appear in order of first occurrence, with alpha removed.
		int[] used = ColorVector.extractUsedColor(pixels);
		assertArrayEquals(new int[]{0xFF0000, 0x0000FF}, used);
		// The shared queue starts empty again on the next call.
		assertArrayEquals(new int[]{0x00FF00}, ColorVector.extractUsedColor(new int[]{0x00FF00}));

		int[] table = new int[3];
		// used is sorted in place, counts follow the sorted order (one blue, two red), and table
		// holds each pixel's index into used.
		assertArrayEquals(new int[]{1, 2}, ColorVector.makeHistogram(pixels, used, table));
		assertArrayEquals(new int[]{0x0000FF, 0xFF0000}, used);
		assertArrayEquals(new int[]{1, 0, 1}, table);

		int[] cluster = new int[3];
		// Equal values share a cluster number, numbered from 0 in order of first appearance; the
		// list has one entry per cluster.
		ArrayList<?> colors = ColorVector.makeCluster(new int[]{5, 7, 5}, cluster);
		assertEquals(2, colors.size());
		assertArrayEquals(new int[]{0, 1, 0}, cluster);

		int[][] random = {{250, 10, 10}, {10, 10, 240}};
		// Each row of random is replaced in place by its nearest palette colour.
		ColorVector.findNearestColor(new int[]{0xFF0000, 0x00FF00, 0x0000FF}, random);
		assertArrayEquals(new int[]{255, 0, 0}, random[0]);
		assertArrayEquals(new int[]{0, 0, 255}, random[1]);
	}

	/** Colours already marked used are not returned a second time. */
	@Test
	public void extractUsedColorKeepsTheGivenColorsOnce() {
		// Red is returned only once even though it is also in the second argument.
		assertArrayEquals(new int[]{0xFF0000, 0x0000FF},
				ColorVector.extractUsedColor(new int[]{0xFF0000, 0x0000FF}, new int[]{0xFF0000}));
	}

	/** Points along one colour direction project onto the first principal component. */
	@Test
	public void projectsOntoPrincipalComponents() {
		double[][] input = {{0, 0, 0}, {1, 1, 1}, {2, 2, 2}};
		double[][] eigenVec = new double[3][3];
		double[][] loc = ColorVector.colorToLoc(input, eigenVec);
		double s = Math.sqrt(3);
		// Row 0 holds the first component for every point: (0,0,0), (1,1,1) and (2,2,2) lie at 0,
		// sqrt 3 and 2 sqrt 3; abs is used because an eigenvector's sign may flip.
		assertArrayEquals(new double[]{0, s, 2 * s}, new double[]{loc[0][0], Math.abs(loc[0][1]), Math.abs(loc[0][2])}, 1e-9);
		assertEquals(0.0, loc[1][2], 1e-9);
		int[][] locInt = ColorVector.colorToLoc(new int[][]{{0, 0, 0}, {10, 10, 10}}, eigenVec);
		// 10 * sqrt 3 = 17.32 comes out as 17 in the int version.
		assertEquals(17, Math.abs(locInt[0][1]));
		assertEquals(Math.abs(loc[0][2]), Math.abs(ColorVector.colorToLoc(new int[]{2, 2, 2}, eigenVec)[0]), 1e-9);
	}
}
