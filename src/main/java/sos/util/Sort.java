/*
 * Abstract index sort: a subclass supplies compare and equals over data indices, calls setRange
 * and initAscendingOrder, then calls sort(). That method heap-sorts the indices offset through
 * offset + range − 1 into ascendingOrder. The result can be read back as the sorted-to-original
 * map (getOrder), its inverse (getRank), tie-aware ranks or run boundaries, or applied to arrays
 * by the sort overloads. compare(a, b) returning true puts a ahead of b, since the heap root is
 * emitted first.
 */
package sos.util;

/**
 * <p> 配列ソート </p>
 */
public abstract class Sort
{
	/** 昇順 (0 より始まる) */
	protected int[] ascendingOrder = null;
	protected int minIndex = -1;
	protected int maxIndex = -1;
	protected int inputLength;
	protected int range;
	/** ヒープソートにおける処理上のoffset の値　*/
	protected int offset;
	protected int[] heap;


	/**
	 * 何番目の値が何番目の位置であるかを示す値
	 */
	public final int[] getOrder()
	{
		return ( ascendingOrder );
	}

	/**
	 * 何番目の値が何番目の位置であるかを示す値を設定する
	 */
	public final void setOrder( int[] order )
	{
		ascendingOrder = order;
	}
	/**
	 * 何番目の値が何番目の位置であるかを示す値の index 番目の値を返す
	 * ソートした結果の index 番目が原データの何番目かを示す値
	 */
	public final int getOrder( int index )
	{
		return ( ascendingOrder[ index ] );
	}
	/**
	 * 原配列の各データが、ソート結果でどの位置に来るかを示す (順位)
	 */
	public final int[] getRank()
	{
		int[] ranking = new int[ ascendingOrder.length ];
		for( int i = 0; i < ascendingOrder.length; i++ ) {
			// Inverts the permutation: if ascendingOrder is {2, 0, 1}, the result is {1, 2, 0}.
			ranking[ ascendingOrder[ i ] ] = i;
		}
		return ( ranking );
	}
	/**
	 * 原配列の各データが、ソート結果でどの位置に来るかを示す (タイランク)
	 */
	public int[] getTieRank()
	{
		int[] tieRank = new int[ ascendingOrder.length ];
		int ranking;

		// Equal neighbours in sorted order share the rank of the first in their run; sorted values
		// 5, 5, 8 give ranks 0, 0, 2. At least one element is needed.
		tieRank[ 0 ] = 0;
		for( int i = 1; i < tieRank.length; i++ ) {
			if( this.equals( ascendingOrder[ i ], ascendingOrder[ i - 1 ] ) ) {
				ranking = tieRank[ ascendingOrder[ i - 1 ] ];
			} else {
				ranking = i;
			}
			tieRank[ ascendingOrder[ i ] ] = ranking;
		}
		return ( tieRank );
	}
	protected void swap( int i, int j )
	{
		int value = heap[ i ];
		heap[ i ] = heap[ j ];
		heap[ j ] = value;
	}
	/**
	 * 順位 (tierank) の度数分布表を得る
	 * @return 値が変わる位置 (先頭 0 と末尾の配列長を含む)
	 */
	public int[] getDistributive()
	{
		// Sorted values 5, 5, 8 give {0, 2, 3}; a capacity of length + 1 covers one start per
		// element plus the closing length.
		FirstInFirstOut fifo = new FirstInFirstOut( this.ascendingOrder.length + 1 );
		fifo.add( 0 );
		for( int i = 1; i < this.ascendingOrder.length; i++ ) {
			if( !this.equals( this.ascendingOrder[ i ], this.ascendingOrder[ i - 1 ] ) ) {
				fifo.add( i );
			}
		}
		fifo.add( this.ascendingOrder.length );
		return ( fifo.toArray() );
	}

	/**
	 * ソートする追加処理をする
	 */
	public abstract void sortAdditional( int first, int end );

	protected void sort()
	{
		/** 自分実装のヒープソート */
		heap = new int[ range ];
		int num = 0;
		for( int i = 0; i < range; i++ ) {
			heap[ num++ ] = i + offset;
			// The heap is 1-based in j and stored 0-based at j − 1; a new index rises while it
			// compares ahead of its parent at j / 2.
			for( int j = num; ( 1 < j ) && this.compare( heap[ j - 1 ], heap[ ( j / 2 ) - 1 ] ); j /= 2 ) {
				this.swap( j - 1, ( j / 2 ) - 1 );
			}
		}

		for( int i = 0; 0 < num; i++ ) {
			// The root is the next index in sorted order; the last element moves to the root and
			// is sifted down, taking the child that compares ahead.
			ascendingOrder[ i + offset ] = heap[ 0 ];
			heap[ 0 ] = heap[ --num ];
			for( int j = 1, k = j * 2; k <= num; j = k, k = j * 2 ) {
				if( ( k + 1 <= num ) && this.compare( heap[ k ], heap[ k - 1 ] ) ) {
					k++;
				}
				if( this.compare( heap[ k - 1 ], heap[ j - 1 ] ) ) {
					this.swap( j - 1, k - 1 );
				}
			}
		}
		// Released so the scratch heap is not kept between sorts.
		heap = null;
	}

	protected abstract boolean compare( int i1, int i2 );

	protected abstract boolean equals( int i1, int i2 );

	/**
	 * ポインタを利用してデータをソートする
	 */
	public final Object[] sort( Object[] data )
	{
		// Each overload needs data as long as ascendingOrder and places data[ascendingOrder[i]] at
		// position i.
		Object[] result = data.clone();
		for( int i = 0; i < data.length; i++ ) {
			result[ i ] = data[ ascendingOrder[ i ] ];
		}
		return ( result );
	}

	public final double[] sort( double[] data )
	{
		double[] result = new double[ data.length ];
		for( int i = 0; i < data.length; i++ ) {
			result[ i ] = data[ ascendingOrder[ i ] ];
		}
		return ( result );
	}

	/**
	 * ポインタを利用してデータをソートする
	 */
	public final int[] sort( int[] data )
	{
		int[] result = new int[ data.length ];
		for( int i = 0; i < data.length; i++ ) {
			result[ i ] = data[ ascendingOrder[ i ] ];
		}
		return ( result );
	}

	protected void setRange( int start, int end )
	{
		this.offset = start;
		this.range = end - start;
	}

	protected void initAscendingOrder( int l )
	{
		this.ascendingOrder = new int[ l ];
		for( int i = 0; i < l; i++ ) {
			this.ascendingOrder[ i ] = i;
		}
	}
}
