/*
 * Triangular face that keeps its three vertex numbers in the given order.
 */
package sos.threedim;

/**
 * 3頂点の面です。
 */
@SuppressWarnings("serial")
public class Face3 extends Face {

	public Face3(int v1, int v2, int v3) {
		vertexIndex = new int[] {v1, v2, v3};
	}
}
