package sos.graphics;

import java.awt.Point;

/**
 * PointRect is a point with visual reference marker.
 * PointRect can be drawn by drawRect().
 */
@SuppressWarnings("serial")
public class PointRect extends SOSRectangle {
	/**
	 * halfSize comes from the default 5, giving 2. Constructors and setSize that take a size
	 * recompute it.
	 */
	private int
		rectSize= 5,
		halfSize= rectSize / 2;
	private Point
		point;

	public PointRect() {
		point= new Point();
	}
/**
 * @param x: pixel w.r.t screen or imageBounds.
 * @param y: pixel w.r.t screen or imageBounds.
 */
	public PointRect(int x, int y) {
		point= new Point(x, y);
		// Bounds are centred on the point: (10,10) with size 5 gives a 5x5 box at (8,8). With size
		// 4 the box runs 8..11, one pixel right of centre.
		setBounds(x-halfSize, y-halfSize, rectSize, rectSize);
	}
/**
 * @param x: pixel w.r.t screen or imageBounds.
 * @param y: pixel w.r.t screen or imageBounds.
 * @param size: size of the rectangle
 */
	public PointRect(int x, int y, int size) {
		point= new Point(x, y);
		rectSize=size;
		halfSize= rectSize / 2;
		setBounds(x-halfSize, y-halfSize, rectSize, rectSize);
	}
/**
 * @param p: pixel w.r.t screen or imageBounds.
 * @param size: size of the rectangle
 */
	public PointRect(Point p, int size) {
		// The given Point is kept, not copied, and getLocation returns that same object.
		point= p;
		rectSize=size;
		halfSize= rectSize / 2;
		setBounds(point.x-halfSize, point.y-halfSize, rectSize, rectSize);
	}
/**
 * Sets PointRect's size.
 * @param value: size of PointRect.
 */
	public void setSize(int value) {
		rectSize= value;
		halfSize= value / 2;
		setBounds(point.x-halfSize, point.y-halfSize, rectSize, rectSize);
	}
	public void setLocation(int x, int y) {
		this.point.setLocation(x, y);
		// Only the corner moves; width and height stay. x and y hold the corner, not the point.
		this.x= x-halfSize;
		this.y= y-halfSize;
	}
	public void setLocation(Point p) {
		this.setLocation(p.x, p.y);
	}
	public Point getLocation() {
		return this.point;
	}
}
