/*
 * Collects triangle and quad faces as index lists into the inherited vertices and writes the whole
 * mesh as one text document. The document has a fixed scene header, a single object block, the
 * vertex count and coordinates, then the face count and index lists, and every line ends in CR LF.
 */
package sos.threedim;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * <b>Mesh</b><br>
 * 
 * ワイヤーフレームを構成するオブジェクトのためのクラスです。<br>
 * <br>
 * <b>主なメソッド</b><br>
 *      toMetasequoia()・・・メタセコイア形式のテキストを出力します。<br>
 */
@SuppressWarnings("serial")
public class Mesh extends Object3D {

	/**
	 * Each face stores indices into the inherited vertices list; nothing here checks them against
	 * its size.
	 */
	private ArrayList<Face> faces = new ArrayList<Face>();
	
	public void addFace3(int v1, int v2, int v3) {
		Face3 face = new Face3(v1, v2, v3);
		faces.add(face);
	}

	public void addFace4(int v1, int v2, int v3, int v4) {
		Face4 face = new Face4(v1, v2, v3, v4);
		faces.add(face);
	}

	public int getFaceNumber() {
		return faces.size();
	}
	
	public String toMetasequoia() {
		String text = "";
		
		text += "Metasequoia Document\r\n";
		text += "Format Text Ver 1.0\r\n";
		text += "\r\nScene {\r\n";
		text += "\tpos 0.0000 0.0000 1500.0000\r\n";
		text += "\tlookat 0.0000 0.0000 0.0000\r\n";
		text += "\thead -14.1736\r\n";
		text += "\tpich -0.0364\r\n";
		text += "\tortho 0\r\n";
		text += "\tzoom2 5.0000\r\n";
		text += "\tamb 0.250 0.250 0.250\r\n";
		text += "}\r\n";
		
		text += "Object \"obj1\" {\r\n";
		text += "\tvisible 15\r\n";
		text += "\tlocking 0\r\n";
		text += "\tshading 1\r\n";
		text += "\tfacet 59.5\r\n";
		text += "\tcolor 0.898 0.498 0.698\r\n";
		text += "\tcolor_type 0\r\n";
		
		text += "\tvertex " + vertices.size() + " {\r\n";
		
		// Allows at most four fraction digits and drops trailing zeros, e.g. 0.123456 gives
		// "0.1235" and 2.0 gives "2". A point and no grouping in any locale, e.g. 1234.5 gives
		// "1234.5".
		DecimalFormat nf = new DecimalFormat("0.####", DecimalFormatSymbols.getInstance(Locale.ROOT));
		nf.setMaximumFractionDigits(4);
		
		for(int i=0; i<vertices.size(); i++) {

			Vertex v = vertices.get(i);
			
			// Coordinates come straight from the vertices, so the local matrix and offset do not
			// affect the output.
			text += "\t\t" + nf.format(v.getX()) + " " + 
					nf.format(v.getY()) + " " + 
					nf.format(v.getZ()) + "\r\n";
		}
		
		text += "\t}\r\n";
		
		text += "\tface " + faces.size() + " {\r\n";

		// Faces print in insertion order with the same fixed UV list. Any face whose index array
		// is not of length 3 takes the quad branch and must hold four indices.
		for(int i=0; i<faces.size(); i++) {
			Face f = faces.get(i);
			int[] index = f.getVertexIndex();
			
			if (index.length == 3)
				text += "\t\t3 V(" +
						index[0] + " " + index[1] + " " + index[2] + ") " +
						"UV(1.00000 0.00000 1.00000 0.00000 0.00000 0.00000)\r\n";
			else
				text += "\t\t4 V(" +
						index[0] + " " + index[1] + " " + index[2] + " " +
						index[3] + ") " +
						"UV(1.00000 0.00000 1.00000 0.00000 0.00000 0.00000)\r\n";
		}
		
		text += "\t}\r\n";
		text += "}\r\n";

		text += "Eof\r\n";
		
		return text;
	}
}
