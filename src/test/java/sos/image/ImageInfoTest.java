package sos.image;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class ImageInfoTest {

	/** Colours, histogram, tables and labels of a 3x2 image. */
	@Test
	public void extractsColorsTablesAndLabels() {
		// red blue red / green red blue
		int[] argb = {0xFFFF0000, 0xFF0000FF, 0xFFFF0000, 0xFF00FF00, 0xFFFF0000, 0xFF0000FF};
		BufferedImage img = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
		img.setRGB(0, 0, 3, 2, argb, 0, 3);
		ImageInfo imi = new ImageInfo();
		imi.setImage(img);
		assertArrayEquals(argb, imi.getPixels());
		imi.setColor(imi.getPixels());

		assertEquals(3, imi.getUsedColorNumber());
		assertArrayEquals(new int[]{0x0000FF, 0x00FF00, 0xFF0000}, imi.getIntRGB());
		assertArrayEquals(new int[]{2, 1, 3}, imi.getHistogram());
		assertArrayEquals(new int[]{2, 0, 2, 1, 2, 0}, imi.getPixelColorTable());
		assertArrayEquals(new double[]{255, 0, 0}, imi.getRGB()[2], 0);
		assertEquals(0, imi.getColorSpaceType());
		assertEquals(53.24, imi.getLAB()[2][0], 0.01);
		assertEquals(1, imi.getColorSpaceType());
		assertArrayEquals(new int[][]{{1, 5}, {3}, {0, 2, 4}}, imi.getColorPixelTable());

		imi.setPixelsLabel(new int[]{1, 1, 0});
		assertArrayEquals(new int[]{0, 1, 0, 1, 0, 1}, imi.getPixelsLabel());
		// Each colour goes to the label that most of its pixels carry.
		int[] labels = {1, 0, 1, 0, 0, 0};
		for(int pn=0; pn<labels.length; pn++) imi.setPixelsLabel(pn, labels[pn]);
		assertArrayEquals(new int[]{0, 0, 1}, imi.createClusterFromLabel(2));

		// A new image of another size gets its own pixel lists.
		img = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
		img.setRGB(1, 0, 0xFF0000);
		imi.setImage(img);
		imi.setColor(imi.getPixels());
		assertArrayEquals(new int[][]{{0}, {1}}, imi.getColorPixelTable());
	}
}
