package sos.util;

import sos.math.MathMatrix;

/**
 * 楕円を複数の線分で近似した図形を描画する
 */
public class Oval
{
	/** 基本となる単位円上の点 [point][0: x, 1: y] */
	private double[][] basicPoints;
	/** 基本となる楕円の半径 */
	private double basicRadius = 1.0;
	/** 描画される点の集合 (原点中心楕円) */
	private double[][] p;
	/** 描画する楕円の中心 */
	private double xCenter, yCenter;

	/**
	 * 楕円を描画
	 * @param n 直線近似する点の数 (x,y) の組み合わせ
	 */
	public Oval( int n )
	{
		// With n = 0, draw does nothing.
		setResolution( n );
	}
	/**
	 * 楕円を描画する際の解像度 (近似する点の数)
	 */
	public int getResolution()
	{
		return ( this.basicPoints.length );
	}

	/**
	 * 楕円を描画する際の解像度 (近似する点の数) を変更
	 * @param n 近似する点の数
	 */
	public final void setResolution( int n )
	{
		basicPoints = new double[ n ][ 2 ];
		p = new double[ n ][ 2 ];

		double theta;
		for( int i = 0; i < n; i++ ) {
			// n points evenly spaced from (1, 0). In screen coordinates y points down, so they run
			// clockwise on screen.
			theta = (double) i * 2 * Math.PI / n;
			basicPoints[ i ][ 0 ] = java.lang.Math.cos( theta );
			basicPoints[ i ][ 1 ] = java.lang.Math.sin( theta );
		}
	}

	/**
	 * 楕円半径をスケーリングする
	 */
	public final void setBasicRadius( double r )
	{
		basicRadius = r;
	}

	/**
	 * 原点中心位置に戻す
	 */
	private void initialize()
	{
		for( int i = 0; i < this.p.length; i++ ) {
			this.p[ i ][ 0 ] = this.basicPoints[ i ][ 0 ];
			this.p[ i ][ 1 ] = this.basicPoints[ i ][ 1 ];
		}
	}

	/**
	 * 楕円の中心を設定
	 * @param x 中心位置でX座標
	 * @param y 中心位置でY座標
	 */
	private void setCenter( double x, double y )
	{
		this.xCenter = x;
		this.yCenter = y;
	}

	/**
	 * 楕円をスケーリング
	 * @param r 基準となる楕円との相似比
	 */
	private void scale( double r )
	{
		// basicRadius applies only through scale, so makeOval(x, y, mx) ignores it.
		r *= this.basicRadius;
		for( int i = 0; i < this.basicPoints.length; i++ ) {
			this.p[ i ][ 0 ] *= r;
			this.p[ i ][ 1 ] *= r;
		}
	}

	/**
	 * アフィン変換による変形
	 * @param mx 変形行列
	 */
	public void deform( double[][] mx )
	{
		// Acts on the current points, so repeated calls compound until initialize resets them.
		for( int i = 0; i < this.p.length; i++ ) {
			// A new array for each point, since multiplying into the point itself would overwrite
			// x while y is still being computed from it.
			this.p[ i ] = MathMatrix.multiple( this.p[ i ], mx );
		}
	}

	/**
	 * 楕円を作成する
	 * @param x 中心位置でX座標
	 * @param y 中心位置でY座標
	 * @param mx アフィン変換による変形行列
	 */
	public final void makeOval( double x, double y, double[][] mx )
	{
		initialize();
		setCenter( x, y );
		deform( mx );
	}

	/**
	 * 楕円を作成する
	 * @param x 中心位置でX座標
	 * @param y 中心位置でY座標
	 * @param r 基準となる楕円との相似比
	 * @param mx アフィン変換による変形行列
	 *
	 */
	public final void makeOval( double x, double y, double r, double[][] mx )
	{
		initialize();
		setCenter( x, y );
		// A uniform scale commutes with a linear map, so for a linear mx the order of deform and
		// scale gives the same points.
		deform( mx );
		scale( r );
	}

	/**
	 * 円を作成する
	 * @param x 中心位置でX座標
	 * @param y 中心位置でY座標
	 * @param r 基準となる楕円との相似比
	 *
	 */
	public final void makeOval( double x, double y, double r )
	{
		initialize();
		setCenter( x, y );
		scale( r );
	}
	/**
	 * 楕円を構成する index 番目の点の位置を返す
	 * @param index 点の位置 (0 開始)
	 */
	public java.awt.Point getPoint( int index )
	{
		// The center is added only here, rounding to whole pixels.
		int x = (int) Math.round( p[ index ][ 0 ] + xCenter );
		int y = (int) Math.round( p[ index ][ 1 ] + yCenter );
		return ( new java.awt.Point( x, y ) );
	}

	/**
	 * 現在、設定されている楕円の中心と半径で描画する
	 * @param g 楕円を描画する Graphics インスタンス
	 */
	public final void draw( java.awt.Graphics g )
	{
		// Starting at the last point makes the first segment close the outline.
		int pre = p.length - 1; /* 前の点と線をつなぐ */
		java.awt.Point p1, p2;

		for( int i = 0; i < p.length; i++ ) {
			p1 = getPoint( pre );
			p2 = getPoint( i );
			g.drawLine( p1.x, p1.y, p2.x, p2.y );
			pre = i;
		}
	}
}
