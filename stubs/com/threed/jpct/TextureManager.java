/*
 * Stand-in for jPCT-AE's com.threed.jpct.TextureManager (the 3D renderer is not rebuilt here):
 * the textures, kept by name.
 */
package com.threed.jpct;

import java.util.HashMap;

public class TextureManager {
	private static TextureManager instance = null;
	private final HashMap<String, Texture> textures = new HashMap<String, Texture>();

	public static synchronized TextureManager getInstance() {
		if (instance == null) {
			instance = new TextureManager();
		}
		return instance;
	}

	public synchronized void addTexture(String name, Texture texture) {
		if (textures.containsKey(name)) {
			throw new RuntimeException("TextureManager: texture " + name + " already added");
		}
		textures.put(name, texture);
	}

	public synchronized boolean containsTexture(String name) {
		return textures.containsKey(name);
	}

	public synchronized Texture getTexture(String name) {
		return textures.get(name);
	}
}
