/*
 * Swing swatch that shows a color square and its RGB triple, and opens a JColorChooser on a mouse
 * press while the panel is enabled and choosable. The Color field and the RGB array are kept in
 * step by both setColor overloads, and each one repaints.
 */
package sos.canvas;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.JPanel;

//****************************************************************
//********************     JCanvasColor    ***********************
//****************************************************************

public class JCanvasColor extends JPanel {
	private static final Color unenabledColor= new Color(156,154,156);
    private Color color= new Color(0,0,0);
    private int RGB[]= new int[3];
    private boolean colorChoosable;

	public JCanvasColor() {
        setPreferredSize(new Dimension(100, 15));
		colorChoosable= true;
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				showJColorChooser();
			}
		});
	}

	private void showJColorChooser() {
		if( isEnabled() && colorChoosable ){
			// showDialog returns null when the dialog is cancelled, and setColor(Color) ignores
			// null, so cancelling keeps the current color.
			Color newColor= JColorChooser.showDialog(this, "Choose color...", getColor());
			setColor(newColor);
		}
	}

	//****** getter ******
	public Color getColor(){
		return color;
	}

	public int[] getColorArray(){
		return RGB;
	}

	public int getColorInt(){
		return color.getRGB();
	}

	//****** setter ******
	public void setColor(int data[]){
		// Keeps the caller's array itself, so later changes to it show up in getColorArray; it
		// needs at least three entries, each 0 to 255, or Color throws IllegalArgumentException.
		RGB= data;
		color= new Color(RGB[0], RGB[1], RGB[2]);
		repaint();
	}

	public void setColor(Color value){
		if(value != null){
			color= value;
			RGB[0]= value.getRed();
			RGB[1]= value.getGreen();
			RGB[2]= value.getBlue();
			repaint();
		}
	}

	public void paintComponent(Graphics g){
		super.paintComponent(g);
		// A copy, so disposing it below leaves Swing's Graphics for the border and children.
		g= g.create();
		if(isEnabled()){
			g.setColor(Color.black);
		}else{
			g.setColor(unenabledColor);
		}
		// The label starts at x 20, just right of the swatch drawn from 0 to 14.
		g.drawString("("+RGB[0]+","+RGB[1]+","+RGB[2]+")", 20, 11);
		g.drawLine(0, 0, 14, 0);
		g.drawLine(0, 0, 0, 14);
		g.setColor(color);
		g.fillRect(1, 1, 14, 14);

		g.dispose();
	}

	public void setColorChoosable(boolean colorChoosable) {
		this.colorChoosable= colorChoosable;
	}
}
