package sos.image;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Region of Interest.
 */
public interface ROI {
	/**
	 * A press starts a region and drags extend it, so a press must come first.
	 */
	public void handleMousePressed(Point p);
	public void handleMouseDragged(Point p);
	public Rectangle getClippingRect(); //drawing clip bounds with some margin considering setClip or eval
}
