/*
 * Wraps one Swing JFileChooser for picking files or folders to open and save, and offers static
 * helpers that write strings as lines of a text file and read them back as a list. Every dialog
 * goes through getFile, which switches the look and feel to the system one for the dialog and
 * restores the earlier one afterwards. Callers shape a dialog by setting filters and the current
 * directory on the chooser first. The text helpers set the text filter, run the dialog, then reset
 * the filter list. A cancelled dialog yields null, which the write helpers ignore and the read
 * helper passes on.
 */
package sos.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JFileChooser;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

public class SOSFileIO {

  /**
   * 「テキストファイル」拡張子フィルター．<br>
   */
  public static final ExtensionFilter txtFilter = new ExtensionFilter(new String[] { "txt" }, "Text File");

  /**
   * OSごとのファイルのセパレータです．
   */
  public static final String separator = System.getProperty("file.separator");

  private static String defaultFileName;

  /**
   * Look and feel in effect before the last dialog; static, so it is shared by all instances and
   * overwritten by each dialog.
   */
  private static LookAndFeel defaultLF;

  /**
   * Kept between dialogs, so filters, selection mode and current directory set by one call carry
   * into the next; subclasses read its current filter after a dialog.
   */
  protected JFileChooser chooser = new JFileChooser();

  private void setSystemLookAndFeel() {
    defaultLF = UIManager.getLookAndFeel();
    String systemLF = UIManager.getSystemLookAndFeelClassName();
    try {
      UIManager.setLookAndFeel(systemLF);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void setDefaultLookAndFeel() {
    try {
      UIManager.setLookAndFeel(defaultLF);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void resetChoosableFileFilters() {
    chooser.resetChoosableFileFilters();
  }
  
  public void setFileFilter(FileFilter filter) {
    chooser.setFileFilter(filter);
  }
  
  public void addChoosableFileFilter(FileFilter filter) {
    chooser.addChoosableFileFilter(filter);
  }

  /**
   * ファイルを開きます．<br>
   * ワークディレクトリを変更したくない場合は，setCurrentDirectory(path)を
   * 事前に呼び出しておいてください．<br>
   * ただし，無効は文字列pathを渡すと動作が停止する可能性があります．<br>
   * @return 読み込み対象
   */
  public File getOpenFile() {
    return getFile("Open file...", true);
  }

  /**
   * 保存するファイルを選択します．<br>
   * ワークディレクトリを変更したくない場合は，setCurrentDirectory(path)を
   * 事前に呼び出しておいてください．<br>
   * ただし，無効は文字列pathを渡すと動作が停止する可能性があります．<br>
   * @return save as ダイアログでの選択結果（保存すべきファイル）
   */
  public File getSaveFile() {
    return getFile("Save file...", false);
  }

  /**
   * ファイルを開きます．<br>
   * ワークディレクトリを変更したくない場合は，setCurrentDirectory(path)を
   * 事前に呼び出しておいてください．<br>
   * ただし，無効は文字列pathを渡すと動作が停止する可能性があります．<br>
   * @param title ダイアログのタイトル
   * @return 読み込み対象
   */
  public File getOpenFile(String title) {
    return getFile(title, true);
  }

  /**
   * 保存するファイルを選択します．<br>
   * ワークディレクトリを変更したくない場合は，setCurrentDirectory(path)を
   * 事前に呼び出しておいてください．<br>
   * ただし，無効は文字列pathを渡すと動作が停止する可能性があります．<br>
   * @param title ダイアログのタイトル
   * @return save as ダイアログでの選択結果（保存すべきファイル）
   */
  public File getSaveFile(String title) {
    return getFile(title, false);
  }

  /**
   * ディレクトリを開きます．<br>
   * ワークディレクトリを変更したくない場合は，setCurrentDirectory(path)を
   * 事前に呼び出しておいてください．<br>
   * ただし，無効は文字列pathを渡すと動作が停止する可能性があります．<br>
   * @return 選択されたディレクトリ
   */
  public File getOpenDirectory() {
    // Restricted to folders for this one dialog, then set back to files only so later open and
    // save calls pick files again.
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    File file = getOpenFile("Select folder to open...");
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    return file;
  }

  /**
   * 保存先のディレクトリを選択します．<br>
   * ワークディレクトリを変更したくない場合は，setCurrentDirectory(path)を
   * 事前に呼び出しておいてください．<br>
   * ただし，無効は文字列pathを渡すと動作が停止する可能性があります．<br>
   * @return save as ダイアログでの選択結果（保存すべきディレクトリ）
   */
  public File getSaveDirectory() {
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    File file = getSaveFile("Select folder to save...");
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    return file;
  }

  /**
   * 現在のワークディレクトリを変更します．<br>
   * 指定のディレクトリが存在しない場合の動作の保証はありません．<br>
   * @param dir ワークディレクトリ
   */
  public void setCurrentDirectory(File dir) {
    chooser.setCurrentDirectory(dir);
  }

  /**
   * 現在のワークディレクトリを変更します．<br>
   * 指定のディレクトリが存在しない場合の動作の保証はありません．<br>
   * @param path ワークディレクトリ（絶対パスを推奨）
   */
  public void setCurrentDirectory(String path) {
    chooser.setCurrentDirectory(new File(path));
  }

  /**
   * OSのルックアンドフィールを適用したファイルダイアログで選択された
   * ファイルを返します．<br>
   * @param title{@link String} ダイアログのタイトル
   * @param isOpen 開くダイアログを利用するか保存するダイアログを利用するか
   * @return 選択されたファイル
   */
  private File getFile(String title, boolean isOpen) {
    // The filter is read before the look and feel changes and set again after updateUI rebuilds
    // the chooser's UI, so the dialog shows the filter the caller chose.
    FileFilter filter = chooser.getFileFilter();
    int result;
    File file = null;
    setSystemLookAndFeel();
    chooser.setDialogTitle(title);
    chooser.updateUI();
    chooser.setFileFilter(filter);
    if (isOpen) {
      result = chooser.showOpenDialog(null);
    } else {
      result = chooser.showSaveDialog(null);
    }
    // Restored before the result is checked, so the earlier look and feel comes back on cancel as
    // well as on approve.
    setDefaultLookAndFeel();
    // Any result but approve, such as cancel or closing the dialog, leaves file null.
    if (result == JFileChooser.APPROVE_OPTION) {
      file = chooser.getSelectedFile();
    }
    return file;
  }

  /**
   * 文字列配列をファイルに保存します．<br>
   * @param file 保存したいファイル
   * @param args 保存したい文字列
   */
  public static void writeStrings(File file, String[] args) {
    if ((file != null) && (args != null)) {
      BufferedWriter bw = null;
      try {
        // Overwrites the file; each string is followed by the platform line separator, so
        // {"a","b"} gives two lines and an empty array an empty file.
        bw = new BufferedWriter(new FileWriter(file, false));
        for (int j = 0; j < args.length; j++) {
          bw.write(args[j]);
          bw.newLine();
        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        if (bw != null) {
          try {
            bw.close();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  /**
   * 文字列コレクションをファイルに保存します．<br>
   * @param file 保存したいファイル
   * @param args 保存したい文字列
   */
  public static void writeStrings(File file, Collection<String> args) {
    if ((file != null) && (args != null)) {
      BufferedWriter bw = null;
      try {
        bw = new BufferedWriter(new FileWriter(file, false));
        for (String arg : args) {
          bw.write(arg);
          bw.newLine();
        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        if (bw != null) {
          try {
            bw.close();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  /**
   * プレインテキストファイル保存のためのフィルターを設定します．<br>
   * ファイル選択ダイアログに渡されたファイルの拡張子はファイル保存時に，「*.txt」
   * に置き換えられます．<br>
   */
  private File getSaveTextFile() {
    // The text filter is set only for this dialog and removed afterwards, so later dialogs do not
    // inherit it.
    setFileFilter(txtFilter);
    File file = getSaveFile("Save file...");
    resetChoosableFileFilters();
    if (file != null) {
      // Forces the txt extension: "notes.md" becomes "notes.txt" and "notes" becomes "notes.txt".
      String modifiedPath = Extension.replace(file.getPath(), "txt");
      return new File(modifiedPath);
    }
    return null;
  }

  /**
   * OSのルックアンドフィールでテキストファイル保存のダイアログを表示します．<br>
   * @param args 保存したい文字列
   */
  public void writeStrings(String[] args) {
    // A cancelled dialog gives a null file, so nothing is written.
    writeStrings(getSaveTextFile(), args);
  }

  /**
   * OSのルックアンドフィールでテキストファイル保存のダイアログを表示します．<br>
   * @param args 保存したい文字列コレクション
   */
  public void writeStrings(Collection<String> args) {
    writeStrings(getSaveTextFile(), args);
  }

  /**
   * テキストファイルを選択して読み込みます．<br>
   * @return 読み込んだ文字列からなるリスト
   */
  public ArrayList<String> readStrings() {
    setFileFilter(txtFilter);
    File file = getOpenFile("Open file...");
    resetChoosableFileFilters();
    // A cancelled dialog passes null on, which yields null.
    return readStrings(file);
  }

  /**
   * ファイルを読み込みます．<br>
   * ファイルが読み込めない状況（途中で削除された場合など）の動作は保証しません．<br>
   * @param file 読み込むファイル
   * @return 読み込んだ文字列からなるリスト
   */
  public static ArrayList<String> readStrings(File file) {
    // Null or unreadable files give null, while a readable file gives a list, empty for an empty
    // file; readLine strips the line terminators.
    if ((file != null) && (file.canRead())) {
      ArrayList<String> stringList = new ArrayList<String>();
      // The reader is closed also when a read fails.
      try (BufferedReader br = new BufferedReader(new FileReader(file))) {
        String line;
        while ((line = br.readLine()) != null) {
          stringList.add(line);
        }
      } catch (Exception e) {
        // After a read error the lines read so far are still returned.
        e.printStackTrace();
      }
      return stringList;
    }
    return null;
  }

}
