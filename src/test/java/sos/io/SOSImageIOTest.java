package sos.io;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Locale;

import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.spi.IIORegistry;
import javax.imageio.spi.ImageWriterSpi;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SOSImageIOTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A 4x2 image whose pixel x in row y is x * 60 in red and y * 200 in green. */
	private static BufferedImage image() {
		BufferedImage img = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
		for(int y=0; y<2; y++) for(int x=0; x<4; x++) img.setRGB(x, y, (x * 60 << 16) | (y * 200 << 8));
		return img;
	}

	private static int rgb(java.awt.Image img, int x, int y) {
		return ((BufferedImage)img).getRGB(x, y) & 0xFFFFFF;
	}

	/** Written by type under the type's extension, then read whole, in part and subsampled. */
	@Test
	public void writesAndReadsImages() {
		File jpg = new File(folder.getRoot(), "pic.jpg");
		SOSImageIO.writeImage(jpg, SOSImageIO.TYPE_PNG, image());
		File png = new File(folder.getRoot(), "pic.png");
		assertFalse(jpg.exists());
		assertTrue(png.exists());

		BufferedImage read = SOSImageIO.readImage(png);
		assertEquals(60 << 16 | 200 << 8, rgb(read, 1, 1));
		assertEquals(new Dimension(4, 2), SOSImageIO.getImageSize(png));
		assertEquals("png", SOSImageIO.getFormatName(png));
		assertEquals("image/png", SOSImageIO.getMIME(SOSImageIO.TYPE_PNG));

		BufferedImage sub = (BufferedImage)SOSImageIO.getSubsampledImage(png, 2, 2);
		assertEquals(2, sub.getWidth());
		assertEquals(1, sub.getHeight());
		assertEquals(120 << 16, rgb(sub, 1, 0));
		BufferedImage part = (BufferedImage)SOSImageIO.getPartialImage(png, new Rectangle(1, 0, 2, 2));
		assertEquals(2, part.getWidth());
		assertEquals(120 << 16 | 200 << 8, rgb(part, 1, 1));
		// A negative origin reads from column 0 and places it one pixel in.
		part = (BufferedImage)SOSImageIO.getPartialImage(png, new Rectangle(-1, 0, 2, 2));
		assertEquals(0, rgb(part, 0, 0));
		assertEquals(200 << 8, rgb(part, 1, 1));

		// An index past the reader list writes nothing.
		SOSImageIO.writeImage(new File(folder.getRoot(), "none"), 1000, image());
		// So does the type of a format that cannot be read.
		SOSImageIO.writeImage(new File(folder.getRoot(), "none"), -1, image());
		assertEquals(1, folder.getRoot().list().length);
	}

	/** Metadata read and by default, written back, and nodes found or added by path. */
	@Test
	public void metadataAndNodes() {
		File png = new File(folder.getRoot(), "pic.png");
		SOSImageIO.writeImage(png, SOSImageIO.TYPE_PNG, image());
		IIOMetadata metadata = SOSImageIO.getMetadata(png);
		assertEquals("javax_imageio_png_1.0", metadata.getNativeMetadataFormatName());
		assertNotNull(SOSImageIO.getDefaultMetadata("png", image()));
		File copy = new File(folder.getRoot(), "copy.png");
		SOSImageIO.writeImage(copy, image(), metadata);
		assertEquals(60 << 16, rgb(SOSImageIO.readImage(copy), 1, 0));

		IIOMetadataNode root = new IIOMetadataNode("root");
		IIOMetadataNode b = SOSImageIO.addNode(root, "a/b", new String[]{"class/2"});
		assertEquals("2", b.getAttribute("class"));
		assertSame(b, SOSImageIO.addNode(root, "a/b", null));
		assertEquals(1, root.getChildNodes().getLength());
		assertSame(b, SOSImageIO.getNode(root, "a/b", new String[]{"class/2"}));
		assertSame(b, SOSImageIO.getNode(root, "a/b", new String[0]));
		assertNull(SOSImageIO.getNode(root, "a/b", new String[]{"class/3"}));
		assertNull(SOSImageIO.getNode(root, "x/b", null));
		// Pairs are matched as far as they go, even when the node has more attributes.
		IIOMetadataNode c = SOSImageIO.addNode(root, "a/c", new String[]{"class/2", "x/1", "y/3"});
		assertSame(c, SOSImageIO.getNode(root, "a/c", new String[]{"class/2"}));
	}

	/** The save dialogs write in the chosen or given format, the extension replaced. */
	@Test
	public void saveDialogsWriteTheChosenFormat() {
		SOSImageIO io = new SOSImageIO();
		DialogDriver.answer(new File(folder.getRoot(), "shot.gif"), "png file");
		io.writeImage(image());
		assertEquals(SOSImageIO.TYPE_PNG, io.getFileType());
		assertEquals("png", SOSImageIO.getFormatName(new File(folder.getRoot(), "shot.png")));
		DialogDriver.answer(new File(folder.getRoot(), "shot2"), null);
		io.writeImage(SOSImageIO.TYPE_BMP, image());
		assertEquals("bmp", SOSImageIO.getFormatName(new File(folder.getRoot(), "shot2.bmp")));
		// A format that has no filter of its own, such as the last one read, is saved all the same.
		DialogDriver.answer(new File(folder.getRoot(), "shot3"), null);
		io.writeImage(SOSImageIO.TYPE_GIF, image());
		assertEquals("gif", SOSImageIO.getFormatName(new File(folder.getRoot(), "shot3.gif")));
	}

	/** Every write and read closes its file: repeated calls leave no descriptor open. */
	@Test
	public void writesAndReadsCloseTheirFiles() {
		File fd = new File("/proc/self/fd");
		Assume.assumeTrue(fd.isDirectory());
		File png = new File(folder.getRoot(), "pic.png");
		File copy = new File(folder.getRoot(), "copy.png");
		int before = 0;
		for(int round=0; round<4; round++) {
			// The first round loads what the calls need; later rounds must open nothing that stays.
			if(round == 1) before = fd.list().length;
			SOSImageIO.writeImage(png, SOSImageIO.TYPE_PNG, image());
			SOSImageIO.writeImage(copy, image(), SOSImageIO.getMetadata(png));
			SOSImageIO.getImageSize(png);
			SOSImageIO.getFormatName(png);
			SOSImageIO.getSubsampledImage(png, 2, 2);
			SOSImageIO.getPartialImage(copy, new Rectangle(0, 0, 2, 2));
		}
		assertTrue(fd.list().length <= before);
	}

	/** Types are set up whatever writers are installed, also one whose format no reader knows. */
	@Test
	public void setsUpBesideAWriterThatNoReaderMatches() throws Exception {
		ImageWriterSpi writerOnly = new ImageWriterSpi("test", "1", new String[]{"x-sos"}, new String[]{"xsos"},
				new String[]{"image/x-sos-a", "image/x-sos-b"}, "none", new Class<?>[]{Object.class}, null,
				false, null, null, null, null, false, null, null, null, null) {
			public boolean canEncodeImage(ImageTypeSpecifier type) { return false; }
			public ImageWriter createWriterInstance(Object extension) { return null; }
			public String getDescription(Locale locale) { return "writer only"; }
		};
		IIORegistry.getDefaultInstance().registerServiceProvider(writerOnly);
		// A loader of its own runs the class set-up again with the extra writer.
		URL classes = SOSImageIO.class.getProtectionDomain().getCodeSource().getLocation();
		try(URLClassLoader loader = new URLClassLoader(new URL[]{classes}, null)) {
			Class<?> io = Class.forName(SOSImageIO.class.getName(), true, loader);
			assertEquals(SOSImageIO.TYPE_PNG, io.getField("TYPE_PNG").getInt(null));
		} finally {
			IIORegistry.getDefaultInstance().deregisterServiceProvider(writerOnly);
		}
	}
}
