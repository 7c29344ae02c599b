package sos.image;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * ImageTransform transforms between image frame and canvas frame.
 */

public class ImageTransform {
	private Image
		sourceImage;
	private AffineTransform
		affineTransform= new AffineTransform();
	private AffineTransform
		inverseTransform= null;
	private double
		magnification= 1.;
// transients---------
	private transient Dimension
		dest;
	private transient Point2D.Double
		pointAtImage,
		pointAtScreen,
		canvasCenter,
		screenOffset;
	private transient AffineTransform
		screenMx;

	public ImageTransform() {
		initTransient();
	}
/**
 * Transforms between source image frame and drawing canvas frame.
 * @param width: canvas frame width in pixels.
 * @param height: canvas frame height in pixels.
 * @param srcImg: source image.
 */
	public ImageTransform(int width, int height, Image srcImg) {
		initTransient();
		setDestSize(width, height);
		setImage(srcImg);
		// setFullSrc reads the image size, so it is skipped when there is no image.
		if( srcImg != null ) setFullSrc();
	}

	public void initTransient() {
		dest= new Dimension();
		pointAtImage= new Point2D.Double();
		pointAtScreen= new Point2D.Double();
		canvasCenter= new Point2D.Double();
		screenOffset= new Point2D.Double();
		screenMx= new AffineTransform();
	}
/**
 * Sets image which will be transformed.
 * @param img: image.
 */
	public void setImage(Image img){
		// A null image leaves the previous image in place.
		if( img != null ){
			sourceImage= img;
		}
	}
/**
 * Sets destination size for transformed image.
 * @param width: width of destination in pixels.
 * @param height: height of destination in pixels.
 */
	public void setDestSize(int width, int height){
		dest.setSize(width, height);
		// The center may be fractional: width 401 gives 200.5.
		canvasCenter.x= width / 2.;
		canvasCenter.y= height / 2.;
	}
	public Dimension getDestSize(){
		return dest;
	}
	public void scaleImage(double newRatio){
		scaleImage(newRatio, canvasCenter.x, canvasCenter.y);
	}
	/**
	 * Magnify image ratio on specific point (e.g., mouse ptr position).
	 * @param newRatio: scale factor. 2.0 if zoom in, 0.5 if zoom out.
	 */
	public void scaleImage(double newRatio, double screenX, double screenY){
		// magnification is the product of all factors: 2.0 then 0.5 gives 1.0.
		magnification*= newRatio;
		// Find the image point under the screen point, then scale about it so that point stays put
		// on screen.
		transformScreenToImage(screenX, screenY);
		// The order translate, scale, translate back makes pointAtImage the fixed point. Swapping
		// the steps moves the image.
		affineTransform.translate(pointAtImage.x, pointAtImage.y);
		affineTransform.scale(newRatio, newRatio);
		affineTransform.translate(-pointAtImage.x, -pointAtImage.y);
		// Every change to affineTransform must drop the cached inverse so inverseTransform(Shape)
		// rebuilds it.
		inverseTransform= null;
	}
	/**
	 * Origin of the image will be located at the center of dest
	 */
	public void locateCenter(){
		magnification= 1.;
		// Centers the image: a 400x300 canvas and a 200x100 image give a shift of (100,100).
		affineTransform.setToTranslation(canvasCenter.x-getImageWidth()/2., canvasCenter.y-getImageHeight()/2.);
		// screenOffset restarts at the canvas center; translateScreen adds drag steps to it.
		screenOffset.setLocation(canvasCenter.x, canvasCenter.y);
		inverseTransform= null;
	}
/**
 * Transform image to the frame. Image will be located at the center and scaled up to show every pixel in dest.
 */
	public void setFullSrc(){
		locateCenter();
		// Fits the whole image: a 400x300 canvas and an 800x400 image give min(0.5, 0.75) = 0.5.
		double rw= 1. * dest.getWidth() / getImageWidth();
		double rh= 1. * dest.getHeight() / getImageHeight();
		// Scaling about the canvas center keeps the image centered after locateCenter.
		scaleImage( Math.min(rw, rh) );
	}
	public int getImageWidth(){
		// Needs an image set. Image.getWidth returns -1 while the width is not yet known.
		return sourceImage.getWidth(null);
	}
	public int getImageHeight(){
		return sourceImage.getHeight(null);
	}
/**
 @param g: Graphics to draw image.
 */
	public void drawImage(Graphics g){
		if( g != null && sourceImage != null ){
			Graphics2D g2= (Graphics2D)g;
			g2.drawImage(sourceImage, affineTransform, null);
		}
	}
	public void drawImage(Graphics g, Rectangle bounds){
		g.setClip(bounds);
		drawImage(g);
	}
	public double getMagnification() {
		return magnification;
	}
	public void setMagnification(double value) {
		// scaleImage below multiplies the magnification by value, from the 1 of a pure translation.
		magnification= 1.;
		transformScreenToImage(canvasCenter.x, canvasCenter.y);
		// Resets to a pure translation that puts the current center image point under the canvas
		// center, then scales about the center.
		affineTransform.setToTranslation(canvasCenter.x-pointAtImage.x, canvasCenter.y-pointAtImage.y);
		screenOffset.setLocation(pointAtImage.x, pointAtImage.y);
		scaleImage(value);
	}
	public void translateScreen(double dx, double dy){
		screenMx.setToTranslation(dx, dy);
		// preConcatenate applies the shift in screen pixels after the scale and rotation, so a
		// 10-pixel drag moves 10 pixels at any zoom.
		affineTransform.preConcatenate(screenMx);
		screenOffset.x+=dx;
		screenOffset.y+=dy;
		inverseTransform= null;
	}
/**
 * Returns a point of Image Frame from Canvas Window Frame.
 * @param screenX: Canvas frame point to get corresponding point in Image Frame.
 * @param screenY: Canvas frame point to get corresponding point in Image Frame.
 */
	private void transformScreenToImage(double screenX, double screenY){
		pointAtScreen.x= screenX;
		pointAtScreen.y= screenY;
		try {
			affineTransform.inverseTransform(pointAtScreen, pointAtImage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
/**
 * Transforms point from screen frame to image frame.
 * @param source: point in screen frame.
 * @return point in image frame.
 */
	public Point2D inverseTransform(Point source){
		// Returns the shared pointAtImage, overwritten by the next transform call, so copy it to
		// keep it.
		try {
			affineTransform.inverseTransform(source, pointAtImage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pointAtImage;
	}
	/**
	 * Transforms ROI from screen frame to image frame.
	 * ROI should be used to clip corresponding pixels from the source image.
	 * 
	 * @return ROI expressed in image frame.
	 */
	public Shape inverseTransform(Shape src){
		// The inverse is cached until a transform change sets it back to null.
		if( inverseTransform == null ){
			try {
				inverseTransform= affineTransform.createInverse();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return inverseTransform.createTransformedShape(src);
	}
	/**
	 * Rotate the image on the center of the canvas.
	 * @param theta in radian
	 */
	public void rotateImage(double theta){
		transformScreenToImage(canvasCenter.x, canvasCenter.y);
		// Rotates about the image point now at the canvas center, so the view turns in place.
		affineTransform.rotate(theta, pointAtImage.x, pointAtImage.y);
		inverseTransform= null;
	}
	/**
	 * Deform the image on the center of the canvas.
	 * @param theta in radian
	 */
	public void deformImage(double theta, double ratio){
		transformScreenToImage(canvasCenter.x, canvasCenter.y);
		// Same translate-around-point order as scaleImage, with rotation added about the canvas
		// center.
		affineTransform.translate(pointAtImage.x, pointAtImage.y);
		affineTransform.scale(ratio, ratio);
		affineTransform.rotate(theta);
		affineTransform.translate(-pointAtImage.x, -pointAtImage.y);
		inverseTransform= null;
	}
/**
 * Returns coordinates of the upper-left corner in image frame. The origin of the upper-left corner of the canvas.
 * @return screen offset of current image
 */
	public Point2D.Double getScreenOffset(){
		return screenOffset;
	}
	/**
	 * Returns if ImageTransform has a setting for image.
	 * 
	 * @return True if an image is set.
	 */
	public boolean hasImage(){
		if( sourceImage != null ) return true;
		return false;
	}

/**
 * Returns a solid rectangle of visible image region in Image Frame.
 * @return rectangle of a visible region.
 */
	public Rectangle2D.Double getVisibleBounds(){
		Rectangle2D.Double rect= new Rectangle2D.Double();
		// Screen (0,0) mapped into the image gives the view's top-left. At 2x, a 400-pixel-wide
		// canvas shows 200 image pixels.
		transformScreenToImage(0., 0.);
		rect.x= pointAtImage.x;
		rect.y= pointAtImage.y;
		rect.width= dest.getWidth() / magnification;
		rect.height= dest.getHeight() / magnification;
		return rect;
	}
/**
 * Returns a solid rectangle of visible image region in Image Frame.
 * @param scale: scale factor to make an integer value.
 * @return rectangle of a visible region.
 */
	public Rectangle getVisibleBounds(int scale){
		Rectangle rect= new Rectangle();
		transformScreenToImage(0., 0.);
		// Scaling before truncation keeps fractions: x 12.7 with scale 10 gives 127.
		rect.x= (int)(scale * pointAtImage.x);
		rect.y= (int)(scale * pointAtImage.y);
		rect.width= (int)(scale * dest.getWidth() / magnification);
		rect.height= (int)(scale * dest.getHeight() / magnification);
		return rect;
	}
	public AffineTransform getAffineTransform() {
		return affineTransform;
	}
	//Use this method when you get the affineTransform from outside of this module.
	public void setAffineTransform(AffineTransform affineTransform) {
		this.affineTransform= affineTransform;
		inverseTransform= null;
	}

	public void calcMagnification(){
		// Takes the x scale entry as the zoom, for example 2.0 after doubling an unrotated image.
		magnification= affineTransform.getScaleX();
	}
}
