/*
 * Precomputes, for a row-major width by height grid, which of nine border cases each pixel falls
 * in and the neighbor offsets valid there, for 4- and 8-neighborhoods. getDir returns a
 * fixed-length list with 0 for each missing direction, and getExist only the existing offsets.
 * set4 and set8 choose which tables both return, and the constructor leaves the 8 tables active.
 */
package sos.process;

/**
 * <p>ピクセルわりふりの近傍参照を決める</p>
 */
public class NeighborFrame {

// 場所情報
      public int width, height, size;
// 画素ごとの近傍種別インデックス
      private int neighborIndex [];
      private int neighborNumber;
// 近傍インデックス用テーブル
      int direct[][] = null;
      int exist[][]  = null;
      /**
       * Indexed by border case: 8 for interior pixels, 5 for the first row, 1 for the last row, 7
       * for the first column, 3 for the last column, and 6, 4, 2, 0 for the corners at indices 0,
       * width-1, size-1 and size-width.
       */
      int [][] dir4 = new int[9][4];
      int [][] ex4  = new int[9][];
      int [][] dir8 = new int[9][8];
      int [][] ex8  = new int[9][];
/**
 * 近傍を定義するコンストラクター
 * @param w フレームの横の大きさ
 * @param h フレームの縦の大きさ
 */
      public NeighborFrame(int w, int h) {
	    width = w;
	    height = h;
	    size = width*height;
	    setNeighbors();
            // setElements needs width already set, and set8 must follow it because it points at
            // the tables built there.
            setElements();
            set8();
      }
// 存在する画素数で近傍を定義
  private void setNeighbors() {
     // Every pixel defaults to interior, then edges and last the corners are overwritten, so
     // corner cases win where they overlap the edge loops.
     neighborIndex = new int[size];
     for(int i=0; i<neighborIndex.length; i++) neighborIndex[i] = 8;
     for(int i=1; i<width-1; i++) {
	 neighborIndex[i] = 5;
	 neighborIndex[size-1-i] = 1;
     }
     for(int i=1; i<height-1; i++) {
	 neighborIndex[width*i] = 7;
	 neighborIndex[width*i+width-1] = 3;
     }
     neighborIndex[0] = 6;
     neighborIndex[width-1] = 4;
     neighborIndex[size-1] = 2;
     neighborIndex[size-width] = 0;
  }

/** 8近傍 4近傍 それぞれのインデックスをもつテーブルを作成
 * <pre>
  * 0 1 2
  * 7   3
  * 6 5 4
  * </pre>
 */
 private final void setElements() {

     // Direction d is, in order, width-1, width, width+1, 1, -width+1, -width, -width-1, -1, so
     // opposite directions differ by 4. An offset that would leave the grid is 0 and points back
     // at the pixel itself.
     dir8[0] = new int[]{0,  0,     0,    1,    -width+1, -width,  0,          0 };
     dir8[1] = new int[]{0,  0,     0,    1,    -width+1, -width,  -width-1,   -1 };
     dir8[2] = new int[]{0,  0,     0,    0,    0,        -width,  -width-1,   -1 };
     dir8[3] = new int[]{width-1, width, 0, 0,  0,        -width,  -width-1,   -1 };
     dir8[4] = new int[]{width-1, width, 0, 0,  0,        0,       0,          -1 };
     dir8[5] = new int[]{width-1, width, width+1, 1, 0,    0,       0,          -1 };
     dir8[6] = new int[]{0,  width, width+1, 1, 0,        0,       0,          0 };
     dir8[7] = new int[]{0,  width, width+1, 1, -width+1,  -width,  0,          0 };
     dir8[8] = new int[]{width-1, width, width+1, 1, -width+1, -width,  -width-1, -1 };

     // Holds only offsets that stay in the grid: 3 at a corner, 5 on an edge, 8 inside.
     ex8[0] = new int[]{1,         -width+1, -width};
     ex8[1] = new int[]{1,         -width+1, -width,      -width-1, -1};
     ex8[2] = new int[]{                     -width,      -width-1, -1};
     ex8[3] = new int[]{width-1,   width,                   -width,   -width-1, -1};
     ex8[4] = new int[]{width-1,   width,                   -1};
     ex8[5] = new int[]{width-1,   width,   width+1, 1,                 -1};
     ex8[6] = new int[]{           width,   width+1, 1 };
     ex8[7] = new int[]{           width,    width+1, 1,    -width+1,    -width};
     ex8[8] = new int[]{width-1,   width,   width+1, 1,    -width+1,    -width,     -width-1,  -1};


     // Directions are width, 1, -width, -1, so opposite directions differ by 2.
     dir4[0] = new int[]{0,  1,  -width,   0 };
     dir4[1] = new int[]{0,  1,  -width,   -1 };
     dir4[2] = new int[]{0,  0,  -width,   -1 };
     dir4[3] = new int[]{width, 0, -width, -1 };
     dir4[4] = new int[]{width, 0,  0, -1 };
     dir4[5] = new int[]{width, 1, 0, -1 };
     dir4[6] = new int[]{width, 1,  0,  0 };
     dir4[7] = new int[]{width, 1, -width,  0 };
     dir4[8] = new int[]{width, 1, -width,  -1 };

     ex4[0] = new int[]{1, -width };
     ex4[1] = new int[]{ 1, -width, -1};
     ex4[2] = new int[]{  -width, -1};
     ex4[3] = new int[]{width, -width, -1};
     ex4[4] = new int[]{width, -1};
     ex4[5] = new int[]{ width, 1, -1};
     ex4[6] = new int[]{ width, 1};
     ex4[7] = new int[]{ width, 1, -width };
     ex4[8] = new int[]{ width, 1, -width, -1};

  }


/** 近傍方向ごとのインデックスを返す (存在しない方向は 0)
 * @param  pn 場所
 * @return 近傍のインデックス
 */

  public final int[] getDir(int pn)     { return direct[neighborIndex[pn]]; }

  public final int[] getExist(int pn) { return exist[neighborIndex[pn]];  }

/** 8 近傍に変更 */

  public final void set8() { direct = dir8;  exist = ex8; neighborNumber = 8; }

  /**
   * Changes shared state, so every later getDir, getExist and getNumber call sees the new mode.
   */
  public final void set4() { direct = dir4;  exist = ex4; neighborNumber = 4; }

/**
 *   近傍数を返す
 */

    public final int getNumber() { return neighborNumber;}

}
