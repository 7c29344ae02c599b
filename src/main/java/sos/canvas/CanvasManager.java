/*
 * Records half of each size change between resized calls, which a canvas uses to keep its image
 * centered.
 */
package sos.canvas;

import java.awt.Dimension;

public class CanvasManager {
	private Dimension
		preSize = new Dimension();
	public double
		deltaWidth = 0,
		deltaHeight = 0;

	public void resized(int width, int height) {
		deltaWidth = (width - preSize.width) / 2.0;
		deltaHeight = (height - preSize.height) / 2.0;
		preSize.setSize(width, height);
	}
}
