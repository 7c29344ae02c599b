/*
 * Holds one point's x, y and z in a three-element array, plus a color that is black by default. It
 * can be moved by a delta, reset to the origin, and compared through MathVector.norm; the array is
 * shared by reference through setLocation and getLocation.
 */
package sos.threedim;

import java.awt.Color;
import java.io.Serializable;

import sos.math.MathVector;

public class Vertex implements Serializable {

	// fields
	private double[] coordinate;
	private Color color = Color.black;


	/**********************************************************************************************
	 * Constructor
	 **********************************************************************************************/
	public Vertex(){
		// initialize
		coordinate = new double[3];
	}
	/**
	 * Keeps the caller's array itself, so later changes on either side are shared; it needs at
	 * least three entries for the getters and translate.
	 */
	public Vertex(double[] coordinate){
		this.setLocation(coordinate);
	}
	public Vertex(double x, double y, double z){
		// initialize
		coordinate = new double[3];
		this.setLocation(x, y, z);
	}


	/**********************************************************************************************
	 * Initialize
	 **********************************************************************************************/
	public void setLocation(double[] coordinate){
		// Stores the reference, not a copy; getLocation hands the same array back.
		this.coordinate = coordinate;
	}
	public void setLocation(double x, double y, double z){
		this.coordinate[0] = x;
		this.coordinate[1] = y;
		this.coordinate[2] = z;
	}
	/**
	 * Reads only d[0] to d[2], so any further entries of a longer array are ignored.
	 */
	public void translate(double[] d){
		this.coordinate[0] += d[0];
		this.coordinate[1] += d[1];
		this.coordinate[2] += d[2];
	}
	public void translate(double dx, double dy, double dz){
		this.coordinate[0] += dx;
		this.coordinate[1] += dy;
		this.coordinate[2] += dz;
	}
	public double distanceSq(Vertex v){
		return MathVector.norm(this.coordinate, v.getLocation()); // square of length
	}
	public double distanceSq(double[] co){
		return MathVector.norm(this.coordinate, co); // square of length
	}
	/**
	 * Moves the point to the origin in place and keeps its color.
	 */
	public void reset(){
		this.setLocation(0, 0, 0);
	}


	/**********************************************************************************************
	 * Getter, Setter
	 **********************************************************************************************/
	public double getX(){
		return this.coordinate[0];
	}
	public double getY(){
		return this.coordinate[1];
	}
	public double getZ(){
		return this.coordinate[2];
	}
	public double[] getLocation(){
		// The live array: writing into it moves the vertex.
		return this.coordinate;
	}
	public Color getColor(){
		return this.color;
	}
	public void setColor(Color color){
		this.color = color;
	}
}
