/*
 * Abstract serializable mesh face; subclasses fill in its vertex numbers.
 */
package sos.threedim;

import java.io.Serializable;

/**
 * <b>Face</b><br>
 * 
 * Meshの面です。面を構成する頂点番号を保持します。<br>
 */
@SuppressWarnings("serial")
public abstract class Face implements Serializable {

	protected int[] vertexIndex;

	public int[] getVertexIndex() {
		return vertexIndex;
	}
}
