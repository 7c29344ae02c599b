package sos.process;

import static org.junit.Assert.*;

import org.junit.Test;

public class MorphologyTest {
	/** 3x3 zeros with 9 in the centre. */
	private static final int[] SPIKE = {0, 0, 0, 0, 9, 0, 0, 0, 0};

	/** Mean, erode (largest neighbour), dilate (smallest), open and close. */
	@Test
	public void greyFilters() {
		Morphology m = new Morphology(3, 3);
		// Corners average 4 values, edges 6, the centre 9: 9/4 and 9/6 round to 2.
		assertArrayEquals(new int[]{2, 2, 2, 2, 1, 2, 2, 2, 2}, m.mean8(SPIKE));
		assertArrayEquals(new int[]{0, 2, 0, 2, 2, 2, 0, 2, 0}, m.mean4(SPIKE));
		assertArrayEquals(new int[]{9, 9, 9, 9, 9, 9, 9, 9, 9}, m.erode8(SPIKE));
		assertArrayEquals(new int[]{0, 9, 0, 9, 9, 9, 0, 9, 0}, m.erode4(SPIKE));
		int[] pit = {9, 9, 9, 9, 0, 9, 9, 9, 9};
		assertArrayEquals(new int[]{9, 0, 9, 0, 0, 0, 9, 0, 9}, m.dilate4(pit));
		assertArrayEquals(new int[9], m.dilate8(pit));
		assertArrayEquals(SPIKE, m.open4(SPIKE, 1));
		assertArrayEquals(new int[]{9, 9, 9, 9, 9, 9, 9, 9, 9}, m.open8(SPIKE, 1));
		assertArrayEquals(new int[9], m.close4(SPIKE, 1));
		assertArrayEquals(pit, m.close4(pit, 1));
		assertArrayEquals(new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0}, m.close8(SPIKE, 1));
	}

	/** Sobel gradient of a bottom row at 10 in channel 0, in all three forms. */
	@Test
	public void sobelGradient() {
		int[][] color = new int[9][3];
		double[][] colorD = new double[9][3];
		int[] table = new int[9];
		for(int pn=6; pn<9; pn++) {
			color[pn][0] = 10;
			colorD[pn][0] = 10;
			table[pn] = 1;
		}
		Morphology m = new Morphology(3, 3);
		// Centre: (10 + 2*10 + 10) - 0 vertically and 10 - 10 across.
		assertEquals(40.0, m.calcSobel(color)[4], 1e-9);
		assertEquals(40.0, m.calcSobel(colorD)[4], 1e-9);
		assertEquals(40.0, m.calcSobel(new double[][]{{0, 0, 0}, {10, 0, 0}}, table)[4], 1e-9);
	}

	/** At the border a missing direction reads the pixel itself. */
	@Test
	public void sobelAtTheBorderReadsThePixelItself() {
		int[][] color = new int[9][3];
		for(int pn=6; pn<9; pn++) color[pn][0] = 10;
		double[] g = new Morphology(3, 3).calcSobel(color);
		// Pixel 3 (left edge): 30 vertically, 10 across; pixel 0: no neighbour below-left.
		assertEquals(Math.sqrt(1000), g[3], 1e-9);
		assertEquals(Math.sqrt(1000), g[5], 1e-9);
		assertEquals(0.0, g[0], 1e-9);
		assertEquals(40.0, g[7], 1e-9);
	}

	/** Reconstruction under a mask, and the h-dome of a peak. */
	@Test
	public void reconstructionAndHDome() {
		Morphology m = new Morphology(3, 3);
		int[] mask = {5, 0, 5, 5, 0, 5, 5, 0, 5};
		int[] marker = {5, 0, 0, 0, 0, 0, 0, 0, 0};
		m.reconstruct4(mask, marker);
		assertArrayEquals(new int[]{5, 0, 0, 5, 0, 0, 5, 0, 0}, marker);
		marker = new int[]{5, 0, 0, 0, 0, 0, 0, 0, 0};
		m.reconstruct8(mask, marker);
		assertArrayEquals(new int[]{5, 0, 0, 5, 0, 0, 5, 0, 0}, marker);
		int[] hill = {5, 5, 5, 5, 9, 5, 5, 5, 5};
		marker = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 4};
		m.reconstruct8(hill, marker);
		assertArrayEquals(new int[]{4, 4, 4, 4, 4, 4, 4, 4, 4}, marker);
		// A peak of 10 over a plateau of 3 with h 2 gives 2 on the peak and 0 on the plateau.
		int[] peak = {3, 3, 3, 3, 10, 3, 3, 3, 3};
		assertArrayEquals(new int[]{0, 0, 0, 0, 2, 0, 0, 0, 0}, m.getHDome4(2, peak));
	}

	/** Steps to the nearest background pixel, plus 1. */
	@Test
	public void geodesicDistance() {
		Morphology m = new Morphology(3, 3);
		boolean[] map = {false, true, true, true, true, true, true, true, true};
		assertArrayEquals(new int[]{0, 1, 2, 1, 2, 3, 2, 3, 4}, m.geodesicDistance4(map));
		assertArrayEquals(new int[]{0, 1, 2, 1, 1, 2, 2, 2, 2}, m.geodesicDistance8(map));
		// A row B F F F F F B, twice.
		boolean[] rows = new boolean[14];
		for(int i=1; i<6; i++) rows[i] = rows[i+7] = true;
		int[] d = new Morphology(7, 2).geodesicDistance4(rows);
		assertArrayEquals(new int[]{0, 1, 2, 3, 2, 1, 0, 0, 1, 2, 3, 2, 1, 0}, d);
		// With no background at all nothing starts.
		boolean[] full = new boolean[9];
		java.util.Arrays.fill(full, true);
		assertArrayEquals(new int[9], m.geodesicDistance4(full));
	}

	/** Regions of a diagonal, and regions of explicit links. */
	@Test
	public void connectedRegions() {
		Morphology m = new Morphology(3, 3);
		boolean[] diagonal = {true, false, false, false, true, false, false, false, true};
		int[] map = new int[9];
		assertEquals(3, m.extractRegion4(diagonal, map));
		assertArrayEquals(new int[]{0, -1, -1, -1, 1, -1, -1, -1, 2}, map);
		assertEquals(1, m.extractRegion8(diagonal, map));
		assertArrayEquals(new int[]{0, -1, -1, -1, 0, -1, -1, -1, 0}, map);

		// Pixel 0 links to 1 and pixel 4 to 5: those pairs share a label, the rest stand alone.
		int[][] connection = {{1}, {}, {}, {}, {5}, {}, {}, {}, {}};
		assertEquals(7, m.makeConnectMap(connection, map));
		assertArrayEquals(new int[]{0, 0, 1, 2, 3, 3, 4, 5, 6}, map);
	}

	/** Vectors move from the neighbour with the largest (erode) or smallest (dilate) order. */
	@Test
	public void vectorMorphology() {
		int[][] data = new int[9][];
		int[] order = new int[9];
		for(int pn=0; pn<9; pn++) {
			data[pn] = new int[]{pn * 10};
			order[pn] = pn;
		}
		Morphology m = new Morphology(3, 3);
		assertArrayEquals(new int[]{30}, m.erodeVector4(data, order)[0]);
		assertArrayEquals(new int[]{70}, m.erodeVector4(data, order)[4]);
		assertArrayEquals(new int[]{40}, m.erodeVector8(data, order)[0]);
		assertArrayEquals(new int[]{50}, m.dilateVector4(data, order)[8]);
		assertArrayEquals(new int[]{40}, m.dilateVector8(data, order)[8]);
		// In the 8-neighbour mode left by the last call.
		int[][] opened = m.openVector(data, order);
		assertArrayEquals(new int[]{40}, opened[0]);
		assertArrayEquals(new int[]{80}, opened[8]);
		int[][] closed = m.closeVector(data, order);
		assertArrayEquals(new int[]{0}, closed[0]);
		assertArrayEquals(new int[]{40}, closed[8]);
		assertNotSame(data[4], closed[8]);
	}

	/** Texture features of a uniform 2x2 co-occurrence matrix. */
	@Test
	public void texturalFeatures() {
		double[][] mx = {{0.25, 0.25}, {0.25, 0.25}};
		Morphology m = new Morphology(2, 2);
		assertEquals(0.25, m.texturalFeature(mx, 0), 1e-9);
		assertEquals(0.5, m.texturalFeature(mx, 1), 1e-9);
		assertEquals(0.0, m.texturalFeature(mx, 2), 1e-9);
		assertEquals(0.25, m.texturalFeature(mx, 3), 1e-9);
		assertEquals(0.75, m.texturalFeature(mx, 4), 1e-9);
		assertEquals(3.0, m.texturalFeature(mx, 5), 1e-9);
		double sumEntropy = 1.5 * Math.log(2);
		assertEquals(sumEntropy, m.texturalFeature(mx, 7), 1e-9);
		double spread = 0.25 * Math.pow(2 - sumEntropy, 2) + 0.5 * Math.pow(3 - sumEntropy, 2)
				+ 0.25 * Math.pow(4 - sumEntropy, 2);
		assertEquals(spread, m.texturalFeature(mx, 6), 1e-9);
		assertEquals(Math.log(4), m.texturalFeature(mx, 8), 1e-9);
		assertEquals(0.0, m.texturalFeature(mx, 9), 0);
		assertEquals(Math.log(2), m.texturalFeature(mx, 10), 1e-9);
		// All weight on the diagonal: the grey levels of a pair are fully correlated.
		assertEquals(1.0, m.texturalFeature(new double[][]{{0.5, 0}, {0, 0.5}}, 2), 1e-9);
	}
}
