package sos.graphics;

import java.awt.Graphics;

/**
 * Graphic object for JObjectCanvas uses.
 */
public interface SOSGraphics {
	/**
	 * Draws graphic object in the Graphics canvas.
	 * @param g: Graphics context of the canvas.
	 */
	public void draw(Graphics g);
}
