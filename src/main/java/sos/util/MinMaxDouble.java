/*
 * Tracks the largest or smallest value in a stream of doubles, with the position where it arrived
 * and an optional object tied to it. setInit must come first: it seeds the value at position 0 and
 * sets the next position to 1, and each compare call then uses one position. Ties never replace
 * the kept value, so the first occurrence wins; [3, 7, 7] through compareMax gives value 7 at
 * index 1.
 */
package sos.util;

/**
 * 最大値と最小値のオブジェクトを抽出する
 */
public class MinMaxDouble
{
	private double sentinel;
	private int counter = -1;
	private int index = -1;
	private Object obj;


	public void setInit( double initialValue )
	{
		sentinel = initialValue;
		index = 0;
		counter = 1;
	}

	/**
	 * @param value 入力値
	 * @return false: 現在の値を変更しない
	 */
	public boolean compareMax( double value )
	{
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

	public void compareMax( double[] value )
	{
		// value must be non-empty, since value[0] seeds the search.
		setInit( value[ 0 ] );
		for( int n = 1; n < value.length; n++ ) {
			compareMax( value[ n ] );
		}
	}

	public boolean compareMax( double value, Object obj )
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
	public boolean compareMin( double value )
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

	public void compareMin( double[] value )
	{
		setInit( value[ 0 ] );
		for( int n = 1; n < value.length; n++ ) {
			compareMin( value[ n ] );
		}
	}

	public boolean compareMin( double value, Object obj )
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

	public final double getValue()
	{
		return ( sentinel );
	}

	public final Object getObject()
	{
		return ( obj );
	}
}
