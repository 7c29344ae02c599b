package sos.math;

/**
* This is static class of vector.<BR>
* There are distances, inner products and covariance of vectors.
*/
public final class MathVector{

  /**
   * Square of the Euclidean distance between two vectors.
   */
  public final static double norm(final double[] vec1, final double[] vec2){
    double value = 0.0d;
    for(int i=0; i<vec1.length; i++)
      value += (vec1[i]-vec2[i]) * (vec1[i]-vec2[i]);
    return value;
  }
  public final static int norm(final int[] vec1, final int[] vec2){
    int value = 0;
    for(int i=0; i<vec1.length; i++)
      value += (vec1[i]-vec2[i]) * (vec1[i]-vec2[i]);
    return value;
  }
  /**
   * Inner product of two vectors.
   */
  public final static int dot(final int[] vec1, final int[] vec2){
    int value = 0;
    for(int i=0; i<vec1.length; i++)
      value += vec1[i] * vec2[i];
    return value;
  }
  public final static double dot(final double[] vec1, final double[] vec2){
    double value = 0.0d;
    for(int i=0; i<vec1.length; i++)
      value += vec1[i] * vec2[i];
    return value;
  }
  public final static double dot(final double[] vec1, final int[] vec2){
    double value = 0.0d;
    for(int i=0; i<vec1.length; i++)
      value += vec1[i] * vec2[i];
    return value;
  }
  /**
   * Covariance matrix of the rows of <code>input</code>.
   */
  public final static double[][] covariance(final double[][] input){
    return new Statistics(input).getCovariance();
  }
  public final static double[][] covariance(final int[][] input){
    final double[][] inputD = new double[input.length][];
    for(int i=0; i<input.length; i++){
      inputD[i] = new double[input[i].length];
      for(int d=0; d<input[i].length; d++)
        inputD[i][d] = input[i][d];
    }
    return covariance(inputD);
  }
}
