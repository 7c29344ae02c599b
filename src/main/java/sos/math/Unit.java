/*
 * Keeps one unit's weighted mean: cumInput and nBelong are accumulated through public fields after
 * initCalculation, calcMean divides them, and backupMean with calcMeanDifference measures how far
 * the mean moved.
 */
package sos.math;

import java.util.Arrays;

public class Unit {
  public double[] cumInput,mean,preMean;//入力の累積、現在の平均値(calcMeanで更新)、前回の平均値
  public double alpha;//所属度
  public double nBelong;//所属度の合計
  public int index;

  public Unit(int dim){
    mean=new double[dim];
    preMean=new double[dim];
    cumInput=new double[dim];
  }
  public void backupMean(){
    System.arraycopy(mean,0,preMean,0,mean.length);
  }
  public double calcMeanDifference(){
    return MathVector.norm(mean,preMean);//前回からの平均値の変動量
  }
  public void calcMean(){
    // With nBelong zero the mean keeps its previous values.
    if(nBelong!=0){//所属度の合計で割る
      for(int i=0;i<mean.length;i++)
        mean[i]=cumInput[i]/nBelong;
    }
  }
  public void initCalculation(){
    nBelong=0;
    Arrays.fill(cumInput,0);
  }
}
