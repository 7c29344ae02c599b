package sos.util;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class OvalTest {

	private static void assertPoints(Oval oval, int[][] expected) {
		for(int i=0; i<expected.length; i++) {
			assertEquals("point " + i, new Point(expected[i][0], expected[i][1]), oval.getPoint(i));
		}
	}

	/** A circle, scaled by the basic radius, drawn as a closed polygon. */
	@Test
	public void circleIsScaledAndDrawn() {
		Oval oval = new Oval(4);
		oval.makeOval(100, 50, 10);
		assertPoints(oval, new int[][]{{110, 50}, {100, 60}, {90, 50}, {100, 40}});
		oval.setBasicRadius(2);
		oval.makeOval(100, 50, 10);
		assertPoints(oval, new int[][]{{120, 50}, {100, 70}, {80, 50}, {100, 30}});

		BufferedImage img = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(Color.white);
		oval.draw(g);
		// On the segments from (120,50) to (100,70) and from (100,30) back to (120,50).
		assertEquals(0xFFFFFF, img.getRGB(110, 60) & 0xFFFFFF);
		assertEquals(0xFFFFFF, img.getRGB(110, 40) & 0xFFFFFF);
		assertEquals(0, img.getRGB(100, 50) & 0xFFFFFF);
	}

	/** A quarter turn moves each point onto the next axis, so each column must read the old point. */
	@Test
	public void deformationTurnsEveryPoint() {
		Oval oval = new Oval(4);
		oval.makeOval(0, 0, 10, new double[][]{{0, 1}, {-1, 0}});
		assertPoints(oval, new int[][]{{0, 10}, {-10, 0}, {0, -10}, {10, 0}});
		oval.makeOval(5, 5, new double[][]{{2, 0}, {0, 3}});
		assertPoints(oval, new int[][]{{7, 5}, {5, 8}, {3, 5}, {5, 2}});
	}
}
