/*
 * Keeps a list of images and shows one at a time in the inherited canvas, chosen by a horizontal
 * scroll bar whose maximum follows the list size. Moving the bar calls setImage with the image at
 * the bar's value. The File menu writes either the image at the bar's value or every image in the
 * list through SOSImageIO. Images that are not a BufferedImage are first drawn into an ARGB copy.
 */
package sos.window;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollBar;

import sos.io.SOSImageIO;

public class JImageStack extends JImageFrame
{ 
	private ArrayList<Image> imageArray = new ArrayList<Image>();

	private SOSImageIO imageIO = new SOSImageIO();

	public JImageStack()
	{
		initComponents();
	}

	public void addImage(Image img)
	{
		imageArray.add(img);
		// The bar's range is kept in step with the list so that its value can serve as a list
		// index.
		jScrollBar.setMaximum(imageArray.size());
	}

	public void removeImage(int index)
	{
		// An index outside the list is ignored rather than throwing.
		if (0<=index && index<imageArray.size())
		{
			imageArray.remove(index);
			jScrollBar.setMaximum(imageArray.size());
		}
	}
	
	private void initComponents()
	{
		jScrollBar = new JScrollBar();
		jMenuBarMain = new JMenuBar();
		jMenuFile = new JMenu();
		jMenuSaveCurrent = new JMenuItem();
		jMenuSaveAll = new JMenuItem();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Image stack");

		jScrollBar.setOrientation(JScrollBar.HORIZONTAL);
		jScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
			public void adjustmentValueChanged(java.awt.event.AdjustmentEvent evt) {
				jScrollBarAdjustmentValueChanged(evt);
			}
		});

		getContentPane().add(jScrollBar, java.awt.BorderLayout.SOUTH);

		jMenuFile.setText("File");

		jMenuSaveCurrent.setText("save current image");
		jMenuSaveCurrent.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuSaveCurrentActionPerformed(evt);
			}
		});

		jMenuFile.add(jMenuSaveCurrent);

		jMenuSaveAll.setText("save all images");
		jMenuSaveAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuSaveAllActionPerformed(evt);
			}
		});

		jMenuFile.add(jMenuSaveAll);

		jMenuBarMain.add(jMenuFile);

		setJMenuBar(jMenuBarMain);

		pack();
	}

	private void jMenuSaveAllActionPerformed(ActionEvent evt)
	{
		// The directory and file type are fetched once and used for every image. Each file is
		// named by its list index under that directory, so the first three images become 0, 1 and
		// 2.
		File parent = imageIO.getSaveDirectory();
		int type = imageIO.getFileType();

		for (int i=0; i<imageArray.size(); i++)
		{
			BufferedImage img;
			try
			{
				// The cast is tried first. An image that is not a BufferedImage throws
				// ClassCastException and is drawn instead into a new ARGB buffer of its own width
				// and height.
				img = (BufferedImage) imageArray.get(i);
			}catch (ClassCastException exc)
			{
				Image tempImage = imageArray.get(i);
				img = new BufferedImage(tempImage.getWidth(null), 
						tempImage.getHeight(null), 
						BufferedImage.TYPE_INT_ARGB);
				Graphics g = img.getGraphics();
				g.drawImage(tempImage, 0, 0, null);
			}
			SOSImageIO.writeImage(new File(parent.getPath()+SOSImageIO.separator+i), type, img);
			
		}
	}

	private void jMenuSaveCurrentActionPerformed(ActionEvent evt)
	{
		// This saves the image at the bar's current value, and it makes the same ARGB copy as
		// save-all when the image is not already buffered.
		Image img = imageArray.get(jScrollBar.getValue());

		if (img instanceof BufferedImage)
			imageIO.writeImage((BufferedImage) img);
		else
		{
			BufferedImage bImage = new BufferedImage(img.getWidth(null), 
										  img.getHeight(null), 
										  BufferedImage.TYPE_INT_ARGB);
			Graphics g = bImage.getGraphics();
			g.drawImage(img, 0, 0, null);

			imageIO.writeImage(bImage);
		}
	}

	private void jScrollBarAdjustmentValueChanged(AdjustmentEvent evt)
	{
		// The scroll bar value is used directly as the list index. An empty stack has no image to
		// show.
		if (jScrollBar.getValue() < imageArray.size())
		{
			Image img = imageArray.get(jScrollBar.getValue());
			setImage(img);
		}
	}

	
	private JMenuBar jMenuBarMain;
	private JMenuItem jMenuSaveAll;
	private JMenu jMenuFile;
	private JMenuItem jMenuSaveCurrent;
	private JScrollBar jScrollBar;
	

}
