/*
 * Tests SOSFileIO in a temporary folder. The static methods write text lines and read them back.
 * The instance methods go through file dialogs, and DialogDriver answers each one by polling on a
 * Swing timer until the chooser shows.
 */
package sos.io;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SOSFileIOTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Lines written to a file are read back; nothing is written for a null file. */
	@Test
	public void writesAndReadsLines() throws Exception {
		File file = new File(folder.getRoot(), "lines.txt");
		SOSFileIO.writeStrings(file, new String[]{"a b", "", "c"});
		assertEquals(Arrays.asList("a b", "", "c"), SOSFileIO.readStrings(file));
		SOSFileIO.writeStrings(file, Arrays.asList("x"));
		assertEquals(Arrays.asList("x"), SOSFileIO.readStrings(file));
		// A null file writes nothing. Reading a missing or null file returns null rather than
		// throwing.
		SOSFileIO.writeStrings(null, new String[]{"lost"});
		assertNull(SOSFileIO.readStrings(new File(folder.getRoot(), "missing.txt")));
		assertNull(SOSFileIO.readStrings(null));
	}

	/** The dialogs give the chosen file or folder, and save text under a .txt name. */
	@Test
	public void dialogsChooseFilesAndFolders() throws Exception {
		SOSFileIO io = new SOSFileIO();
		io.setCurrentDirectory(folder.getRoot());
		File notes = new File(folder.getRoot(), "notes.csv");
		// The answer is queued before each call because the call waits until the chooser is
		// approved. The .csv name is saved as notes.txt, and no notes.csv is created.
		DialogDriver.answer(notes, null);
		io.writeStrings(new String[]{"1 2", "3 4"});
		File saved = new File(folder.getRoot(), "notes.txt");
		assertTrue(saved.exists());
		assertFalse(notes.exists());

		DialogDriver.answer(saved, null);
		ArrayList<String> read = io.readStrings();
		assertEquals(Arrays.asList("1 2", "3 4"), read);

		DialogDriver.answer(saved, null);
		assertEquals(saved, io.getOpenFile());
		DialogDriver.answer(notes, null);
		assertEquals(notes, io.getSaveFile("Save as"));
		// The folder dialogs take a folder created under the temporary root.
		File sub = folder.newFolder("sub");
		DialogDriver.answer(sub, null);
		assertEquals(sub, io.getOpenDirectory());
		DialogDriver.answer(sub, null);
		assertEquals(sub, io.getSaveDirectory());
	}
}
