package sos.util;

/**
 * 最大値と最小値のオブジェクトを抽出する
 */
public class MinMaxInteger
{
	private int sentinel;
	/**
	 * counter is the position the next value will get. index is where the extreme was seen. Both
	 * stay -1 until setInit.
	 */
	private int counter = -1;
	private int index = -1;
	private Object obj;


	public void setInit( int initialValue )
	{
		sentinel = initialValue;
		index = 0;
		counter = 1;
	}

	/**
	 * @param value 入力値
	 * @return false: 現在の値を変更しない
	 */
	public boolean compareMax( int value )
	{
		// Strict <: ties keep the earliest position.
		if( sentinel < value ) {
			sentinel = value;
			index = counter;
			counter++;
			return ( true );
		} else {
			counter++;
			return ( false );
		}
	}

	public void compareMax( int[] value )
	{
		// An empty array throws, and obj is not cleared.
		setInit( value[ 0 ] );
		for( int n = 1; n < value.length; n++ ) {
			compareMax( value[ n ] );
		}
	}

	public boolean compareMax( int value, Object obj )
	{
		boolean comparedResult = compareMax( value );
		if( comparedResult ) {
			this.obj = obj;
		}
		return ( comparedResult );
	}

	/**
	 * @param value 入力値
	 * @return false: 現在の値を変更しない
	 */
	public boolean compareMin( int value )
	{
		if( value < sentinel ) {
			sentinel = value;
			index = counter;
			counter++;
			return ( true );
		} else {
			counter++;
			return ( false );
		}
	}

	public void compareMin( int[] value )
	{
		setInit( value[ 0 ] );
		for( int n = 1; n < value.length; n++ ) {
			compareMin( value[ n ] );
		}
	}

	public boolean compareMin( int value, Object obj )
	{
		boolean comparedResult = compareMin( value );
		if( comparedResult ) {
			this.obj = obj;
		}
		return ( comparedResult );
	}

	public final int getIndex()
	{
		return ( index );
	}

	public final int getValue()
	{
		return ( sentinel );
	}

	public final Object getObject()
	{
		return ( obj );
	}
}
