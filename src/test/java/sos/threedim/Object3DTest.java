package sos.threedim;

import static org.junit.Assert.*;

import java.util.Locale;

import org.junit.Test;

public class Object3DTest {

	/** Mesh with the vertices (0,0,0), (4,0,0) and (0,3,0). */
	private static Mesh mesh() {
		Mesh mesh = new Mesh();
		mesh.addVertex(new double[]{0, 0, 0});
		mesh.addVertex(new Vertex(4, 0, 0));
		mesh.addVertex(new double[]{0, 3, 0});
		mesh.update();
		return mesh;
	}

	/** Centre, bounds radius, nearest vertex, translation, subdivision and the local matrix. */
	@Test
	public void objectGeometry() {
		Mesh mesh = mesh();
		assertArrayEquals(new double[]{4.0 / 3, 1, 0}, mesh.getCenterLocation(), 1e-9);
		assertEquals(Math.sqrt(64.0 / 9 + 1), mesh.getBoundsRadius(), 1e-9);
		assertEquals(1, mesh.getNearestVertexIndex(new double[]{3.9, 0.1, 0}));
		assertEquals(0.0, mesh.getMinX(), 0);
		assertEquals(3.0, new Vertex(0, 0, 0).distanceSq(new double[]{1, 1, 1}), 0);

		mesh.translate(1, 1, 1);
		assertArrayEquals(new double[]{1, 1, 1}, mesh.getVertexLocation(0), 0);
		assertArrayEquals(new double[]{4.0 / 3 + 1, 2, 1}, mesh.getCenterLocation(), 1e-9);
		mesh.translate(new double[]{-1, -1, -1});

		// Scale 2 and an offset of 10 in x apply to transformed positions only.
		mesh.setLocalCondition(new double[][]{{2, 0, 0}, {0, 2, 0}, {0, 0, 2}}, new double[]{10, 0, 0});
		mesh.setLocalMatrix(true, true, false);
		assertArrayEquals(new double[]{18, 0, 0}, mesh.getTransformedVertexLocation(1), 1e-9);
		assertArrayEquals(new double[]{4, 0, 0}, mesh.getVertexLocation(1), 0);
		mesh.scaleLocalMatrix(0.5);
		mesh.translateLocalOffset(new double[]{-10, 0, 0});
		mesh.setLocalMatrix(true, true, true);
		assertArrayEquals(new double[]{-4.0 / 3, -1, 0}, mesh.getTransformedVertexLocation(0), 1e-9);

		mesh.subdivide();
		assertEquals(6, mesh.getVertexNumber());
		assertArrayEquals(new double[]{2, 0, 0}, mesh.getVertexLocation(1), 0);
		assertArrayEquals(new double[]{0, 1.5, 0}, mesh.getVertexLocation(5), 0);
		mesh.removeVertex(5);
		assertEquals(5, mesh.getVertexNumber());
	}

	/** A nearest vertex searched from a later start is still given by its own index. */
	@Test
	public void nearestVertexInARangeKeepsItsIndex() {
		Mesh mesh = mesh();
		assertEquals(2, mesh.getNearestVertexIndex(new double[]{0, 3, 0}, 1, 3));
		assertEquals(1, mesh.getNearestVertexIndex(new double[]{4, 1, 0}, 1, 3));
	}

	/** Faces and vertices written as Metasequoia text. */
	@Test
	public void meshToMetasequoia() {
		Mesh mesh = mesh();
		mesh.addVertex(new double[]{4, 3, 0});
		mesh.addFace3(0, 1, 2);
		mesh.addFace4(0, 1, 3, 2);
		assertEquals(2, mesh.getFaceNumber());
		String text = mesh.toMetasequoia();
		assertTrue(text.startsWith("Metasequoia Document\r\nFormat Text Ver 1.0\r\n"));
		assertTrue(text.contains("\tvertex 4 {\r\n\t\t0 0 0\r\n\t\t4 0 0\r\n\t\t0 3 0\r\n\t\t4 3 0\r\n\t}\r\n"));
		assertTrue(text.contains("\tface 2 {\r\n\t\t3 V(0 1 2) UV("));
		assertTrue(text.contains("\t\t4 V(0 1 3 2) UV("));
		assertTrue(text.endsWith("}\r\nEof\r\n"));

		// Large coordinates have no grouping, and the decimal mark is a point in any locale.
		mesh.addVertex(new double[]{1234.5, -0.25, 1000});
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			text = mesh.toMetasequoia();
		} finally {
			Locale.setDefault(locale);
		}
		assertTrue(text.contains("\t\t4 3 0\r\n\t\t1234.5 -0.25 1000\r\n"));
	}
}
