/*
 * createState lists the sound assets up front, and step(), called from the state's cycle, polls
 * one name per frame.
 */
package com.raldador.race.view;

import java.util.LinkedList;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.service.SoundManager;
import com.raldador.race.xui.components.LoadingLayer;
import com.raldador.race.xui.gamestate.XGSEmpty;
import com.raldador.race.xui.gamestate.XGSGameStateBase;
import com.raldador.tools.Debug;

/**
 * 第一个界面：显示LoadingLayer和进度，每帧加载一个音效（封面和按钮要用），
 * 加载完、进度条走满后换到封面。
 */
public class LoadingView extends GameStateView {
	/** 加载完后再等这么久，让进度条走到头 */
	private static final float HOLD_TIME = 1.5f;

	private LinkedList<String> sounds = new LinkedList<String>();
	private int total = 0;
	private float hold = 0;
	private boolean done = false;

	public LoadingView() {
	}

	@Override
	protected XGSGameStateBase createState() {
		// If the listing fails, the queue stays empty and loading goes straight to the hold.
		try {
			for (String name : activity.getAssets().list("sound")) {
				sounds.add("sound/" + name);
			}
		} catch (Exception e) {
			Debug.loge("RACE_LOADING", "no sounds to load");
		}
		total = sounds.size();
		return new XGSEmpty(this) {
			private LoadingLayer layer = null;

			@Override
			public void init() {
				super.init();
				layer = new LoadingLayer(0);
				addComponent(layer);
			}

			@Override
			public void cycle(float dt) {
				super.cycle(dt);
				step(layer, dt);
			}
		};
	}

	/** 游戏线程上每帧一次 */
	private void step(LoadingLayer layer, float dt) {
		String name = sounds.poll();
		if (name != null) {
			SoundManager.instance().addSound(name);
			// Progress is an integer: with 8 sounds, after the third one it is 3×100/8 = 37. total
			// is never 0 here, because a name was just polled.
			layer.setProgress((total - sounds.size()) * 100 / total);
		} else if (!done) {
			layer.setProgress(100);
			hold += dt;
			if (hold >= HOLD_TIME) {
				// done prevents a second screen change on later frames while the hold stays past
				// HOLD_TIME.
				done = true;
				RaceActivity.getInstance().changeGameState(new CoverView());
			}
		}
	}
}
