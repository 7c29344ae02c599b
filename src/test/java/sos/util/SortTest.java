package sos.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class SortTest {

	/** Order, rank, tie rank and the positions where the sorted value changes. */
	@Test
	public void sortsWithRanksAndClasses() {
		int[] values = {9, 5, 7, 7};
		SortInteger si = new SortInteger(values);
		assertArrayEquals(new int[]{5, 7, 7, 9}, si.sort(values));
		assertEquals(1, si.getOrder(0));
		assertEquals(0, si.getOrder(3));
		assertEquals(3, si.getRank()[0]);
		assertEquals(0, si.getRank()[1]);
		// Tied values share the rank of the first of their group.
		assertArrayEquals(new int[]{3, 0, 1, 1}, si.getTieRank());
		assertArrayEquals(new int[]{0, 1, 3, 4}, si.getDistributive());
		assertArrayEquals(new Object[]{"b", "c", "c", "a"}, si.sort(new Object[]{"a", "b", "c", "c"}));

		double[] d = {2.5, -1.0, 2.5, 0.5};
		SortDouble sd = new SortDouble(d);
		assertArrayEquals(new double[]{-1.0, 0.5, 2.5, 2.5}, sd.sort(d), 0);
		assertArrayEquals(new int[]{2, 0, 2, 1}, sd.getTieRank());
		assertArrayEquals(new int[]{0, 1, 2, 4}, sd.getDistributive());
	}

	/** A range sort leaves the order outside the range as it was, and sortAdditional sorts another range. */
	@Test
	public void sortsOnlyTheGivenRange() {
		int[] values = {9, 8, 3, 1};
		SortInteger si = new SortInteger(values, 1, 3);
		assertArrayEquals(new int[]{0, 2, 1, 3}, si.getOrder());
		si = new SortInteger(values, 0, 2);
		si.sortAdditional(2, 4);
		assertArrayEquals(new int[]{1, 0, 3, 2}, si.getOrder());
		SortDouble sd = new SortDouble(new double[]{4, 3, 2, 1}, 2, 4);
		assertArrayEquals(new int[]{0, 1, 3, 2}, sd.getOrder());
		// All values equal: one class from 0 to the length.
		assertArrayEquals(new int[]{0, 3}, new SortInteger(new int[]{7, 7, 7}).getDistributive());
	}

	/** The extreme and where it was first seen, with the object that came with it. */
	@Test
	public void findsExtremesWithTheirIndex() {
		MinMaxInteger mmi = new MinMaxInteger();
		mmi.compareMax(new int[]{3, 7, 7, 1});
		assertEquals(7, mmi.getValue());
		assertEquals(1, mmi.getIndex());
		mmi.compareMin(new int[]{3, 7, 1, 1});
		assertEquals(1, mmi.getValue());
		assertEquals(2, mmi.getIndex());
		mmi.setInit(5);
		assertFalse(mmi.compareMin(5, "tie"));
		assertTrue(mmi.compareMin(4, "four"));
		assertTrue(mmi.compareMax(9, "nine"));
		assertEquals("nine", mmi.getObject());
		assertEquals(3, mmi.getIndex());

		MinMaxDouble mmd = new MinMaxDouble();
		mmd.compareMin(new double[]{0.5, -2.5, 3, -2.5});
		assertEquals(-2.5, mmd.getValue(), 0);
		assertEquals(1, mmd.getIndex());
		mmd.compareMax(new double[]{0.5, Double.NaN, 3});
		assertEquals(3.0, mmd.getValue(), 0);
		assertEquals(2, mmd.getIndex());
		mmd.setInit(1);
		assertTrue(mmd.compareMax(2, "two"));
		assertFalse(mmd.compareMin(2.5, "no"));
		assertEquals("two", mmd.getObject());
	}
}
