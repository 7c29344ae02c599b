package sos.util;

import sos.math.MathVector;

/**
 * Operations on sets of vectors
 */
public final class Sets
{
	/**
	 * Returns the index of the row of set nearest to v (the earliest one on ties)
	 */
	public static int findNearest( double[][] set, double[] v )
	{
		MinMaxDouble mmd = new MinMaxDouble();
		mmd.setInit( MathVector.norm( set[ 0 ], v ) );
		for( int i = 1; i < set.length; i++ ) {
			mmd.compareMin( MathVector.norm( set[ i ], v ) );
		}
		return ( mmd.getIndex() );
	}
}
