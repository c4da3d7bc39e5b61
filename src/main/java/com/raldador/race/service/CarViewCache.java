/*
 * Loads the garage scene on the first request, textures each object as house or sky by its name
 * prefix and builds it. Every later call returns the same shared array, not copies.
 */
package com.raldador.race.service;

import a5game.common.XTool;

import com.raldador.race.data.ResDefine;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Object3D;

public class CarViewCache {
	private static CarViewCache instance;
	public CarViewCache() {
	}

	public static CarViewCache instance() {
		if (instance == null) {
			instance = new CarViewCache();
		}
		return instance;
	}

	Object3D[] objs = null;

	public synchronized Object3D[] getCarViewModel() {
		if (objs == null) {
			TextureCache3D.addTexture(ResDefine.GameModel.GARAGE_NEW_TEX_HOUSE);
			TextureCache3D.addTexture(ResDefine.GameModel.GARAGE_NEW_TEX_SKY);
			objs = XTool.LoadObjs(ResDefine.GameModel.GARAGE_NEW_OBJ);
			for (Object3D obj : objs) {
				if(obj.getName().startsWith("house")){
					obj.setTexture(ResDefine.GameModel.GARAGE_NEW_TEX_HOUSE);
				}else{
					obj.setTexture(ResDefine.GameModel.GARAGE_NEW_TEX_SKY);
				}
				obj.build();
			}
		}
		return objs;
	}
}
