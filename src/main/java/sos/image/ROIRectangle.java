/*
 * Rectangle region of interest picked with the mouse. A press anchors a 1x1 rectangle at the
 * point, and each drag spans it from that anchor to the current point, including both corners. It
 * also keeps a clipping rectangle one pixel larger on each side for redraws. It draws itself as a
 * white dashed outline only while visible.
 */
package sos.image;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

import sos.graphics.SOSGraphics;

/**
  Rectangle for ROI inherits Rectangle.
  Handles mouse actions: press & drag only
*/
public class ROIRectangle
	extends Rectangle
	implements ROI, SOSGraphics {
	private Rectangle
		clippingRect= new Rectangle(); //drawing clip bounds with some margin considering setClip or eval
	private Point
		startPoint;
	private boolean
		visible= false;
	private BasicStroke
		dash= new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 2f, new float[]{2f, 2f}, 4f);

	public ROIRectangle(){
		super();
	}

	public ROIRectangle(int x, int y, int width, int height){
		super(x, y, width, height);
	}

	@Override
	public void draw(Graphics g) {
		if( visible ){
			Graphics2D g2d= (Graphics2D)g;
			g2d.setColor(Color.white);
			g2d.setStroke(dash);
			g2d.draw(this);
		}
	}

	@Override
	public void handleMouseDragged(Point p){
		// For example, a press at (10,10) and a drag to (7,12) give x 7, y 10, width 4 and height
		// 3, and a clipping rectangle of (6,9,6,5).
		int
			x= Math.min(startPoint.x, p.x),
			y= Math.min(startPoint.y, p.y),
			width= Math.abs(startPoint.x - p.x) + 1,
			height= Math.abs(startPoint.y - p.y) + 1;
		setRect(x, y, width, height);
		clippingRect.setRect(x-1, y-1, width+2, height+2);
	}
	@Override
	public void handleMousePressed(Point p){
		startPoint= p;
		setLocation(p);
		setSize(1,1);
	}

	@Override
	public Rectangle getClippingRect(){
		return clippingRect;
	}
	public void setVisible(boolean visible) {
		this.visible= visible;
	}
	public boolean isVisible() {
		return visible;
	}

}
