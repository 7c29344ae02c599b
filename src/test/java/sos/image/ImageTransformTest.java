package sos.image;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ImageTransformTest {

	private static void assertPoint(double x, double y, Point2D p) {
		assertEquals(x, p.getX(), 1e-9);
		assertEquals(y, p.getY(), 1e-9);
	}

	/** A 200x100 image fitted into a 400x300 canvas, then zoomed, panned and turned. */
	@Test
	public void fitsZoomsPansAndTurns() {
		ImageTransform it = new ImageTransform(400, 300, new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB));
		// Scale min(400/200, 300/100) = 2, centred: the image covers (0,50) to (400,250).
		assertEquals(2.0, it.getMagnification(), 1e-9);
		assertPoint(0, 0, it.inverseTransform(new Point(0, 50)));
		assertPoint(100, 50, it.inverseTransform(new Point(200, 150)));
		Rectangle2D.Double visible = it.getVisibleBounds();
		assertEquals(new Rectangle2D.Double(0, -25, 200, 150), visible);
		assertEquals(new Rectangle(0, -250, 2000, 1500), it.getVisibleBounds(10));
		assertEquals(new Rectangle(0, 0, 200, 100), it.inverseTransform(new Rectangle(0, 50, 400, 200)).getBounds());

		// Zoom about the image's corner keeps the corner where it is.
		it.scaleImage(2, 0, 50);
		assertEquals(4.0, it.getMagnification(), 1e-9);
		assertPoint(0, 0, it.inverseTransform(new Point(0, 50)));
		assertPoint(10, 0, it.inverseTransform(new Point(40, 50)));
		it.translateScreen(8, 0);
		assertPoint(0, 0, it.inverseTransform(new Point(8, 50)));
		assertEquals(new Rectangle(0, 0, 50, 25), it.inverseTransform(new Rectangle(8, 50, 200, 100)).getBounds());

		// A quarter turn about the canvas centre keeps the image point at the centre.
		Point2D centre = (Point2D)it.inverseTransform(new Point(200, 150)).clone();
		it.rotateImage(Math.PI / 2);
		assertPoint(centre.getX(), centre.getY(), it.inverseTransform(new Point(200, 150)));
		assertPoint(centre.getX() + 2.5, centre.getY(), it.inverseTransform(new Point(200, 160)));
		it.deformImage(0, 0.5);
		assertPoint(centre.getX(), centre.getY(), it.inverseTransform(new Point(200, 150)));
		assertPoint(centre.getX() + 5, centre.getY(), it.inverseTransform(new Point(200, 160)));
	}

	/** The zoom is counted once on every path: a given magnification, a first zoom without an image, a transform set from outside. */
	@Test
	public void magnificationAndInverseFollowTheTransform() {
		ImageTransform it = new ImageTransform(400, 300, new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB));
		it.setMagnification(4);
		assertEquals(4.0, it.getMagnification(), 1e-9);
		// The image point at the canvas centre stays there, and 400x300 screen pixels show 100x75.
		assertPoint(100, 50, it.inverseTransform(new Point(200, 150)));
		assertEquals(new Rectangle2D.Double(50, 12.5, 100, 75), it.getVisibleBounds());

		ImageTransform empty = new ImageTransform();
		empty.setDestSize(400, 300);
		empty.scaleImage(2, 0, 0);
		assertEquals(new Rectangle2D.Double(0, 0, 200, 150), empty.getVisibleBounds());

		assertEquals(new Rectangle(0, 0, 40, 20), empty.inverseTransform(new Rectangle(0, 0, 80, 40)).getBounds());
		empty.setAffineTransform(AffineTransform.getScaleInstance(4, 4));
		assertEquals(new Rectangle(0, 0, 20, 10), empty.inverseTransform(new Rectangle(0, 0, 80, 40)).getBounds());
	}
}
