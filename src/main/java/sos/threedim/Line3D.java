/*
 * Segment object: adds the start vertex, then the end vertex, then calls update.
 */
package sos.threedim;

/**
 * <b>Line3D</b><br>
 * 
 * 2頂点からなる線分のオブジェクトです。<br>
 */
@SuppressWarnings("serial")
public class Line3D extends Object3D {

	public Line3D(Vertex start, Vertex end) {
		addVertex(start);
		addVertex(end);
		update();
	}
}
