package sos.threedim;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class TransformedViewTest {

	/** Triangle (0,0,0), (10,0,0), (0,10,0) with its centre and radius up to date. */
	private static Object3D triangle() {
		Object3D tri = new Object3D();
		tri.addVertex(new double[]{0, 0, 0});
		tri.addVertex(new double[]{10, 0, 0});
		tri.addVertex(new double[]{0, 10, 0});
		tri.update();
		return tri;
	}

	private static BufferedImage white() {
		BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 200, 200);
		return img;
	}

	private static int rgb(BufferedImage img, int x, int y) {
		return img.getRGB(x, y) & 0xFFFFFF;
	}

	/** The view draws, hits, scales, pans and drags through its matrices. */
	@Test
	public void drawsHitsAndDragsAnObject() {
		Object3D tri = triangle();
		tri.setLineColor(Color.blue);
		tri.getVertex(1).setColor(Color.red);
		tri.getCenter().setColor(Color.green);
		TransformedView view = new TransformedView(200, 200);
		view.setObject(tri);

		// The world origin sits at the centre of the view: vertex 1 at (110,100), centre at (103,103).
		BufferedImage img = white();
		view.drawObject(img.getGraphics(), true, true);
		assertEquals(0x0000FF, rgb(img, 105, 100));
		assertEquals(0xFF0000, rgb(img, 107, 97));
		assertEquals(0x00FF00, rgb(img, 102, 102));
		assertEquals(0xFFFFFF, rgb(img, 150, 150));
		img = white();
		view.drawAxis(img.getGraphics());
		assertEquals(0xFF0000, rgb(img, 150, 100));
		assertEquals(0x00FF00, rgb(img, 100, 150));

		assertEquals(1, view.getActiveVertex(110, 101));
		assertEquals(TransformedView.INDEX_CENTER, view.getActiveVertex(103, 103));
		assertEquals(TransformedView.INDEX_NO_VERTEX, view.getActiveVertex(150, 150));
		assertTrue(view.isWithinCenter(104, 103));
		assertTrue(view.isWithinObject(108, 108));
		assertFalse(view.isWithinObject(120, 120));

		// Twice the scale about the origin's screen point, then 5 pixels to the right.
		view.scaleViewMx(2, 100, 100);
		view.translateViewMx(5, 0);
		assertEquals(1, view.getActiveVertex(125, 100));
		// A screen delta of 4 pixels is 2 units in the object at this scale.
		view.moveVertex(1, 4, 0);
		assertArrayEquals(new double[]{12, 0, 0}, tri.getVertexLocation(1), 1e-9);
		view.moveObject(0, 4);
		assertArrayEquals(new double[]{0, 2, 0}, tri.getVertexLocation(0), 1e-9);
		assertEquals(16.0 / 3, tri.getCenterLocation()[1], 1e-9);
		view.setWorldCondition(false, true, false);
		view.translateLocalOffset(-4, 0);
		view.updateTransformMx();
		assertEquals(0, view.getActiveVertex(101, 104));
		// Drawing the axes leaves the object's own offset in place.
		view.drawAxis(white().getGraphics());
		assertEquals(0, view.getActiveVertex(101, 104));
	}

	/** After a turn of the view, screen deltas still move the vertex, the object and its offset. */
	@Test
	public void dragsAfterTheViewIsRotated() {
		Object3D tri = triangle();
		TransformedView view = new TransformedView(200, 200);
		view.setObject(tri);
		view.rotateYAxis(Math.PI / 2);
		view.moveVertex(2, 0, 5);
		assertArrayEquals(new double[]{0, 15, 0}, tri.getVertexLocation(2), 1e-9);
		view.rotateXAxis(Math.PI);
		view.moveObject(0, 3);
		assertArrayEquals(new double[]{0, 12, 0}, tri.getVertexLocation(2), 1e-9);
		// The offsets survive the turns: vertex 0 at (0,-3,0), turned upside down, is 3 below the centre.
		assertEquals(0, view.getActiveVertex(100, 103));
	}

	/** A zoomed view turns without distortion, and a new scale keeps the turn. */
	@Test
	public void turnsAndScalesAZoomedView() {
		Object3D tri = triangle();
		TransformedView view = new TransformedView(200, 200);
		view.setObject(tri);
		view.scaleViewMx(2, 100, 100);
		// Half a turn about x: vertex 1 stays 20 pixels right, vertex 2 goes 20 pixels up.
		view.rotateXAxis(Math.PI);
		assertEquals(1, view.getActiveVertex(120, 100));
		assertEquals(2, view.getActiveVertex(100, 80));

		view = new TransformedView(200, 200);
		view.setObject(tri);
		// An eighth of a turn about y, then scale 2: vertex 1 lies 20 cos 45 = 14 pixels right.
		view.rotateYAxis(Math.PI / 4);
		view.setViewScale(2);
		view.updateTransformMx();
		assertEquals(1, view.getActiveVertex(114, 100));
		assertEquals(2, view.getActiveVertex(100, 120));
	}
}
