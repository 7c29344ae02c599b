/*
 * Tests MathMatrix on small hand-worked matrices. Copy is element-wise, and add and scale change
 * their first argument in place. Inverse fills a given array and returns the determinant. The
 * Jacobi method writes the eigenvalues onto the diagonal of its input.
 */
package sos.math;

import static org.junit.Assert.*;

import org.junit.Test;

public class MathMatrixTest {

	private static void assertMatrix(double[][] expected, double[][] actual) {
		assertEquals(expected.length, actual.length);
		for(int y=0; y<expected.length; y++) assertArrayEquals(expected[y], actual[y], 1e-9);
	}

	/** Copy, transpose, add, scale, multiply, LU inverse and Jacobi eigenvalues. */
	@Test
	public void matrixAlgebra() {
		double[][] a = {{1, 2}, {3, 4}};
		double[][] copy = MathMatrix.copy(a);
		assertNotSame(a[0], copy[0]);
		assertMatrix(a, copy);
		assertArrayEquals(new int[][]{{1}, {2}, {3}}, MathMatrix.transpose(new int[][]{{1, 2, 3}}));
		assertMatrix(new double[][]{{1, 3}, {2, 4}}, MathMatrix.transpose(a));
		MathMatrix.add(copy, a);
		assertMatrix(new double[][]{{2, 4}, {6, 8}}, copy);
		MathMatrix.scale(copy, 0.5);
		assertMatrix(a, copy);
		// First row: 1*5+2*7=19 and 1*6+2*8=22. Second row: 3*5+4*7=43 and 3*6+4*8=50.
		assertMatrix(new double[][]{{19, 22}, {43, 50}}, MathMatrix.multiple(a, new double[][]{{5, 6}, {7, 8}}));
		// The row vector (1,1) times a sums each column: 1+3=4 and 2+4=6.
		assertArrayEquals(new double[]{4, 6}, MathMatrix.multiple(new double[]{1, 1}, a), 1e-9);
		// A vector times a non-square matrix has one entry per column.
		assertArrayEquals(new double[]{5, 7, 9}, MathMatrix.multiple(new double[]{1, 1}, new double[][]{{1, 2, 3}, {4, 5, 6}}), 1e-9);
		assertArrayEquals(new double[]{9, 12}, MathMatrix.multiple(new double[]{1, 1, 1}, new double[][]{{1, 2}, {3, 4}, {5, 6}}), 1e-9);

		double[][] inverse = new double[2][2];
		// The determinant is 4*6-7*2=10, and the inverse is [[6,-7],[-2,4]] divided by 10.
		assertEquals(10.0, MathMatrix.inverse(new double[][]{{4, 7}, {2, 6}}, inverse), 1e-9);
		assertMatrix(new double[][]{{0.6, -0.7}, {-0.2, 0.4}}, inverse);

		double[][] sym = {{2, 1}, {1, 2}};
		double[][] v = new double[2][2];
		// [[2,1],[1,2]] has eigenvalues 3 and 1, which are left on the diagonal. The eigenvectors
		// come back as rows of v.
		assertTrue(MathMatrix.eigenJacobi(sym, v));
		assertEquals(3.0, sym[0][0], 1e-9);
		assertEquals(1.0, sym[1][1], 1e-9);
		double r = Math.sqrt(0.5);
		// Each eigenvector has components of size sqrt(0.5), but their sign is free. So the test
		// checks absolute values, equal entries for (1,1) and opposite entries for (1,-1).
		assertArrayEquals(new double[]{r, r}, new double[]{Math.abs(v[0][0]), Math.abs(v[0][1])}, 1e-9);
		assertEquals(v[0][0], v[0][1], 1e-9);
		assertEquals(-v[1][0], v[1][1], 1e-9);
	}

	/** Pivoting handles a zero first pivot; a singular matrix gives determinant 0 and a zero inverse. */
	@Test
	public void inverseNeedsAPivotAndFailsOnSingular() {
		double[][] inverse = new double[2][2];
		// One row exchange flips the sign of the determinant.
		assertEquals(-1.0, MathMatrix.inverse(new double[][]{{0, 1}, {1, 0}}, inverse), 1e-9);
		assertMatrix(new double[][]{{0, 1}, {1, 0}}, inverse);
		double[][] singular = {{1, 2}, {2, 4}};
		// The determinant is 1*4-2*2=0. The inverse array, which held the previous result, is
		// cleared to zero, and the input keeps its values.
		assertEquals(0.0, MathMatrix.inverse(singular, inverse), 0);
		assertMatrix(new double[2][2], inverse);
		assertMatrix(new double[][]{{1, 2}, {2, 4}}, singular);
		// A row exchange finds a first pivot here, but the zero row still makes the matrix
		// singular.
		assertEquals(0.0, MathMatrix.inverse(new double[][]{{0, 0}, {1, 1}}, inverse), 0);
	}
}
