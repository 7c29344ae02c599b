/*
 * Projects an Object3D onto a 2D Graphics and turns mouse input back into 3D edits. Points are row
 * vectors with a homogeneous 1, multiplied by transformMx, which updateTransformMx rebuilds as the
 * object's local matrix times viewMx. Row 3 of viewMx holds the screen offset and its 3x3 block
 * holds the turn and zoom. Drawing and picking both call setVertexLocation, which leaves the
 * screen point in the shared location array for contains and the rect helpers to read. Drags go
 * the other way: reverseTransform inverts transformMx and maps a screen delta to a model delta for
 * the object to apply.
 */
package sos.threedim;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Line2D;

import sos.math.MathMatrix;

public class TransformedView {

	// static fields
	private static final BasicStroke SOLID_LINE;
	private static final BasicStroke DASHED_LINE;
	private static final Line3D[] AXIS;
	/**
	 * Negative codes returned by getActiveVertex and accepted by setVertexLocation, so they never
	 * clash with a vertex index of 0 or more.
	 */
	public static final int INDEX_NO_VERTEX = -2;
	public static final int INDEX_CENTER = -1;
	/**
	 * One array shared by every instance, holding the screen x, y of the last point passed through
	 * setVertexLocation; contains, calcSegment and the rect helpers read it right after that call.
	 */
	private static int[] location = new int[2];

	// fields
	private Object3D object;
	/**
	 * Scratch buffers of length 4 for the homogeneous multiply; index 3 is 1 for a position and 0
	 * for a delta.
	 */
	private double[] dummyVertex = new double[]{0, 0, 0, 1};
	private int[] dummyLocation = new int[]{0, 0, 0, 1};
	/**
	 * The model-space delta from the last reverseTransform, read by the move methods.
	 */
	private double[] dVertex = new double[3];
	private double[][] transformMx = new double[4][4];
	private double[][] invTransformMx = new double[4][4];
	/**
	 * Starts as the identity; row 3 holds the screen offset and the upper 3x3 block the turn and
	 * scale.
	 */
	private double[][] viewMx = new double[][]{
		{1, 0, 0, 0},
		{0, 1, 0, 0},
		{0, 0, 1, 0},
		{0, 0, 0, 1}
	};
	/**
	 * Passed to Object3D.setLocalMatrix at each updateTransformMx, so setting them changes nothing
	 * drawn until then.
	 */
	private boolean useLocalMatrix, useLocalOffset, originAtCentroid = false;
	private double[][] rotMx = new double[4][4];
	/**
	 * With radius 3 the diameter is 5: markers are 5-pixel squares whose corner sits 3 pixels up
	 * and left of the point, and picking accepts clicks within 3 pixels.
	 */
	private int vertexRadius = 3, vertexDiameter = vertexRadius * 2 - 1;
	private Image backgroundImage = null;

	// static initializer
	static {
		// strokes
		SOLID_LINE = new BasicStroke();
		// Zero width, butt caps, miter joins with limit 10, and dashes of 2 on and 2 off starting
		// at phase 2.
		DASHED_LINE = new BasicStroke(0, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[]{2}, 2);
		// axis
		final int length = 100;
		// Six half-axes of length 100 from the origin: indexes 0 to 2 point along +x, +y and +z,
		// and 3 to 5 along the negative directions.
		AXIS = new Line3D[6];
		AXIS[0] = new Line3D(new Vertex(0, 0, 0), new Vertex(length, 0, 0));
		AXIS[1] = new Line3D(new Vertex(0, 0, 0), new Vertex(0, length, 0));
		AXIS[2] = new Line3D(new Vertex(0, 0, 0), new Vertex(0, 0, length));
		AXIS[3] = new Line3D(new Vertex(0, 0, 0), new Vertex(-length, 0, 0));
		AXIS[4] = new Line3D(new Vertex(0, 0, 0), new Vertex(0, -length, 0));
		AXIS[5] = new Line3D(new Vertex(0, 0, 0), new Vertex(0, 0, -length));
	}
	

	/**********************************************************************************************
	 * Constructor
	 **********************************************************************************************/
	public TransformedView(int width, int height){
		// Puts the model origin in the middle of the area, so 800 by 600 gives an offset of (400,
		// 300); no object is set yet, so transformMx is not built here.
		setViewOffset(width/2.0, height/2.0);
	}
	public TransformedView(double[][] view, int width, int height){
		this(width, height);
		setView(view);
	}


	/**********************************************************************************************
	 * Initialize
	 **********************************************************************************************/
	public void setView(double[][] view){
		// Copies only the 3x3 turn and scale block and keeps the current offset row; transformMx
		// follows at the next updateTransformMx or setObject.
		for(int i=0;i<3;i++) System.arraycopy(view[i], 0, this.viewMx[i], 0, 3);
	}


	/**********************************************************************************************
	 * Set, reset and up
	 **********************************************************************************************/
	private void setVertexLocation(Object3D object, int indexVertex){
		double[] tempVertex;
		if(indexVertex == INDEX_CENTER){
			tempVertex = object.getCenterLocation();
		} else {
			tempVertex = object.getVertexLocation(indexVertex);
		}
		// Copy the coordinates, then force index 3 to 1 so that row 3 of transformMx adds the
		// screen offset.
		System.arraycopy(tempVertex, 0, this.dummyVertex, 0, tempVertex.length);
		this.dummyVertex[3] = 1;
		MathMatrix.multiple(this.dummyVertex, this.transformMx, this.dummyLocation);
		// copy only x and y
		System.arraycopy(this.dummyLocation, 0, this.location, 0, 2);
	}
	private void reverseTransform(int dx, int dy){
		this.dummyLocation[0] = dx;
		this.dummyLocation[1] = dy;
		this.dummyLocation[2] = 0; // no movement along z
		// A 0 in the homogeneous slot leaves out the offset row, so a drag maps to a pure
		// direction: the same screen delta gives the same model delta wherever it starts.
		this.dummyLocation[3] = 0;
		// The inverse is rebuilt on each call from the current transformMx, so turns and zooms
		// made since the last drag are included.
		MathMatrix.inverse(this.transformMx, this.invTransformMx);
		MathMatrix.multiple(this.dummyLocation, this.invTransformMx, this.dummyVertex);
		System.arraycopy(this.dummyVertex, 0, this.dVertex, 0, this.dVertex.length);
	}
	private boolean contains(double radius, int x, int y){
		// Plain Euclidean distance from the last projected point, inclusive at the edge: point
		// (10, 10) and click (13, 14) are 5 apart, which is outside a radius of 3.
		double distance = Math.sqrt((this.location[0] - x)*(this.location[0] - x) + (this.location[1] - y)*(this.location[1] - y));
		if(distance <= radius){
			return true;
		}
		return false;
	}
	/**
	 * Tests a click against a circle around the projected center, with a radius equal to the
	 * object's bounds radius plus the 5-pixel marker size.
	 */
	public boolean isWithinObject(int x, int y){
		this.setVertexLocation(this.object, INDEX_CENTER);
		double r = this.object.getBoundsRadius() + this.vertexDiameter; // add to its bounds to make it easier to select
		return this.contains(r, x, y);
	}
	public boolean isWithinCenter(int x, int y){
		setVertexLocation(this.object, INDEX_CENTER);
		return this.contains(this.vertexRadius, x, y);
	}


	/**********************************************************************************************
	 * Draw
	 **********************************************************************************************/
	public void drawVertices(Graphics g){
		for(int i=0;i<this.object.getVertexNumber();i++){
			drawVertex(g, i);
		}
	}
	/**
	 * Outlines the marker in the vertex's own color; fillVertex below keeps whatever color g
	 * already has.
	 */
	public void drawVertex(Graphics g, int vertexIndex){
		g.setColor(this.object.getVertex(vertexIndex).getColor());
		this.setVertexLocation(this.object, vertexIndex);
		drawLocationRect(g);
	}
	public void fillVertices(Graphics g){
		for(int i=0;i<this.object.getVertexNumber();i++){
			fillVertex(g, i);
		}
	}
	public void fillVertex(Graphics g, int vertexIndex){
		this.setVertexLocation(this.object, vertexIndex);
		this.fillLocationRect(g);
	}
	public void drawCenter(Graphics g){
		g.setColor(this.object.getCenter().getColor());
		this.setVertexLocation(this.object, INDEX_CENTER);
		this.fillLocationRect(g);
	}
	public void drawOpenCurve(Graphics g){
		// Joins each vertex to the next, giving n-1 segments for n vertices.
		for(int i=0;i<this.object.getVertexNumber()-1;i++){
			drawSegment(g, i, i+1);
		}
	}
	public void drawCloseCurve(Graphics g){
		drawOpenCurve(g);
		// Closes the loop from vertex 0 to the last one: with 4 vertices the segments are 0-1,
		// 1-2, 2-3 and 0-3, and with one vertex it draws a single point.
		drawSegment(g, 0, this.object.getVertexNumber()-1);
	}
	private void drawSegment(Graphics g, int vertexIndex1, int vertexIndex2){
		int[] p = calcSegment(this.object, vertexIndex1, vertexIndex2);
		g.drawLine(p[0], p[1], p[2], p[3]);
	}
	private int[] calcSegment(Object3D object, int vertexIndex1, int vertexIndex2){
		// A new array on each call, and the first endpoint is copied out before the second
		// setVertexLocation overwrites the shared location.
		int[] result = new int[4];
		this.setVertexLocation(object, vertexIndex1);
		System.arraycopy(this.location, 0, result, 0, this.location.length);
		this.setVertexLocation(object, vertexIndex2);
		System.arraycopy(this.location, 0, result, 2, this.location.length);
		return result;
	}
	/**
	 * Draws the segment between an axis line's vertices 0 and 1 with the given stroke, projected
	 * through the current transformMx.
	 */
	private void drawAxisComponent(Graphics2D g2, BasicStroke stroke, Object3D object){
		g2.setStroke(stroke);
		int[] p = this.calcSegment(object, 0, 1);
		g2.draw(new Line2D.Double(p[0], p[1], p[2], p[3]));
	}
	public void drawAxis(Graphics g){
		// copy only the first two columns of the view matrix
		for(int i=0;i<this.transformMx.length;i++) System.arraycopy(this.viewMx[i], 0, this.transformMx[i], 0, 2);
		// draw
		Graphics2D g2 = (Graphics2D)g;
		// Each axis gets its own color, x red, y green and z blue, with the positive half solid
		// and the negative half dashed.
		g2.setColor(Color.red);
		this.drawAxisComponent(g2, SOLID_LINE, AXIS[0]);
		this.drawAxisComponent(g2, DASHED_LINE, AXIS[3]);
		g2.setColor(Color.green);
		this.drawAxisComponent(g2, SOLID_LINE, AXIS[1]);
		this.drawAxisComponent(g2, DASHED_LINE, AXIS[4]);
		g2.setColor(Color.blue);
		this.drawAxisComponent(g2, SOLID_LINE, AXIS[2]);
		this.drawAxisComponent(g2, DASHED_LINE, AXIS[5]);
		// Restore a default stroke so that later drawing on g is not dashed.
		g2.setStroke(new BasicStroke());
		// back to the object's own matrix for drawing and picking it
		this.updateTransformMx();
	}
	private void drawLocationRect(Graphics g){
		g.drawRect(this.location[0] - this.vertexRadius, this.location[1] - this.vertexRadius, this.vertexDiameter, this.vertexDiameter);
	}
	private void fillLocationRect(Graphics g){
		g.fillRect(this.location[0] - this.vertexRadius, this.location[1] - this.vertexRadius, this.vertexDiameter, this.vertexDiameter);
	}


	/**********************************************************************************************
	 * Action
	 **********************************************************************************************/
	public void setOriginAtCentroid(boolean value){
		this.originAtCentroid = value;
	}
	public void setObject(Object3D object){
		this.object = object;
		this.updateTransformMx();
	}
	/**
	 * The object builds its local matrix from the three flags, and multiplying local by view means
	 * a point passes through the local matrix first; with no object, transformMx is left as it
	 * was.
	 */
	public void updateTransformMx(){
		if(this.object != null){
			this.object.setLocalMatrix(this.useLocalMatrix, this.useLocalOffset, this.originAtCentroid);
			double[][] localMx = this.object.getLocalMatrix();
			MathMatrix.multiple(localMx, this.viewMx, this.transformMx);
		}
	}
	public void setBackgroundImage(Image img){
		this.backgroundImage = img;
	}
	/**
	 * The center is tested first and wins over any vertex under it; after that the lowest index
	 * within 3 pixels wins, and INDEX_NO_VERTEX means nothing was hit or no object is set.
	 */
	public int getActiveVertex(int x, int y){
		if(this.object == null) return INDEX_NO_VERTEX;
		this.setVertexLocation(this.object, INDEX_CENTER);
		if(this.contains(this.vertexRadius, x, y)){
			return INDEX_CENTER;
		} else {
			for(int i=0;i<this.object.getVertexNumber();i++){
				this.setVertexLocation(this.object, i);
				if(this.contains(this.vertexRadius, x, y)){
					return i;
				}
			}
			return INDEX_NO_VERTEX;
		}
	}
	/**
	 * Only stores the flags; they take effect at the next updateTransformMx.
	 */
	public void setWorldCondition(boolean localMatrix, boolean localOffset, boolean originAtCentroid){
		this.useLocalMatrix = localMatrix;
		this.useLocalOffset = localOffset;
		this.originAtCentroid = originAtCentroid;
	}
	public void moveVertex(int vertexIndex, int dx, int dy){
		// Maps the screen drag back to a model delta, moves one vertex by it, then lets the object
		// recompute through update; an object must be set.
		this.reverseTransform(dx, dy);
		Vertex v = this.object.getVertex(vertexIndex);
		v.translate(this.dVertex);
		this.object.update();
	}
	public void moveObject(int dx, int dy){
		// Same drag mapping, applied to every point of the object through its translate.
		this.reverseTransform(dx, dy);
		this.object.translate(this.dVertex);
		this.object.update();
	}
	public void translateLocalOffset(int dx, int dy){
		// Same drag mapping, applied to the object's local offset instead of its vertices.
		this.reverseTransform(dx, dy);
		this.object.translateLocalOffset(this.dVertex);
		this.object.update();
	}
	public void rotateXAxis(double theta){
		// Column 0 of viewMx weights x, y and z into screen x; that direction becomes the axis,
		// and the view leaves it in place while turning.
		this.rotate(viewMx[0][0], viewMx[1][0], viewMx[2][0], theta);
	}
	public void rotateYAxis(double theta){
		// Same with column 1, the weights that feed screen y.
		this.rotate(viewMx[0][1], viewMx[1][1], viewMx[2][1], theta);
	}
	/**
	 * This is a rotation by theta about the given axis, and the formula needs the axis at unit
	 * length, so it is scaled to it first: a zoomed view passes a longer one. With theta = 0, cosI
	 * and sinT are zero and the 3x3 block is the identity.
	 */
	private void rotate(double directionX, double directionY, double directionZ, double theta){
		double length = Math.sqrt(directionX*directionX + directionY*directionY + directionZ*directionZ);
		directionX /= length;
		directionY /= length;
		directionZ /= length;
		double cosT = Math.cos(theta);
		double cosI = 1 - cosT;
		double sinT = Math.sin(theta);
		// rotMx[3][3] is 1, so the product keeps row 3 of viewMx, its offsets and homogeneous 1
		// included: the picture turns in place and transformMx stays invertible.
		// rotation matrix
		this.rotMx[0][0] = directionX*directionX*cosI + cosT;
		this.rotMx[1][0] = directionX*directionY*cosI + directionZ*sinT;
		this.rotMx[2][0] = directionZ*directionX*cosI - directionY*sinT;
		this.rotMx[0][1] = directionX*directionY*cosI - directionZ*sinT;
		this.rotMx[1][1] = directionY*directionY*cosI + cosT;
		this.rotMx[2][1] = directionY*directionZ*cosI + directionX*sinT;
		this.rotMx[0][2] = directionZ*directionX*cosI + directionY*sinT;
		this.rotMx[1][2] = directionY*directionZ*cosI - directionX*sinT;
		this.rotMx[2][2] = directionZ*directionZ*cosI + cosT;
		this.rotMx[3][3] = 1;
		// rotMx times viewMx turns coordinates before the existing view applies; the product
		// replaces viewMx and transformMx is rebuilt from it.
		this.viewMx = MathMatrix.multiple(this.rotMx, this.viewMx);
		this.updateTransformMx();
	}
	public void drawBackgroundImage(Graphics g){
		if(this.backgroundImage != null){
			// Drawn at its own size with its top-left corner at the origin, with no image observer
			// given.
			g.drawImage(this.backgroundImage, 0, 0, null);
		}
	}
	public void scaleViewMx(double differentialRatio, double fixedAtXValue, double fixedAtYValue){
		for(int y=0;y<3;y++){
			for(int x=0;x<3;x++){
				this.viewMx[y][x] *= differentialRatio;
			}
		}
		// The offset becomes (1 - r) * fixed + r * old, so the screen point at fixed stays put:
		// with r 2, fixed 100 and old offset 50 the new offset is 0, and a value that showed at 50
		// + 50 = 100 shows at 2 * 50 + 0 = 100. setViewOffset then rebuilds transformMx.
		this.setViewOffset((1 - differentialRatio)*fixedAtXValue + differentialRatio*this.viewMx[3][0], (1 - differentialRatio)*fixedAtYValue + differentialRatio*this.viewMx[3][1]);
	}
	public void translateViewMx(double dx, double dy){
		// Shifts the offset row, panning everything on screen by dx, dy pixels.
		this.viewMx[3][0] += dx;
		this.viewMx[3][1] += dy;
		this.updateTransformMx();
	}
	public void setViewOffset(double x, double y){
		this.viewMx[3][0] = x;
		this.viewMx[3][1] = y;
		this.updateTransformMx();
	}
	public void setViewScale(double ratio){
		// The scale is the length of column 0, as rotateXAxis takes it.
		double scale = Math.sqrt(viewMx[0][0]*viewMx[0][0] + viewMx[1][0]*viewMx[1][0] + viewMx[2][0]*viewMx[2][0]);
		for(int y=0;y<3;y++){
			for(int x=0;x<3;x++){
				if(this.viewMx[y][x] != 0){
					// Every entry is scaled by ratio/scale, so the turn is kept and the scale
					// becomes ratio: -0.5 at scale 1 with ratio 2 becomes -1. Zeros stay zero, and
					// transformMx picks this up at the next updateTransformMx.
					this.viewMx[y][x] *= ratio/scale;
				}
			}
		}
	}


	/**********************************************************************************************
	 * Object methods
	 **********************************************************************************************/
	public void drawObject(Graphics g, boolean showVertex, boolean showCenter){
		if(this.object == null) return;
		// lines first
		g.setColor(this.object.getLineColor());
		// Vertex and center markers come after the closed outline, so they sit on top of it.
		this.drawCloseCurve(g);
		if(showVertex){
			// vertices use their own colors
			for(int i=0;i<this.object.getVertexNumber();i++){
				this.drawVertex(g, i);
			}
		}
		if(showCenter){
			// the center uses its own color
			this.drawCenter(g);
		}
	}
	public Object3D getObject(){
		return this.object;
	}
	
}
