/*
 * Extends the file dialogs with image reading and writing through Java Image I/O. Formats are
 * numbered by their position in ImageIO's reader MIME list: the TYPE_ constants, each filter's
 * index, fileType and the type arguments of the write methods all use that number. Static setup
 * builds one filter per reader MIME type and marks which ones also have a writer. Reading helpers
 * share one static ImageReader: setCurrentImageReader picks it by file suffix, a helper queries or
 * reads through it, and disposeCurrentImageReader releases it and its stream. The metadata helpers
 * find, create and match nodes in an Image I/O metadata tree by slash-separated paths.
 */
package sos.io;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class SOSImageIO extends SOSFileIO {

  /**
   * 静止画像の形式定数 JPEG．<br>
   */
  public static final int TYPE_JPEG;
  /**
   * 静止画像の形式定数 PNG．<br>
   */
  public static final int TYPE_PNG;
  /**
   * 静止画像の形式定数 GIF．<br>
   */
  public static final int TYPE_GIF;
  /**
   * 静止画像の形式定数 TIFF．<br>
   */
  public static final int TYPE_TIFF;
  /**
   * 静止画像の形式定数 BMP．<br>
   */
  public static final int TYPE_BMP;
  /**
   * 静止画像の形式定数 JPEG2000．<br>
   */
  public static final int TYPE_JPEG2000;

  // それぞれのmimeTypeの最後の要素はフィルターには利用しません．
  private static final String[] mimeReader = ImageIO.getReaderMIMETypes();
  private static final String[] mimeWriter;

  /**
   * One filter per reader MIME type except the last, at the same position, so a filter's index is
   * its MIME's position in mimeReader; "image/png" gives a "png file" filter, and a MIME type with
   * no slash leaves a null entry.
   */
  private static ExtensionFilter[] imageFilters;
  static {
    imageFilters = new ExtensionFilter[mimeReader.length - 1];
    for (int i = 0; i < mimeReader.length - 1; i++) {
      String ext = Extension.getFromMIME(mimeReader[i]);
      if (ext != null) {
        imageFilters[i] = new ExtensionFilter(new String[] { ext }, ext + " file");
        imageFilters[i].setIndex(i);
      }
    }
  }

  /**
   * Parallel to imageFilters: true where the reader MIME type at that position also appears among
   * the writer MIME types.
   */
  private static boolean[] writableFilters;
  static {
    // Static blocks run in source order, so this one sees imageFilters already built, and the
    // TYPE_ block below runs after both.
    mimeWriter = ImageIO.getWriterMIMETypes();
    writableFilters = new boolean[imageFilters.length];
    // Each writer MIME type, except the last, is mapped to its position in the reader list. That
    // marks which read filters can also be used for saving. A type that no reader or filter has
    // marks nothing.
    for (int i = 0; i < mimeWriter.length - 1; i++) {
      int type = getReadableMIMEIndex(mimeWriter[i]);
      if (0 <= type && type < writableFilters.length) {
        writableFilters[type] = true;
      }
    }
  }
  static {
    // Each constant is the position of its MIME type in mimeReader, or -1 when no reader supports
    // it.
    TYPE_JPEG = getReadableMIMEIndex("image/jpeg");
    TYPE_PNG = getReadableMIMEIndex("image/png");
    TYPE_GIF = getReadableMIMEIndex("image/gif");
    TYPE_TIFF = getReadableMIMEIndex("image/tiff");
    TYPE_BMP = getReadableMIMEIndex("image/bmp");
    TYPE_JPEG2000 = getReadableMIMEIndex("image/jpeg2000");
  }

  /**
   * Linear search for an exact match; the first match wins and -1 means absent.
   */
  private static int getReadableMIMEIndex(String mime) {
    int indexMIME = -1;
    for (int i = 0; i < mimeReader.length; i++) {
      if (mimeReader[i].equals(mime)) {
        indexMIME = i;
        break;
      }
    }
    return indexMIME;
  }

  /**
   * Shared by all reading helpers: setCurrentImageReader fills it, getImageReadParam and the
   * readers below use it, and disposeCurrentImageReader releases it. Disposing does not clear the
   * field, so a new setCurrentImageReader call must come before the next use.
   */
  private static ImageReader currentImageReader;

  private static void setCurrentImageReader(File file) {
    // The suffix is the text after the last dot of the name, so "a.PNG" looks up readers for
    // "PNG".
    String suffix = Extension.getFromFileName(file.getName());
    Iterator readers = ImageIO.getImageReadersBySuffix(suffix);
    while (readers.hasNext()) {
      currentImageReader = (ImageReader) readers.next();
      try {
        // The first reader whose input can be set is kept; if every reader fails the last one
        // tried stays set, and if none matches the field keeps its previous reader.
        ImageInputStream stream = ImageIO.createImageInputStream(file);
        currentImageReader.setInput(stream);
      } catch (Exception e) {
        continue;
      }
      break;
    }
  }

  /**
   * 渡されたファイルの画像形式に対応する読み込み設定を返します．
   * 
   * @param file ファイル（有効な画像）
   * @return 読み込み設定
   */
  public static ImageReadParam getImageReadParam(File file) {
    setCurrentImageReader(file);
    ImageReadParam result = null;
    try {
      // The reader stays open with its input so readCurrentImage can use it; a missing reader ends
      // in the empty catch and null.
      result = currentImageReader.getDefaultReadParam();
    } catch (Exception e) {
    }
    return result;
  }

  /**
   * 渡されたファイルの画像メタデータを返します．
   * 
   * @param file ファイル（有効な画像）
   * @return ファイルのメタデータ
   */
  public static IIOMetadata getMetadata(File file) {
    String suffix = Extension.getFromFileName(file.getName());
    Iterator readers = ImageIO.getImageReadersBySuffix(suffix);
    IIOMetadata result = null;
    while (readers.hasNext()) {
      currentImageReader = (ImageReader) readers.next();
      try {
        ImageInputStream stream = ImageIO.createImageInputStream(file);
        currentImageReader.setInput(stream);
        // Metadata of image 0 only; the first reader that gives non-null metadata wins, and the
        // finally block disposes every reader tried, that one included.
        result = currentImageReader.getImageMetadata(0);
        if (result != null) {
          break;
        }
      } catch (Exception e) {
        // 読み込めない場合は次のリーダーを試します．
      } finally {
        disposeCurrentImageReader();
      }
    }
    return result;
  }

  /**
   * 渡された拡張子に対応するデフォルトのメタデータを返します．
   * 
   * @param suffix 拡張子（"jpg"など）
   * @param img メタデータを与える画像
   * @return 拡張子に対応するメタデータ
   */
  public static IIOMetadata getDefaultMetadata(String suffix,
      BufferedImage img) {
    Iterator writers = ImageIO.getImageWritersBySuffix(suffix);
    IIOMetadata result = null;
    while (writers.hasNext()) {
      ImageWriter imageWriter = (ImageWriter) writers.next();
      // ImageTypeSpecifier takes the image's color and sample models, so the default metadata fits
      // that image's layout; writers giving null are disposed and the next one is tried.
      result = imageWriter
          .getDefaultImageMetadata(new ImageTypeSpecifier(img), null);
      if (result != null) {
        break;
      }
      imageWriter.dispose();
    }
    return result;
  }

  public static void disposeCurrentImageReader() {
    if (currentImageReader != null) {
      // Disposing the reader leaves its input open, so the stream opened for it is closed here.
      if (currentImageReader.getInput() instanceof ImageInputStream) {
        try {
          ((ImageInputStream) currentImageReader.getInput()).close();
        } catch (IOException e) {
        }
      }
      currentImageReader.dispose();
    }
  }

  /**
   * ファイルの画像のサイズを返します．<br>
   * なお，複数の画像ファイル（gifのアニメーションなど）は対応してません．<br>
   * 
   * @param file ファイル
   * @return ファイルの画像サイズ
   */
  public static Dimension getImageSize(File file) {
    setCurrentImageReader(file);
    Dimension result = null;
    try {
      // Only the first image's size; any failure, such as no reader for the suffix, gives null.
      result = new Dimension(currentImageReader.getWidth(0),
          currentImageReader.getHeight(0));
    } catch (Exception e) {
    } finally {
      disposeCurrentImageReader();
    }
    return result;
  }

  public static final String getFormatName(File file) {
    setCurrentImageReader(file);
    String result = null;
    try {
      // Null when no reader could be set up for the file.
      result = currentImageReader.getFormatName();
    } catch (Exception e) {
    } finally {
      disposeCurrentImageReader();
    }
    return result;
  }

  /**
   * サブサンプリングされたビットマップ（実体は Image）を生成．<br>
   * 読み込み可能なRenderedImageがセットされたImageReaderがある場合のみ，<br>
   * 出力画像を返します．<br>
   * xyどちらんとも1の場合，全ピクセルを読み込んだ結果となります．<br>
   * なお，初めて呼び出した際はイメージI/Oの仕様上遅くなります．<br>
   * 
   * @param file リーダが開いたファイル
   * @param subsamplingX Ｘ方向のサンプリング（1ピクセル取得につき読み飛ばす幅）
   * @param subsamplingY Ｙ方向のサンプリング（1ピクセル取得につき読み飛ばす幅）
   * @return サブサンプリングされたBufferedImage（読み込み可能な場合のみ）
   */
  public static final Image getSubsampledImage(File file, int subsamplingX,
      int subsamplingY) {
    ImageReadParam param = getImageReadParam(file);
    if (param != null) {
      // Keeps every subsamplingX-th column and subsamplingY-th row from the top-left pixel: with 2
      // and 2 a 100x80 image reads as 50x40.
      param.setSourceSubsampling(subsamplingX, subsamplingY, 0, 0);
      // readCurrentImage disposes the reader that getImageReadParam left open.
      return readCurrentImage(param);
    }
    return null;
  }

  /**
   * 引数で指定した範囲の画像（実体は BufferedImage）を出力．<br>
   * 読み込み可能なRenderedImageがセットされたImageReaderがある場合のみ，<br>
   * 出力画像を返します．<br>
   * 
   * @param file リーダが開いたファイル
   * @param sourceRegion 読み込みたい領域
   * @return 引数で読み込み設定したBufferedImage（読み込み可能な場合のみ）
   */
  public static final Image getPartialImage(File file, Rectangle sourceRegion) {
    ImageReadParam param = getImageReadParam(file);
    if (param != null) {
      // A region starting left of or above the image is moved to start at 0 and the pixels are
      // shifted by the cut amount instead: Rectangle(-10, 5, 50, 50) reads from x 0 with width 50
      // and writes at destination x 10. The caller's Rectangle is changed in place.
      if (sourceRegion.x < 0 || sourceRegion.y < 0) {
        Point offset = new Point();
        if (sourceRegion.x < 0) {
          offset.x = -sourceRegion.x;
          sourceRegion.x = 0;
        }
        if (sourceRegion.y < 0) {
          offset.y = -sourceRegion.y;
          sourceRegion.y = 0;
        }
        param.setDestinationOffset(offset);
      }
      param.setSourceRegion(sourceRegion);
      return readCurrentImage(param);
    }
    return null;
  }

  private static BufferedImage readCurrentImage(ImageReadParam param) {
    try {
      // Reads image 0 with the given settings; any failure gives null, and the reader is disposed
      // either way.
      return currentImageReader.read(0, param);
    } catch (Exception e) {
      return null;
    } finally {
      disposeCurrentImageReader();
    }
  }

  /**
   * OSのルックアンドフィールで開く静止画像ファイルダイアログを表示します．<br>
   * 
   * @return {@link BufferedImage} 選択画像ファイル
   */
  public BufferedImage readImage() {
    File file = getOpenFile("Open image...");
    if (file != null) {
      return readImage(file);
    }
    return null;
  }

  /**
   * ファイルを読み込んでビットマップ（実体は BufferedImage）を生成．<br>
   * 初めて呼び出した際はイメージI/Oの仕様上遅くなります．<br>
   * 
   * @param file 読み込む画像ファイル
   * @return {@link BufferedImage} 引数で渡されたファイルによって
   *         生成された画像
   */
  public static BufferedImage readImage(File file) {
    BufferedImage img = null;

    try {
      // ImageIO.read returns null when no installed reader accepts the file; I/O errors are
      // printed and also give null.
      img = ImageIO.read(file);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return img;
  }

  /**
   * 読み込み可能な形式のインデックスに対応する画像のMIMEを返します．<br>
   * 範囲外のインデックスが渡された場合，例外の保証はありません．<br>
   * @param type インデックス
   * @return 画像MIME（対応していないインデックスの場合，例外の保証はない）
   */
  public static String getMIME(int type) {
    // Inverse of getReadableMIMEIndex: getMIME(TYPE_PNG) is "image/png" when PNG is readable.
    return mimeReader[type];
  }

  public void setAllReadableFilters() {
    resetChoosableFileFilters();
    for (int i = 0; i < imageFilters.length; i++) {
      // Each call makes that filter current, so the last one set is selected when the dialog
      // opens.
      setFileFilter(imageFilters[i]);
    }
  }

  public void setAllWritableFilters() {
    resetChoosableFileFilters();
    for (int i = 0; i < imageFilters.length; i++) {
      // Offers only formats whose MIME type also has a writer.
      if (writableFilters[i]) {
        setFileFilter(imageFilters[i]);
      }
    }
  }

  /**
   * ダイアログで指定した形式（拡張子が異なる場合は自動的に置き換え）で，
   * 画像を保存します．<br>
   * 
   * @param img {@link BufferedImage} 保存したい画像
   */
  public void writeImage(BufferedImage img) {
    // The override of getSaveFile runs first and records the chosen filter's index in fileType,
    // which then picks the format.
    File file = getSaveFile();
    writeImage(file, fileType, img);
  }

  /**
   * 引数指定の形式（拡張子が異なる場合は自動的に置き換え）で，
   * ダイアログを介して画像を保存します．<br>
   * 
   * @param type 保存する画像タイプ
   * @param img 保存したい画像
   */
  public void writeImage(int type, BufferedImage img) {
    // Negative types, such as a TYPE_ constant that cannot be read, skip the dialog. The last
    // reader type has no filter of its own.
    if (0 <= type) {
      // getSaveFile here is the override, which clears and refills the filter list itself; the
      // file is saved in the type passed in, whatever filter the dialog ends on.
      resetChoosableFileFilters();
      if (type < imageFilters.length) {
        setFileFilter(imageFilters[type]);
      }
      File file = getSaveFile();
      writeImage(file, type, img);
    }
  }

  /**
   * 引数指定の形式で画像を保存します．<br>
   * @param file {@link File} ファイル名
   * @param type 画像の形式
   * @param img {@link BufferedImage} 保存したい画像
   */
  public static void writeImage(File file, int type, RenderedImage img) {
    // An index past the end, or a negative one for a format that cannot be read, returns without
    // writing.
    if (type < 0 || mimeReader.length <= type) {
      return;
    }
    if (file != null) {
      // The path's extension is replaced by the MIME subtype: "pic.jpg" saved as "image/png"
      // becomes "pic.png", and a path without one gets ".png" appended.
      String suffix = Extension.getFromMIME(mimeReader[type]);
      String modifiedPath = Extension.replace(file.getPath(), suffix);
      file = new File(modifiedPath);
      Iterator writers = ImageIO.getImageWritersByMIMEType(mimeReader[type]);
      // Only the first writer for the MIME type is tried; with none, nothing is written.
      if (writers.hasNext()) {
        ImageWriter writer = (ImageWriter) writers.next();
        // The stream is closed and the writer disposed on success and failure alike; I/O errors
        // are printed, not thrown.
        try (ImageOutputStream stream = ImageIO.createImageOutputStream(file)) {
          writer.setOutput(stream);
          writer.write(img);
        } catch (IOException e) {
          e.printStackTrace();
        } finally {
          writer.dispose();
        }
      }
    }
  }

  public static void writeImage(File file, RenderedImage img, IIOMetadata metadata) {
    // The format comes from the file's own extension, which is kept unchanged, and the metadata is
    // written with the image and no thumbnails.
    Iterator writers = ImageIO.getImageWritersBySuffix(Extension.getFromFileName(file
        .getName()));
    if (writers.hasNext()) {
      ImageWriter writer = (ImageWriter) writers.next();
      try (ImageOutputStream stream = ImageIO.createImageOutputStream(file)) {
        writer.setOutput(stream);
        writer.write(new IIOImage(img, null, metadata));
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        writer.dispose();
      }
    }
  }

  /**
   * Reader MIME index of the filter last chosen in a save dialog; 0 until then, and unchanged when
   * the chosen filter is not an ExtensionFilter.
   */
  private int fileType;

  public int getFileType() {
    return fileType;
  }

  @Override
  public File getSaveFile() {
    setAllWritableFilters();
    File file = super.getSaveFile();
    // Read before the filter list is cleared below.
    if (chooser.getFileFilter() instanceof ExtensionFilter) {
      fileType = ((ExtensionFilter) chooser.getFileFilter()).getIndex();
    }
    resetChoosableFileFilters();
    return file;
  }

  @Override
  public File getSaveDirectory() {
    setAllWritableFilters();
    File file = super.getSaveDirectory();
    if (chooser.getFileFilter() instanceof ExtensionFilter) {
      fileType = ((ExtensionFilter) chooser.getFileFilter()).getIndex();
    }
    resetChoosableFileFilters();
    return file;
  }

  /**
   * First direct child with the exact name, or null; each child is cast to IIOMetadataNode.
   */
  private static IIOMetadataNode getNode(IIOMetadataNode node, String nodeName) {
    IIOMetadataNode child = (IIOMetadataNode) node.getFirstChild();
    while (child != null && !child.getNodeName().equals(nodeName)) {
      child = (IIOMetadataNode) child.getNextSibling();
    }
    return child;
  }

  /**
   * 渡されたメタデータから指定の名前および属性のノードを探索します．<br>
   * 渡された名前のノードが存在しない場合は，nullを返します．<br>
   * 
   * @param node メタデータ
   * @param directory ノード名の階層構造（例 javax_imageio_jpeg_image_1.0）
   * @param attributes 属性名／属性値（(例 class/2 compressionTypeName/JPEG）
   * @return 探索結果のノード
   */
  public static IIOMetadataNode getNode(IIOMetadataNode node, String directory,
      String[] attributes) {
    // ディレクトリ構造に分解
    String[] name = directory.split("/");

    // All segments but the last are followed by name, taking the first child of each name: "a/b/c"
    // descends to a, then b, and searches b's children for c.
    int depth = name.length;
    IIOMetadataNode current = node;
    // 目的のノードを得るために，深くもぐります．
    for (int i = 0; i < depth - 1; i++) {
      IIOMetadataNode child = getNode(current, name[i]);
      if (child == null) {
        // 途中のノードが存在しない場合，nullを返します．
        return null;
      }
      current = child;
    }
    boolean useAttributes = false;
    // 属性の分解
    String[][] attr = null;
    if (attributes != null) {
      attr = splitAttributes(attributes);
      // An empty array, like null, matches the first child with the right name.
      if (0 < attributes.length) {
        useAttributes = true;
      }
    }
    IIOMetadataNode child = (IIOMetadataNode) current.getFirstChild();
    while (child != null) {
      if (child.getNodeName().equals(name[depth - 1])) {
        if (useAttributes) {
          // With attributes requested, a node that has none is skipped.
          if (child.hasAttributes()) {
            NamedNodeMap map = child.getAttributes();
            int length = map.getLength();
            boolean matched = true;
            // Attributes are compared by position. The i-th attribute of the node must equal the
            // i-th "name/value" pair, so the pair order must follow the node's attribute order.
            // Attributes past the last pair are not compared.
            for (int i = 0; i < length && i < attr.length; i++) {
              // If the node has fewer attributes than pairs, the extra pairs are not compared
              // either.
              Node currentAttr = map.item(i);
              if (!currentAttr.getNodeName().equals(attr[i][0])
                  || !currentAttr.getNodeValue().equals(attr[i][1])) {
                matched = false;
                break;
              }
            }
            if (matched) {
              return child;
            }
          }
        } else {
          return child;
        }
      }
      child = (IIOMetadataNode) child.getNextSibling();
    }
    return null;
  }

  /**
   * 渡されたメタデータに指定の名前および属性のノードを探索します．<br>
   * 渡された名前のノードが存在しない場合は，新たにノードを作成します．<br>
   * 同一の名前のノードは複製されません．<br>
   * 
   * @param node メタデータ
   * @param directory ノード名の階層構造（例 javax_imageio_jpeg_image_1.0）
   * @param attributes 属性名／属性値（(例 class/2 compressionTypeName/JPEG）
   * @return 探索結果のノード
   */
  public static IIOMetadataNode addNode(IIOMetadataNode node, String directory,
      String[] attributes) {
    // ディレクトリ構造に分解
    String[] name = directory.split("/");

    IIOMetadataNode current = node;
    // Each segment reuses the first child of that name or appends a new one, so an existing path
    // is not duplicated: addNode(root, "a/b", {"k/v"}) on an empty root creates a and b and sets k
    // to v on b, overwriting any earlier k.
    for (int i = 0; i < name.length; i++) {
      IIOMetadataNode child = getNode(current, name[i]);
      if (child == null) {
        child = new IIOMetadataNode(name[i]);
        current.appendChild(child);
      }
      current = child;
    }
    if (attributes != null) {
      String[][] attr = splitAttributes(attributes);
      for (int i = 0; i < attr.length; i++) {
        current.setAttribute(attr[i][0], attr[i][1]);
      }
    }
    return current;
  }

  private static String[][] splitAttributes(String[] attributes) {
    String[][] result = new String[attributes.length][];
    for (int i = 0; i < result.length; i++) {
      // "class/2" becomes {"class", "2"}; callers read elements 0 and 1, so each entry needs a
      // slash, and text after a second slash is ignored.
      result[i] = attributes[i].split("/");
    }
    return result;
  }

}
