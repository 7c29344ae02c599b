package sos.process;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

import sos.image.ImageInfo;

public class WatershedTest {
	/** 5x3 gradient with a ridge in column 2. */
	private static final int[] RIDGE = {0, 1, 5, 1, 0, 0, 1, 5, 1, 0, 0, 1, 5, 1, 0};

	/** Markers 10 in column 0 and 11 in column 4 of a 5x3 image; all other pixels unlabelled. */
	private static ImageInfo markers() {
		ImageInfo imi = new ImageInfo();
		imi.setSize(5, 3);
		imi.clearLabel();
		for(int y=0; y<3; y++) {
			imi.setPixelsLabel(5 * y, 10);
			imi.setPixelsLabel(5 * y + 4, 11);
		}
		return imi;
	}

	private static int[] column(int[] labels, int x) {
		return new int[]{labels[x], labels[x + 5], labels[x + 10]};
	}

	/** The two regions meet on the ridge, which becomes the watershed line, then joins the closer colour. */
	@Test
	public void floodsToAWatershedLine() {
		ImageInfo imi = markers();
		Watershed ws = new Watershed(imi, 10);
		// Another Watershed with other labels leaves this one's labels and queues alone.
		new Watershed(markers(), 20).setOrder(RIDGE.clone());
		ws.setOrder(RIDGE.clone());
		int floods = 0;
		do {
			ws.flood4();
			floods++;
		} while(!ws.isConvergence());
		assertEquals(2, floods);
		int[] labels = imi.getPixelsLabel();
		assertArrayEquals(new int[]{10, 10, 10}, column(labels, 1));
		assertArrayEquals(new int[]{11, 11, 11}, column(labels, 3));
		assertArrayEquals(new int[]{8, 8, 8}, column(labels, 2));
		assertEquals(8, ws.getIndexWatershed());
		int[] line = ws.getWatershed();
		Arrays.sort(line);
		assertArrayEquals(new int[]{2, 7, 12}, line);

		// The ridge is grey 90, nearer to the right side's 100 than to the left side's 0.
		int[][] input = new int[15][];
		for(int pn=0; pn<15; pn++) {
			int v = pn % 5 < 2 ? 0 : pn % 5 == 2 ? 90 : 100;
			input[pn] = new int[]{v, v, v};
		}
		ws.assignLabelOfClosest(input, line);
		assertArrayEquals(new int[]{11, 11, 11}, column(labels, 2));
	}

	/** Without a list, the pixels queued as watershed join the region of their closest neighbour. */
	@Test
	public void assignsQueuedWatershedPixels() {
		ImageInfo imi = markers();
		Watershed ws = new Watershed(imi, 10);
		// The ridge is low in the middle row, so both regions reach pixel 7 in the first level.
		double[] gradient = new double[15];
		for(int pn=0; pn<15; pn++) gradient[pn] = pn == 7 ? 1 : RIDGE[pn];
		ws.setOrder(gradient);
		ws.flood8();
		assertArrayEquals(new int[]{-1, 8, -1}, column(imi.getPixelsLabel(), 2));
		double[][] input = new double[15][];
		for(int pn=0; pn<15; pn++) input[pn] = new double[]{pn % 5 <= 2 ? 0 : 100};
		ws.assignLabelOfClosest(input);
		assertArrayEquals(new int[]{-1, 10, -1}, column(imi.getPixelsLabel(), 2));
		assertEquals(0, ws.getWatershed().length);
	}
}
