/*
 * Stand-in for jPCT-AE's com.threed.jpct.Loader (the 3D renderer is not rebuilt here).
 * loadOBJ reads the objects of a Wavefront OBJ file ('o' or 'g' lines name them) with their
 * names, vertices, texture coordinates and faces; materials are not read, since textures are set
 * by name. loadSerializedObjectArray reads an Object3D[] written with Java serialization.
 */
package com.threed.jpct;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.util.ArrayList;

public class Loader {
	public static Object3D[] loadOBJ(InputStream obj, InputStream mtl, float scale) {
		ArrayList<float[]> vertices = new ArrayList<float[]>();
		ArrayList<float[]> uvs = new ArrayList<float[]>();
		ArrayList<Object3D> objects = new ArrayList<Object3D>();
		Object3D current = null;
		String name = "object";
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(obj, "UTF-8"));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					String[] t = line.trim().split("\\s+");
					if (t[0].equals("v")) {
						vertices.add(new float[] { Float.parseFloat(t[1]) * scale, Float.parseFloat(t[2]) * scale,
								Float.parseFloat(t[3]) * scale });
					} else if (t[0].equals("vt")) {
						uvs.add(new float[] { Float.parseFloat(t[1]), t.length > 2 ? Float.parseFloat(t[2]) : 0 });
					} else if (t[0].equals("o") || t[0].equals("g")) {
						name = t.length > 1 ? t[1] : "object";
						current = null;
					} else if (t[0].equals("f")) {
						if (current == null) {
							current = new Object3D(0);
							current.setName(name);
							objects.add(current);
						}
						// A polygon becomes a fan of triangles around its first corner.
						for (int i = 3; i < t.length; i++) {
							addFace(current, vertices, uvs, t[1], t[i - 1], t[i]);
						}
					}
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RuntimeException("Loader: cannot read OBJ", e);
		}
		return objects.toArray(new Object3D[objects.size()]);
	}

	private static void addFace(Object3D o, ArrayList<float[]> vertices, ArrayList<float[]> uvs, String a,
			String b, String c) {
		float[] pa = corner(vertices, uvs, a);
		float[] pb = corner(vertices, uvs, b);
		float[] pc = corner(vertices, uvs, c);
		o.addTriangle(new SimpleVector(pa[0], pa[1], pa[2]), pa[3], pa[4], new SimpleVector(pb[0], pb[1], pb[2]),
				pb[3], pb[4], new SimpleVector(pc[0], pc[1], pc[2]), pc[3], pc[4]);
	}

	/** A face corner "v", "v/vt", "v//vn" or "v/vt/vn"; indices count from 1, negative ones from the end. */
	private static float[] corner(ArrayList<float[]> vertices, ArrayList<float[]> uvs, String ref) {
		String[] idx = ref.split("/");
		float[] p = vertices.get(index(idx[0], vertices.size()));
		float[] uv = idx.length > 1 && idx[1].length() > 0 ? uvs.get(index(idx[1], uvs.size())) : new float[2];
		return new float[] { p[0], p[1], p[2], uv[0], uv[1] };
	}

	private static int index(String s, int count) {
		int i = Integer.parseInt(s);
		return i < 0 ? count + i : i - 1;
	}

	/**
	 * jPCT-AE reads the format written by jPCT's DeSerializer here. This stub reads only a
	 * Java-serialized Object3D[] and throws a RuntimeException on any other stream.
	 */
	public static Object3D[] loadSerializedObjectArray(InputStream is) {
		try {
			ObjectInputStream in = new ObjectInputStream(is);
			try {
				return (Object3D[]) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new RuntimeException("Loader: cannot read serialized objects", e);
		}
	}
}
