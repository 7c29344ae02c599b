package sos.io;

public class Extension {
  
  /**
   * ファイル名から拡張子を取得します．<br>
   * 「.」がない場合は，nullを返します．<br>
   * ファイル名の先頭に「.」がある場合は，拡張子はなしとみなしnullを返します．<br>
   * <pre>
   * ★使用例
   * String path = "/foo/bar/foobar.txt";
   * String ext = Extension.getFromFileName(path);
   * </pre>
   * @param fileName 拡張子を抽出したいファイル名  
   * @return 拡張子（文字列）を返します．
   */
  public static final String getFromFileName(String fileName) {
    // 拡張子の開始位置を取得
    int startOfExt = fileName.lastIndexOf(".");
    // ファイル名のいずれかの1文字以上のところに「.」がある場合
    if (0 < startOfExt) {
      // A dot at index 0 counts as no extension, so ".bashrc" gives null. Otherwise the text after
      // the last dot is returned: "a.tar.gz" gives "gz" and "a." gives "".
      return fileName.substring(startOfExt + 1);
    }
    return null;
  }

  /**
   * MIMEから拡張子を取得します．<br>
   * MIMEにスラッシュがない場合は，nullを返します．<br>
   * <pre>
   * String ext = Extension.getFromMIME("image/png");
   * String test = ext; // →"png"
   * </pre>
   * @param mime 拡張子を抽出したいMIME
   * @return 拡張子（文字列）を返します．
   */
  public static final String getFromMIME(String mime) {
    // 拡張子の開始位置を取得
    int startOfExt = mime.lastIndexOf("/");
    // ファイル名のいずれかの1文字以上のところにスラッシュがある場合
    if (0 < startOfExt) {
      // "image/png" has its slash at 5 and gives "png". A slash at index 0 gives null, like no
      // slash at all.
      return mime.substring(startOfExt + 1);
    }
    return null;
  }

  /**
   * 拡張子を置き換えます．<br>
   * ファイル名に拡張子がない場合は，単に新しい拡張子を追加するだけです．<br>
   * ファイル名の先頭が「.」のみからなる（例 .abc）場合は，拡張子ありとみなし
   * 拡張子を置き換えます（例 .txt）．<br>
   * <pre>
   * String path = "/foo/bar/foobar.txt";
   * String pathNew = Extension.replace(path, "img");
   * String test = pathNew;// →"/foo/bar/foobar.img"
   * </pre>
   * @param path 置き換えたい既定のパス
   * @param extension 新しい拡張子を示す文字列
   * @return 新しい拡張子を設定したパスを返します．
   */
  public static final String replace(String path, String extension) {
    // 拡張子の開始位置を取得
    int startOfExt = lastDotOfName(path);
    // ファイル名のいずれかの0文字以上のところに「.」がある場合
    if (0 <= startOfExt) {
      // Unlike getFromFileName and remove, a dot at index 0 counts here. ".abc" with "txt" gives
      // ".txt", and "foo.txt" with "img" gives "foo.img" because the dot is kept.
      return path.substring(0, startOfExt + 1) + extension;
    }
    // ファイル名に「.」がない場合は，拡張子なしとみなし新しい拡張子を追加して返します．
    return path + "." + extension;
  }

  /**
   * 拡張子を削除します．<br>
   * 拡張子がある場合は，「.」以下の文字列を含めて削除します．<br>
   * 拡張子がない場合は，何もしません（パスを返します）．<br>
   * <pre>
   * String path = "/foo/bar/foo.txt";
   * String pathNew = remove(path);
   * String test = pathNew; // →"/foo/bar/foo"
   * </pre>
   * @param path スラッシュで区切られた文字列（Windowsも可）
   * @return 拡張子を削除した文字列
   */
  public static final String remove(String path) {
    // 拡張子の開始位置を取得
    int startOfExt = lastDotOfName(path);
    // ファイル名のいずれかの1文字以上のところに「.」がある場合
    if (0 < startOfExt) {
      // A leading-dot name such as ".abc" is returned unchanged, since index 0 fails the test.
      return path.substring(0, startOfExt);
    }
    // ファイル名に「.」がない場合は，拡張子なしとみなし得られたファイル名のまま返します．
    return path;
  }

  /**
   * A dot before the last separator belongs to a folder name, so it gives -1 like no dot:
   * "/a.b/c" has none.
   */
  private static int lastDotOfName(String path) {
    int dot = path.lastIndexOf(".");
    return (dot < Math.max(path.lastIndexOf("/"), path.lastIndexOf("\\"))) ? -1 : dot;
  }

  /**
   * 拡張子を「.txt」にします．
   * <pre>
   * String path = "/foo/bar/foo.jpg";
   * String pathNew = toTxt(path);
   * String test = pathNew; // →"/foo/bar/foo.txt"
   * </pre>
   * @param path ファイル名
   * @return 拡張子を「.txt」にしたファイル名
   */
  public static final String toTxt(String path) {
    // Because remove keeps a leading-dot name, ".abc" becomes ".abc.txt".
    String name = remove(path);
    return name + ".txt";
  }

}
