/*
 * Shows three one-colored images in a stack, pages through them with the scroll bar, removes
 * images and saves through the File menu. The canvas and scroll bar are found by type in the
 * content pane, and each shown color is read from the middle of the canvas's screen image.
 */
package sos.window;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JMenu;
import javax.swing.JScrollBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sos.canvas.JObjectCanvas;
import sos.io.DialogDriver;
import sos.io.SOSImageIO;

public class JImageStackTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static BufferedImage filled(Color color) {
		BufferedImage img = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 40, 20);
		return img;
	}

	private static int shown(JObjectCanvas canvas) {
		// With an 80x40 canvas, (40,20) is the middle of the shown 40x20 image.
		return canvas.getScreenImage().getRGB(40, 20) & 0xFFFFFF;
	}

	/** The scroll bar shows each image, and File saves the current one or all of them. */
	@Test
	public void scrollsAndSavesImages() throws Exception {
		JImageStack stack = new JImageStack();
		stack.setCanvasSize(80, 40);
		stack.setVisible(true);
		JImageFrameTest.settle();
		JObjectCanvas canvas = null;
		JScrollBar bar = null;
		for(Component c : stack.getContentPane().getComponents()) {
			if(c instanceof JObjectCanvas) canvas = (JObjectCanvas)c;
			if(c instanceof JScrollBar) bar = (JScrollBar)c;
		}
		stack.addImage(filled(Color.red));
		stack.addImage(filled(Color.blue));
		stack.addImage(filled(Color.green));
		assertEquals(0xFF0000, shown(canvas));
		bar.setValue(1);
		assertEquals(0x0000FF, shown(canvas));
		bar.setValue(2);
		assertEquals(0x00FF00, shown(canvas));
		// Removing the last image moves the bar to the one before it.
		stack.removeImage(2);
		// Index 5 names no image once two remain; the test expects no exception and the bar to
		// stay at 1.
		stack.removeImage(5);
		assertEquals(1, bar.getValue());
		assertEquals(0x0000FF, shown(canvas));

		JMenu file = stack.getJMenuBar().getMenu(0);
		// Each answer is set before the menu click that opens the file dialog; the saved name
		// gains the .png extension.
		DialogDriver.answer(new File(folder.getRoot(), "current"), "png file");
		file.getItem(0).doClick();
		assertEquals(0x0000FF, SOSImageIO.readImage(new File(folder.getRoot(), "current.png")).getRGB(0, 0) & 0xFFFFFF);
		File all = folder.newFolder("all");
		DialogDriver.answer(all, "png file");
		// Saving all writes one file per image into the chosen folder, named by the image's index.
		file.getItem(1).doClick();
		assertEquals(0xFF0000, SOSImageIO.readImage(new File(all, "0.png")).getRGB(0, 0) & 0xFFFFFF);
		assertEquals(0x0000FF, SOSImageIO.readImage(new File(all, "1.png")).getRGB(0, 0) & 0xFFFFFF);
		// The stack can be emptied.
		stack.removeImage(1);
		stack.removeImage(0);
		stack.dispose();
	}
}
