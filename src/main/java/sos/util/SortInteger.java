package sos.util;

public final class SortInteger extends Sort
{
	// sorts an input array
	// does not change input and does not return sorted array
	// read values in this order: value = input[sort[i]]
	private int[] input;

	private int min, max;

	
	public SortInteger(int[] input)
	{
		this.input = input;
		initAscendingOrder(input.length);
		setRange(0, input.length);
		sort();
	}

	public SortInteger(int[] input, int start, int end)
	{
		this.input = input;
		// Order covers the whole array length; only start to end is sorted now.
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
		// Direct comparison, not subtraction, so values near the int limits cannot overflow.
		return input[index1] < input[index2];
	}

	@Override
	protected boolean equals(final int index1, final int index2)
	{
		return (input[index1]==input[index2]);
	}

}
