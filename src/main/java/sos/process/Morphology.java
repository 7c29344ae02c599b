/*
 * Applies neighborhood filters to images stored as flat row-major arrays of width*height pixels.
 * The filters are Sobel gradient magnitude, mean, maximum and minimum filters and their repeated
 * compositions, grayscale reconstruction, geodesic distance, region labeling, vector rank filters
 * chosen by an order array, and texture features of a co-occurrence matrix. Every pixel walk reads
 * offsets from the NeighborFrame, so each 4- or 8-suffixed public method first switches that
 * frame's mode and then calls a private worker. openVector, closeVector and makeConnectMap use
 * whichever mode was set last. The queue-driven methods share the static fifo and run until it is
 * empty.
 */
package sos.process;

import java.util.Arrays;

import sos.math.MathVector;
import sos.util.FirstInFirstOut;

/**
 <p>  画像処理の形態学的ツール</p>
*/
public class Morphology {

	/**
	 * Static, so all instances share it; each constructor replaces it with a new queue built from
	 * its frame's pixel count, and earlier instances then use that latest queue too.
	 */
	private static FirstInFirstOut fifo = null;

	/**
	 * Supplies per-pixel neighbor offsets; the 4 or 8 mode set by one filter persists into the
	 * next call.
	 */
	private NeighborFrame neighborFrame = null;

	/**
	 * Keeps the given frame as is, so its current mode and any mode changes made here are shared
	 * with every other holder of that frame.
	 */
	public Morphology(NeighborFrame neighborF) {
		neighborFrame = neighborF;
		fifo = new FirstInFirstOut(neighborF.size);
	}

	public Morphology(int width, int height) {
		neighborFrame = new NeighborFrame(width, height);
		fifo = new FirstInFirstOut(neighborFrame.size);
	}

	public final int getWidth() {
		return neighborFrame.width;
	}

	public final int getHeight() {
		return neighborFrame.height;
	}

	/**
	*	8近傍
	*	Sobel フィルタ
	*	0  1  2
	*	7     3
	    6  5  4
	*	の差分のユークリッド距離の平方根の大きさ
	*/
	public final double[] calcSobel(int[][] color) {

		// Fixed to the 8-neighborhood because the kernel reads all eight directions; missing
		// border neighbors have offset 0, so the centre pixel stands in for them.
		neighborFrame.set8();

		double gradient[] = new double[color.length];
		int n[] = new int[8];
		int vec[] = new int[3];

		for(int pn = 0; pn<gradient.length; pn++) {
			n = neighborFrame.getDir(pn);
			for(int d=0; d<3; d++) {
				// Directions 0,1,2 are the row at +width and 4,5,6 the row at -width, weighted
				// 1,2,1; their difference per channel is the vertical response, and only the first
				// three components of each colour are read.
				int v1 = color[pn+n[0]][d]+2*color[pn+n[1]][d]+color[pn+n[2]][d];
				int v2 = color[pn+n[4]][d]+2*color[pn+n[5]][d]+color[pn+n[6]][d];
				vec[d] = v1 - v2;
			}
			// Sums the squared vertical responses over the channels in int. Example: with channel
			// 0 equal to 10 in the +1 column and 0 elsewhere, the vertical part is 0 and the
			// horizontal part gives 40, so value is 1600 and the gradient is 40.
			int value = MathVector.dot(vec, vec);
			for(int d=0; d<3; d++) {
				// Directions 2,3,4 form the column at +1 and 6,7,0 the column at -1, giving the
				// horizontal response.
				int v1 = color[pn+n[2]][d]+2*color[pn+n[3]][d]+color[pn+n[4]][d];
				int v2 = color[pn+n[6]][d]+2*color[pn+n[7]][d]+color[pn+n[0]][d];
				vec[d] = v1 - v2;
			}
			value += MathVector.dot(vec, vec);
			gradient[pn] = Math.sqrt(value);
		}

		return gradient;
	}


	/**
	*	8近傍
	*	Sobel フィルタ
	*	0  1  2
	*	7     3
	    6  5  4
	*	の差分のユークリッド距離の平方根の大きさ
	*/
	public final double[] calcSobel(double[][] color) {

		neighborFrame.set8();

		double gradient[] = new double[color.length];
		int n[] = new int[8];
		// Same kernel as the int overload, but with sums and squares done in double.
		double vec[] = new double[3];

		for(int pn = 0; pn<gradient.length; pn++) {
			n = neighborFrame.getDir(pn);
			for(int d=0; d<3; d++) {
				double v1 = color[pn+n[0]][d]+2*color[pn+n[1]][d]+color[pn+n[2]][d];
				double v2 = color[pn+n[4]][d]+2*color[pn+n[5]][d]+color[pn+n[6]][d];
				vec[d] = v1 - v2;
			}
			double value = MathVector.dot(vec, vec);
			for(int d=0; d<3; d++) {
				double v1 = color[pn+n[2]][d]+2*color[pn+n[3]][d]+color[pn+n[4]][d];
				double v2 = color[pn+n[6]][d]+2*color[pn+n[7]][d]+color[pn+n[0]][d];
				vec[d] = v1 - v2;
			}
			value += MathVector.dot(vec, vec);
			gradient[pn] = Math.sqrt(value);
		}

		return gradient;
	}

	/**
	*	8近傍
	*	Sobel フィルタ
	*	0  1  2
	*	7     3
	    6  5  4
	*	の差分のユークリッド距離の平方根の大きさ
	*/
	public final double[] calcSobel(double[][] color, int[] table) {

		neighborFrame.set8();

		// One output per table entry; each pixel's colour is color[table[p]], so pixels may share
		// a colour row. Offsets are added to the pixel index before the lookup, so table must
		// cover the frame's pixels.
		double gradient[] = new double[table.length];
		int n[] = new int[8];
		double vec[] = new double[3];

		for(int pn = 0; pn<gradient.length; pn++) {
			n = neighborFrame.getDir(pn);
			for(int d=0; d<3; d++) {
				double v1 = color[table[pn+n[0]]][d]+2*color[table[pn+n[1]]][d]+color[table[pn+n[2]]][d];
				double v2 = color[table[pn+n[4]]][d]+2*color[table[pn+n[5]]][d]+color[table[pn+n[6]]][d];
				vec[d] = v1 - v2;
			}
			double value = MathVector.dot(vec, vec);
			for(int d=0; d<3; d++) {
				double v1 = color[table[pn+n[2]]][d]+2*color[table[pn+n[3]]][d]+color[table[pn+n[4]]][d];
				double v2 = color[table[pn+n[6]]][d]+2*color[table[pn+n[7]]][d]+color[table[pn+n[0]]][d];
				vec[d] = v1 - v2;
			}
			value += MathVector.dot(vec, vec);
			gradient[pn] = Math.sqrt(value);
		}

		return gradient;
	}

	/**
	 *	4近傍の平均濃度フィルタ
	 */
	public final int[] mean4(int[] data) {

		neighborFrame.set4();

		return mean(data);
	}

	/**
	 * 8 近傍の平均濃度フィルタ
	 */
	public final int[] mean8(int[] data) {

		neighborFrame.set8();

		return mean(data);
	}

	/**
	 * 平均濃度フィルタ
	 */
	private final int[] mean(int[] data) {

		int result[] = new int[data.length];

		for(int pn = 0; pn < data.length; pn++) {
			int value = data[pn];
			int se[] = neighborFrame.getExist(pn);
			for(int n = 0; n < se.length; n++) {
				value += data[pn+se[n]];
			}
			// Averages the pixel with its existing neighbors only, so border pixels divide by
			// fewer terms; e.g. a 4-mode corner of 31 with neighbors 10 and 20 gives round(61/3) =
			// 20.
			result[pn] = (int)Math.round(1.0*value/(1+se.length));
		}

		return result;
	}

	/**
	 *	4近傍の縮退フィルタ
	 */
	public final int[] erode4(int[] data) {

		neighborFrame.set4();

		return erode(data);
	}

	/**
	 * 8 近傍の縮退フィルタ
	 */
	public final int[] erode8(int[] data) {

		neighborFrame.set8();

		return erode(data);
	}

	/**
	 * 縮退フィルタ
	 */
	private final int[] erode(int[] data) {

		int result[] = new int[data.length];

		for(int pn = 0; pn < data.length; pn++) {
			// Starts from the pixel itself and keeps the largest value among it and its existing
			// neighbors, so each output is the neighborhood maximum.
			int sentinel = data[pn];
			int se[] = neighborFrame.getExist(pn);

			for(int n = 0; n < se.length; n++) {
				if(sentinel < data[pn+se[n]]) {sentinel = data[pn+se[n]];}
			}

      result[pn] = sentinel;
		}

		return result;
	}

	/**
	 *	4近傍の 膨張フィルタ
	 */
	public final int[] dilate4(int[] data) {

		neighborFrame.set4();

		return dilate(data);
	}

	/**
	 * 8 近傍の 膨張フィルタ
	 */
	public final int[] dilate8(int[] data) {

		neighborFrame.set8();

		return dilate(data);
	}

	/**
	 * 膨張フィルタ
	 */
	private final int[] dilate(int[] data) {

		int result[] = new int[data.length];

		for(int pn = 0; pn < data.length; pn++) {
			// Keeps the smallest value of the pixel and its existing neighbors.
			int sentinel = data[pn];
			int se[] = neighborFrame.getExist(pn);

			for(int n = 0; n < se.length; n++) {
				if(sentinel > data[pn+se[n]]) {sentinel = data[pn+se[n]];}
			}

      result[pn] = sentinel;
		}

		return result;
	}

	/**
	 * 4 近傍のオープンフィルタ
	 */
	public final int[] open4(int[] data, int t) {

		neighborFrame.set4();

		return open(data, t);
	}

	/**
	 * 8 近傍のオープンフィルタ
	 */
	public final int[] open8(int[] data, int t) {

		neighborFrame.set8();

		return open(data, t);
	}

	/**
	 * オープンフィルタ
	 */
	private final int[] open(int[] data, int t) {

		// When t is 0 or negative both loops are skipped and this all-zero array is returned
		// instead of data.
		int result[] = new int[data.length];
		int i;

		// The first pass reads data and later passes read the previous result; t rounds of erode
		// precede t rounds of dilate, each allocating a new array so data is never written.
		for(i=0; i<t; i++) {result = erode(i == 0 ? data : result);}
		for(i=0; i<t; i++) {result = dilate(result);}

		return result;
	}

	/**
	 * 4 近傍のクローズフィルタ
	 */
	public final int[] close4(int[] data, int t) {

		neighborFrame.set4();

		return close(data, t);
	}

	/**
	 * 8 近傍のクローズフィルタ
	 */
	public final int[] close8(int[] data, int t) {

		neighborFrame.set8();

		return close(data, t);
	}

	/**
	 * クローズフィルタ
	 */
	private final int[] close(int[] data, int t) {

		int result[] = new int[data.length];
		int i;

		// The passes of open in reverse order: t rounds of dilate, then t rounds of erode.
		for(i=0; i<t; i++) {result = dilate(i == 0 ? data : result);}
		for(i=0; i<t; i++) {result = erode(result);}

		return result;
	}

	/**
	 * 4 近傍のグレー画像の再構築
	 */
	public final void reconstruct4(int[] iMask, int[] iMarker) {

		neighborFrame.set4();

		reconstruct(iMask, iMarker);
	}

	/**
	 * 8 近傍のグレー画像の再構築
	 */
	public final void reconstruct8(int[] iMask, int[] iMarker) {

		neighborFrame.set8();

		reconstruct(iMask, iMarker);
	}

	/**
	 * グレー画像の再構築
	 */
	private final void reconstruct(int[] iMask, int[] iMarker) {

		// Half the direction count splits the directions: in 8-mode indices 4..7 are -width+1,
		// -width, -width-1 and -1, all pointing to earlier pixels, and 0..3 point to later ones;
		// in 4-mode the split is 2..3 against 0..1.
		int nHalf  = neighborFrame.getNumber()/2;

		// Forward raster pass: each pixel takes the maximum of its marker and its already-updated
		// earlier neighbors, clipped by the mask. Missing neighbors have offset 0 and compare the
		// pixel with itself.
		for(int pn = 0; pn < iMask.length; pn++) {
			int max = iMarker[pn];
			int neighbor[] = neighborFrame.getDir(pn);
			for(int n=nHalf; n<neighbor.length; n++) {
				int cn = pn + neighbor[n];
				if(max < iMarker[cn]) {
					max = iMarker[cn];
				}
			}
			iMarker[pn] = Math.min(iMask[pn], max);
		}

		// Backward pass does the same with later neighbors. It then queues any pixel with a later
		// neighbor that is below this pixel and below its own mask, so the queue phase finishes
		// what the two scans left.
		for(int rpn = iMask.length-1; rpn >= 0; rpn--) {
			int max = iMarker[rpn];
			int neighbor[] = neighborFrame.getDir(rpn);
			for(int n=0; n<nHalf; n++) {
				int cn = rpn + neighbor[n];
				if(max < iMarker[cn])	{
					max = iMarker[cn];
				}
			}
			iMarker[rpn] = Math.min(iMask[rpn], max);
			for(int n=0; n<nHalf; n++) {
				int cn = rpn + neighbor[n];
				if(iMarker[cn] < iMarker[rpn] && iMarker[cn] < iMask[cn]) {
					fifo.add(rpn);
					break;
				}
			}
		}

		// Spreads from queued pixels in every direction, raising each lower neighbor to min(this
		// value, its mask) and queueing it. It runs until no neighbor rises, and iMarker is
		// overwritten in place with the reconstruction of the marker under the mask.
		while(!fifo.isEmpty()) {
			int cp = fifo.get();
			int neighbor[] = neighborFrame.getDir(cp);
			for(int n=0; n<neighbor.length; n++) {
				int cn = cp + neighbor[n];
				if(iMarker[cn] < iMarker[cp] && iMarker[cn] != iMask[cn]) {
					iMarker[cn] = Math.min(iMarker[cp], iMask[cn]);
					fifo.add(cn);
				}
			}
		}
	}

	/**
	* 4近傍の測地線距離
	* @param binaryMap 1/0を格納したマップ(1の相対距離を返す)
	* @return 測地線距離マップ
	*/
	public final int[] geodesicDistance4(boolean[] binaryMap) {

		neighborFrame.set4();

		return geodesicDistance(binaryMap);
	}

	/**
	* 8近傍の測地線距離
	* @param binaryMap 1/0を格納したマップ(1の相対距離を返す)
	* @return 測地線距離マップ
	*/
	public final int[] geodesicDistance8(boolean[] binaryMap) {

		neighborFrame.set8();

		return geodesicDistance(binaryMap);
	}

	/**
	* 測地線距離
	* @param binaryMap 1/0を格納したマップ(1の相対距離を返す)
	* @return 測地線距離マップ
	*/
	private final int[] geodesicDistance(boolean[] binaryMap) {

		int distanceMap[] = new int[binaryMap.length];

		// Seeds the queue with true pixels that touch a false existing neighbor, giving them
		// distance 1. The image edge does not count as false, so a true region touching no false
		// pixel stays 0 throughout, as do all false pixels.
		for(int pn=0; pn<binaryMap.length; pn++) {
			if(binaryMap[pn]) {
				int neighbor[] = neighborFrame.getExist(pn);
				for(int n = 0; n<neighbor.length; n++) {
					if(!binaryMap[pn+neighbor[n]]) {
						distanceMap[pn] = 1;
						fifo.add(pn);
						break;
					}
				}
			}
		}

		// Breadth-first growth: each unvisited true neighbor gets its parent's distance plus one,
		// so values are hop counts to the nearest seed. Example: a 5x5 true block inside false
		// pixels in 4-mode gives 1 on its outer ring, 2 on the next ring and 3 at the centre.
		while(!fifo.isEmpty()) {
			int cp = fifo.get();
			int neighbor[] = neighborFrame.getExist(cp);
			for(int n=0; n<neighbor.length; n++) {
				int cn = cp + neighbor[n];
				if(distanceMap[cn] == 0 && binaryMap[cn]) {
					distanceMap[cn] = distanceMap[cp]+1;
					fifo.add(cn);
				}
			}
		}

		return distanceMap;
	}

	/**
	 * 4近傍のベクトルを入力とする縮退フィルタ(値args[0] が args[1]より大きい時，args[1]の位置の要素を返す)
	 * @param data	縮退フィルタを適用するベクトルの入ったセット
	 * @param order  値比較用に使用する int[]
	 * @return 縮退フィルタを適用した後の int[][]
	 */
	public final int[][] erodeVector4(int[][] data, int order[]) {
		neighborFrame.set4();

		return erodeVector(data, order);
	}

	/**
	 * 8近傍のベクトルを入力とする縮退フィルタ(値args[0] が args[1]より大きい時，args[1]の位置の要素を返す)
	 * @param data	縮退フィルタを適用するベクトルの入ったセット
	 * @param order  値比較用に使用する int[]
	 * @return 縮退フィルタを適用した後の int[][]
	 */
	public final int[][] erodeVector8(int[][] data, int order[]) {
		neighborFrame.set8();

		return erodeVector(data, order);
	}

	/**
	 * ベクトルを入力とする縮退フィルタ(値args[0] が args[1]より大きい時，args[1]の位置の要素を返す)
	 * @param data	縮退フィルタを適用するベクトルの入ったセット
	 * @param order  値比較用に使用する int[]
	 * @return 縮退フィルタを適用した後の int[][]
	 */
	private final int[][] erodeVector(int[][] data, int order[]) {

		// Assumes every vector has data[0].length components; each output row is a fresh copy, so
		// result shares no arrays with data.
		int result[][] = new int[data.length][data[0].length];

		for(int pn = 0; pn<data.length; pn++) {
			int sentinel = order[pn]; //注目画素の順序指標
			int winner = pn;          //注目画素の中で最大の順序指標の画素dataなどの添字
			int se[] = neighborFrame.getExist(pn);
			// The strict comparison keeps the earlier candidate on ties, starting with the pixel
			// itself, so the winner is the neighborhood pixel with the largest order value.
			for(int n=0; n<se.length; n++) {
				int cse = pn+se[n];          //近傍画素の場所
				if(sentinel < order[cse]) {  //順序を Dilate のときは逆に
					sentinel = order[cse];
					winner = cse;
				}
			}
			// The winner's whole vector is copied, so components are never mixed between pixels.
			System.arraycopy(data[winner], 0, result[pn], 0, data[0].length);
		}

		return result;
	}

	/**
	 * 4近傍のベクトルを入力とする膨張フィルタ(値args[0] が args[1]より小さい時，args[1]の位置の要素を返す)
	 * @param data	膨張フィルタを適用するベクトルの入ったセット
	 * @param order  値比較用に使用する int[]
	 * @return 膨張フィルタを適用した後の int[][]
	 */
	public final int[][] dilateVector4(int[][] data, int order[]) {
		neighborFrame.set4();

		return dilateVector(data, order);
	}

	/**
	 * 8近傍のベクトルを入力とする膨張フィルタ(値args[0] が args[1]より小さい時，args[1]の位置の要素を返す)
	 * @param data	膨張フィルタを適用するベクトルの入ったセット
	 * @param order  値比較用に使用する int[]
	 * @return 膨張フィルタを適用した後の int[][]
	 */
	public final int[][] dilateVector8(int[][] data, int order[]) {
		neighborFrame.set8();

		return dilateVector(data, order);
	}

	/**
	 * ベクトルを入力とする膨張フィルタ(値args[0] が args[1]より小さい時，args[1]の位置の要素を返す)
	 * @param data	膨張フィルタを適用するベクトルの入ったセット
	 * @param order  値比較用に使用する int[]
	 * @return 膨張フィルタを適用した後の int[][]
	 */
	private final int[][] dilateVector(int[][] data, int order[]) {

		int result[][] = new int[data.length][data[0].length];

		for(int pn = 0; pn<data.length; pn++) {
			int sentinel = order[pn]; //注目画素の順序指標
			int winner = pn;          //注目画素の中で最小の順序指標の画素dataなどの添字
			int se[] = neighborFrame.getExist(pn);
			for(int n=0; n<se.length; n++) {
				int cse = pn+se[n];          //近傍画素の場所
				// Picks the smallest order value; ties again keep the earlier candidate.
				if(sentinel > order[cse]) {  //順序を Dilate のときは逆に
					sentinel = order[cse];
					winner = cse;
				}
			}
			System.arraycopy(data[winner], 0, result[pn], 0, data[0].length);
		}

		return result;
	}

	/**
	 * ベクトルを入力とするオープンフィルタ(値args[0] が args[1]より大きい時，args[1]の位置の要素を返す)
	 * @param data	オープンフィルタを適用するベクトルの入ったセット
	 * @param order  値比較用に使用する int[]
	 * @return オープンフィルタを適用した後の int[][]
	 */
	public final int[][] openVector(int[][] data, int order[]) {
		// Sets no mode, so it uses whichever 4 or 8 tables the frame last had.
		int[][] result = erodeVector(data, order);
		result = dilateVector(result, order);
		return result;
	}

	/**
	 * ベクトルを入力とするクローズフィルタ(値args[0] が args[1]より小さい時，args[1]の位置の要素を返す)
	 * @param data	クローズフィルタを適用するベクトルの入ったセット
	 * @param order 値比較用に使用する int[]
	 * @return クローズフィルタを適用した後の int[][]
	 */
	public final int[][] closeVector(int[][] data, int order[]) {
		// Also sets no mode; dilation by order comes first, then erosion.
		int[][] result = dilateVector(data, order);
		result = erodeVector(result, order);
		return result;
	}

	/**
	* テクスチャ特徴
	* @param mx 同時生起行列 mx[0,0] が左上
	* @param index 算出する特徴量の番号 (該当しない番号では 0 を返す)
	*/
	public final double texturalFeature(double[][] mx, int index) {

		// ng is the number of grey levels, taken from the row count, so mx is read as square; the
		// entropy and mean formulas treat its entries as probabilities.
		int ng = mx.length;
		double mu = 0;

		// mu is the row index weighted by mx, and cases 2 and 3 use it for both i and j.
		for(int i=0; i<ng; i++) {
			for(int j=0; j<ng; j++) {
				mu += i*mx[i][j];
			}
		}

		// pxpy[k] sums entries with i+j equal to k, for k from 0 to 2ng-2, and pxmy[k] sums those
		// with |i-j| equal to k. For ng 2, mx[0][1] and mx[1][0] both land in pxpy[1] and pxmy[1].
		double[] pxpy = new double[ng*2-1];
		for(int i=0; i<ng; i++) {
			for(int j=0; j<ng; j++) {
				pxpy[i+j] += mx[i][j];
			}
		}

		double[] pxmy = new double[ng];
		for(int i=0; i<ng; i++) {
			for(int j=0; j<ng; j++) {
				pxmy[Math.abs(i-j)] += mx[i][j];
			}
		}

		double result = 0.0;

		switch(index) {
			// Sum of squared entries.
			case 0:
				for(int i=0; i<ng; i++) {
					for(int j=0; j<ng; j++) {
						result += mx[i][j]*mx[i][j];
					}
				}
				break;
			case 1:
				// Weights each entry by its squared index difference n, walking both diagonals at
				// distance n; the main diagonal adds nothing.
				for(int n=1; n<ng; n++) {
					int v=n*n;
					for(int i=0; i<ng; i++) {
						if(0<=i-n) {result += v*mx[i][i-n];}
						if(i+n<ng) {result += v*mx[i][i+n];}
					}
				}
				break;
			case 2:
				// Correlation: the sum of i*j*p minus mu squared, over the row variance sd
				// computed as in case 3.
				double sd = 0;
				for(int i=0; i<ng; i++) {
					double value = (i-mu)*(i-mu);
					for(int j=0; j<ng; j++) {
						sd += value*mx[i][j];
					}
				}
				for(int i=0; i<ng; i++) {
					for(int j=0; j<ng; j++) {
						result += i*j*mx[i][j];
					}
				}
				// The denominator is the case 3 value, the variance, so a matrix with all weight
				// on a single row gives 0 over 0 or a division by zero.
				result = (result-mu*mu)/sd;
				break;
			case 3:
				for(int i=0; i<ng; i++) {
					double value = (i-mu)*(i-mu);
					for(int j=0; j<ng; j++) {
						result += value*mx[i][j];
					}
				}
				break;
			case 4:
				for(int i=0; i<ng; i++) {
					for(int j=0; j<ng; j++) {
						// Entries far from the diagonal are damped: a difference of 2 divides by
						// 5.
						result += mx[i][j]/(1+(i-j)*(i-j));
					}
				}
				break;
			case 5:
				for(int i=0; i<pxpy.length; i++) {
					// Index i stands for i+j with levels counted from 1, hence the +2.
					result += (i+2)*pxpy[i];
				}
				break;
			case 6:
				// The first loop puts the sum entropy, as in case 7, into f8; the second weights
				// each sum index i+2 by its squared distance from f8.
				double f8 = 0;
				for(int i=0; i<pxpy.length; i++) {
					// Zero probabilities are skipped because 0 times Math.log(0) gives NaN rather
					// than 0.
					if(0.0<pxpy[i]) {
						f8 -= pxpy[i]*Math.log(pxpy[i]);
					}
				}
				for(int i=0; i<pxpy.length; i++) {
					if(0.0<pxpy[i]) {
						result += (i+2-f8)*(i+2-f8)*pxpy[i];
					}
				}
				break;
			case 7:
				for(int i=0; i<pxpy.length; i++) {
					if(0.0<pxpy[i]) {
						result -= pxpy[i]*Math.log(pxpy[i]);
					}
				}
				break;
			case 8:
				for(int i=0; i<ng; i++) {
					for(int j=0; j<ng; j++) {
						if(0.0<mx[i][j]) {
							result -= mx[i][j]*Math.log(mx[i][j]);
						}
					}
				}
				break;
			case 10:
				for(int i=0; i<pxmy.length; i++) {
					if(0.0<pxmy[i]) {
						result -= pxmy[i]*Math.log(pxmy[i]);
					}
				}
				break;
			// Any other index, including 9, returns 0.
			default:
				break;
		}
		return result;
	}

	/**
	 * 4近傍の連結する領域の抽出　int リターン
	* @param binaryMap 1/0を格納したマップ(1の領域に対して個数分の指標を返す)
	* @param resultMap 領域番号を格納するマップ(背景は -1)
	* @return 領域数
	 */
	public final int extractRegion4(boolean[] binaryMap, int[] resultMap) {

		neighborFrame.set4();

		return extractRegion(binaryMap, resultMap);
	}

	/**
	 * 8近傍の連結する領域の抽出　int リターン
	* @param binaryMap 1/0を格納したマップ(1の領域に対して個数分の指標を返す)
	* @param resultMap 領域番号を格納するマップ(背景は -1)
	* @return 領域数
	 */
	public final int extractRegion8(boolean[] binaryMap, int[] resultMap) {

		neighborFrame.set8();

		return extractRegion(binaryMap, resultMap);
	}

	/**
	 * 連結する領域の抽出　int リターン
	* @param binaryMap 1/0を格納したマップ(1の領域に対して個数分の指標を返す)
	* @param resultMap 領域番号を格納するマップ(背景は -1)
	* @return 領域数
	 */
	private final int extractRegion(boolean[] binaryMap, int[] resultMap) {

		// Labels start at 0 and background is -1; resultMap is cleared first, so its old contents
		// do not matter.
		int startNumber = 0;
		int background = startNumber-1;

		Arrays.fill(resultMap, background);

		int numberRegion = startNumber;
		for(int pn = 0; pn<binaryMap.length; pn++) {
			// Each unlabeled true pixel starts a new region, flooded breadth-first through true
			// neighbors. Marking a pixel before queueing it keeps it from being queued twice. The
			// returned count is the highest label plus one, so 0 means no pixel was true.
			if(binaryMap[pn] && resultMap[pn] == background) {
				resultMap[pn] = numberRegion;
				fifo.add(pn);
				do{
					int cp = fifo.get();
					int neighbor[] = neighborFrame.getExist(cp);
					for(int i=0; i<neighbor.length; i++) {
						int cn = cp + neighbor[i];
						if(binaryMap[cn] && resultMap[cn] == background) {
							resultMap[cn] = numberRegion;
							fifo.add(cn);
						}
					}
				}while(0<fifo.getSize());
				numberRegion++;
			}
		}
		return numberRegion;
	}

	/**
	 * Labels pixels by the links in connection, where connection[p] lists absolute pixel indices
	 * linked to p and a link in either list counts; map gets labels from 0, and the label count is
	 * returned.
	 */
	public final int makeConnectMap(int[][] connection, int[] map) {

		Arrays.fill(map, -1);

		int numberRegion = 0;
		int nHalf = neighborFrame.getNumber()/2;
		for(int pn=0; pn<neighborFrame.size; pn++) {
			// An unlabeled pixel first takes the label of a linked neighbor that already has one,
			// the first in direction order.
			if(map[pn] == -1) {
				int neighbor[] = neighborFrame.getDir(pn);
				for(int i=0; i<neighbor.length; i++) {
					int cn = pn + neighbor[i];
					if(checkConnection(pn, connection[pn], cn, connection[cn])) {
						if(map[cn] > -1) {
							map[pn] = map[cn];
							break;
						}
					}
				}
			}
			// Otherwise it traces a walk: each search resumes just after the previous direction,
			// and after a move adding nHalf aims it back toward the pixel just left. Unlabeled
			// pixels on the walk get the new label; the walk exits only on returning to pn, so a
			// pixel with no linked neighbor gets a label of its own.
			if(map[pn] == -1) {
				int cp = pn;
				int direction = -1;
				while(true) {
					if(map[cp] == -1) {
						map[cp] = numberRegion;
					}
					int neighbor[] = neighborFrame.getDir(cp);
					for(int i=0; i<neighbor.length; i++) {
						direction = (direction+1) % neighbor.length;
						int cn = cp + neighbor[direction];
						if(checkConnection(cp, connection[cp], cn, connection[cn])) {
							cp = cn;
							direction += nHalf;
							break;
						}
					}
					if(cp == pn) {
						numberRegion++;
						break;
					}
				}
			}
		}
		return numberRegion;
	}

	private boolean checkConnection(int c, int[] cNeighbor, int n, int[] nNeighbor) {

		// A pixel is never linked to itself, so the 0 offsets of missing directions never count as
		// links.
		if(c == n) return false;

		for(int i=0; i<cNeighbor.length; i++) {
			if(cNeighbor[i] == n) return true;
		}

		for(int i=0; i<nNeighbor.length; i++) {
			if(nNeighbor[i] == c) return true;
		}

		return false;
	}

	/**
	 * Reconstructs mask minus h under the mask in 4-mode and returns mask minus that result,
	 * leaving the frame in 4-mode. Example: a single 15 on a plateau of 10 with h 3 gives 3 at the
	 * peak and 0 elsewhere.
	 */
	public int[] getHDome4(int h, int[] iMask) {

		int iMarker[] = new int[iMask.length];

		for(int pn=0; pn<iMask.length; pn++) {
			iMarker[pn] = iMask[pn]-h;
		}

		reconstruct4(iMask, iMarker);
		int[] result = new int[iMask.length];
		for(int pn=0; pn<iMask.length; pn++) {
			result[pn] = iMask[pn]-iMarker[pn];
		}
		return result;
	}

	public NeighborFrame getNeighborFrame() {return neighborFrame;}
}
