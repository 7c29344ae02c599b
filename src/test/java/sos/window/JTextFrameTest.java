/*
 * Fills a text frame with three headed columns and two rows, then saves it through the File menu
 * with one column left out and a semicolon as separator. Item 1 opens the Save option dialog,
 * which stays open and is found by its title; item 0 writes the file with the options set there.
 */
package sos.window;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sos.io.DialogDriver;
import sos.io.SOSFileIO;

public class JTextFrameTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Rows are saved with the chosen items and separator to a .txt file. */
	@Test
	public void savesChosenColumns() throws Exception {
		JTextFrame frame = new JTextFrame();
		frame.setHeadings(new Vector<String>(Arrays.asList("a", "b", "c")));
		frame.append(new Vector<String>(Arrays.asList("1", "2", "3")));
		frame.append(new Vector<String>(Arrays.asList("4", "5", "6")));
		frame.setVisible(true);
		JMenu file = frame.getJMenuBar().getMenu(0);

		file.getItem(1).doClick();
		JDialog option = null;
		for(Window w : Window.getWindows()) {
			if(w.isShowing() && w instanceof JDialog && "Save option".equals(((JDialog)w).getTitle())) option = (JDialog)w;
		}
		JTable items = DialogDriver.find(option, JTable.class);
		assertEquals(3, items.getRowCount());
		// The option table has one row per column; clearing row 1 in column 1 leaves out column b.
		items.setValueAt(false, 1, 1);
		DialogDriver.find(option, JTextField.class).setText(";");

		DialogDriver.answer(new File(folder.getRoot(), "table.csv"), null);
		file.getItem(0).doClick();
		// The .csv name is saved as .txt, and each row ends with the separator.
		assertEquals(Arrays.asList("1;3;", "4;6;"), SOSFileIO.readStrings(new File(folder.getRoot(), "table.txt")));
		// A column dragged to another place is still saved, or skipped, as its own item.
		DialogDriver.find(frame, JTable.class).moveColumn(0, 2);
		DialogDriver.answer(new File(folder.getRoot(), "moved"), null);
		file.getItem(0).doClick();
		assertEquals(Arrays.asList("1;3;", "4;6;"), SOSFileIO.readStrings(new File(folder.getRoot(), "moved.txt")));
		option.dispose();
		frame.dispose();
	}
}
