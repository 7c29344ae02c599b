package sos.graphics;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Rectangle for JObjectCanvas uses.
 * Rectangle can be drawn by drawRect().
 * Rectangle can be visible or hidden.
 */
public class SOSRectangle extends Rectangle implements SOSGraphics {
	private Color
		color;
	private boolean
		visible= true,
		drawMode;

	public SOSRectangle(){
		;
	}
	public void draw(Graphics g) {
		// A null color leaves the context's current color in use.
		if( color != null ) g.setColor(color);
		if( isVisible() ){
			// drawMode starts false, so rectangles are filled until setDrawMode(true).
			if( drawMode ){
				drawRect(g);
			} else {
				fillRect(g);
			}
		}
	}
	public void drawRect(Graphics g){
		// drawRect covers width+1 by height+1 pixels, one more each way than fillRect.
		g.drawRect(x, y, width, height);
	}
	public void fillRect(Graphics g){
		g.fillRect(x, y, width, height);
	}
/**
 * Set draw mode of the rectangle.
 * @param draw: true if need to draw rectangle border.
 * false if need to fill with color.
 */
	public void setDrawMode(boolean draw){
		drawMode= draw;
	}
/**
 * Set color of the rectangle.
 * @param color: color of the rectangle.
 */
	public void setColor(Color color){
		this.color= color;
	}
	public boolean isVisible() {
		return visible;
	}
	public void setVisible(boolean visible) {
		this.visible= visible;
	}
}
