/*
 * Stand-in for jPCT-AE's com.threed.jpct.Object3D (the 3D renderer is not rebuilt here): an
 * object keeps its name, its triangles (positions and texture coordinates), the name of its
 * texture and its rotation, translation, scale, culling and transparency. Nothing is uploaded or drawn, so build,
 * compile and strip leave the object as it is.
 */
package com.threed.jpct;

import java.io.Serializable;
import java.util.ArrayList;

public class Object3D implements Serializable {
	private static final long serialVersionUID = 1L;
	private static int next_id = 0;

	final int id;
	private String name;
	/** One entry per triangle: x, y, z, u, v for each of its three corners. */
	private ArrayList<float[]> triangles;
	String texture = null;
	float scale = 1;
	boolean culling = true;
	int transparency = -1;
	/** Rotation as a row-major 3x3 matrix. */
	float[] rotation = { 1, 0, 0, 0, 1, 0, 0, 0, 1 };
	/** Translation in world space: x, y, z. */
	float[] translation = { 0, 0, 0 };

	public Object3D(int maxTriangles) {
		// The list grows past maxTriangles, while jPCT-AE's Object3D holds at most maxTriangles
		// triangles.
		triangles = new ArrayList<float[]>(maxTriangles);
		synchronized (Object3D.class) {
			id = next_id++;
		}
		name = "object" + id;
	}

	public int addTriangle(SimpleVector vert1, float u, float v, SimpleVector vert2, float u2, float v2,
			SimpleVector vert3, float u3, float v3) {
		triangles.add(new float[] { vert1.x, vert1.y, vert1.z, u, v, vert2.x, vert2.y, vert2.z, u2, v2,
				vert3.x, vert3.y, vert3.z, u3, v3 });
		return triangles.size() - 1;
	}

	public void build() {
	}

	public void compile() {
	}

	public void strip() {
	}

	/** The copy shares the triangles, which no longer change once the object is built. */
	public Object3D cloneObject() {
		Object3D copy = new Object3D(0);
		copy.name = name;
		copy.triangles = triangles;
		copy.texture = texture;
		copy.scale = scale;
		copy.culling = culling;
		copy.transparency = transparency;
		copy.rotation = rotation.clone();
		copy.translation = translation.clone();
		return copy;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTexture(String texname) {
		texture = texname;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setCulling(boolean culling) {
		this.culling = culling;
	}

	/** Turns the object by w radians about the y axis. */
	public void rotateY(float w) {
		float c = (float) Math.cos(w);
		float s = (float) Math.sin(w);
		float[] r = rotation;
		rotation = new float[] { c * r[0] + s * r[6], c * r[1] + s * r[7], c * r[2] + s * r[8], r[3], r[4], r[5],
				-s * r[0] + c * r[6], -s * r[1] + c * r[7], -s * r[2] + c * r[8] };
	}

	public void translate(float x, float y, float z) {
		translation[0] += x;
		translation[1] += y;
		translation[2] += z;
	}

	public void setTransparency(int transparency) {
		this.transparency = transparency;
	}
}
