import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.util.Random;

import javax.swing.JFormattedTextField;

import org.junit.Test;

import sos.image.ImageInfo;

public class MarkovMeansExampleTest {

	/** Two noisy colour regions end in two units, as the example runs the plug-in. */
	@Test
	public void clustersTwoNoisyRegionsIntoTwoUnits() {
		BufferedImage img = new BufferedImage(12, 8, BufferedImage.TYPE_INT_RGB);
		Random random = new Random(7);
		for(int y=0; y<8; y++) {
			for(int x=0; x<12; x++) {
				int base = x < 6 ? 0xC83232 : 0x3232C8;
				img.setRGB(x, y, base + random.nextInt(40) * 0x010101);
			}
		}
		ImageInfo imi = new ImageInfo(img);
		imi.setColor(imi.getPixels());
		MarkovMeans markov = new MarkovMeans();

		int rounds = MarkovMeansExample.run(markov, imi, 2);

		assertTrue(markov.isConvoluted());
		assertTrue(rounds < MarkovMeansExample.MAX_ROUNDS);
		int left = imi.getPixelsLabel(0), right = imi.getPixelsLabel(11);
		assertNotEquals(left, right);
		for(int pn=0; pn<imi.getImageSize(); pn++) {
			assertEquals(pn % 12 < 6 ? left : right, imi.getPixelsLabel(pn));
		}
		assertEquals(48.0, markov.getNumber(left), 0);
		assertTrue(markov.getMean(left)[0] > 200 && markov.getMean(right)[2] > 200);
		BufferedImage painted = MarkovMeansExample.paint(markov, imi);
		assertEquals(painted.getRGB(0, 0), painted.getRGB(5, 7));
		assertNotEquals(painted.getRGB(0, 0), painted.getRGB(11, 0));
	}

	/** Label of the centre pixel, grey 130, in a 5x5 field of grey 0 with a column of grey 200 at the right, for the given beta. */
	private static int outlierLabel(double beta) {
		BufferedImage img = new BufferedImage(5, 5, BufferedImage.TYPE_INT_RGB);
		for(int pn=0; pn<25; pn++) img.setRGB(pn % 5, pn / 5, pn == 12 ? 0x828282 : pn % 5 == 4 ? 0xC8C8C8 : 0);
		ImageInfo imi = new ImageInfo(img);
		imi.setColor(imi.getPixels());
		MarkovMeans markov = new MarkovMeans();
		((JFormattedTextField)markov.getOptionPanel().getComponent(1)).setValue(beta);
		MarkovMeansExample.run(markov, imi, 2);
		return imi.getPixelsLabel(12) == imi.getPixelsLabel(0) ? 0 : 1;
	}

	/** The Potts prior gives a pixel its neighbours' unit; with beta 0 the nearest mean decides. */
	@Test
	public void neighboursOutweighTheNearestMean() {
		assertEquals(1, outlierLabel(0));
		assertEquals(0, outlierLabel(1));
	}
}
