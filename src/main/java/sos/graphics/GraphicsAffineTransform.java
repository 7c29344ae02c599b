/*
 * Graphic object whose draw sets its stored transform on the Graphics2D, so objects drawn after it
 * in a list use that transform.
 */
package sos.graphics;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * AffineTransform works for Graphics2D.
 */
public class GraphicsAffineTransform extends AffineTransform implements SOSGraphics {
	private AffineTransform
		affineTransform;

	public GraphicsAffineTransform(AffineTransform affineTransform) {
		this.affineTransform= affineTransform;
	}

	public void draw(Graphics g) {
		Graphics2D g2d= (Graphics2D)g;
		g2d.setTransform(affineTransform);
	}

}
