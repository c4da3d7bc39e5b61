/*
 * Registers asset images with jPCT's texture manager, using the asset path as the name.
 */
package com.raldador.tools;

import java.io.IOException;

import com.raldador.race.service.Utils;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

/**
 * 3D贴图缓存：assets下的图片按文件名加载到jPCT的TextureManager，每张只加载一次，
 * 之后Object3D.setTexture用同一个名字。
 */
public class TextureCache3D {
	/**
	 * Synchronized so two threads cannot both pass the containsTexture check and add the same
	 * name; an unreadable asset is logged and rethrown unchecked, so the caller sees the failure.
	 */
	public static synchronized void addTexture(String asset) {
		TextureManager tm = TextureManager.getInstance();
		if (tm.containsTexture(asset)) {
			return;
		}
		try {
			tm.addTexture(asset, new Texture(Utils.getAppContext().getAssets().open(asset)));
		} catch (IOException e) {
			Debug.loge("TextureCache3D", "texture not found: " + asset);
			throw new RuntimeException(e);
		}
	}

	public static Texture getTexture(String name) {
		return TextureManager.getInstance().getTexture(name);
	}
}
