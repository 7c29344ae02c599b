package sos.math;

/**
* This is static class of matrix.<BR>
* There are basic operation of matrix and other useful functions.
*/
public final class MathMatrix{

  static final double EPS = 1.0e-16;
  static final double TINY = 1.0e-32;
  static final int MAX_ITER = 30000;

  /**
   * Copy matrix into another one.
   * @param source src matrix
   * @param dest destination matrix, filled row by row from <code>source</code>.
   */
  public final static void copy(final double[][] source, final double[][] dest){
    for(int y=0; y<source.length; y++)
      System.arraycopy(source[y], 0, dest[y], 0, source[y].length);
  }
  /**
   * Copy matrix.
   * @param mx src matrix
   * @return A new matrix based on <code>src</code>.
   */
  public final static double[][] copy(final double[][] mx){
    // The shape comes from row 0, so mx is assumed to be rectangular and non-empty.
    final double[][] newMx = new double[mx.length][mx[0].length];
    copy(mx, newMx);
    return newMx;
  }
  /**
   * Make all factors 0.
   * @param mx matrix
   */
  public final static void clear(final double[][] mx){
    // Every row is cleared up to the length of row 0.
    for(int y=0; y<mx.length; y++)
      for(int x=0; x<mx[0].length; x++)
        mx[y][x] = 0.0;
  }
  /**
   * Make unit matrix.
   * @param mx matrix
   * @param alfa The diagonal factors are set to this value.
   */
  public final static void toUnit(final double[][] mx, final double alfa){
    int y;
    clear(mx);
    // Needs at least as many columns as rows, because mx[y][y] is written for every row.
    for(y=0; y<mx.length; y++)
      mx[y][y] = alfa;
  }

  public final static int[][] transpose(final int[][] mx){
    final int h = mx.length;
    final int w = mx[0].length;
    final int[][] result = new int[w][h];
    for(int y=0; y<h; y++)
      for(int x=0; x<w; x++)
        result[x][y] = mx[y][x];
    return result;
  }
  /**
   * Make a transposed matrix.
   * @param mx matrix
   * @return a transposed matrix.
   */
  public final static double[][] transpose(final double[][] mx){
    final int h = mx.length;
    final int w = mx[0].length;
    final double[][] result = new double[w][h];
    for(int y=0; y<h; y++)
      for(int x=0; x<w; x++)
        result[x][y] = mx[y][x];
    return result;
  }
  /**
   * Make a new two-row matrix whose rows 0 and 1 are exchanged.
   * Returns null unless <code>mx</code> has exactly two rows.
   */
  public final static double[][] exchangeRow(final double[][] mx){
    if(mx.length!=2)
      return null;
    final double[][] newMx = new double[2][];
    // The new matrix shares the row arrays of mx; no values are copied.
    newMx[1] = mx[0];
    newMx[0] = mx[1];
    return newMx;
  }
  public final static void exchangeRow(final int i, final int j, final double[][] mx){
    // Only the row references are swapped, so the cost does not depend on the row length.
    final double[] tmp = mx[i];
    mx[i] = mx[j];
    mx[j] = tmp;
  }
  /**
   * Add elements of matrixes.
   * @param mx1 matrix
   * @param mx2 matrix
   */
  public final static void add(final int[][] mx1, final int[][] mx2){
    for(int y=0; y<mx1.length; y++)
      for(int x=0; x<mx1[0].length; x++)
        mx1[y][x] += mx2[y][x];
  }
  public final static void add(final double[][] mx1, final double[][] mx2){
    for(int y=0; y<mx1.length; y++)
      for(int x=0; x<mx1[0].length; x++)
        mx1[y][x] += mx2[y][x];
  }
  public final static void scale(final double[][] mx, final double value){
    for(int y=0; y<mx.length; y++)
      for(int x=0; x<mx[0].length; x++)
        mx[y][x] *= value;
  }
  public final static void scaleDivide(final int[][] mx, final int value){
    for(int y=0; y<mx.length; y++)
      for(int x=0; x<mx[0].length; x++)
        mx[y][x] = (int)Math.round((double)mx[y][x]/value);
  }
  public final static void scaleDivide(final double[][] mx, final double value){
    for(int y=0; y<mx.length; y++)
      for(int x=0; x<mx[0].length; x++)
        mx[y][x] = mx[y][x]/value;
  }
  /**
   * (mx1*r1+mx2*r2)/(r1+r2)
   */
  public final static double[][] harmonicMean(final double[][] mx1, final double[][] mx2, final double r1, final double r2){
    final double[][] result = new double[mx1.length][mx1[0].length];
    // With r1=1 and r2=3 the weights are 0.25 and 0.75. If r1+r2 is zero the result is NaN or
    // infinite.
    final double r = r1+r2;
    for(int y=0; y<mx1.length; y++)
      for(int x=0; x<mx1[0].length; x++)
        result[y][x] = (mx1[y][x]*r1+mx2[y][x]*r2)/r;
    return result;
  }
  /**
   * Modify elements of <code>mx</code> with 90 to 110 percent randomly.
   * @param mx matrix
   * @return A new matrix based on <code>mx</code>.
   */
  public final static double[][] random(final double[][] mx){
    final double[][] result = new double[mx.length][mx[0].length];
    for(int y=0; y<mx.length; y++)
      for(int x=0; x<mx[0].length; x++)
        result[y][x] = mx[y][x] * (0.9 + 0.2 * Math.random());
    return result;
  }

  /**
   * result[i] := Sigma(vec[j]*mx[j][i])<BR>
   * <CODE>
   * clear(result);<BR>
   * for(int i=0; i<mx[0].length; i++)<BR>
   * &nbsp;&nbsp;for(int j=0; j<mx.length; j++)<BR>
   * &nbsp;&nbsp;&nbsp;&nbsp;result[i] += vec[j]*mx[j][i];<BR>
   * </CODE>
   */
  public final static double[] multiple(final double[] vec, final double[][] mx){
    final double[] result = new double[mx[0].length];
    multiple(vec, mx, result);
    return result;
  }
  public final static void multiple(final double[] vec, final double[][] mx, final double[] result){
    for(int i=0; i<mx[0].length; i++){
      double value = 0.0d;
      for(int j=0; j<mx.length; j++)
        value += vec[j] * mx[j][i];
      result[i] = value;
    }
  }
  public final static void multiple(final int[] vec, final double[][] mx, final double[] result){
    for(int i=0; i<mx[0].length; i++){
      double value = 0.0d;
      for(int j=0; j<mx.length; j++)
        value += vec[j] * mx[j][i];
      result[i] = value;
    }
  }
  public final static void multiple(final double[][] mx, final int[] vec, final double[] result){
    for(int y=0; y<mx.length; y++){
      double value = 0.0d;
      for(int x=0; x<mx[0].length; x++)
        value += vec[x] * mx[y][x];
      result[y] = value;
    }
  }
  /**
   * This method rounds float value to nearest int value.
   */
  public final static void multiple(final double[] vec, final double[][] mx, final int[] result){
    for(int i=0; i<mx[0].length; i++){
      double value = 0.0d;
      for(int j=0; j<mx.length; j++)
        value += vec[j] * mx[j][i];
      result[i] = (int)Math.round(value);
    }
  }
  public final static void multiple(final int[] vec, final double[][] mx, int[] result){
    // In the shared case, writing result[i] would overwrite vec[i] while later columns still read
    // it.
    if(vec==result){
      // in-place: compute into a temporary and copy back
      final int[] dest = new int[vec.length];
      multiple(vec, mx, dest);
      System.arraycopy(dest, 0, result, 0, mx[0].length);
      return;
    }
    for(int i=0; i<mx[0].length; i++){
      double value = 0.0d;
      for(int j=0; j<mx.length; j++)
        value += vec[j] * mx[j][i];
      result[i] = (int)Math.round(value);
    }
  }

  public final static double[][] multiple(final double[][] mx1, final double[][] mx2){
    final double[][] result = new double[mx1.length][mx2[0].length];
    multiple(mx1, mx2, result);
    return result;
  }
  public final static void multiple(final double[][] mx1, final double[][] mx2, final double[][] result){
    for(int y=0; y<result.length; y++)
      for(int x=0; x<result[y].length; x++){
        // The loop bounds come from result, which must not be mx1 or mx2 itself.
        result[y][x] = 0.0;
        for(int i=0; i<mx1[y].length; i++)
          result[y][x] += mx1[y][i] * mx2[i][x];
      }
  }
  public final static int[][] multiple(final int[][] mx1, final int[][] mx2){
    final int[][] result = new int[mx1.length][mx2[0].length];
    for(int y=0; y<result.length; y++)
      for(int x=0; x<result[y].length; x++){
        int value = 0;
        for(int i=0; i<mx1[y].length; i++)
          value += mx1[y][i] * mx2[i][x];
        result[y][x] = value;
      }
    return result;
  }
  public final static int[][] multiple(final int[][] mx1, final double[][] mx2){
    final int[][] result = new int[mx1.length][mx2[0].length];
    for(int y=0; y<result.length; y++)
      for(int x=0; x<result[y].length; x++){
        double value = 0.0;
        for(int i=0; i<mx1[y].length; i++)
          value += mx1[y][i] * mx2[i][x];
        result[y][x] = (int)Math.round(value);
      }
    return result;
  }

  /**
   * lu法による逆行列の計算,value=逆行列の行列式
   * @param originalMx 逆行列を求めたい行列
   * @param iMx double[：行数][：列数]の逆行列
   * @return 逆行列の行列式
   */
  public final static double inverse(final double[][] originalMx, final double[][] iMx){
    // copy
    final double[][] mx = new double[originalMx.length][originalMx[0].length];
    // lu overwrites its argument, so it works on a copy to keep originalMx intact.
    copy(originalMx, mx);
    clear(iMx);
    final int nRow = mx.length;
    final int[] rowOrder = new int[nRow];
    final double det = lu(mx, rowOrder);
    // A zero determinant means no inverse is formed, and iMx is left all zeros.
    if(det==0.0d)  // rank解析
      return 0.0d;
    double value;
    int x, y, row;
    for(x=0; x<nRow; x++){
      for(y=0; y<nRow; y++){  // 前進代入
        // Rows are never moved physically; rowOrder[y] is the stored row that plays the role of
        // row y.
        row = rowOrder[y];  // 入替
        // The right-hand side is column x of the identity, read through the row permutation.
        value = (row==x)?1.0d:0.0d;
        for(int j=0; j<y; j++)
          value -= mx[row][j]*iMx[j][x];
        iMx[y][x] = value;
      }
      for(y=nRow-1; y>=0; y--){  // 後進代入
        value = iMx[y][x];
        row = rowOrder[y];  // 入替
        for(int j=y+1; j<nRow; j++)
          value -= mx[row][j]*iMx[j][x];
        // The divisor is a U diagonal element, which is nonzero because lu returned a nonzero
        // determinant.
        iMx[y][x] = value/mx[row][y];
      }
    }  // x
    return det;
  }
  /**
   * LU行列分解
   * @param mx インプット・アウトプット
   *    LU分解した結果が返る。Lは単位対角行列。
   * @param rowOrder double[：行数]
   * @return LU分解で求められた行列式
   */
  private final static double lu(final double[][] mx, final int[] rowOrder){
    final int nRow = mx.length;  // 1次元
    final double[] weight = new double[nRow];
    double tmp;  // temp
    int x, y;
    for(y=0; y<nRow; y++){
      rowOrder[y] = y;  //入替を表す
      tmp = 0.0d;
      for(x=0; x<nRow; x++){
        final double value = Math.abs(mx[y][x]);
        if(value>tmp) tmp = value;
      }
      if(tmp==0.0d)  // rank解析
        return 0.0d;
      // Each row is scaled by its largest magnitude when choosing pivots, e.g. row [2, -8] gets
      // weight 0.125.
      weight[y] = 1.0d/tmp;
    }  // 各行の重みを計算
    double det = 1.0d;

    for(int py=0; py<nRow; py++){
      // Starting at -1 makes the first candidate always win, so y is always set.
      tmp = -1.0d;
      for(int i=py; i<nRow; i++){
        x = rowOrder[i];
        final double value = Math.abs(mx[x][py])*weight[x];
        if(value>tmp){ tmp=value; y=i; }
      }
      final int pivotRow = rowOrder[y];

      if(y!=py){  // 入替
        rowOrder[y] = rowOrder[py];
        rowOrder[py] = pivotRow;
        // Each row exchange flips the sign of the determinant.
        det = -det;  // 行列式の符号は反転する
      }
      tmp = mx[pivotRow][py];  // px,px
      det *= tmp;
      if(tmp==0.0d)  // 行列式が0
        return 0.0d;
      for(int i=py+1; i<nRow; i++){
        x = rowOrder[i];
        // The L multiplier is stored in the eliminated slot. L's unit diagonal is implied and not
        // stored.
        mx[x][py] /= tmp;  // Lの要素
        final double value = mx[x][py];
        for(int col=py+1; col<nRow; col++) mx[x][col] -= value*mx[pivotRow][col];  // Uの要素
      }
    }  // for(np)
    return det;
  }

  /**
   * Jacobi eigenvalue method for a symmetric matrix.
   * On return the diagonal of <code>a</code> holds the eigenvalues in descending order
   * and the rows of <code>v</code> hold the corresponding eigenvectors.
   * @return false if it did not converge within MAX_ITER sweeps.
   */
  public static boolean eigenJacobi(final double[][] a, final double[][] v){
    int ip,iq,i,j,k,n, iter;
    double tresh,theta,t,c,s,fact,offdiag;

    n=a.length;

    fact = 0.0d;
    offdiag = 0.0d;
    for(ip=0; ip<n; ip++){
      for( iq=0; iq<n; iq++ )  // 行列Ｖを単位行列にする
        v[ip][iq] = 0.0d;
      v[ip][ip] = 1.0d;
      fact += a[ip][ip]*a[ip][ip];
      for(iq=ip+1; iq<n; iq++)
        offdiag += a[ip][iq]*a[ip][iq];
    }
    // fact/2+offdiag is half the squared Frobenius norm, so the threshold scales with the matrix,
    // e.g. diag(3,4) gives about 1.25e-31.
    tresh = EPS*EPS * (fact/2.0 + offdiag);  //aのオーダーに近いイプシロン

    for(iter=1;iter<=MAX_ITER; iter++) {
      offdiag = 0.0d;
      for(ip=0; ip<n-1; ip++)
        for(iq=ip+1; iq<n; iq++)
          offdiag += a[ip][iq]*a[ip][iq];
      if(offdiag < tresh) break;  // 非対角要素の２乗和は算定精度以下である
      for(ip=0; ip<n-1; ip++)
        for(iq=ip+1; iq<n; iq++){
          // Skipping near-zero entries avoids dividing by almost nothing when computing theta.
          if(Math.abs(a[ip][iq]) < TINY) continue;
          theta = (a[iq][iq]-a[ip][ip])/(2.0 * a[ip][iq]);
          // This picks the smaller root of t^2+2*theta*t-1=0, so |t|<=1 and the rotation angle
          // stays within 45 degrees.
          if(theta >= 0.0) t = 1.0/(theta + Math.sqrt(theta *theta + 1.0));
          else t = 1.0/(theta - Math.sqrt(theta *theta + 1.0));
          c = 1.0/Math.sqrt(t*t + 1.0);
          s = t*c;
          // After this, t holds tan times a[ip][iq], the amount moved between the two diagonal
          // entries.
          t *= a[ip][iq];
          a[ip][ip] -= t;
          a[iq][iq] += t;
          a[ip][iq] = 0.0d;
          // Only the upper triangle is read and rotated; entries below the diagonal keep their
          // input values.
          for(j=0; j<ip; j++) rotate(a,j,ip,j,iq,c,s );  // 0,ip
          for(j=ip+1; j<iq; j++) rotate(a,ip,j,j,iq,c,s );  // ip,iq
          for(j=iq+1; j<n; j++) rotate(a,ip,j,iq,j,c,s );  // iq,n
          // Rows ip and iq of v are rotated, which is why the eigenvectors end up as rows of v.
          for(j=0; j<n; j++) rotate(v,ip,j,iq,j,c,s );
        }  // for(iq)
    }  // for(iter)
    // On failure a and v hold partly rotated, unsorted values.
    if( iter > MAX_ITER ) return false;

    // sort the eigenvalues (diagonal of a) in descending order
    // together with the corresponding eigenvectors (rows of v).
    for(i=0; i<n-1; i++ ) {
      // Selection sort: each pass moves the largest remaining eigenvalue to position i, and its
      // eigenvector row moves with it.
      k=i; t=a[k][k];
      for(j=i+1; j<n; j++ )
        if(a[j][j] > t) {k=j; t=a[k][k];}
      a[k][k]=a[i][i]; a[i][i]=t;  // sort values
      double[] x;
      x = v[k]; v[k]=v[i]; v[i] = x;
    }
    return true;
  }
  private static void rotate(final double[][] a, final int sp, final int sq, final int dp, final int dq, final double c, final double s){
    // Both old values are read before either is written, so each new value uses the pre-rotation
    // pair.
    final double g = a[sp][sq]; final double h=a[dp][dq];
    a[sp][sq] = g*c-h*s;
    a[dp][dq] = g*s+h*c;
  }
}
