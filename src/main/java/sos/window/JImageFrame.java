/*
 * Shows one image on a JObjectCanvas that fills the frame. setImage hands the image to the canvas
 * and then calls drawImage, which subclasses may override; by default it sets the full source
 * region and repaints.
 */
package sos.window;

import java.awt.Image;

import javax.swing.JFrame;

import sos.canvas.JObjectCanvas;

public class JImageFrame extends JFrame
{
	private JObjectCanvas jCanvasMain;


	public JImageFrame()
	{
		initComponents();
	}

	public void setImage(Image img)
	{
		jCanvasMain.setImage(img);
		drawImage();
	}

	// virtual
	protected void drawImage()
	{
		jCanvasMain.getImageTransform().setFullSrc();
		jCanvasMain.repaint();
	}

	public void setCanvasSize(int width, int height)
	{
		jCanvasMain.setSize(width, height);
		pack();
	}

	private void initComponents()
	{
		jCanvasMain = new JObjectCanvas();

		getContentPane().add(jCanvasMain, java.awt.BorderLayout.CENTER);

		pack();
	}


}
