/*
 * Graphic object whose draw does nothing, so it changes no drawing.
 */
package sos.graphics;

import java.awt.Graphics;

public class GraphicsColor implements SOSGraphics{

	public void draw(Graphics g) {
		;
	}

}
