/*
 * Computes per-dimension statistics of nInput samples, each a row of dim values: mean, population
 * variance and deviation, extremes, covariance and correlation, the covariance eigen
 * decomposition, entropies and histograms. Most results are computed on first request, kept in a
 * field and returned as that same array afterwards. Getters call the ones they depend on: the mean
 * feeds variance, covariance and the entropies, and covariance feeds correlation and the eigen
 * results. clear drops every cached result, and addInput calls it. Both histogram families share
 * one set of fields, so each overwrites the other's result.
 */
package sos.math;

import java.util.Arrays;

// 階級数指定のヒストグラムの度数分布作成範囲はデータの最小・最大値
//・このクラスが保有するデータ(double[nInput][dim])は複製ではなく、渡された配列への参照
//・各統計量は一度計算すると保持され、clear()で破棄される

public final class Statistics{
	static final double LN2=Math.log(2.);
	int dim,nInput;//nInputがデータの数
	double[] mean,variance,sd,min,max,midpoint,eigenValue;
	double[] entropyBit,entropyDigit;
	double[] conditionalEntropy;
	double[][] covarMx,correlMx,eigenVector,eigenValuedVector,relativeCumHistogram;
	int[][] histogram,cumHistogram,conditionalNeighbor;
	int[] histogramRange;//{histMin,histMax} of histogram, null when it has a number of classes
	private double[][] input;
	public Statistics(double[][] data){
		// dim comes from the first row, so data needs at least one row, and every row is taken to
		// have dim values.
		input=data;nInput=input.length;dim=input[0].length;
	}
	public final void reset(){input=null;nInput=0;clear();}
	public final double[][] getInput(){return input;}
	//サンプル追加(計算済みの統計量は破棄される)
	public final void addInput(double[][] additional){
		// Only row references are copied into newInput, so its rows remain the arrays that were
		// passed in.
		double[][] newInput=new double[nInput+additional.length][dim];
		if(input!=null)System.arraycopy(input,0,newInput,0,nInput);
		System.arraycopy(additional,0,newInput,nInput,additional.length);
		input=newInput;nInput=input.length;
		clear();
	}
	public final void clear(){
		mean=variance=sd=min=max=midpoint=eigenValue=null;
		covarMx=correlMx=eigenVector=eigenValuedVector=relativeCumHistogram=null;
		histogram=cumHistogram=null;
		entropyBit=entropyDigit=null;conditionalEntropy=null;conditionalNeighbor=null;
	}
	public final double[] getMean(){
		//各成分について値を総和してnで割り、各成分の平均を算出します。
		if(mean!=null)return mean;
		mean=new double[dim];
		for(int in=0;in<nInput;in++)for(int d=0;d<dim;d++)mean[d]+=input[in][d];
		for(int d=0;d<dim;d++)mean[d]/=nInput;
		return mean;
	}
	public final double[] getEntropyBit(){
		if(entropyBit!=null)return entropyBit;
		getMean();
		// Two classes, at or below the mean and above it, so each result lies from 0 to 1 bit.
		// Values 1, 2, 3, 4 have mean 2.5, split 2 and 2, and give 1 bit.
		int[] histogram=new int[2];
		entropyBit=new double[dim];
		for(int d=0;d<dim;d++){
			Arrays.fill(histogram,0);
			for(int in=0;in<nInput;in++){
				if(input[in][d]<=mean[d])histogram[0]++;//クラス0:平均以下
				else histogram[1]++;//クラス1:平均より大
			}
			entropyBit[d]=calcEntropy(histogram);
		}
		return entropyBit;
	}
	public final double getEntropyBit(int index,int[] neighbor){
		// -1 marks an uncomputed slot. A computed value of 0 fails the > 0 test and is computed
		// again. The stored value is returned only for the same neighbor values it was computed
		// with.
		if(conditionalEntropy!=null&&conditionalEntropy[index]>0
			&&Arrays.equals(conditionalNeighbor[index],neighbor))//計算済み
			return conditionalEntropy[index];
		if(conditionalEntropy==null){
			conditionalEntropy=new double[dim];
			conditionalNeighbor=new int[dim][];
			Arrays.fill(conditionalEntropy,-1);
		}
		conditionalNeighbor[index]=neighbor.clone();
		getMean();
		// map[i][j] counts samples whose own class is i and whose neighbor's class is j, both in
		// dimension index. neighbor[in] is the row of sample in's neighbor, so neighbor needs at
		// least nInput valid row indices.
		int[][] map=new int[2][2];
		for(int in=0;in<nInput;in++){
			int i=(input[in][index]<=mean[index])?0:1;
			int j=(input[neighbor[in]][index]<=mean[index])?0:1;
			map[i][j]++;
		}
		conditionalEntropy[index]=calcEntropy(map);
		return conditionalEntropy[index];
	}
	public final double[] getEntropyDigit(){
		if(entropyDigit!=null)return entropyDigit;
		calcMinMax();
		entropyDigit=new double[dim];
		// Replaces any histogram already held with a 10-class one, so each result ranges from 0 to
		// log2(10), about 3.32 bits.
		getHistogram(10);//10階級のヒストグラムを用いる
		for(int d=0;d<dim;d++)entropyDigit[d]=calcEntropy(histogram[d]);
		return entropyDigit;
	}
	//度数分布histogramのエントロピー(ビット)
	private double calcEntropy(int[] histogram){
		double entropy=0;
		for(int h=0;h<histogram.length;h++){
			double p=1.*histogram[h]/nInput;//probability
			if(p>0)entropy-=p*Math.log(p);
		}
		entropy/=LN2;
		return entropy;
	}
	//遷移表mapからの条件付き(マルコフ)エントロピー(ビット)
	private double calcEntropy(int[][] map){
		double entropyMarkov=0;
		for(int i=0;i<map.length;i++){//1行1回
			// Each row with samples adds the entropy of its neighbor classes, weighted by
			// sum/nInput. For {{2,0},{1,1}} with nInput 4, row 0 adds 0 and row 1 adds 1 bit times
			// 2/4, giving 0.5 bit.
			int sum=0;for(int j=0;j<map[i].length;j++)sum+=map[i][j];
			if(sum>0){
				double entropyNeighbor=0;for(int j=0;j<map[i].length;j++){
					double piJ=1.*map[i][j]/sum;
					if(map[i][j]>0)entropyNeighbor-=piJ*Math.log(piJ);
				}
				entropyMarkov+=entropyNeighbor*sum/nInput;
			}
		}
		entropyMarkov/=LN2;
		return entropyMarkov;
	}
	//＜分散＞
	//合計N、平均値mとすると各列(1次元の項目のこと)の項目について
	//Σ(m-x)^2/Nの全n次元についての配列で表される。
	public final double[] getVariance(){
		if(variance!=null)return variance;
		if(mean==null)getMean();
		variance=new double[dim];
		for( int in = 0; in < nInput; in++ )
			for(int d=0;d<dim;d++)variance[d]+=(mean[d]-input[in][d])*(mean[d]-input[in][d]);
		// Divides by nInput, not nInput - 1, so this is the population variance.
		for(int d=0;d<dim;d++)variance[d]/=nInput;
		return variance;
	}
	//＜標準偏差＞
	public final double[] getSD(){
		if(sd!=null)return sd;
		if(variance==null)getVariance();
		sd=new double[dim];
		for( int d=0;d<dim;d++)sd[d]=Math.sqrt(variance[d]);
		return sd;
	}
	public final double[] getMin(){calcMinMax();return min;}
	public final double[] getMax(){calcMinMax();return max;}
	//min最小,max最大
	private final void calcMinMax(){
		if(min!=null&&max!=null)return;
		min=new double[dim];max=new double[dim];
		// Both start at the first row; a value cannot be below min and above max at once, so the
		// else-if misses nothing.
		for(int d=0;d<dim;d++)min[d]=max[d]=input[0][d];
		for( int in = 0; in < nInput; in++ )
			for( int d = 0; d < dim; d++ )
				if(input[in][d]<min[d])min[d]=input[in][d];
				else if(max[d]<input[in][d])max[d]=input[in][d];
	}
	public final double[] getMidpoint(){
		if(min==null||max==null)calcMinMax();
		midpoint=new double[dim];
		for(int d=0;d<dim;d++)midpoint[d]=(min[d]+max[d])/2.;
		return midpoint;
	}
	public final double[][] getCovariance(){ //分散共分散行列
		if(covarMx!=null)return covarMx;
		getMean();
		covarMx=new double[dim][dim];
		double[]difVec=new double[dim];
		for(int n=0;n<nInput;n++){
			for(int d=0;d<dim;d++)difVec[d]=input[n][d]-mean[d];
			// Only the upper triangle x >= y is summed; the loop below mirrors it into the lower
			// half.
			for(int y=0;y<dim;y++)for(int x=y;x<dim;x++)covarMx[y][x]+=difVec[y]*difVec[x];
		}
		for(int y=0;y<dim;y++)for(int x=y;x<dim;x++)covarMx[y][x]/=nInput;
		for(int y=0;y<dim;y++)for(int x=y+1;x<dim;x++)
			covarMx[x][y]=covarMx[y][x];
		return covarMx;
	}
	public final double[][] getCorrelation(){
		if(correlMx!=null)return correlMx;
		getCovariance();
		if(sd==null){
			if(variance==null){//分散が未計算なら共分散行列の対角成分から取る
				variance=new double[dim];
				for(int d=0;d<dim;d++)variance[d]=covarMx[d][d];
			}
			getSD();
		}
		correlMx=new double[dim][dim];
		// A dimension with zero spread has sd 0 and zero covariance, so its row and column become
		// NaN (0/0).
		for( int y = 0; y < dim; y++ )
			for(int x=0;x<dim;x++)
				correlMx[y][x]=covarMx[y][x]/(sd[y]*sd[x]);
		return correlMx;
	}
	public final double[] getEigenValue(){calcEigen();return eigenValue;}
	public final double[][] getEigenVector(){
		calcEigen();
		return eigenVector;
	}
	private final void calcEigen(){
		if(eigenValue!=null&&eigenVector!=null)return;
		getCovariance();
		eigenValue=new double[dim];
		eigenVector=new double[dim][dim];
		// eigenJacobi receives a copy of covarMx along with eigenVector, and the eigenvalues are
		// then read from the diagonal of that copy.
		double[][]mx=MathMatrix.copy(covarMx);
		MathMatrix.eigenJacobi(mx,eigenVector);
		for(int d=0;d<dim;d++)eigenValue[d]=mx[d][d];
	}
	public final double[][] getEigenValuedVector(){
		if(eigenValuedVector!=null)return eigenValuedVector;
		calcEigen();
		eigenValuedVector=new double[dim][dim];
		for(int n=0;n<dim;n++){
			// Row n of eigenVector is scaled by the square root of eigenvalue n; an eigenvalue of
			// 4 doubles that row.
			double value=Math.sqrt(eigenValue[n]);
			for(int d=0;d<dim;d++)
				eigenValuedVector[n][d]=eigenVector[n][d]*value;
		}
		return eigenValuedVector;
	}
	public final int[][] getHistogram(int histMin,int histMax){
		// The result is cached for the same range only, since this field is shared with
		// getHistogram(int).
		if(histogram!=null&&Arrays.equals(histogramRange,new int[]{histMin,histMax}))return histogram;
		int number=Math.abs(histMax-histMin)+1;
		histogram=new int[dim][number];histogramRange=new int[]{histMin,histMax};cumHistogram=null;
		int index;
		for(int in=0;in<nInput;in++)
			for(int d=0;d<dim;d++){
				// Classes are one unit wide by truncation toward zero, and out-of-range values go
				// to the end classes. With 0..9, 3.7 counts in class 3, 12 in class 9 and -2 in
				// class 0.
				index=(int)input[in][d];
				if(index<histMin)index=histMin;//範囲外は両端の階級に含める
				else if(histMax<index)index=histMax;
				histogram[d][index-histMin]++;//minを0とする位置
			}
		return histogram;
	}
	public final int[][] getCumulativeHistogram(int histMin,int histMax){
		// The histogram comes first: a new one drops the cumulative one built from the old.
		getHistogram(histMin,histMax);
		if(cumHistogram!=null)return cumHistogram;
		cumHistogram=new int[dim][];relativeCumHistogram=null;
		for(int d=0;d<dim;d++){
			cumHistogram[d]=new int[histogram[d].length];
			cumHistogram[d][0]=histogram[d][0];
			for(int h=1;h<histogram[d].length;h++)
				cumHistogram[d][h]=cumHistogram[d][h-1]+histogram[d][h];
		}
		return cumHistogram;
	}
	public final double[][] getRelativeCumHistogram(int histMin,int histMax){
		getCumulativeHistogram(histMin,histMax);
		if(relativeCumHistogram!=null)return relativeCumHistogram;
		relativeCumHistogram=new double[dim][];
		for(int d=0;d<dim;d++){
			relativeCumHistogram[d]=new double[cumHistogram[d].length];
			for(int h=0;h<cumHistogram[d].length;h++)
				relativeCumHistogram[d][h
					]=1.*cumHistogram[d][h]/nInput;
		}
		return relativeCumHistogram;
	}
	public final int[][] getHistogram(int number){
		// Reused only when it is a class-count histogram (histogramRange null) with the same
		// number of classes.
		if(histogram!=null&&histogramRange==null&&histogram[0].length==number)return histogram;
		calcMinMax();
		histogram=new int[dim][number];histogramRange=null;cumHistogram=null;
		int classID;double classInterval;
		for(int d=0;d<dim;d++){
			classInterval=(max[d]-min[d])/number;
			for(int in=0;in<nInput;in++){
				// The maximum itself would land at index number, so it is clamped. For min 0, max
				// 10 and 5 classes, 3.9 goes to class 1 and 10 to class 4. If all values are equal
				// the width is 0, the quotient is NaN, and (int) makes it class 0.
				classID=(int)((input[in][d]-min[d])/classInterval);
				if(classID>=number)classID=number-1;//最大値は最後の階級に含める
				histogram[d][classID]++;//minを0とする位置
			}
		}
		return histogram;
	}//第index軸の平均値のクラス(ヒストグラムを0,1,2,...n-1とした際の番号)
	public final int getMeanClass(int index) {
		// Needs mean, min, max and histogram already computed by their getters; mean 5 over 0 to
		// 10 with 10 classes gives class 5.
		return (int)((mean[index]-min[index])*histogram[index].length/(max[index]-min[index]));
	}
	public final int[][] getCumulativeHistogram(int number){
		getHistogram(number);
		// Both getHistogram methods null cumHistogram when they rebuild, so a held one was built
		// from the current histogram.
		if(cumHistogram!=null&&cumHistogram[0].length==number
			)return cumHistogram;
		cumHistogram=new int[dim][number];relativeCumHistogram=null;
		for(int d=0;d<dim;d++){
			cumHistogram[d][0]=histogram[d][0];
			for(int h=1;h<number;h++)
				cumHistogram[d][h]=cumHistogram[d][h-1]+histogram[d][h];
		}
		return cumHistogram;
	}
	public final double[][] getRelativeCumHistogram(int number){
		getCumulativeHistogram(number);
		if(relativeCumHistogram!=null&&relativeCumHistogram[0].length==number
			)return relativeCumHistogram;
		relativeCumHistogram=new double[dim][number];
		for(int d=0;d<dim;d++)
			for(int h=0;h<number;h++)
				relativeCumHistogram[d][h]=1.*cumHistogram[d][h]/nInput;
		return relativeCumHistogram;
	}
}
