/*
 * Drives Swing panels and dialogs without a user. Before the step that shows a window, each test
 * gives DialogDriver.whenShown a component type and a callback, and that callback edits components
 * and clicks a button found by button(). The test then reads the results back through the panel's
 * getters.
 */
package sos.panel;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;

import org.junit.Test;

import sos.canvas.JCanvasColor;
import sos.image.ImageInfo;
import sos.io.DialogDriver;
import sos.window.JGenericDialog;
import sos.window.JProgressDialog;

public class PanelsTest {

	/** The button in c showing the given text, or null. */
	private static AbstractButton button(Component c, String text) {
		// Depth-first search: a container's own match is checked before its children, and the
		// first match in component order wins.
		if(c instanceof AbstractButton && text.equals(((AbstractButton)c).getText())) return (AbstractButton)c;
		if(c instanceof Container) {
			for(Component child : ((Container)c).getComponents()) {
				AbstractButton found = button(child, text);
				if(found != null) return found;
			}
		}
		return null;
	}

	/** Values typed, spun and chosen in the dialog are read back after OK. */
	@Test
	public void genericDialogReadsTheEnteredValues() {
		JGenericDialog dialog = new JGenericDialog(null, "Parameters");
		JGenericPanel panel = dialog.getJGenericPanel();
		panel.addNumericField("beta", 1.0, 2);
		panel.addNumericSpinner("n", new SpinnerNumberModel(3, 1, 10, 1));
		panel.addChoice("mode", new String[]{"a", "b"}, 1);
		dialog.pack();
		// Registered before setVisible(true), the step that shows the dialog; the callback ends by
		// pressing OK, so the getters below see the edited values.
		DialogDriver.whenShown(JSpinner.class, w -> {
			// Formatted with the default locale's DecimalFormat instead of a literal, so the
			// decimal mark is the one that locale uses.
			DialogDriver.find(w, JFormattedTextField.class).setText(new DecimalFormat("0.00").format(2.5));
			DialogDriver.find(w, JSpinner.class).setValue(5);
			DialogDriver.find(w, JComboBox.class).setSelectedIndex(0);
			button(w, "OK").doClick();
		});
		dialog.setVisible(true);
		// Each kind of control has its own index count, so every control here is number 0 of its
		// kind.
		assertEquals(2.5, panel.getFieldNumber(0), 1e-9);
		assertEquals(5, panel.getSpinnerNumber(0));
		assertEquals(0, panel.getChoiceIndex(0));
		dialog.dispose();
	}

	/** Colour swatches set by value, by the chooser and from an image, and as a string. */
	@Test
	public void colorPanelAndSwatch() {
		JColorPanel colors = new JColorPanel();
		colors.init(false, new String[]{"A", "B"});
		colors.updateColor(0, new int[]{255, 0, 0});
		colors.updateColor(1, Color.blue);
		// getColorString joins R,G,B with commas and separates colours with the given separator.
		assertEquals("255,0,0;0,0,255", colors.getColorString(";"));
		// The packed int carries alpha 0xFF on top of 0x0000FF.
		assertEquals(0xFF0000FF, colors.getColorInt(1));
		colors.init(true, 3, "C");
		assertEquals(3, colors.getColorNumber());
		assertEquals(6, colors.getComponentCount());
		// A label and a swatch per colour give 6 components; component 4 is the third label,
		// numbered from 1.
		assertEquals("C3: ", ((JLabel)colors.getComponent(4)).getText());
		BufferedImage img = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
		img.setRGB(0, 0, 2, 2, new int[]{0x0A141E, 0x0A141E, 0x0A141E, 0x0A141E}, 0, 2);
		ImageInfo imi = new ImageInfo(img);
		// The image has the single colour (10,20,30), so every swatch taken from it gets that
		// colour.
		imi.setColor(imi.getPixels());
		colors.setRandomColor(imi);
		assertArrayEquals(new int[][]{{10, 20, 30}, {10, 20, 30}, {10, 20, 30}}, colors.getColorArray());
		colors.setColorNumber(1);
		assertEquals(2, colors.getComponentCount());
		colors.clearColor();
		assertEquals(Color.black, colors.getColor(0));

		final JCanvasColor swatch = new JCanvasColor();
		// A button-1 press on the swatch brings up a JColorChooser; the OK label comes from
		// UIManager so it matches the installed look and feel.
		DialogDriver.whenShown(JColorChooser.class, w -> {
			DialogDriver.find(w, JColorChooser.class).setColor(Color.green);
			button(w, UIManager.getString("ColorChooser.okText")).doClick();
		});
		// The press at (5,5) is dispatched straight to the swatch, so no real mouse or screen
		// event is needed.
		swatch.dispatchEvent(new MouseEvent(swatch, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		assertEquals(Color.green, swatch.getColor());
		assertArrayEquals(new int[]{0, 255, 0}, swatch.getColorArray());
	}

	/** The index moves within its bounds, shows the offset and tells its listeners. */
	@Test
	public void indexPanelKeepsItsBounds() {
		JIndexPanel index = new JIndexPanel();
		final List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
		index.addPropertyChangeListener(events::add);
		// As the asserts show, -1 and 3 are exclusive bounds, and the label shows the index plus
		// the offset 1 (index 2 shows "3"); only an accepted change fires an event.
		index.setValues(1, -1, 3);
		index.setIndex(2);
		assertEquals(2, index.getIndex());
		assertEquals("3", DialogDriver.find(index, JLabel.class).getText());
		assertEquals(1, events.size());
		assertEquals(2, events.get(0).getNewValue());
		// Outside the exclusive bounds: ignored.
		index.setIndex(3);
		index.setIndex(-1);
		assertEquals(2, index.getIndex());
		assertEquals(1, events.size());
		// |< goes to 0, << stays at 0, >> steps from 0 to 1, and >| goes to 2, the last index
		// below the bound 3.
		button(index, "|<").doClick();
		assertEquals(0, index.getIndex());
		button(index, "<<").doClick();
		assertEquals(0, index.getIndex());
		button(index, ">>").doClick();
		assertEquals(1, index.getIndex());
		button(index, ">|").doClick();
		assertEquals(2, index.getIndex());
		// Lowering the upper bound pulls index 2 down to 1; adding the sentinel back lets >| reach
		// 2 again.
		index.subtractMaxSentinel();
		assertEquals(1, index.getIndex());
		index.addMaxSentinel();
		button(index, ">|").doClick();
		assertEquals(2, index.getIndex());
	}

	/** The progress dialog shows while started and reports its value. */
	@Test
	public void progressDialog() {
		JProgressDialog progress = new JProgressDialog(null);
		// start shows the dialog with the given title, and stop hides it.
		progress.start("Working", false);
		assertTrue(progress.isVisible());
		assertEquals("Working", progress.getTitle());
		progress.setValue(40);
		assertEquals(40, DialogDriver.find(progress, JProgressBar.class).getValue());
		progress.stop();
		assertFalse(progress.isVisible());
		progress.dispose();
	}
}
