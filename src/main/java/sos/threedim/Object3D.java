/*
 * Holds a list of vertices, plus a center and bounds radius derived from them, and a local
 * transform used by the transformed queries. setLocalCondition, scaleLocalMatrix and
 * translateLocalOffset edit localMatrix and localOffset. The transform only sees those edits after
 * setLocalMatrix copies them into the 4x4 localDummyMatrix. center and boundsRadius are recomputed
 * only by update, which removeVertex and both translate methods call; addVertex and subdivide
 * leave them as they were.
 */
package sos.threedim;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;

import sos.math.MathMatrix;
import sos.math.MathVector;
import sos.util.MinMaxDouble;

/**
 * <b>Object3D</b><br>
 * 
 * 3次元オブジェクトを抽象化したクラスです。<br>
 * <br>
 * <b>主なメソッド</b><br>
 *      getCenterLocation()・・・頂点の重心座標を取得します。<br>
 *      getBoundsRadius()・・・中心点と頂点との最大の距離を取得します。<br>
 *      getNearestVertexIndex()・・・引数の座標値に最も近い頂点番号を取得します。<br>
 *      translate(double, double, double)・・・全頂点を平行移動します。<br>
 *      translate(double[])・・・全頂点を平行移動します。<br>
 * <br>
 * <b>フィールド</b><br>
 *      center・・・頂点の重心座標です。<br>
 *      boundsRadius・・・中心点と頂点との最大の距離です。<br>
 * 
 */
public class Object3D implements Serializable {

	private static final long serialVersionUID = -1483945178505123097L;
	/**
	 * Both constants are only read. setLocalMatrix copies from them and clones NO_OFFSET before
	 * subtracting the center, so it stays zero.
	 */
	private static final double[][] UNIT_LOCAL_MATRIX = new double[][] {
		{1.0, 0.0, 0.0},
		{0.0, 1.0, 0.0},
		{0.0, 0.0, 1.0}, };
	private static final double[] NO_OFFSET = new double[] {0.0, 0.0, 0.0};
	/**
	 * Scratch vectors shared by all instances. transform copies the result into a new array before
	 * returning, so callers never hold these.
	 */
	private static double[] dummyPreVertex = new double[4];
	private static double[] dummyPostVertex = new double[4];

	protected ArrayList<Vertex> vertices = new ArrayList<>();
	protected Vertex center = new Vertex();
	
	protected double boundsRadius;
	private Color lineColor = Color.black;
	
	/**
	 * Rows 0 to 2 hold the 3x3 linear part, and row 3 holds the offset, which the trailing 1 of a
	 * homogeneous point (x, y, z, 1) adds in. It starts as identity, so transform returns raw
	 * positions until setLocalMatrix runs.
	 */
	private double[][] localDummyMatrix = new double[][]{
		{1.0, 0.0, 0.0, 0.0},
		{0.0, 1.0, 0.0, 0.0},
		{0.0, 0.0, 1.0, 0.0},
		{0.0, 0.0, 0.0, 1.0}
	};
	
	protected double[][] localMatrix = new double[][] {
		{1.0, 0.0, 0.0},
		{0.0, 1.0, 0.0},
		{0.0, 0.0, 1.0}};
	protected double[] localOffset = new double[] {0.0, 0.0, 0.0};
	
	private int userIndex = -1;
	
	public void setLocalMatrix(boolean useWorldMx, boolean useWorldOffset, boolean originAtCenter) {
		double[][] mx;
		if(useWorldMx) mx = localMatrix;
		else mx = UNIT_LOCAL_MATRIX;
		for(int y = 0; y < 3; y++) System.arraycopy(mx[y], 0, localDummyMatrix[y], 0, 3);
		
		double[] offset;
		if(useWorldOffset) offset = localOffset.clone();
		else offset = NO_OFFSET.clone();
		// For example, localOffset (10, 0, 0), center (2, 3, 4) and an identity matrix give row 3
		// as (8, -3, -4), so the center maps to (10, 0, 0).
		if(originAtCenter) {
			double[] center = getCenterLocation();
			for(int i = 0; i < 3; i++) offset[i] -= center[i];
		}
		for(int i = 0; i < 3; i++) localDummyMatrix[3][i] = offset[i];
	}
	public double[][] getLocalMatrix() {
		return localDummyMatrix;
	}
	public Vertex getCenter() {
		return center;
	}
	public int getVertexNumber() {
		return vertices.size();
	}
	protected void update() {
		// The center comes first because the radius is measured from it.
		calculateCenter();
		calculateBoundsRadius();
	}
	
	private void calculateBoundsRadius() {
		MinMaxDouble mmd = new MinMaxDouble();
		// Needs at least one vertex. The largest squared distance is found first and its square
		// root taken once, so squared distances 25 and 1 give radius 5.
		mmd.setInit(center.distanceSq(vertices.get(0)));
		for (int i = 1; i < vertices.size(); ++i) {
			mmd.compareMax(center.distanceSq(vertices.get(i)));
		}
		boundsRadius = Math.sqrt(mmd.getValue());
	}

	public double[] getCenterLocation() {
		return center.getLocation();
	}
	public double[] getTransformedCenterLocation() {
		return transform(center);
	}
	
	public double getBoundsRadius() {
		return boundsRadius;
	}

	public final void removeVertex(int index) {
		// Negative indices are ignored. The update afterwards needs at least one vertex left.
		if (index < 0)
			return;
		
		vertices.remove(index);
		update();
	}

	public int getNearestVertexIndex(double[] coordinate) {
		return getNearestVertexIndex(coordinate, 0, vertices.size());
	}
	public int getNearestVertexIndex(double[] coordinate, int start, int end) {
		MinMaxDouble mmd = new MinMaxDouble();
		// Distances use transformed positions over indices start to end minus one, so start must
		// be below end.
		double d = MathVector.norm(transform(vertices.get(start)), coordinate);
		mmd.setInit(d);
		for (int i = start + 1; i < end; ++i) {
			d = MathVector.norm(transform(vertices.get(i)), coordinate);
			mmd.compareMin(d);
		}
		// mmd counts from 0 at start, so start is added back to give the vertex index.
		return start + mmd.getIndex();
	}
	
	public void translate(double dx, double dy, double dz) {
		for(int i=0; i<vertices.size(); i++) {
			Vertex v = vertices.get(i);
			v.translate(dx, dy, dz);
		}
		
		update();
	}
	
	public void translate(double[] d) {
		for(int i=0; i<vertices.size(); i++) {
			Vertex v = vertices.get(i);
			v.translate(d);
		}
		
		update();
	}
	
	public void calculateCenter() {
		center.reset();
	
		for(int i=0; i<vertices.size(); i++) {
			Vertex v = vertices.get(i);
			center.translate(v.getLocation());
		}
		
		double[] centerArray = center.getLocation();
		// The center is the sum of all positions divided by the count; with no vertices the
		// division is by zero.
		centerArray[0] /= vertices.size();
		centerArray[1] /= vertices.size();
		centerArray[2] /= vertices.size();
	}

	public void subdivide() {
		ArrayList<Vertex> newPoints = new ArrayList<>();
	
		// Puts a midpoint after each vertex, and the last one between the final and first vertex,
		// so the loop closes. For example, A, B, C becomes A, AB, B, BC, C, CA, and an old index k
		// moves to 2k.
		for(int i=0; i<vertices.size()-1; i++) {
			newPoints.add(vertices.get(i));
			Vertex newP = calcMeanPoint(i, i+1);
			newPoints.add(newP);
		}
		
		newPoints.add(vertices.get(vertices.size()-1));
		Vertex newP = calcMeanPoint(0, vertices.size()-1);
		newPoints.add(newP);

		vertices = newPoints;
	}

	private Vertex calcMeanPoint(int index1, int index2) {
		Vertex p1 = vertices.get(index1);
		Vertex p2 = vertices.get(index2);

		double x = (p1.getX() + p2.getX())/2d;
		double y = (p1.getY() + p2.getY())/2d;
		double z = (p1.getZ() + p2.getZ())/2d;

		return new Vertex(x, y, z);
	}
	
	public void setLocalCondition(double[][] mx, double[] offset) {
		// Stores the caller's arrays themselves, so scaleLocalMatrix and translateLocalOffset
		// later change them too.
		localMatrix = mx;
		localOffset = offset;
	}

	public Vertex getVertex(int index) {
		return vertices.get(index);
	}
	public double[] getVertexLocation(int index) {
		return vertices.get(index).getLocation();
	}
	public double[] getTransformedVertexLocation(int index) {
		return transform(vertices.get(index));	
	}
	
	public void addVertex(Vertex v) {
		vertices.add(v);
	}
	public void addVertex(double[] coordinates) {
		Vertex newVertex = new Vertex(coordinates);
		vertices.add(newVertex);
	}

	public double getMinX() {
		MinMaxDouble mmd = new MinMaxDouble();
		// The minimums read raw coordinates, not transformed ones, and need a non-empty list.
		mmd.setInit(vertices.get(0).getX());
		for (int i = 1; i < vertices.size(); ++i) {
			mmd.compareMin(vertices.get(i).getX());
		}
		return mmd.getValue();
	}

	public double getMinY() {
		MinMaxDouble mmd = new MinMaxDouble();
		mmd.setInit(vertices.get(0).getY());
		for (int i = 1; i < vertices.size(); ++i) {
			mmd.compareMin(vertices.get(i).getY());
		}
		return mmd.getValue();
	}
	
	public double getMinZ() {
		MinMaxDouble mmd = new MinMaxDouble();
		mmd.setInit(vertices.get(0).getZ());
		for (int i = 1; i < vertices.size(); ++i) {
			mmd.compareMin(vertices.get(i).getZ());
		}
		return mmd.getValue();
	}
	
	public void setUserIndex(int value) {
		userIndex = value;
	}
	
	public int getUserIndex() {
		return userIndex;
	}
	
	public void scaleLocalMatrix(double ratio) {
		// Scales only the diagonal: ratio 2 turns the identity diagonal into 2, 2, 2 and leaves
		// the other entries alone.
		for(int i = 0; i < 3; i++)localMatrix[i][i] *= ratio;
	}
	
	public void translateLocalOffset(double[] d) {
		for(int i = 0; i < 3; i++)localOffset[i] += d[i];
	}
	
	private double[] transform(Vertex vertex) {
		// 同次座標(x, y, z, 1)にlocalDummyMatrixを掛ける
		double[] v = vertex.getLocation();
		dummyPreVertex[3] = 1.0;
		System.arraycopy(v, 0, dummyPreVertex, 0, 3);
		MathMatrix.multiple(dummyPreVertex, localDummyMatrix, dummyPostVertex);
		
		double[] transVertex = new double[3];
		System.arraycopy(dummyPostVertex, 0, transVertex, 0, 3);
		return transVertex;
	}

	public Color getLineColor() {
		return lineColor;
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}
}
