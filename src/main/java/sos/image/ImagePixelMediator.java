package sos.image;

import java.awt.Image;
import java.awt.image.PixelGrabber;

/**
 * Passes the pixels of an Image to ImageInfo.
 */
public class ImagePixelMediator {
/**
 * Returns all pixels of the image as ARGB int values, row by row from the upper left.
 * @param img: image whose size is known.
 * @return: pixels, width * height values.
 */
	public static int[] convertToPixels(Image img){
		int w= img.getWidth(null);
		int h= img.getHeight(null);
		int pixels[]= new int[w * h];
		// This form delivers the pixels in the default ARGB color model, whatever the image uses.
		PixelGrabber grabber= new PixelGrabber(img, 0, 0, w, h, pixels, 0, w);
		try {
			grabber.grabPixels();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return pixels;
	}
}
