package sos.panel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

import sos.canvas.JCanvasColor;
import sos.image.ImageInfo;
import sos.util.ColorVector;

/**
 * A panel containing a series of {@link JCanvasColor} whose color can be modified.
 */
public class JColorPanel extends JPanel {

	/**
	 * The list of {@link JCanvasColor} present in this panel.
	 */
	private ArrayList<JCanvasColor> canvasList = new ArrayList<JCanvasColor>();
	/**
	 * Defines if each JCanvasColor can be changed using a color chooser.
	 */
	private boolean choosable=false;
	/**
	 * The title's names.
	 */
	private String[] title;
	/**
	 * The content title (will only be used if the init method with contentTitle is used).
	 */
	private String contTitle;

	/**
	 * Constructs a panel containing no {@link JCanvasColor}.
	 */
	public JColorPanel() {
		initComponents();
	}

	/**
	 * Initializes a JColorPanel with the desired parameters.
	 * @param choosable Defines if the {@link JCanvasColor} can be changed with a color chooser
	 * @param newTitle The titles' names. The length of this array is the number of {@link JCanvasColor} in this panel.
	 */
	public final void init(boolean choosable, String[] newTitle) {
		this.title = newTitle;
		// Clearing the content title makes addColor take names from newTitle instead of
		// regenerating them.
		this.contTitle=null;
		this.choosable=choosable;
		// Emptied first, so every color gets the new title and chooser setting.
		setColorNumber(0);
		setColorNumber(title.length);
	}	

	/**
	 * Initializes a JColorPanel with the desired parameters.
	 * @param choosable Choose if the {@link JCanvasColor} can be changed with a color chooser
	 * @param nColors The number of {@link JCanvasColor} in this panel.
	 * @param contentTitle A common title for each JCanvasColor. The realtive index will be appended to the title as a string when calling this function.
	 */
	public final void init(boolean choosable, int nColors,String contentTitle) {
		// title is not set here. addColor builds it from contentTitle as colors are added.
		this.contTitle=contentTitle;
		this.choosable=choosable;
		setColorNumber(0);
		setColorNumber(nColors);
	}	

	/**
	 * Gets the number of colors contained in this panel.
	 * @return The number of JCanvasColor contained in this panel.
	 */
	public final int getColorNumber() {
		return canvasList.size();
	}

	/**
	 * Sets the number of color contained in this panel (added or removed at the bottom).
	 * @param newNumber The new number of color contained in this panel
	 */
	public final void setColorNumber(int newNumber) {
		// Fast path: an unchanged count adds or removes nothing, so existing labels and canvases
		// keep their titles and chooser setting.
		int oldNumber=canvasList.size();
		if(oldNumber==newNumber) {
			return;
		} else if(oldNumber<newNumber) {
			for(int i=oldNumber;i<newNumber;i++)
				addColor();
		} else {
			// Each removal at newNumber shifts the next trailing color down into that slot. Going
			// from 5 to 3 removes index 3 twice.
			for(int i=newNumber;i<oldNumber;i++)
				removeColor(newNumber);
		}
	}

	/** 
	 * Adds a color at the bottom of this panel .
	 */
	public final void addColor() {
		// With a content title, the whole title array is rebuilt one entry longer, numbered from
		// 1. With contTitle "C" and two colors present, the titles become C1, C2, C3. Otherwise
		// the given array must hold at least size()+1 entries, or the lookup below fails.
		if(contTitle!=null) {
			title=new String[canvasList.size()+1];
			for(int i=0;i<title.length;i++) {
				title[i]=contTitle+(i+1);
			}
		}

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx=0;
		// RELATIVE puts each label and canvas below the previous one in its column, one row per
		// color.
		gridBagConstraints.gridy=GridBagConstraints.RELATIVE;
		gridBagConstraints.anchor= GridBagConstraints.EAST;
		gridBagConstraints.insets=new Insets(0,0,3,5);
		// The label is added before its canvas. removeColor relies on this order.
		JLabel label=new JLabel(title[canvasList.size()]+": ");
		label.setForeground(new Color(102,102,102));
		add(label,gridBagConstraints);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx=1;
		gridBagConstraints.gridy=GridBagConstraints.RELATIVE;
		JCanvasColor tempCanvas=new JCanvasColor();
		tempCanvas.setName(title[canvasList.size()]);
		// The chooser setting applies only to canvases created from now on.
		tempCanvas.setColorChoosable(choosable);
		add(tempCanvas,gridBagConstraints);
		canvasList.add(tempCanvas);
	}

	/**
	 * Removes the las color.
	 */
	public final void removeColor() {
		// Needs at least one color. On an empty panel the index is -1.
		removeColor(canvasList.size()-1);
	}

	/**
	 * Removes the color at the given index.
	 * @param index The index of the JCanvasColor to remove
	 */
	public final void removeColor(int index) {
		// Color i owns children 2i (label) and 2i+1 (canvas). After the label is removed, the
		// canvas shifts into 2i, so the same position is removed twice. This holds only while the
		// panel contains nothing but what addColor added.
		remove(index*2);
		remove(index*2);
		
		canvasList.remove(index);
	}

	/**
	 * Clears every color (sets each color to black).
	 */
	public final void clearColor() {
		for(int i=0;i<canvasList.size();i++) {
			canvasList.get(i).setColor(Color.black);
		}
	}

	/**
	 * Sets the color at the given index to the given color.
	 * @param index The index of the color to update.
	 * @param color The new color to use.
	 */
	public final void updateColor(int index, Color color) {
		canvasList.get(index).setColor(color);
	}

	/**
	 * Sets the color at the given index to the given color.
	 * @param index The index of the color to update.
	 * @param rgb The rgb array of the new color to use.
	 */
	public final void updateColor(int index, int[] rgb) {
		canvasList.get(index).setColor(rgb);
	}

	/**
	 * Sets each color to the rgb array at the same index, up to the shorter of both lengths.
	 * @param rgb2DArray The rgbArray's array.
	 */
	public final void updateColor(int[][] rgb2DArray) {
		// Extra rows or extra canvases are left untouched.
		int n = Math.min(rgb2DArray.length, canvasList.size());
		for(int i=0;i<n;i++) {
			canvasList.get(i).setColor(rgb2DArray[i]);
		}
	}

	/**
	 * Sets each color to a random color present in the given image.
	 * @param imi The image containing the colors to pick
	 */
	public final void setRandomColor(ImageInfo imi) {
		int index, currentRGBint;
		for(int i=0;i<canvasList.size();i++) {
			// Math.random() is below 1, so the index stays in [0, getUsedColorNumber()-1]. Several
			// canvases may get the same color.
			index= (int) (Math.random()*imi.getUsedColorNumber());
			currentRGBint = imi.getIntRGB(index);
			updateColor(i, ColorVector.intToRGB(currentRGBint));
		}
	}

	/**
	 * Gets the entire list of colors contained in this panel.
	 * @return The list of colors
	 */
	public Color[] getColor() {
		Color[] result = new Color[ canvasList.size()];
		for(int i =0; i<result.length;i++)
			result[i]=canvasList.get(i).getColor();
		return result;
	}

	/**
	 * Gets the color at the given index in this panel.
	 * @param index The index of the desired color
	 * @return The color at the given index 
	 */
	public final Color getColor(int index) {
		return canvasList.get(index).getColor();
	}

	/**
	 * Return the int RGB value of the color at the given index.
	 * @param index The index of the desired color
	 * @return The integer value of the given color
	 */
	public final int getColorInt(int index) {
		return canvasList.get(index).getColorInt();
	}

	/**
	 * Return the int RGB value of each color contained in this panel.
	 * @return an array of int composed in the order of this panel
	 */
	public final int[] getColorInt() {
		int[] array= new int[canvasList.size()];
		for(int i=0;i<array.length;i++) {
			array[i]=getColorInt(i);
		}
		return array;
	}

	/**
	 * Gets the rgb array of the given color.
	 * @param index The index of the current color of this panel
	 * @return The rgb array representation of the given color
	 */
	public final int[] getColorArray(int index) {
		return canvasList.get(index).getColorArray();
	}

	/**
	 * Gets each color's rgb array contained in this panel.
	 * @return The rgb array in 2 dimensions of each color contained in this panel
	 */
	public final int[][] getColorArray() {
		int[][] array= new int[canvasList.size()][];
		for(int i=0;i<canvasList.size();i++) {
			array[i]=getColorArray(i);
		}
		return array;
	}

	/**
	 * Gets each color as &quot;rgbString&quot; for each, all separated by the given separator.
	 * @param separator The separator used beetween each rgb array
	 * @return The result String. the starting and ending of this String is no separator.
	 */
	public final String getColorString(String separator) {
		// Needs at least one color, or get(0) throws. With two colors and separator ";" the result
		// is "255,0,0;0,0,255".
		int[] RGB=canvasList.get(0).getColorArray();
		String result=RGB[0]+","+RGB[1]+","+RGB[2];
		for(int i=1;i<canvasList.size();i++) {
			RGB=canvasList.get(i).getColorArray();
			result+=separator+RGB[0]+","+RGB[1]+","+RGB[2];
		}
		return result;
	}
	private void initComponents() {
		setLayout(new GridBagLayout());
	}
}
