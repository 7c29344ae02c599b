/*
 * Four-vertex face that keeps its vertex numbers in the given order.
 */
package sos.threedim;

/**
 * 4頂点の面です。
 */
@SuppressWarnings("serial")
public class Face4 extends Face {

	public Face4(int v1, int v2, int v3, int v4) {
		vertexIndex = new int[] {v1, v2, v3, v4};
	}
}
