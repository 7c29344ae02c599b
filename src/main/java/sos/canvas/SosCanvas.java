/*
 * Contract for canvases that create and draw into an off-screen image.
 */
package sos.canvas;

import java.awt.Graphics;

public interface SosCanvas {
	  int i=0;

	  Graphics getOffGraphics() throws InterruptedException;

	  boolean createOffScreenImage();

}
