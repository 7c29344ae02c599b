package sos.util;

/**
 * Queue of int values, read oldest first, sized by the capacity its caller expects to need.
 */
public class FirstInFirstOut
{
	/** Ring buffer: the oldest value is at head, and size values follow it */
	private int[] queue;
	private int head = 0;
	private int size = 0;

	public FirstInFirstOut( int capacity )
	{
		queue = new int[ capacity ];
	}

	public void add( int value )
	{
		// A pixel may be queued again before it is taken out, so a full queue doubles rather than
		// losing a value.
		if( size == queue.length ) {
			int[] larger = new int[ Math.max( 1, 2 * queue.length ) ];
			for( int i = 0; i < size; i++ ) {
				larger[ i ] = queue[ ( head + i ) % queue.length ];
			}
			queue = larger;
			head = 0;
		}
		queue[ ( head + size ) % queue.length ] = value;
		size++;
	}

	/**
	 * Removes and returns the oldest value.
	 */
	public int get()
	{
		if( size == 0 ) {
			throw new IllegalStateException( "queue is empty" );
		}
		int value = queue[ head ];
		head = ( head + 1 ) % queue.length;
		size--;
		return ( value );
	}

	public boolean isEmpty()
	{
		return ( size == 0 );
	}

	public int getSize()
	{
		return ( size );
	}

	public int getCapacity()
	{
		return ( queue.length );
	}

	/**
	 * Returns the queued values, oldest first, and empties the queue, so a queue kept across
	 * calls starts each call empty.
	 */
	public int[] toArray()
	{
		int[] result = new int[ size ];
		for( int i = 0; i < result.length; i++ ) {
			result[ i ] = get();
		}
		return ( result );
	}

	/**
	 * Adds the marker -1, which no pixel index takes, to separate what was queued before it from
	 * what comes after.
	 */
	public void setMarker()
	{
		add( -1 );
	}
}
