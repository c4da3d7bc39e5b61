/*
 * Animated banner that shows one of three tip sprites (gold, escape, perfect), slides it in from
 * the right and hides it after 3 seconds. Gold tips that arrive while the gold banner is still
 * visible increase a counter label and reset the timer instead of sliding in again. setIndex
 * chooses between two vertical start rows.
 */
package com.raldador.race.componements;

import android.util.SparseArray;

import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;
import com.raldador.race.data.G;
import com.raldador.race.data.ResDefine;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import java.util.ArrayList;

public class AppraiseManager extends SAnimPanel {
	/**
	 * These values index sprite_tips, so the order of the adds at the end of init must stay gold,
	 * escape, perfect.
	 */
	public static int GOLD_INDEX = 0;
	public static int ESCAPE_INDEX = 1;
	public static int PERFECT_INDEX = 2;
	
	private Texture tex = null;
	private SAnimLabel gold_tips_count = null;
	
	private SAnimSprite gold_tips = null;
	private SAnimSprite escape_tips = null;
	private SAnimSprite perfectdrive_tips = null;
	private ArrayList<SAnimComponent> sprite_tips = null;
	private float keep_time = 0;
	private int gold_keep_num = 0;
	private int index = 0;
	/**
	 * Both slots start at the right screen edge; slot 0 sits at y 120 and slot 1 at y 200.
	 */
	private int[] startX = new int[]{G.DEFAULT_SCREEN_WIDTH, G.DEFAULT_SCREEN_WIDTH};
	private int[] startY = new int[]{120, 200};
	
	public AppraiseManager() {
		super(0, 0);
		setPos(startX[index], startY[index]);
		tex = TextureCache3D.getTexture(ResDefine.GameTexRes.RACE_APPRAISE);
		init();
	}
	
	private void init() {
		escape_tips = new SAnimSprite("game__perfect_word08.png", ResDefine.GameTexRes.RACE_APPRAISE);
		escape_tips.setPos(0, 0);
		addChild(escape_tips);
		escape_tips.setVisible(false);
		
		perfectdrive_tips = new SAnimSprite("game__perfect_word05.png", ResDefine.GameTexRes.RACE_APPRAISE);
		perfectdrive_tips.setPos(0, 0);
		addChild(perfectdrive_tips);
		perfectdrive_tips.setVisible(false);
		
		gold_tips = new SAnimSprite("game__perfect_word09.png", ResDefine.GameTexRes.RACE_APPRAISE);
		gold_tips.setPos(0, 0);
		addChild(gold_tips);
		
		SparseArray<BlitData> blits = new SparseArray<BlitData>();
		for(int i = 0;i < 10;i++) {
			BlitData bd = BlitDataCache.get("game_turn_" + i + ".png");
			bd.xadvance = 30;
			// Keys i+48 are the character codes '0' to '9', so each digit of the label's text is
			// drawn with its glyph, 30 px apart.
			blits.append(i+48, bd);
		}
		gold_tips_count = new SAnimLabel("1", gold_tips.getPosX() + 220, 16, 201, TextureManager.getInstance().getTexture(ResDefine.GameTexRes.RACE_UI), blits, 0x003c);
		addChild(gold_tips_count);
		
		gold_tips.setVisible(false);
		gold_tips_count.setVisible(false);
		
		sprite_tips = new ArrayList<SAnimComponent>();
		sprite_tips.add(gold_tips);
		sprite_tips.add(escape_tips);
		sprite_tips.add(perfectdrive_tips);
		setVisible(false);
	}
	
	private void showGoldCount() {
		// The counter is visible only while the gold sprite is.
		gold_tips_count.setVisible(gold_tips.isVisible());
	}
	
	public void addGoldNum() {
		gold_keep_num++;
		gold_tips_count.setText(gold_keep_num + "");
		
		keep_time = 3;
	}
	
	@Override
	public void draw(FrameBuffer fb) {
		for(int i = 0;i < components.size();i++)
			components.get(i).draw(fb);
	}
	
	public void setEndPos() {
		// Moves to slot 1 without changing index, so the next showTimeStart goes back to the slot
		// set by setIndex.
		setPos(startX[1], startY[1]);
	}
	
	public void setIndex(boolean flag) {
		if(flag) index = 1;
		else index = 0;
	}
	
	public void show(int type) {
		if(type == GOLD_INDEX) {
			// Example: the first gold raises the count from 0 to 1, shows "1" and slides in. A
			// second gold within 3 s finds the count at 1 and the sprite visible, so addGoldNum
			// makes it 2 and only restarts the timer.
			if(gold_keep_num != 0 && gold_tips.isVisible()) {
				addGoldNum();
				return;
			}
			gold_keep_num++;
			gold_tips_count.setText(gold_keep_num + "");
		}
		
		for(int i = 0;i < sprite_tips.size();i++)
			sprite_tips.get(i).setVisible(false);
		
		sprite_tips.get(type).setVisible(true);
		showGoldCount();
		
		showTimeStart();
	}
	
	public void showTimeStart() {
		setPos(startX[index], startY[index]);
		
		// The slide ends 300 px left of the start x on the same row.
		startAnimation(false).move(new SimpleVector(startX[index], startY[index], 0), new SimpleVector(startX[index]-300, startY[index], 0), 0.5f, 5, 768);
		keep_time = 3f;
		setVisible(true);
	}
	
	@Override
	public boolean update(float dt) {
		if(keep_time > 0) {
			keep_time -= dt;
			if(keep_time <= 0) {
				keep_time = 0;
				
				for(int i = 0;i < sprite_tips.size();i++)
					sprite_tips.get(i).setVisible(false);
				showGoldCount();
				// Resetting the count when the banner expires makes the next gold tip start again
				// at 1.
				gold_keep_num = 0;
				this.setVisible(false);
			}
		}
		
		return super.update(dt);
	}
}
