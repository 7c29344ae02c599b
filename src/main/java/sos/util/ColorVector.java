/*
 * Converts colors between packed 24-bit RGB integers, RGB triples, CIE Lab, YIQ and luminance, and
 * builds color lists, histograms and principal-component projections for pixel arrays. Each Lab
 * conversion runs RGBtoXYZ, which writes the shared static fields x, y and z, and then fLAB reads
 * them. The inverse path writes the same fields, so they only ever hold one conversion's
 * intermediate values. The static initializer fills two lookup tables once: the sRGB table is read
 * by the integer Lab path, and the cube-root table is read by every forward Lab conversion.
 * extractUsedColor keeps one growable FirstInFirstOut across calls.
 */
package sos.util;

import sos.math.MathMatrix;
import sos.math.MathVector;

/**
 * ベクトルとしての色の処理、操作を行う
 */
public final class ColorVector
{
	/**
	 * Number of channels in every RGB or Lab array this class allocates.
	 */
	public static final int dim = 3;

	/**
	 * RGB配列を整数配列にして返す
	 */
	public static int[] RGBtoInt( int[][] rgbs )
	{
		int[] result = new int[ rgbs.length ];
		for( int i = 0; i < result.length; i++ ) {
			result[ i ] = RGBtoInt( rgbs[ i ] );
		}
		return result;
	}

	/**
	 * RGBを整数値に変換して返す
	 */
	public static int RGBtoInt( int[] rgb )
	{
		// Packs channels as 0xRRGGBB with no alpha; each channel is assumed to be 0–255, since a
		// larger value would carry into the next byte. Example: (1, 2, 3) gives 0x010203 = 66051.
		return ( rgb[ 0 ] << 16 ) + ( rgb[ 1 ] << 8 ) + rgb[ 2 ];
	}

	/**
	 * 整数値をRGBに変換して返す
	 */
	public static int[] intToRGB( int i )
	{
		int[] result = new int[ dim ];
		// The mask discards the alpha byte, so the result is the same whether the shift is signed
		// or unsigned; 0xFF336699 gives (51, 102, 153).
		result[ 0 ] = ( i & 0x00FF0000 ) >> 16;
		result[ 1 ] = ( i & 0x0000FF00 ) >> 8;
		result[ 2 ] = ( i & 0x000000FF );
		return result;
	}

	/**
	 * 整数値をRGBに変換して引数に与えられたRGB配列に格納する
	 */
	public static void intToRGB( int i, int[] result )
	{
		// Fills the caller's array instead of allocating, which lets loops such as
		// findNearestColor reuse one buffer.
		result[ 0 ] = ( i & 0x00FF0000 ) >>> 16;
		result[ 1 ] = ( i & 0x0000FF00 ) >>> 8;
		result[ 2 ] = ( i & 0x000000FF );
	}


	/**
	 * Unpacks each packed pixel into the matching row of result; result must have at least
	 * data.length rows of three elements.
	 */
	public static final void getRGB( int[] data, int[][] result )
	{
		for( int pn = 0; pn < data.length; pn++ ) {
			result[ pn ][ 0 ] = ( data[ pn ] & 0x00FF0000 ) >> 16;
			result[ pn ][ 1 ] = ( data[ pn ] & 0x0000FF00 ) >> 8;
			result[ pn ][ 2 ] = ( data[ pn ] & 0x000000FF );
		}
	}
	public static final void getRGB( int[] data, double[][] result )
	{
		for( int pn = 0; pn < data.length; pn++ ) {
			result[ pn ][ 0 ] = ( data[ pn ] & 0x00FF0000 ) >> 16;
			result[ pn ][ 1 ] = ( data[ pn ] & 0x0000FF00 ) >> 8;
			result[ pn ][ 2 ] = ( data[ pn ] & 0x000000FF  );
		}
	}
	public static final void getLAB( int[] data, double[][] result )
	{
		for( int pn = 0; pn < data.length; pn++ ) {
			// Uses the shared tempRGB buffer, so no array is allocated per pixel.
			tempRGB[ 0 ] = ( data[ pn ] & 0x00FF0000 ) >> 16;
			tempRGB[ 1 ] = ( data[ pn ] & 0x0000FF00 ) >> 8;
			tempRGB[ 2 ] = ( data[ pn ] & 0x000000FF  );
			RGBtoLAB( tempRGB, result[ pn ] );
		}
	}

	public static final void RGBtoLAB( int[] rgb, double[] lab )
	{
		// RGBtoXYZ leaves its output in x, y and z, which the next lines read; yyn is computed
		// once because both a and b use it.
		RGBtoXYZ( rgb );
		yyn = fLAB( y );
		lab[ 0 ] = 116.0 * yyn - 16.0;
		lab[ 1 ] = 500.0 * ( fLAB( x ) - yyn );
		lab[ 2 ] = 200.0 * ( yyn - fLAB( z ) );
	}
	public static final void RGBtoLAB( int[] rgb, int[] lab )
	{
		RGBtoXYZ( rgb );
		yyn = fLAB( y );
		// Same formulas as the double version, rounded to the nearest integer per component.
		lab[ 0 ] = (int)Math.round( 116.0 * yyn - 16.0 );
		lab[ 1 ] = (int)Math.round( 500.0 * ( fLAB( x ) - yyn  ) );
		lab[ 2 ] = (int)Math.round( 200.0 * ( yyn - fLAB( z )  ) );
	}
	public static final double[] RGBtoLAB( double[] rgb )
	{
		double[] lab = new double[ dim ];
		// Linearizes each channel through RGBtoSRGB rather than the sRGB table, so non-integer
		// channel values are accepted.
		RGBtoXYZ( rgb );
		yyn = fLAB( y );
		lab[ 0 ] = 116.0 * yyn - 16.0;
		lab[ 1 ] = 500.0 * ( fLAB( x ) - yyn );
		lab[ 2 ] = 200.0 * ( yyn - fLAB( z ) );
		return ( lab );
	}
	private static final void RGBtoXYZ( int[] rgb )
	{
		// Weights the linearized channels with the sRGB-to-XYZ matrix; channel values index sRGB
		// directly and so must be 0–255. For white, sRGB[255] is 1, giving x = 0.9505, y = 1.0 and
		// z = 1.089.
		x = 0.4124 * sRGB[ rgb[ 0 ] ]
			+ 0.3576 * sRGB[ rgb[ 1 ] ]
			+ 0.1805 * sRGB[ rgb[ 2 ] ];
		y = 0.2126 * sRGB[ rgb[ 0 ] ]
			+ 0.7152 * sRGB[ rgb[ 1 ] ]
			+ 0.0722 * sRGB[ rgb[ 2 ] ];
		z = 0.0193 * sRGB[ rgb[ 0 ] ]
			+ 0.1192 * sRGB[ rgb[ 1 ] ]
			+ 0.9505 * sRGB[ rgb[ 2 ] ];
	}
	private static final void RGBtoXYZ( double[] rgb )
	{
		x = 0.4124 * RGBtoSRGB( rgb[ 0 ] )
			+ 0.3576 * RGBtoSRGB( rgb[ 1 ] )
			+ 0.1805 * RGBtoSRGB( rgb[ 2 ] );
		y = 0.2126 * RGBtoSRGB( rgb[ 0 ] )
			+ 0.7152 * RGBtoSRGB( rgb[ 1 ] )
			+ 0.0722 * RGBtoSRGB( rgb[ 2 ] );
		z = 0.0193 * RGBtoSRGB( rgb[ 0 ] )
			+ 0.1192 * RGBtoSRGB( rgb[ 1 ] )
			+ 0.9505 * RGBtoSRGB( rgb[ 2 ] );
	}
	/**
	 * Scratch values shared by the Lab conversions: x, y and z hold the last XYZ result, yyn the
	 * transformed Y, and f the last helper return value.
	 */
	private static double x, y, z, yyn, f;
	private static final double RGBtoSRGB( double rgb )
	{
		// The split point lies between 10 and 11, matching the static initializer, where entries
		// 0–10 use the linear segment, so both linearization paths agree at integer inputs.
		if( rgb <= 10.0164 ) {
			return ( rgb / 3294.6 );
		} else {
			return ( Math.pow( ( rgb / 255.0 + 0.055 ) / 1.055, 2.4 ) );
		}
	}

	public static final void LABtoRGB( double[] lab, int[] rgb )
	{
		// Inverts the Lab formulas back to XYZ, then applies the inverse sRGB matrix; invsRGB
		// gamma-encodes and clamps each channel.
		yyn = ( lab[ 0 ] + 16.0 ) / 116.0;
		x = invfLAB( lab[ 1 ] / 500.0 + yyn );
		y = invfLAB( yyn );
		z = invfLAB( yyn - lab[ 2 ] / 200.0 );

		double RR, GG, BB;
		RR = 3.2406 * x - 1.5372 * y - 0.4986 * z;
		GG = -0.9689 * x + 1.8758 * y + 0.0415 * z;
		BB = 0.0557 * x - 0.2040 * y + 1.0570 * z;

		rgb[ 0 ] = invsRGB( RR );
		rgb[ 1 ] = invsRGB( GG );
		rgb[ 2 ] = invsRGB( BB );
	}
	public static final void LABtoRGB( int[] lab, int[] rgb )
	{
		// Integer components are divided as doubles because 16.0, 500.0 and 200.0 are double
		// constants, so no integer truncation occurs.
		yyn = ( lab[ 0 ] + 16.0 ) / 116.0;
		x = invfLAB( lab[ 1 ] / 500.0 + yyn );
		y = invfLAB( yyn );
		z = invfLAB( yyn - lab[ 2 ] / 200.0 );

		double RR, GG, BB;
		RR = 3.2406 * x - 1.5372 * y - 0.4986 * z;
		GG = -0.9689 * x + 1.8758 * y + 0.0415 * z;
		BB = 0.0557 * x - 0.2040 * y + 1.0570 * z;

		rgb[ 0 ] = invsRGB( RR );
		rgb[ 1 ] = invsRGB( GG );
		rgb[ 2 ] = invsRGB( BB );
	}
	private static final double fLAB( double v )
	{
		// Above the threshold the cube root comes from the table, truncating v down to a step of
		// 1/10000; v = 0.5 reads cubeRoot[5000], about 0.7937. v must stay below 1.0891 or the
		// index leaves the table.
		if( v > 0.008856 ) {
			f = cubeRoot[ (int) ( v * 10000.0 ) ];
		} else {
			f = 7.787 * v + co;
		}
		return ( f );
	}
	private static final double invfLAB( double v )
	{
		// The threshold is the cube root of fLAB's 0.008856 split, about 0.2069, so each branch
		// undoes the matching branch of fLAB.
		if( v > 0.2068927064827586 ) {
			f = v * v * v;
		} else {
			f = ( v - co ) / 7.787;
		}
		return ( f );
	}
	private static final int invsRGB( double v )
	{
		// Gamma-encodes a linear value, scales it to 0–255 and rounds; out-of-range results from
		// LABtoRGB are clamped below. A linear value of 1.0 gives 1.055 − 0.055 = 1, and thus 255.
		if( v > 0.0031308 ) {
			f = 1.055 * Math.pow( v, atf ) - 0.055;
		} else {
			f = 12.92 * v;
		}
		int result = (int) Math.round( 255.0 * f );
		if( result < 0 ) {
			result = 0;
		} else if( 255 < result ) {
			result = 255;
		}
		return ( result );
	}

	/**
	 * Offset of the linear segment in both fLAB and invfLAB.
	 */
	private final static double co = 16.0 / 116.0;
	/**
	 * at is the cube-root exponent used to fill cubeRoot; atf is the inverse gamma exponent used
	 * by invsRGB.
	 */
	private final static double at = 1.0 / 3.0;
	private final static double atf = 1.0 / 2.4;
	/** 0.0 から 1.089 までの立方根のテーブル (刻み 1/10000) */
	private static double[] cubeRoot = new double[ 10891 ];
	/**
	 * sRGB[i] is the linear-light value of channel value i, filled in the static block.
	 */
	private static double[] sRGB = new double[ 256 ];
	private static int[] tempRGB = new int[ dim ];

	static {
		// Entries 0–10 use the same linear segment as RGBtoSRGB below its split point, and the
		// rest use the 2.4 power curve.
		for( int i = 0; i < 11; i++ ) {
			sRGB[ i ] = i / 3294.6;
		}
		for( int i = 11; i < 256; i++ ) {
			sRGB[ i ] = Math.pow( ( i / 255.0 + 0.055 ) / 1.055, 2.4 );
		}
		// The 10891 entries cover v from 0 to 1.089, the largest z, which white reaches.
		for( int i = 0; i < cubeRoot.length; i++ ) {
			cubeRoot[ i ] = Math.pow( i / 10000.0, at );
		}
	}


	public static final void RGBtoYIQ( int[] rgb, double[] ycc )
	{
		// Computes the standard YIQ components from 0–255 channels; ycc[0] is luminance between 0
		// and 255.
		ycc[ 0 ] = 0.299 * rgb[ 0 ] + 0.587 * rgb[ 1 ] + 0.114 * rgb[ 2 ];
		ycc[ 1 ] = 0.596 * rgb[ 0 ] - 0.274 * rgb[ 1 ] - 0.322 * rgb[ 2 ];
		ycc[ 2 ] = 0.211 * rgb[ 0 ] - 0.522 * rgb[ 1 ] + 0.311 * rgb[ 2 ];
	}

	/** 輝度を四捨五入した整数値で返す */
	public static final int RGBtoL( int[] rgb )
	{
		return ( (int) Math.round( 0.299 * rgb[ 0 ] + 0.587 * rgb[ 1 ] + 0.114 * rgb[ 2 ] ) );
	}
	public static final int[] intRGBtoL( int[] intRGB )
	{
		int[] luminance = new int[ intRGB.length ];
		int[] rgb = new int[ dim ];

		for( int i = 0; i < intRGB.length; i++ ) {
			rgb[ 0 ] = ( intRGB[ i ] & 0x00FF0000 ) >> 16;
			rgb[ 1 ] = ( intRGB[ i ] & 0x0000FF00 ) >> 8;
			rgb[ 2 ] = ( intRGB[ i ] & 0x000000FF );
			// Truncates instead of rounding, so the result can be one lower than RGBtoL: (255,
			// 255, 0) gives 225.93, which is 225 here and 226 in RGBtoL.
			luminance[ i ] = (int) ( 0.299 * rgb[ 0 ] + 0.587 * rgb[ 1 ] + 0.114 * rgb[ 2 ] );
		}
		return ( luminance );
	}
	public static int RGBtoAny( int[] rgb, double r, double g, double b, int c )
	{
		// Rounds the weighted sum before adding c, then clamps to 0–255. Example: weights of 1/3
		// each, rgb (255, 0, 0) and c = 10 give 85 + 10 = 95.
		int result = (int) Math.round( r * rgb[ 0 ] + g * rgb[ 1 ] + b * rgb[ 2 ] );
		result += c;
		if( result < 0 ) {
			result = 0;
		}
		if( result > 255 ) {
			result = 255;
		}
		return ( result );
	}
	/**
	 * 2 色の混合色を求める
	 * @param ratio 色1の混合比率
	 */
	public static int mixtureToInt( int[] color1, int[] color2, double ratio )
	{
		int r, g, b;
		// Each channel is truncated and the result gets alpha 0xFF; ratio 1 returns color1 and 0
		// returns color2. Example: (200, 0, 0) and (0, 0, 100) with ratio 0.25 give red 50 and
		// blue 75, so 0xFF32004B.
		r = (int) ( color1[ 0 ] * ratio + color2[ 0 ] * ( 1 - ratio ) );
		g = (int) ( color1[ 1 ] * ratio + color2[ 1 ] * ( 1 - ratio ) );
		b = (int) ( color1[ 2 ] * ratio + color2[ 2 ] * ( 1 - ratio ) );
		return ( 0xFF000000 | ( r << 16 ) | ( g << 8 ) | b );
	}
	/**
	 * Reused between calls to extractUsedColor, and replaced with a larger one when the combined
	 * input length exceeds its capacity.
	 */
	private static FirstInFirstOut fifo = new FirstInFirstOut( 1 );


	/**
	 * 使われている色の種類を得る
	 */
	public static int[] extractUsedColor( int[] pixels )
	{
		// Starts from an empty list of known colors.
		return ( extractUsedColor( pixels, new int[ 0 ] ) );
	}

	public static int[] extractUsedColor( int[] pixels, int[] usedColors )
	{
		if( fifo.getCapacity() < pixels.length + usedColors.length ) {
			fifo = new FirstInFirstOut( pixels.length + usedColors.length );
		}
		// Holds one flag per 24-bit color, 16,777,216 in all, so each distinct pixel color enters
		// the queue once; it is allocated on every call.
		boolean[] isUsed = new boolean[ 0x1000000 ];
		int colorIndex;

		if( usedColors != null ) {
			for( int i = 0; i < usedColors.length; i++ ) {
				// Known colors come first, in their given order, and must be 0–0xFFFFFF to index
				// isUsed; duplicates among them are each added, since only pixel colors are
				// checked against isUsed.
				isUsed[ usedColors[ i ] ] = true;
				fifo.add( usedColors[ i ] );
			}
		}

		for( int pn = 0; pn < pixels.length; pn++ ) {
			// Alpha is stripped, so pixels that differ only in alpha count as one color; new
			// colors follow in first-seen order.
			colorIndex = pixels[ pn ] & 0x00FFFFFF;
			if( !isUsed[ colorIndex ] ) {
				isUsed[ colorIndex ] = true;
				fifo.add( colorIndex );
			}
		}
		return ( fifo.toArray() );
	}



	/**
	 * ソートされた色に関するヒストグラムを作成する
	 */
	public static int[] makeHistogram( int[] pixels, int[] colors )
	{
		int[] histogram = new int[ colors.length ];
		int value, index;

		// Sorts the caller's colors array in place. Every masked pixel color must be present,
		// otherwise binarySearch returns a negative index and the increment throws.
		java.util.Arrays.sort( colors );
		for( int pn = 0; pn < pixels.length; pn++ ) {
			value = ( pixels[ pn ] ) & 0x00FFFFFF;
			index = java.util.Arrays.binarySearch( colors, value );
			histogram[ index ]++;
		}

		return ( histogram );
	}

	public static int[] makeHistogram( int[] pixels, int[] colors, int[] table )
	{
		int[] histogram = new int[ colors.length ];
		int value, index;

		java.util.Arrays.sort( colors );
		for( int pn = 0; pn < pixels.length; pn++ ) {
			value = ( pixels[ pn ] ) & 0x00FFFFFF;
			index = java.util.Arrays.binarySearch( colors, value );
			histogram[ index ]++;
			// Records the pixel's index into the sorted colors, so table must be at least as long
			// as pixels.
			table[ pn ] = index;
		}

		return ( histogram );
	}
	/**
	 * ソートされていない色に関するヒストグラムを作成する
	 * @param oldHistogram ソートされていない色に関するヒストグラム
	 */
	public static int[] addHistogram( int[] pixels, int[] colors, int[] oldHistogram )
	{
		int[] histogram = new int[ colors.length ];
		int value, index;
		SortInteger si = new SortInteger( colors );

		for( int i = 0; i < colors.length; i++ ) {
			// Moves each old count to the position given by getOrder(i) before the new pixels are
			// counted.
			histogram[ si.getOrder( i ) ] = oldHistogram[ i ];
		}
		for( int pn = 0; pn < pixels.length; pn++ ) {
			value = pixels[ pn ] & 0x00FFFFFF;
			index = java.util.Arrays.binarySearch( colors, value );
			histogram[ index ]++;
		}
		return ( histogram );
	}


	/**
	 * 色空間上のベクトルを色空間上の主成分空間 (Principal Component Space)として回転して得る
	 * @return 2 次元座標 (0 成分は主成分)
	 * @param input 色空間上のベクトル
	 * @param eigenVec 固有ベクトル
	 */
	public static double[] colorToLoc( double[] input, double[][] eigenVec )
	{
		double[] loc = new double[ 2 ];

		// Projects the color onto the first two rows of eigenVec; a third row, if present, is not
		// used, so the result is 2-D.
		loc[ 0 ] = MathVector.dot( eigenVec[ 0 ], input );
		loc[ 1 ] = MathVector.dot( eigenVec[ 1 ], input );

		return ( loc );
	}
	public static double[] colorToLoc( int[] input, double[][] eigenVec )
	{
		double[] loc = new double[ 2 ];

		loc[ 0 ] = MathVector.dot( eigenVec[ 0 ], input );
		loc[ 1 ] = MathVector.dot( eigenVec[ 1 ], input );

		return ( loc );
	}

	/**
	 * 色空間上のベクトルを色空間上の主成分空間 (Principal Component Space)として回転して得る
	 * @return 2 次元座標 (0 成分は主成分)
	 * @param input 色空間上のベクトルの集合
	 * @param eigenVec 固有ベクトル (変化する)
	 */
	public static double[][] colorToLoc( double[][] input, double[][] eigenVec )
	{
		// Fills eigenVec from the covariance of these inputs before projecting, so the caller's
		// eigenVec is overwritten and the axes fit this particular set of colors.
		double[][] covMx = MathVector.covariance( input );
		MathMatrix.eigenJacobi( covMx, eigenVec );

		// Output is indexed [component][pixel], not [pixel][component].
		double[][] loc = new double[ 2 ][ input.length ];
		for( int pn = 0; pn < input.length; pn++ ) {
			loc[ 0 ][ pn ] = MathVector.dot( eigenVec[ 0 ], input[ pn ] );
			loc[ 1 ][ pn ] = MathVector.dot( eigenVec[ 1 ], input[ pn ] );
		}

		return ( loc );
	}
	public static int[][] colorToLoc( int[][] input, double[][] eigenVec )
	{
		double[][] covMx = MathVector.covariance( input );
		MathMatrix.eigenJacobi( covMx, eigenVec );

		int[][] loc = new int[ 2 ][ input.length ];
		for( int pn = 0; pn < input.length; pn++ ) {
			// Same projection as the double version, rounded per component.
			loc[ 0 ][ pn ] = (int) Math.round( MathVector.dot( eigenVec[ 0 ], input[ pn ] ) );
			loc[ 1 ][ pn ] = (int) Math.round( MathVector.dot( eigenVec[ 1 ], input[ pn ] ) );
		}

		return ( loc );
	}
	public static java.awt.Color invert( java.awt.Color color )
	{
		// Each channel becomes 255 minus its value; the three-int Color constructor makes the
		// result opaque, whatever the input's alpha.
		return ( new java.awt.Color( 255 - color.getRed(), 255 - color.getGreen(), 255 - color.getBlue() ) );
	}


	public static String toString( int[] rgb )
	{
		// Formats as "r,g,b" with no spaces.
		return ( rgb[ 0 ] + "," + rgb[ 1 ] + "," + rgb[ 2 ] );
	}


	/**
	 * 同じ色を同じ色番号 (= 配列の index)にまとめて返す
	 * cluster の情報が書き込まれる
	 * @return 使われている色のリスト
	 */
	public static java.util.ArrayList makeCluster( int[] pixels, int[] cluster )
	{
		java.util.ArrayList<Integer> colorArray = new java.util.ArrayList<>();
		int index;


		// Linear search over the colors found so far, so cost grows with pixels × distinct colors;
		// full ints are compared, alpha included. Example: pixels {A, B, A} give cluster {0, 1, 0}
		// and list [A, B].
		for( int pn = 0; pn < pixels.length; pn++ ) {
			for( index = 0; index < colorArray.size(); index++ ) {
				if( colorArray.get( index ).equals( new Integer( pixels[ pn ] ) ) ) {
					break;
				}
			}
			if( index == colorArray.size() ) {
				colorArray.add( new Integer( pixels[ pn ] ) );
			}
			cluster[ pn ] = index;
		}
		return ( colorArray );
	}

	/**
	 * 各色を data の中で最も近い色に置き換える
	 */
	public static void findNearestColor( int[] data, int[][] random )
	{
		// Palette colors are converted to Lab once up front, since each one is compared against
		// every data pixel.
		double[][] randomD = new double[ random.length ][ dim ];
		for( int n = 0; n < random.length; n++ ) {
			ColorVector.RGBtoLAB( random[ n ], randomD[ n ] );
		}

		int[] rgb = new int[ dim ];
		double[] lab = new double[ dim ];
		int[] m = new int[ random.length ];
		double[] sentinel = new double[ random.length ];
		// Starting distance larger than any Lab distance between 0–255 colors, so the first pixel
		// always sets m[n].
		java.util.Arrays.fill( sentinel, 99999999.0 );
		double norm;

		for( int i = 0; i < data.length; i++ ) {
			ColorVector.intToRGB( data[ i ], rgb );
			ColorVector.RGBtoLAB( rgb, lab );
			for( int n = 0; n < random.length; n++ ) {
				norm = MathVector.norm( lab, randomD[ n ] );
				// Strict less-than keeps the earliest data index when distances tie.
				if( norm < sentinel[ n ] ) {
					sentinel[ n ] = norm;
					m[ n ] = i;
				}
			}
		}

		// Each palette entry is replaced by a new array holding the chosen data color; data must
		// be non-empty, since m[n] starts at 0 and data[m[n]] is read.
		for( int n = 0; n < random.length; n++ ) {
			int[] rgbArray = new int[ dim ];
			ColorVector.intToRGB( data[ m[ n ] ], rgbArray );
			random[ n ] = rgbArray;
		}
	}
}
