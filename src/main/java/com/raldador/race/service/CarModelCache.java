/*
 * Lazily builds and caches 3D assets for races: per-car maps of renamed parts, a textured shadow
 * quad, a gold pickup and ranking digits. getCarModel serves a car from the SparseArray and falls
 * back to preload on a miss. preload also creates the shadow and digits on first use. Shadow and
 * gold are handed out as clones of one template, while car part maps and rank_num are shared
 * instances.
 */
package com.raldador.race.service;

import a5game.common.XTool;

import android.util.SparseArray;

import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.tools.Debug;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.HashMap;

public class CarModelCache {
	private static CarModelCache instance;
	/**
	 * 所有的车模型
	 */
	SparseArray<HashMap<String, Object3D>> car_models = new SparseArray<HashMap<String, Object3D>>();
	/**
	 * 车的阴影
	 */
	Object3D car_shadow = null;

	public static CarModelCache instance() {
		if (instance == null) {
			instance = new CarModelCache();
		}
		return instance;
	}

	/**
	 * Synchronized with preload on the same instance, so a miss here and a direct preload cannot
	 * run at the same time.
	 */
	public synchronized HashMap<String, Object3D> getCarModel(int carId) {
		HashMap<String, Object3D> model = car_models.get(carId);
		if (model == null) {
			Debug.loge("RACE_MODE_CACHE", "Car model not found. Reloading . car id is " + carId);
			model = preload( carId);
		}
		return model;
	}

	private Object3D gold_model=null;
	public Object3D getGoldModel(){
		// The texture is registered on every call, but the mesh is loaded, compiled, stripped and
		// built only the first time.
		TextureCache3D.addTexture(ResDefine.GameModel.ROAD_ITEM_GOLD);
		if(gold_model==null){
			Object3D gold=XTool.LoadObjs(ResDefine.GameModel.ROAD_ITEM_GOLD_OBJ)[0];
			gold.setTexture(ResDefine.GameModel.ROAD_ITEM_GOLD);
			gold.compile();
			gold.strip();
			gold.build();
			gold_model=gold;
		}
		return gold_model.cloneObject();
	}
	
	public Object3D getShadow(){
		// Needs preload to have run at least once, because car_shadow is created only there.
		return car_shadow.cloneObject();
	}
	
	/**
	 * 排名用的数字
	 */
	public Object3D[] rank_num=null;
	
	/**
	 * 预加载车的模型和贴图.
	 */
	public synchronized HashMap<String, Object3D> preload( int carId) {
		Debug.logd("RACE_PRELOAD", "--------------begin----------------");
		CarInfo carinfo = GameConfig.instance().carTypes.get(carId);
		if (car_shadow == null) {
		    TextureCache3D.addTexture(ResDefine.GameModel.CAR_SHADOW);
		    // The quad spans x from -2 to 2 and z from -3.4 to 3.4 at y 0: a 4 by 6.8 rectangle
		    // made of two triangles.
		    float r=3.4f;
		    float r2=2;
			SimpleVector left_bottom = new SimpleVector(-r2, 0, r);
			SimpleVector left_top = new SimpleVector(-r2, 0, -r);
			SimpleVector right_top = new SimpleVector(r2, 0, -r);
			SimpleVector right_bottom = new SimpleVector(r2, 0, r);
			car_shadow = new Object3D(2);
			car_shadow.addTriangle(right_bottom, 1, 0, left_bottom, 0, 0, left_top, 0, 1);
			car_shadow.addTriangle(right_bottom, 1, 0, left_top, 0, 1, right_top, 1, 1);
			car_shadow.setTexture(ResDefine.GameModel.CAR_SHADOW);
			car_shadow.setTransparency(255);
			car_shadow.build();
			car_shadow.setName(ResDefine.GameModel.CAR_SHADOW);
		}

		if(rank_num==null){
			Object3D[] temp=XTool.LoadObjs(ResDefine.GameModel.RANK_NUM_OBJ);
			rank_num=new Object3D[10];
			// Each digit's slot comes from the leading digits of its name, one-based: a name like
			// 3_num gives "3" and lands in rank_num[2], so names must start with 1 to 10.
			for(int i=0;i<temp.length;i++){
				String index="";
				for(char c: temp[i].getName().toCharArray()){
					if(c>='0'&&c<='9')
						index+=c;
					else
						break;
				}
				int j=Integer.parseInt(index);
				rank_num[j-1]=temp[i];
				temp[i].setCulling(false);
			}
		}
		
		HashMap<String, Object3D> model = new HashMap<String, Object3D>();
		Object3D[] obs = null;
		// Files ending in .ser use the serialized loader; any other file is parsed as OBJ with no
		// material file and scale 1.
		if (carinfo.object.endsWith(".ser")) {
			obs = Loader.loadSerializedObjectArray(XTool.open(ResDefine.GameModel.PATH + carinfo.object));
		} else {
			obs = Loader.loadOBJ(XTool.open(ResDefine.GameModel.PATH + carinfo.object), null, 1);
		}
		TextureCache3D.addTexture(ResDefine.GameModel.PATH + carinfo.texture);
		TextureCache3D.addTexture(ResDefine.GameModel.CAR_LIGHT);
		Object3D object = null;
		Debug.logd("RACE_PRELOAD", "Load object for car " + carId);
		for (int i = 0; i < obs.length; i++) {
			object = obs[i];
			object.setTexture(ResDefine.GameModel.PATH + carinfo.texture);
			String name = object.getName().toLowerCase();
			// Names are matched on a lower-cased copy, so unmatched parts keep their original
			// name; both body prefixes get the car-specific body name and the car's scale.
			if (name.startsWith("cat_body") || name.startsWith("car_body")) {
				object.setName(ResDefine.GameModel.CAR_BODY + carId);
				object.setScale(carinfo.scale);
			} else if (name.startsWith("car_wheel_rear")) {
				object.setName(ResDefine.GameModel.CAR_BACK_WHEEL + carId);
			} else if (name.startsWith("car_wheel_front")) {
				object.setName(ResDefine.GameModel.CAR_FRONT_WHEEL + carId);
			} else if (name.startsWith("car_light")) {
				if(name.startsWith("car_light_00")){
					object.setName("car_light");
				}else if(name.startsWith("car_light_01")){
					object.setName("car_light_01");
					object.setTexture(ResDefine.GameModel.CAR_LIGHT);
					object.setTransparency(0xff);
				}else if(name.startsWith("car_light_02")){
					object.setName("car_light_02");
					object.setTexture(ResDefine.GameModel.CAR_LIGHT);
					object.setTransparency(0xff);
				}
			}
			// Parts are keyed by their final name, so when two parts share a name only the later
			// one is kept.
			model.put(object.getName(), object);
			Debug.logd("RACE_PRELOAD", "Load object " + object.getName());
		}
		car_models.append(carId, model);
		Debug.logd("RACE_PRELOAD", "---------------end-----------------");
		return model;
	}
}
