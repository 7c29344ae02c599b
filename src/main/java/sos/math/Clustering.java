package sos.math;

import javax.swing.JPanel;

import sos.image.ImageInfo;
import sos.util.Sets;

/**
* Super class of the clustering engines.
* It contains common methods of these classes.
*/
public abstract class Clustering{

  /**
   * Number of dimension of input.
   */
  protected int dim;
  /**
   * Number of input.
   */
  protected int nInput;
  /**
   * Input vector.
   */
  protected double[][] inputD;

  /**
   * "cluster[i]" indicates to which cluster the input vector of inputD[i] belongs.
   */
  protected int[] cluster;

  /**
   * Number of units.
   */
  protected int nUnit;
  /**
   * Weight vector.
   */
  protected Unit[] units;

  /**
   * Difference between the average of units and the weight vector.
   * This is attempted to be minimized.
   */
  protected double evaluatedValue = 0.0;
  protected double desiredValue;
  /**
   * GUI for parameter.
   */
  protected JPanel optionPanel;

  /**
   * Set parameter.
   */
  abstract public void setParameters(ImageInfo imageInfo);
  /**
   * Call this method to calculate.
   */
  abstract public void calculate();

  /**
   * @return true if calculation of this engine is not stable.
   */
  abstract public boolean isConvoluted();


  //#############
  //### Input ###
  //#############
  /**
   * Set input data.
   * @param input input data
   */
  public void setInput(double[][] input){
    inputD = input;
    nInput = input.length;
    cluster = new int[nInput];
    // Every row is taken to be as long as row 0. An empty input array fails here because there is
    // no row 0.
    dim = inputD[0].length;
  }
  /**
   * Set initial weights vector.
   */
  public final void setUnit(double[][] unitMean){
    nUnit = unitMean.length;
    units = new Unit[nUnit];
    for(int un=0; un<nUnit; un++){
      // setInput must run first, since each unit is sized by dim. Only the first dim values of
      // each unitMean row are copied.
      units[un] = new Unit(dim);
      System.arraycopy(unitMean[un], 0, units[un].mean, 0, dim);
    }
  }
  /**
   * Moves all units to inputs' position whose is nearest from this unit.
   */
  public void moveUnitsToNearestInputs(){
    int m;
    for(int un=0; un<nUnit; un++){
      // Each unit snaps onto one input row. Several units can land on the same input and so end up
      // identical.
      m = Sets.findNearest(inputD, units[un].mean);
      System.arraycopy(inputD[m], 0, units[un].mean, 0, dim);
    }
  }

  //##############
  //### Result ###
  //##############
  public final int getNUnit(){
    return nUnit;
  }
  /**
   * Get how many inputs belong to the unit at idx.
   */
  public final double getNumber(int idx){
    return units[idx].nBelong;
  }

  public final double[][] getCopyOfUnitD(){
    final double[][] result = new double[nUnit][dim];
    int un,d;
    for(un=0; un<nUnit; un++)
      for(d=0; d<dim; d++)
        result[un][d] = units[un].mean[d];
    return result;
  }
  /**
   * Returns the unit means rounded to int. See also getMeanD.
   */
  public final int[][] getMean(){
    final int[][] meanInt = new int[nUnit][dim];
    for(int un=0; un<nUnit; un++)
      for(int d=0; d<dim; d++)
        meanInt[un][d] = (int)Math.round(units[un].mean[d]);
    return meanInt;
  }
  public final int[] getMean(int un){
    final int[] meanInt = new int[dim];
      for(int d=0; d<dim; d++)
        meanInt[d] = (int)Math.round(units[un].mean[d]);
    return meanInt;
  }
  public final double[][] getMeanD(){
    final double[][] result = new double[nUnit][];
    for(int un=0; un<nUnit; un++)
      result[un] = units[un].mean;
    return result;
  }
  public final double[] getMeanD(int un){
    return units[un].mean;
  }
  /**
   * Calculate the mean position of inputs which mapped to the unit.
   */
  protected final void calcMean(boolean needBackup){
    // Backups are taken before the new means overwrite the old ones.
    if(needBackup)
      for(int un=0; un<nUnit; un++)
        units[un].backupMean();
    // Reset so the value sums the mean differences of this pass only.
    evaluatedValue = 0.0;
    for(int un=0; un<nUnit; un++){
      units[un].calcMean();
      evaluatedValue += units[un].calcMeanDifference();
    }
  }
  public final void setCluster(int[] cluster) {
    // The array is stored by reference and nInput is not updated to its length.
    this.cluster = cluster;
  }
  public final void setCluster(int idx, int cluster){
    this.cluster[idx] = cluster;
  }
  public final int[] getCluster() {
    return cluster;
  }
  /**
   * Changes order of units for each supervised data.
   * @param sortedIndex changes order of sortedIndex[i] to i
   */
  public void sortUnits(int[] sortedIndex){
    // sortedIndex must be a permutation of 0..nUnit-1; a repeated index makes two slots share one
    // Unit. The labels in cluster are not remapped.
    final Unit[] tmp = new Unit[nUnit];
    for(int un=0; un<nUnit; un++)
      tmp[un] = units[sortedIndex[un]];
    units = tmp;
  }
  /**
   * This value is minimized by designed algorithms as possible.
   */
  public double getEvaluatedValue(){
    return evaluatedValue;
  }
  /**
   * The super class knows nothing about this value.
   */
  public void setDesiredValue(double desiredValue){
    this.desiredValue = desiredValue;
  }
  public JPanel getOptionPanel(){
    return optionPanel;
  }
  /**
   * Initialize parameters about calculation before processing.
   */
  protected void initCalculation(){
    for(int un=0; un<nUnit; un++)
      units[un].initCalculation();
  }
}
