/*
 * Base class for per-car AI controllers. A subclass's update picks a need state, and getOperate
 * turns that state into an AIOperateBase that is kept across frames while the same state recurs.
 */
package com.raldador.race.ai;

import android.util.SparseArray;

import com.raldador.race.componements.CarModelGame;

public abstract class AIControlBase {

	protected CarModelGame parent;
	protected CarModelGame player = null;
	public static final int AI_STATE_IN_AI_ZONE =   0x00000004;
	public static final int AI_STATE_IN_DRIFT_ZONE = 0x00000002;
	public static final int AI_STATE_ZONE_FRONT =   0x00000008;
	protected static final int AI_STATE_BASE =        0x00000001;
	
	/**
	 * Each need state is a single bit: ACC 1, SLOW 16, KEEP 32, WAIT 64, NORMAL 128.
	 */
	public static final int AI_STATE_NEED_ACC =       (AI_STATE_BASE);
	public static final int AI_STATE_NEED_SLOW =      (AI_STATE_NEED_ACC << 4);
	public static final int AI_STATE_NEED_KEEP =      (AI_STATE_NEED_ACC << 5);
	public static final int AI_STATE_NEED_WAIT =      (AI_STATE_NEED_ACC << 6);
	public static final int AI_STATE_NEED_NORMAL =    (AI_STATE_NEED_ACC << 7);
	
	
	protected AIOperateBase operate = null;
	
	
	/**
	 * Maps need states to operate classes. WAIT has no entry, so requesting it keeps the current
	 * operate.
	 */
	public static SparseArray<Class<? extends AIOperateBase>> generate = null;
	static {
		generate = new SparseArray<Class<? extends AIOperateBase>>();
		generate.put(AI_STATE_NEED_ACC, AIOperateSpeedUp.class);
		generate.put(AI_STATE_NEED_SLOW, AIOperateSlowDown.class);
		generate.put(AI_STATE_NEED_KEEP, AIOperateKeep.class);
		generate.put(AI_STATE_NEED_NORMAL, AIOperateNormal.class);
	}
	
	
	public int getFlag() {
		return 0;
	}
	
	public AIOperateBase getOperate(int need) {
		Class<? extends AIOperateBase> cls = generate.get(need);
		// A new operate is built by reflection only when the class changes, so per-operate state
		// survives repeated requests. Creation needs an accessible no-argument constructor, and a
		// failure leaves operate null.
		if(cls != null && (operate == null || cls != operate.getClass())) {
			try {
				operate = cls.newInstance();
				operate.setParent(this);
			}catch(Exception e) {
				e.printStackTrace();
				operate = null;
			}
		}
		
		return operate;
	}
	
	public float getSpeedFixed() {
	    return 0;
	}
	
	public void setParent(CarModelGame parent) {
		this.parent = parent;
	}
	
	public void update(float deltaTime, CarModelGame player) {
        this.player = player;
    }
	
	public void upAI(float scale) {
        
    }
}
