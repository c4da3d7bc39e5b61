/*
 * Speed-based AI controller: each frame, update compares the parent car's distance with the other
 * car's and picks a need state that the base class turns into an operate. Speeds are held as base
 * values, and the current values are rebuilt from those bases every frame with a drift-zone
 * offset. upAI raises the bases permanently.
 */
package com.raldador.race.ai;

import com.raldador.race.componements.CarModelGame;
import com.raldador.race.data.CarInfo;
import com.raldador.tools.XDReader;

public class AIControlSpeed extends AIControlBase {
	protected float start_distance;
	protected float end_distance;
	protected float max_speed;

	protected float min_speed;
	protected float max_speed_base;

	protected float min_speed_base;
	protected float normal_speed;

	protected float normal_speed_base;
	protected float speed_keep_time;
	protected float drift_zone_speed_fix;

	protected int other_flag = 0;
	protected int id = -1;
	protected float max_length = 100;

	private int last_state = AI_STATE_NEED_NORMAL;
	private float keep_time = -1;
	
	private float acc = 0.01f;
	
	private boolean isRobot = false;

	public float getAcc() {
        return acc;
    }

    public int getCarType() {
		return id;
	}

	public int getFlag() {
		return other_flag;
	}

	public float getSpeedFixed() {
		return drift_zone_speed_fix;
	}
	
	/**
	 * This only reaches the car if called before setParent, because setParent copies acc into the
	 * parent's info.
	 */
	public void setAcc(float acc) {
        this.acc = acc;
    }
	
	public void setParent(CarModelGame parent) {
	    super.setParent(parent);
	    // Replaces parent.info with a clone, so accSpeed is set on the clone and not on the
	    // CarInfo the car held before.
	    CarInfo info = parent.info.clone();
	    info.accSpeed = acc;
	    parent.info = info;
	}
	
	public AIControlSpeed() {
	}
	
	public AIControlSpeed(float speed) {
	    
	    super();
	    isRobot = false;
	    
	    id = 0;
	    start_distance = 0;
	    end_distance = 1f;
	    max_speed_base = 0;
	    min_speed_base = 0;
	    normal_speed_base = normal_speed = speed / 3600;
	    speed_keep_time = 0;
	    drift_zone_speed_fix = -60 / (60.0f * 60.0f);
	    other_flag = 0;
	    max_length = 0;
	    acc = 0.022f;
	    keep_time = speed_keep_time;
	}
	
	public AIControlSpeed(XDReader reader) {
		super();
		// Values are read in a fixed order that must match the data layout: an unused int, id, the
		// two distances, max/min/normal speeds, keep time, drift fix, flag, max_length, then acc.
		reader.readInt(); // leading value is unused
		id = reader.readInt();
		start_distance = reader.readFloat();
		end_distance = reader.readFloat();

		// Speeds are scaled by 1/3600, so for example 180 becomes 0.05.
		max_speed_base = max_speed = reader.readFloat() / 3600;
		min_speed_base = min_speed = reader.readFloat() / 3600;
		normal_speed_base = normal_speed = reader.readFloat() / 3600;

		speed_keep_time = reader.readFloat();
		drift_zone_speed_fix = reader.readFloat() / 3600;

		other_flag = reader.readInt();
		max_length = reader.readFloat();
		
		// acc is stored divided by 100, so 2.2 becomes 0.022.
		acc = reader.readFloat() / 100;
		keep_time = speed_keep_time;
	}

	public void update(float delta, CarModelGame other) {
		super.update(delta, other);
		
		int state = AI_STATE_NEED_ACC;

		// The current speeds are rebuilt from the bases every frame, so the drift offset never
		// accumulates.
		if (parent.m_current_drift != null) {
			max_speed = max_speed_base + drift_zone_speed_fix;
			min_speed = min_speed_base + drift_zone_speed_fix;
			normal_speed = normal_speed_base + drift_zone_speed_fix;
		} else {
			max_speed = max_speed_base ;
			min_speed = min_speed_base ;
			normal_speed = normal_speed_base ;
		}
		
		
		if(!isRobot) {
            if (parent.distance < start_distance) {
                // Before start_distance, the car accelerates while it is no more than max_length
                // ahead of the other car; otherwise it holds speed.
                if (parent.distance < other.distance + max_length) {
                    state = AI_STATE_NEED_ACC;
                } else {
                    state = AI_STATE_NEED_KEEP;
                }
            } else if (parent.distance > end_distance) {
                state = AI_STATE_NEED_NORMAL;
            } else {
                // When the other car is 20 or more ahead, the keep timer resets and the state
                // stays ACC.
                if (other.distance >= parent.distance + 20) {
                    keep_time = speed_keep_time;
                } else if (other.distance < parent.distance - 10) {
                    // Example: with the other car more than 10 behind, speed_keep_time 2 and delta
                    // 0.5 give KEEP for three frames and SLOW on the fourth. Once the timer has
                    // expired, the last state repeats until the other car gets 20 ahead again.
                    if(keep_time > 0) {
                        keep_time -= delta;
                        if (keep_time <= 0) {
                            state = AI_STATE_NEED_SLOW;
                        } else {
                            state = AI_STATE_NEED_KEEP;
                        }
                    } else {
                        state = this.last_state; 
                    }
                    
                } else if (other.distance < parent.distance - 20) {
                    state = AI_STATE_NEED_SLOW;
                } else {
                    state = this.last_state;
                }
            }
        } else {
            state = AI_STATE_NEED_KEEP;
        }
		

		operate = getOperate(state);
		if (operate != null) {
			operate.update(delta);
		}
		
		this.last_state = state;
	}
	
	public void upAI(float scale) {
        super.upAI(scale);
        // This is cumulative: each call adds scale/3600 to the bases and the current values, so
        // scale 36 adds 0.01.
        max_speed = max_speed_base += scale / 3600;
        min_speed = min_speed_base += scale / 3600;
        normal_speed = normal_speed_base += scale / 3600;
    }
}
