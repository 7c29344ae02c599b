package sos.image;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import sos.process.NeighborFrame;
import sos.util.ColorVector;
import sos.util.MinMaxInteger;

/**
 * Stores image information to extract image features.
 */

public class ImageInfo {
	private String
		fileName;
/** Number of pixels in horizontal direction and vertical direction */
	private NeighborFrame
		neighborFrame;
/** All pixels, in integer value, of the image */
	private int
		pixels[];
/** Table to keep color identifier of each pixel.
 * Size is same to the number of pixels, image frame size */
	private int
		pixelsColorsTable[]= null,
/** Table to keep label number of each pixel.
 * Size is same to the number of pixels, image frame size */		
		pixelsLabel[],
/** Extracted color list which is used in the image */
		intRGB[],
/** Number of individual colors of extracted color list */
		colorsHistogram[];
/** Hue-space distribution of candidate color points */
	private double
		colorVectors[][];
/** List of the pixels which have the same colors, w.r.t the pixels table */
	private int
		colorsPixelsTable[][]= null;
/** Type of the color space */
	private int
		colorSpaceType;

/**
 * Constructs a class to extract image information.
 */
	public ImageInfo(){
		// A 1x1 frame and arrays let setSize compare lengths before any image is set.
		neighborFrame= new NeighborFrame(1,1);
		pixelsLabel= new int[1];
		pixelsColorsTable= new int[1];
	}
	public ImageInfo(BufferedImage img){
		this();
		setImage(img);
	}
	public void setImage(Image img){
		// Size goes first so the frame and tables match the new image before its pixels are read.
		setSize(img.getWidth(null), img.getHeight(null));
		extractPixels(img);
	}
/**
 * Extracts all pixels in the image.
 */
	private void extractPixels(Image img){
		this.pixels = ImagePixelMediator.convertToPixels(img);
	}
	public int[] getPixels(){
		return pixels;
	}
	public final void setSize(int w, int h){
		if( w != neighborFrame.width || h != neighborFrame.height ){
			neighborFrame= new NeighborFrame(w, h);
		}
		// Tables are reallocated only when the pixel count changes. A same-size image keeps the
		// old labels.
		if( pixelsLabel.length != neighborFrame.size ){
			pixelsColorsTable= new int[neighborFrame.size];
			pixelsLabel= new int[neighborFrame.size];
		}
	}
	public final int getWidth(){
		return neighborFrame.width;
	}
	public final int getHeight(){
		return neighborFrame.height;
	}
	public final int getImageSize(){
		return neighborFrame.size;
	}
	public final void setName(String name){
		fileName= name;
	}
	public final String getName(){
		return fileName;
	}
	public final int getUsedColorNumber(){
		// Needs setColor or setIntRGB first, since intRGB starts null.
		return intRGB.length;
	}
	public final int[] getIntRGB(){
		return intRGB;
	}
	public final int getIntRGB(int index){
		return intRGB[index];
	}
	public final int[] getPixelColorTable(){
		return pixelsColorsTable;
	}
	public final int getPixelColorTable(int index){
		return pixelsColorsTable[index];
	}
	public final void setColor(int pixels[]){
		intRGB= ColorVector.extractUsedColor(pixels);
		colorsHistogram= ColorVector.makeHistogram(pixels, intRGB, pixelsColorsTable);
		// getColorPixelTable builds its table again for the new colors.
		colorsPixelsTable= null;
	}
/** Replaces intRGB[] */
	public final void setIntRGB(int[] rgb){
// 注意: intRGB changed, but colors distribution has not changed.
		intRGB= rgb;
	}
/** Replaces histogram[] */
	public final void setColorHistogram(int[] h){
		colorsHistogram= h;
	}
/**
 * Returns RGB distribution of used colors in the image.
 * @return: RGB distribution of used colors in the image.
 */
	public final double[][] getRGB(){
		// Records the space last requested, 0 for RGB and 1 for LAB, as returned by
		// getColorSpaceType.
		colorSpaceType= 0;
		double input[][]= new double[intRGB.length][3];
		ColorVector.getRGB(intRGB, input);
		return input;
	}
	public final double[][] getLAB(){
		colorSpaceType= 1;
		double input[][]= new double[intRGB.length][3];
		ColorVector.getLAB(intRGB, input);
		return input;
	}
	public final int[] getHistogram(){
		return colorsHistogram;
	}
	public final NeighborFrame getNeighborFrame(){
		return neighborFrame;
	}
/**
 * Assigns label number to each pixels.
 * Labels are extracted by Clustering.
 */
	public final void setPixelsLabel(int colorLabel[]){
		for(int pn=0; pn<neighborFrame.size; pn++){
			// colorLabel is indexed by color, so it needs an entry for every used color. Each
			// pixel takes its color's label.
			pixelsLabel[pn]= colorLabel[pixelsColorsTable[pn]];
		}
	}
/**
 * Assigns label number to a pixel.
 * @param index: index number of the pixel.
 * @param value: label number.
*/
	public final void setPixelsLabel(int index, int value){
		pixelsLabel[index]= value;
	}
/**
 * Returns labels of all pixels at index.
 * @return: label number list.
 */
	public final int[] getPixelsLabel(){
		return pixelsLabel;
	}
/**
 * Returns label number of a pixel.
 * @param index: index of a pixel.
 * @return: label number of the pixel.
 */
	public final int getPixelsLabel(int index){
		return pixelsLabel[index];
	}
/**
 * Clears label table: set -1 for all label numbers.
 */
	public final void clearLabel(){
		for(int i=0; i<pixelsLabel.length; i++){
			pixelsLabel[i]= -1;
		}
	}
/**
 * Returns indexes of all pixels which have same color index.
 * @return: index of used colors.
 */
	public final int[][] getColorPixelTable(){
		// Built on the first call and returned as is until setColor.
		if( colorsPixelsTable != null ){
			return colorsPixelsTable;
		}
		colorsPixelsTable= new int[intRGB.length][];
		for(int in=0; in<intRGB.length; in++){
			// Each row has as many slots as the histogram counts for that color, with -1 marking a
			// free slot.
			colorsPixelsTable[in]= new int[ colorsHistogram[in] ];
			Arrays.fill(colorsPixelsTable[in], -1);
		}
		for(int pn=0; pn<neighborFrame.size; pn++){
			int index= pixelsColorsTable[pn];
			// Fills the first free slot, so pixels land in ascending order: color 2 with pixels 5
			// and 9 gives row {5, 9}.
			for(int i=0; i<colorsPixelsTable[index].length; i++){
				if(colorsPixelsTable[index][i] == -1){
					colorsPixelsTable[index][i]= pn; 
					break;
				}
			}
		}
		return colorsPixelsTable;
	}
	public int getColorSpaceType(){
		return colorSpaceType;
	}

/**
 nUnit: number of clusters
 cluster[]: cluster number each color belongs
 cluster[i] has the cluster number i-th color belongs, which have the most number of pixels
 */
	public int[] createClusterFromLabel(int nUnit){
		int cluster[]= new int[intRGB.length];
		setClusterFromLabel(nUnit, cluster);
		return cluster;
	}
	public void setClusterFromLabel(int nUnit, int[] cluster){
		int nLabel[][]= new int [intRGB.length][nUnit];
		for(int pn=0; pn<neighborFrame.size; pn++){
			// Counts, for each color, how many of its pixels carry each label. Labels must lie in
			// 0..nUnit-1, so a cleared label of -1 is out of range here.
			nLabel[pixelsColorsTable[pn]][getPixelsLabel(pn)]++;
		}
		MinMaxInteger mmi= new MinMaxInteger();
		for(int in=0; in<intRGB.length; in++){
			// Each color goes to the label most of its pixels carry: counts {3, 7} give 1.
			mmi.compareMax(nLabel[in]);
			cluster[in]= mmi.getIndex();
		}
	}
}
