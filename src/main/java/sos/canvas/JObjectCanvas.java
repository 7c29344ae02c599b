package sos.canvas;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JPanel;

import sos.graphics.SOSGraphics;
import sos.image.ImageTransform;

/**
 * Panel that draws an image through an ImageTransform, with SOSGraphics objects on top. It
 * listens to its own mouse, so clicks zoom, drags pan and the wheel scales the image.
 */
public class JObjectCanvas extends JPanel {
	protected CanvasManager
		manager= new CanvasManager();
	protected ImageTransform
		imageTransform= new ImageTransform();
	private ArrayList<SOSGraphics> 
		graphicObjects= new ArrayList<SOSGraphics>();
	private int
		oldX, oldY;

	public JObjectCanvas(){
		// Calls the methods below, which subclasses may override, then redraws.
		MouseAdapter mouse= new MouseAdapter(){
			public void mouseClicked(MouseEvent evt){ JObjectCanvas.this.mouseClicked(evt); repaint(); }
			public void mousePressed(MouseEvent evt){ JObjectCanvas.this.mousePressed(evt); }
			public void mouseDragged(MouseEvent evt){ JObjectCanvas.this.mouseDragged(evt); repaint(); }
			public void mouseWheelMoved(MouseWheelEvent evt){ JObjectCanvas.this.mouseWheelMoved(evt); repaint(); }
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
		addMouseWheelListener(mouse);
	}

	public void paintComponent( Graphics g ){
		super.paintComponent(g); // calls UI delegate's paint method.
		// A copy, so disposing it below leaves Swing's Graphics for the border and children.
		g= g.create();
		// The image goes first so the graphic objects are drawn over it.
		if( imageTransform.hasImage() ) imageTransform.drawImage(g);
		drawGraphicObjects(g);
		g.dispose();
	}

	public void setBounds(int x, int y, int width, int height){
		super.setBounds(x, y, width, height);
		manager.resized(width, height);
		if( imageTransform != null ){
			imageTransform.setDestSize(width, height);
			// Shifting by half the size change keeps the image centered: growing 100 pixels wider
			// moves it 50 right.
			imageTransform.translateScreen(manager.deltaWidth, manager.deltaHeight);
		}
	}

	public void setSize(int x, int y){
		super.setSize(x, y);
		// The preferred size follows, so layouts that honour it keep this size.
		setPreferredSize(new Dimension(x, y));
	}

	public void addGraphicObject(SOSGraphics graphicComponent){
		graphicObjects.add(graphicComponent);
	}

	public void clearGraphicObject(){
		graphicObjects.clear();
	}

	protected void drawGraphicObjects(Graphics g){
		if( 0 < graphicObjects.size() ){
			for(int i=0; i<graphicObjects.size(); i++){
				graphicObjects.get(i).draw(g);
			}
		}
	}

	public void setImage(Image img){
		imageTransform.setDestSize(getWidth(), getHeight());
		imageTransform.setImage(img);
	}

	public BufferedImage getScreenImage(){
		BufferedImage img= new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
		// Only the image is captured, not the graphic objects; the uncovered area stays
		// transparent.
		Graphics g= img.getGraphics();
		imageTransform.drawImage(g);
		g.dispose();
		return img;
	}

	public void setImageTransform(ImageTransform imageTransform) {
		this.imageTransform= imageTransform;
	}

	public ImageTransform getImageTransform() {
		return imageTransform;
	}

	/**
	 * Left click doubles the scale about the pointer; right or middle click halves it.
	 */
	public void mouseClicked(MouseEvent evt){
		int modifier= evt.getModifiers();
		double rate;
		// zoom in
		rate = 2.0;
		// zoom out when button 2 or 3 pressed
		if( (modifier & MouseEvent.BUTTON3_MASK) != 0 || (modifier & MouseEvent.BUTTON2_MASK) != 0 ){
			rate= 0.5;
		}
		getImageTransform().scaleImage(rate, evt.getX(), evt.getY());
	}

	public void mouseDragged(MouseEvent evt){
		int
			x= evt.getX(),
			y= evt.getY(),
			dx= x - oldX,
			dy= y - oldY;
		// Keep the last point so each drag event moves only by its own step.
		oldX= x;
		oldY= y;
		getImageTransform().translateScreen(dx, dy);
	}

	public void mousePressed(MouseEvent evt){
		oldX= evt.getX();
		oldY= evt.getY();
	}

	public void mouseWheelMoved(MouseWheelEvent evt){
		// wheel up       Rotation -   Scale up
		// wheel down     Rotation +   Scale down
		double ratio= 1 + 0.05 * evt.getWheelRotation();
		// Rotation -1 gives 0.95 and +2 gives 1.10, applied about the canvas center.
		getImageTransform().scaleImage(ratio);
	}

}
