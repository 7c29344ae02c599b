/*
 * Swing file-chooser filter that shows every directory and any file whose name ends with one of
 * the given extension strings. It also stores an index that callers set and later read back to
 * learn which format a chosen filter stands for.
 */
package sos.io;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ExtensionFilter extends FileFilter {

  private static boolean result;
  private static String fileName;
  
  private String[] exts;
  private String description;
  private int index;
  
  /**
   * コンストラクタです．<br>
   * ファイル拡張子フィルターを作成します．
   * @param extensions　対応する拡張子
   * @param description 説明文
   */
  public ExtensionFilter(String[] extensions, String description) {
    exts = extensions;
    this.description = description;
  }
  
  @Override
  public boolean accept(File file) {
    result = false;
    fileName = file.getName();//拡張子以外も含むファイル名
    if(!file.isDirectory()) {
      //ファイル名の末尾がいずれかの拡張子と一致するか調べる
      for (int i = 0; i < exts.length; i++) {
        // Plain suffix test on the whole name, with no dot added: for extension "png", "a.png"
        // passes.
        if (fileName.endsWith(exts[i])) {
          result = true;
          break;
        }
      }
    } else {//ディレクトリは常に許可
      result = true;
    }
    return result;
  }

  @Override
  public String getDescription() {
    return description;
  }
  
  public void setIndex(int index) {
    this.index = index;
  }
  
  public int getIndex() {
    return index;
  }
  
}
