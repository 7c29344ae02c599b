/*
 * Opens a real frame around a red and blue image and checks what the canvas paints and how mouse
 * events change its image transform. showFrame builds a fresh frame for each test and closeFrame
 * disposes it. Paint checks run on the event thread into an offscreen image; mouse checks dispatch
 * events to the canvas and map screen points back through the inverse transform.
 */
package sos.window;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import sos.canvas.JObjectCanvas;
import sos.graphics.GraphicsAffineTransform;
import sos.graphics.GraphicsImage;
import sos.graphics.PointRect;
import sos.graphics.SOSRectangle;
import sos.image.ImageTransform;
import sos.image.ROIRectangle;

public class JImageFrameTest {
	private JImageFrame frame;
	private JObjectCanvas canvas;

	/** A 200x100 frame showing a 100x50 image, red on the left half and blue on the right. */
	@Before
	public void showFrame() throws Exception {
		BufferedImage img = new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(Color.red);
		g.fillRect(0, 0, 50, 50);
		g.setColor(Color.blue);
		g.fillRect(50, 0, 50, 50);
		frame = new JImageFrame();
		frame.setCanvasSize(200, 100);
		frame.setVisible(true);
		// settle runs before setImage so the new window's configure events are handled first; the
		// image then fits at magnification 200/100 = 2.
		settle();
		frame.setImage(img);
		canvas = (JObjectCanvas)frame.getContentPane().getComponent(0);
	}

	/** Lets the window system's first configure events of a new window reach the frame. */
	static void settle() throws Exception {
		// Each of five rounds flushes the toolkit, drains the event queue with an empty
		// invokeAndWait and sleeps 40 ms.
		for(int i=0; i<5; i++) {
			Toolkit.getDefaultToolkit().sync();
			SwingUtilities.invokeAndWait(() -> {});
			Thread.sleep(40);
		}
	}

	@After
	public void closeFrame() {
		frame.dispose();
	}

	private static SOSRectangle rect(int x, int y, int size, Color color) {
		SOSRectangle r = new SOSRectangle();
		r.setBounds(x, y, size, size);
		r.setColor(color);
		return r;
	}

	private static int rgb(BufferedImage img, int x, int y) {
		return img.getRGB(x, y) & 0xFFFFFF;
	}

	/** The image fills the canvas and the overlays are drawn over it, not into the screen image. */
	@Test
	public void drawsOverlaysOverTheImage() throws Exception {
		// On the event thread, which also paints the shown frame with the same overlays.
		SwingUtilities.invokeAndWait(this::addOverlays);
		BufferedImage shot = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> canvas.paint(shot.createGraphics()));
		// At magnification 2, screen x 60 is image x 30 (red half) and screen x 140 is image x 70
		// (blue half).
		assertEquals(0xFF0000, rgb(shot, 60, 50));
		assertEquals(0x0000FF, rgb(shot, 140, 50));
		assertEquals(0x00FF00, rgb(shot, 20, 20));
		assertEquals(0xFFFF00, rgb(shot, 100, 50));
		// The region from (150,20) to (170,40) is white on its edge at x 150 but blue at x 160, so
		// only its outline is drawn.
		assertEquals(0xFFFFFF, rgb(shot, 150, 30));
		assertEquals(0x0000FF, rgb(shot, 160, 30));
		// The layer's square at 0..10 is moved by (180,80); the cyan square after the transform
		// object lands at y 70..90, leaving green at (20,20).
		assertEquals(0xFF00FF, rgb(shot, 185, 85));
		assertEquals(0x00FFFF, rgb(shot, 20, 80));

		// The screen image holds only the scaled picture, without the overlays.
		BufferedImage screen = canvas.getScreenImage();
		assertEquals(0xFF0000, rgb(screen, 20, 20));
		assertEquals(0x0000FF, rgb(screen, 185, 85));
	}

	private void addOverlays() {
		canvas.addGraphicObject(rect(10, 10, 20, Color.green));
		PointRect point = new PointRect(100, 50, 5);
		point.setColor(Color.yellow);
		canvas.addGraphicObject(point);
		ROIRectangle roi = new ROIRectangle();
		roi.handleMousePressed(new Point(150, 20));
		roi.handleMouseDragged(new Point(170, 40));
		roi.setVisible(true);
		canvas.addGraphicObject(roi);
		GraphicsImage layer = new GraphicsImage();
		layer.setSize(200, 100);
		layer.addGraphicObject(rect(0, 0, 10, Color.magenta));
		layer.setTransform(AffineTransform.getTranslateInstance(180, 80));
		canvas.addGraphicObject(layer);
		canvas.addGraphicObject(new GraphicsAffineTransform(AffineTransform.getTranslateInstance(0, 60)));
		canvas.addGraphicObject(rect(10, 10, 20, Color.cyan));
	}

	private void mouse(int id, int modifiers, int button, int x, int y) {
		canvas.dispatchEvent(new MouseEvent(canvas, id, 0, modifiers, x, y, 1, false, button));
	}

	private void assertUnder(double imageX, double imageY, int screenX, int screenY) {
		Point2D p = canvas.getImageTransform().inverseTransform(new Point(screenX, screenY));
		assertEquals(imageX, p.getX(), 1e-9);
		assertEquals(imageY, p.getY(), 1e-9);
	}

	/** Left click zooms in about the pointer, right click out, a drag pans, the wheel scales. */
	@Test
	public void mouseZoomsAndPans() {
		ImageTransform transform = canvas.getImageTransform();
		assertEquals(2.0, transform.getMagnification(), 1e-9);
		// Zooming about (50,20) keeps image point (25,10) under the pointer; at magnification 4,
		// ten screen pixels are 2.5 image pixels.
		mouse(MouseEvent.MOUSE_CLICKED, InputEvent.BUTTON1_MASK, MouseEvent.BUTTON1, 50, 20);
		assertEquals(4.0, transform.getMagnification(), 1e-9);
		assertUnder(25, 10, 50, 20);
		assertUnder(25 + 2.5, 10, 60, 20);
		mouse(MouseEvent.MOUSE_CLICKED, InputEvent.BUTTON3_MASK, MouseEvent.BUTTON3, 50, 20);
		assertEquals(2.0, transform.getMagnification(), 1e-9);
		assertUnder(25, 10, 50, 20);

		// After zooming in and out about the same point, screen = 2 × image again, so the press
		// grabs image point (50,25); the two drag steps add up to (10,10) and carry it to
		// (110,60).
		mouse(MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_MASK, MouseEvent.BUTTON1, 100, 50);
		mouse(MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.NOBUTTON, 105, 55);
		mouse(MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.NOBUTTON, 110, 60);
		assertUnder(50, 25, 110, 60);

		// One wheel step with rotation -1 and scroll amount 3 takes the magnification from 2.0 to
		// 1.9.
		canvas.dispatchEvent(new MouseWheelEvent(canvas, MouseEvent.MOUSE_WHEEL, 0, 0, 0, 0, 0, false,
				MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, -1));
		assertEquals(1.9, transform.getMagnification(), 1e-9);
	}
}
