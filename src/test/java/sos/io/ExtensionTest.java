package sos.io;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class ExtensionTest {

	/** Extensions of names and MIME types, replaced, removed and turned to .txt. */
	@Test
	public void handlesExtensions() {
		assertEquals("txt", Extension.getFromFileName("/foo/bar/foobar.txt"));
		assertEquals("gz", Extension.getFromFileName("a.tar.gz"));
		assertEquals("png", Extension.getFromMIME("image/png"));
		assertEquals("/foo/bar/foobar.img", Extension.replace("/foo/bar/foobar.txt", "img"));
		assertEquals("/foo/bar/foo", Extension.remove("/foo/bar/foo.txt"));
		assertEquals("/foo/bar/foo.txt", Extension.toTxt("/foo/bar/foo.jpg"));
	}

	/** A leading dot counts as an extension only for replace; no dot, or one in a folder name, means none. */
	@Test
	public void leadingDotAndNoDot() {
		assertNull(Extension.getFromFileName(".bashrc"));
		assertNull(Extension.getFromFileName("README"));
		assertEquals("", Extension.getFromFileName("a."));
		assertNull(Extension.getFromMIME("png"));
		assertNull(Extension.getFromMIME("/png"));
		assertEquals(".txt", Extension.replace(".abc", "txt"));
		assertEquals("foo.img", Extension.replace("foo", "img"));
		assertEquals(".abc", Extension.remove(".abc"));
		assertEquals("foo", Extension.remove("foo"));
		assertEquals(".abc.txt", Extension.toTxt(".abc"));
		// A dot in a folder name is no extension.
		assertEquals("/a.b/c.txt", Extension.replace("/a.b/c", "txt"));
		assertEquals("./out.png", Extension.replace("./out", "png"));
		assertEquals("C:\\a.b\\c", Extension.remove("C:\\a.b\\c"));
		assertEquals("/a.b/c", Extension.remove("/a.b/c.d"));

		ExtensionFilter filter = new ExtensionFilter(new String[]{"png", "jpg"}, "images");
		assertTrue(filter.accept(new File("a.jpg")));
		assertFalse(filter.accept(new File("a.gif")));
		assertTrue(filter.accept(new File(System.getProperty("java.io.tmpdir"))));
		assertEquals("images", filter.getDescription());
	}
}
