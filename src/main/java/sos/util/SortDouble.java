package sos.util;

public final class SortDouble extends Sort
{
	// sorts an input array
	// does not change input and does not return sorted array
	// read values in this order: value = input[sort[i]]
	private double[] input;

	private double min, max;

	
	public SortDouble(double[] input)
	{
		this.input = input;
		initAscendingOrder(input.length);
		setRange(0, input.length);
		sort();
	}

	/**
	 * Order covers the whole array length; only start to end is sorted now.
	 */
	public SortDouble(double[] input, int start, int end)
	{
		this.input = input;
		initAscendingOrder(input.length);
		setRange(start, end);
		sort();
	}

	@Override
	public void sortAdditional(int start, int end)
	{
		setRange(start, end);
		sort();
	}
	
	@Override
	public final boolean compare(int index1, int index2)
	{
		// Comparisons with NaN are false, so NaN is neither less than nor equal to anything,
		// itself included.
		return input[index1] < input[index2];
	}

	@Override
	protected boolean equals(final int index1, final int index2)
	{
		return (input[index1] == input[index2]);
	}

}
