/*
 * Off-screen ARGB image that holds its own list of graphic objects. Each draw first redraws them
 * into the image, then paints the image onto the target Graphics2D through its own transform.
 * setSize must be called before draw has any effect, because until then the image is null and draw
 * skips everything.
 */
package sos.graphics;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

/**
 * Off-screen image of graphic objects, drawn with an AffineTransform on Graphics2D.
 */
public class GraphicsImage implements SOSGraphics {
	private BufferedImage
		img;
	private Color
		backgroundColor= new Color(0,0,0,0);
	private AffineTransform
		transform= new AffineTransform();
	private ArrayList<SOSGraphics>
		graphicObjects= new ArrayList<SOSGraphics>();

	public GraphicsImage() {
		;
	}
	public void setSize(int width, int height){
		img= new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
	}
	public void setTransform(AffineTransform transform){
		this.transform= transform;
	}
	public void addGraphicObject(SOSGraphics graphicComponent){
		graphicObjects.add(graphicComponent);
	}
	public void clearGraphicObject(){
		graphicObjects.clear();
	}
	protected void drawGraphicObjects(){
		if( 0 < graphicObjects.size() ){
			Graphics2D g2d= (Graphics2D)img.getGraphics();
			g2d.setBackground(backgroundColor);
			// Clearing with a fully transparent background wipes the previous frame, so moved
			// objects leave no trail.
			g2d.clearRect(0, 0, img.getWidth(), img.getHeight());
			for(int i=0; i<graphicObjects.size(); i++){
				graphicObjects.get(i).draw(g2d);
			}
			g2d.dispose();
		}
	}
	public void draw(Graphics g) {
		if( img != null ){
			drawGraphicObjects();
			//no clip for image
			Graphics2D g2d= (Graphics2D)g;
			g2d.drawImage(img, transform, null);
		}
	}
}
