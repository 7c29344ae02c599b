/*
 * Splits an image into labeled regions by flooding outward from marker pixels, whose labels in the
 * ImageInfo are at or above firstLabel. setOrder sorts pixels by a feature value and puts the
 * markers first. Each flood4 or flood8 call then takes the next band of that order, and
 * isConvergence moves on to the following band. Pixels that touch two different labels become
 * watershed and go into fifoWshed. undeterminedToWatershed and assignLabelOfClosest later give
 * each of them the label of its nearest neighbor by feature distance.
 */
package sos.process;

import sos.image.ImageInfo;
import sos.math.MathVector;
import sos.util.FirstInFirstOut;
import sos.util.Sort;
import sos.util.SortDouble;
import sos.util.SortInteger;

/**
 * <strong>Watershed.java</strong><br>
 * 分水嶺アルゴリズムを用いてImageInfoの領域分割を行なうクラスです。マーカーはあらかじめImageInfoに設定されている必要があります。<br>
 * ＜主なメソッド＞<br>
 * setOrder(double[])：max（床）を画素の最大値、min（水位）を0にした正規化された画素の値から、マーカーに近い順の配列を作成します<br>
 * setOrder(int[])：max（床）を画素の最大値、min（水位）を0としたときの画素の値から、マーカーに近い順の配列を作成します<br>
 * flood4()：フラッドフィリングアルゴリズムにより、4近傍にそった領域分割を行ないます。<br>
 * flood8()：フラッドフィリングアルゴリズムにより、8近傍にそった領域分割を行ないます<br>
 * undeterminedToWatershed()：まだ未定のラベルを分水嶺とするメソッドです。<br>
 * assignLabelOfClosest(int[][])：明らかにどのラベルに属するかわからないダムは、自分自身に最も特性値の近いラベルにが割り当てられます。<br>
 * int[] getWatershed()：現在の分水嶺の座標を取得します。分水嶺処理の途中にこのメソッドを呼ぶとき、そのときの分水嶺の座標が得られます。<br>
 * setFIFOMarker()：main FIFOにマーカーを設定します。<br>
 */
public class Watershed {
	/**
	 * Each Watershed has its own label codes and queues, so another instance changes none of them.
	 */
	private int indexInitial, indexUndetermined, indexWatershed;
	/**
	 * fifoMain holds pixel positions waiting to be flooded. fifoWshed holds pixels marked as
	 * watershed; assignLabelOfClosest drains it and getWatershed returns it.
	 */
	private FirstInFirstOut fifoMain = new FirstInFirstOut(1),
		fifoWshed = new FirstInFirstOut(1);
	private NeighborFrame neighborF = null;
	private ImageInfo imi = null;
	
	private int[] order = null, denomination = null; // orderに対する画素は画像の位置座標の1次元表現(arrayPosition)である
	private int waterLevel;
	/**
	 * @param imi ImageInfo
	 * @param firstLabel 0より大きい値で、マーカーの値より大きい値
	 */
	public Watershed(ImageInfo imi, int firstLabel) {
		this.imi = imi;
		// The queues start with one entry per pixel of the image, and grow when they must.
		if(fifoMain.getCapacity() < imi.getImageSize()) {
			fifoMain = new FirstInFirstOut(imi.getImageSize());
			fifoWshed = new FirstInFirstOut(imi.getImageSize());
		}		
		// The label codes sit just below firstLabel. For example, firstLabel 10 gives initial 6,
		// watershed 8 and undetermined 9. Every test treats only labels above undetermined, so 10
		// and up, as assigned regions.
		indexInitial = firstLabel - 4;
		indexWatershed = firstLabel - 2;
		indexUndetermined = firstLabel - 1;
		// Starts at 2, so the first flood works on the entries of order from denomination[1] to
		// denomination[2].
		waterLevel = 2;
	
		neighborF = imi.getNeighborFrame();
	}
	/**
	 * 特徴量がdouble型のとき
	 */
	public final void setOrder(double[] gradient) {
		for(int pn = 0; pn < imi.getImageSize(); pn++) {
			// Markers get 0 and every other value is raised by one, so for non-negative input the
			// markers sort ahead of all other pixels. The caller's array is changed in place.
			if(imi.getPixelsLabel(pn) > indexUndetermined) gradient[pn] = 0;
			else gradient[pn] += 1.0;
		}
		SortDouble sd = new SortDouble(gradient);
		setOrderAndDenomination(sd);
	}
	/**
	 * 特徴量がint型のとき
	 */
	public final void setOrder(int[] gradient) {
		for(int pn = 0; pn < imi.getImageSize(); pn++) {
			if(imi.getPixelsLabel(pn) > indexUndetermined) gradient[pn] = 0;
			else gradient[pn]++;
		}
		SortInteger si = new SortInteger(gradient);
		setOrderAndDenomination(si);
	}
	private final void setOrderAndDenomination(Sort sorter) {
		order = sorter.getOrder(); // マーカーの画素は値が0なので先頭に並ぶ
		denomination = sorter.getDistributive();
	}
	public final boolean isConvergence()  {	
		// Moves to the next band while one remains. With denomination of length 5, floods run at
		// levels 2, 3 and 4, and the call after level 4 returns true.
		if(waterLevel + 1 < denomination.length) {
			waterLevel++;
			return false;
		} else return true;
	}
	public final int flood4() {
		neighborF.set4();
		return flood();
	}
	public final int flood8() {
		neighborF.set8();
		return flood();
	}
	private final int flood() {  // 設定された近傍に基づく領域分割
		int[] neighbor;
		int cp, cn, n, count = 0;
		// Marks the current band undetermined and queues only those pixels that already touch an
		// assigned label.
		for(int i = denomination[waterLevel - 1]; i < denomination[waterLevel]; i++) { 
			imi.setPixelsLabel(order[i], indexUndetermined);
			neighbor = neighborF.getExist(order[i]); // 注目位置の存在する近傍方向の1次元距離の配列
			for(n = 0; n < neighbor.length; n++) {
				if(imi.getPixelsLabel(order[i] + neighbor[n]) > indexUndetermined) {
					fifoMain.add(order[i]);
					break; 
				}
			} 
		}	   		   		
		while(!fifoMain.isEmpty()) {
			cp = fifoMain.get();
			// Counts every dequeue, so a pixel that was added several times is counted each time.
			count++;
			if(imi.getPixelsLabel(cp) == indexUndetermined) {  //ラベル未定の場合
				neighbor = neighborF.getExist(cp);
				for(n = 0; n < neighbor.length; n++) {
					cn = cp + neighbor[n];
					if(imi.getPixelsLabel(cn) > indexUndetermined) {     // 隣接が既にラベルを持っているとき
						// The first assigned neighbor gives its label. A later neighbor with a
						// different label turns the pixel into watershed, and because the
						// watershed code is below undetermined, it never spreads further.
						if(imi.getPixelsLabel(cp) == indexUndetermined) imi.setPixelsLabel(cp, imi.getPixelsLabel(cn)); // 最初のラベルをコピー
						else if(imi.getPixelsLabel(cp) != imi.getPixelsLabel(cn)) {  // ダムの隣の画素が異なるラベルの場合
							imi.setPixelsLabel(cp, indexWatershed);         // 分水嶺
							fifoWshed.add(cp); 
							break;
						}
					} 
				}				
				// Only a newly labeled pixel queues its undetermined neighbors, so the flood grows
				// out from the markers. Pixels it cannot reach stay undetermined for a later band
				// or for undeterminedToWatershed.
				if(imi.getPixelsLabel(cp) > indexUndetermined) { // ラベルが決まった
					for(n = 0; n < neighbor.length; n++) { // 直接近傍を検索
						cn = cp + neighbor[n];
						if(imi.getPixelsLabel(cn) == indexUndetermined) fifoMain.add(cn); // キューに追加
					}
				}
			}
		}
		return count;
	}	
	public final void undeterminedToWatershed() {
		// Turns each pixel that is still undetermined into watershed and queues it for
		// assignLabelOfClosest.
		for(int pn = 0; pn < neighborF.size; pn++) {
			if(imi.getPixelsLabel(pn) == indexUndetermined) {
				imi.setPixelsLabel(pn, indexWatershed);
				fifoWshed.add(pn);
			}
		}
	}
	public final void assignLabelOfClosest(int[][] input) {
		int pn;
		undeterminedToWatershed();
		// With no watershed pixel there is nothing to assign.
		while(!fifoWshed.isEmpty()) {
			pn = fifoWshed.get();
			int[] neighbor = neighborF.getExist(pn);
			int[] norm = new int[neighbor.length];
			// Measures feature distance to each existing neighbor. Queue order matters, since a
			// pixel labeled here can pass its label on to a later watershed neighbor.
			for(int n = 0; n < neighbor.length; n++) {
				norm[n] = MathVector.norm(input[pn], input[pn + neighbor[n]]);
			}
			setClosestLabel(pn, neighbor, new SortInteger(norm));
		}
	}
	/**
	 * Resolves only the listed positions and leaves fifoWshed untouched.
	 */
	public final void assignLabelOfClosest(int[][] input, int[] pns) {
		for(int i = 0; i < pns.length; i++) {
			int pn = pns[i];
			int[] neighbor = neighborF.getExist(pn);
			int[] norm = new int[neighbor.length];
			for(int n = 0; n < neighbor.length; n++) {
				norm[n] = MathVector.norm(input[pn], input[pn + neighbor[n]]);
			}
			setClosestLabel(pn, neighbor, new SortInteger(norm));
		}
	}
	public final void assignLabelOfClosest(double[][] input) {
		int pn;
		undeterminedToWatershed();
		while(!fifoWshed.isEmpty()) {
			pn = fifoWshed.get();
			int[] neighbor = neighborF.getExist(pn);
			double[] norm = new double[neighbor.length];
			for(int n = 0; n < neighbor.length; n++) {
				norm[n] = MathVector.norm(input[pn], input[pn + neighbor[n]]);
			}
			setClosestLabel(pn, neighbor, new SortDouble(norm));
		}
	}
	private final void setClosestLabel(int pn, int[] neighbor, Sort sorter) {
		int n, cn;
		int[] order = sorter.getOrder();
		// Tries neighbors from the smallest distance up and copies the first assigned label. With
		// no assigned neighbor, the pixel keeps its current label.
		for(n = 0; n < neighbor.length; n++) {
			cn = pn + neighbor[order[n]];
			if(imi.getPixelsLabel(cn) > indexUndetermined) {
				imi.setPixelsLabel(pn, imi.getPixelsLabel(cn));
				return;
			}
		}
	}
	public final int[] getWatershed() {
		return fifoWshed.toArray();
	}
	public final FirstInFirstOut getFIFO() {
		return fifoMain;
	}
	public final void setFIFOMarker() {
		fifoMain.setMarker();
	}
	public int getIndexWatershed() {
		return indexWatershed;
	}
	public int getIndexInitial() {
		return indexInitial;
	}
}
