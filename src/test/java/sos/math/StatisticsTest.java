package sos.math;

import static org.junit.Assert.*;

import org.junit.Test;

public class StatisticsTest {
	/** Two columns, the second ten times the first. */
	private static double[][] data() {
		return new double[][]{{1, 10}, {2, 20}, {3, 30}, {4, 40}};
	}

	/** Moments, extremes, covariance, correlation and eigen of four samples. */
	@Test
	public void moments() {
		Statistics s = new Statistics(data());
		assertArrayEquals(new double[]{2.5, 25}, s.getMean(), 1e-9);
		assertArrayEquals(new double[]{1.25, 125}, s.getVariance(), 1e-9);
		assertArrayEquals(new double[]{Math.sqrt(1.25), Math.sqrt(125)}, s.getSD(), 1e-9);
		assertArrayEquals(new double[]{1, 10}, s.getMin(), 0);
		assertArrayEquals(new double[]{4, 40}, s.getMax(), 0);
		assertArrayEquals(new double[]{2.5, 25}, s.getMidpoint(), 1e-9);
		double[][] cov = s.getCovariance();
		assertArrayEquals(new double[]{1.25, 12.5}, cov[0], 1e-9);
		assertArrayEquals(new double[]{12.5, 125}, cov[1], 1e-9);
		assertArrayEquals(new double[]{1, 1}, s.getCorrelation()[1], 1e-9);
		assertEquals(126.25, s.getEigenValue()[0], 1e-9);
		assertEquals(0.0, s.getEigenValue()[1], 1e-9);
		assertEquals(10.0, s.getEigenVector()[0][1] / s.getEigenVector()[0][0], 1e-9);
		assertEquals(Math.sqrt(126.25), Math.hypot(s.getEigenValuedVector()[0][0], s.getEigenValuedVector()[0][1]), 1e-9);
		// The covariance of the rows, as MathVector gives it.
		assertArrayEquals(cov[1], MathVector.covariance(new int[][]{{1, 10}, {2, 20}, {3, 30}, {4, 40}})[1], 1e-9);
	}

	/** Histograms over given bounds or a number of classes, and entropies in bits. */
	@Test
	public void histogramsAndEntropies() {
		Statistics s = new Statistics(data());
		// Values outside 0..4 go to the end classes.
		assertArrayEquals(new int[][]{{0, 1, 1, 1, 1}, {0, 0, 0, 0, 4}}, s.getHistogram(0, 4));
		assertArrayEquals(new int[]{0, 1, 2, 3, 4}, s.getCumulativeHistogram(0, 4)[0]);
		assertArrayEquals(new double[]{0, 0.25, 0.5, 0.75, 1}, s.getRelativeCumHistogram(0, 4)[0], 1e-9);

		s = new Statistics(data());
		// Two classes of width 1.5: the maximum falls in the last class.
		assertArrayEquals(new int[]{2, 2}, s.getHistogram(2)[0]);
		assertArrayEquals(new int[]{2, 4}, s.getCumulativeHistogram(2)[0]);
		assertArrayEquals(new double[]{0.5, 1}, s.getRelativeCumHistogram(2)[1], 1e-9);
		s.getMean();
		assertEquals(1, s.getMeanClass(0));

		s = new Statistics(data());
		assertArrayEquals(new double[]{1, 1}, s.getEntropyBit(), 1e-9);
		// Ten classes: four values in four classes.
		assertArrayEquals(new double[]{2, 2}, s.getEntropyDigit(), 1e-9);
		// Each sample's neighbour is in its own half, so the neighbour adds no uncertainty.
		assertEquals(1.0, s.getEntropyBit(0, new int[]{1, 2, 3, 0}), 1e-9);
		assertEquals(0.0, s.getEntropyBit(0, new int[]{1, 0, 3, 2}), 1e-9);
	}

	/** A histogram, and the statistics after a reset, are those of what is asked for now, not of what was cached before. */
	@Test
	public void cachesFollowTheRequest() {
		Statistics s = new Statistics(data());
		// Ten classes between min and max (width 0.3), then ten of width 1 from 0, and back.
		s.getEntropyDigit();
		assertArrayEquals(new int[]{0, 1, 1, 1, 1, 0, 0, 0, 0, 0}, s.getHistogram(0, 9)[0]);
		assertArrayEquals(new int[]{0, 1, 2, 3, 4, 4, 4, 4, 4, 4}, s.getCumulativeHistogram(0, 9)[0]);
		assertEquals(0.75, s.getRelativeCumHistogram(0, 9)[0][3], 1e-9);
		assertArrayEquals(new int[]{1, 0, 0, 1, 0, 0, 1, 0, 0, 1}, s.getHistogram(10)[0]);
		assertArrayEquals(new int[]{1, 1, 1, 2, 2, 2, 3, 3, 3, 4}, s.getCumulativeHistogram(10)[0]);
		assertEquals(0.25, s.getRelativeCumHistogram(1, 7)[0][0], 1e-9);
		assertEquals(0.75, s.getRelativeCumHistogram(0, 9)[0][3], 1e-9);

		s.getMean();
		s.reset();
		s.addInput(new double[][]{{5, 50}, {7, 70}});
		assertArrayEquals(new double[]{6, 60}, s.getMean(), 1e-9);
	}
}
