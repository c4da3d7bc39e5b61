/*
 * Plays the first-run intro. Each frame advances the 3D cutscene and shows the subtitle for the
 * current shot. When a shot ends, it queues a CGBlinkBlack to fade to the next shot, or finishes
 * after the last shot. A touch release or a back press skips straight to finish(), which records
 * step TEACH_CG, saves and switches to HomeView.
 */
package com.raldador.race.view;

import a5game.common.XMotionEvent;
import a5game.motion.XLabel;
import android.app.Activity;
import android.widget.FrameLayout;

import com.raldador.jpct.JPCTSurfaceView;
import com.raldador.race.app.RaceActivity;
import com.raldador.race.componements.CGBlinkBlack;
import com.raldador.race.componements.JPCTCGView3D;
import com.raldador.race.data.UserData;
import com.raldador.race.ui.core.RaceView2D;
import com.raldador.race.xui.gamestate.XGSEmpty;
import com.raldador.race.xui.gamestate.XGSGameStateBase;
import com.raldador.tools.ScreenManager;

/**
 * 第一次进入游戏时播放的开场CG：JPCTCGView3D里的几个镜头，镜头之间经CGBlinkBlack黑屏切换，
 * 下面配字幕。播完（或点屏幕跳过）后记下引导步骤8，进入基地。
 */
public class CGView extends GameStateView {
	/** 看过开场CG的引导步骤 */
	public static final int TEACH_CG = 8;
	private static final String[] SUBTITLES = { "午夜的街头，引擎的轰鸣声此起彼伏……", "紫月：新来的？想加入我们车队，就先跑赢我！",
			"那就用速度证明你自己吧！" };

	JPCTCGView3D cg3d = null;
	private boolean finished = false;

	public CGView() {
	}

	@Override
	public void initWithParam(Activity act, FrameLayout main, RaceView2D ui, JPCTSurfaceView gl) {
		// cg3d must exist before super.initWithParam, because that call pushes the state, and the
		// state's init() hands cg3d to CGBlinkBlack.
		cg3d = new JPCTCGView3D(gl);
		super.initWithParam(act, main, ui, gl);
	}

	@Override
	protected XGSGameStateBase createState() {
		return new XGSEmpty(this) {
			private XLabel subtitle = null;
			private int shown = -1;
			// True while a blink to the next shot is queued, so that isShotOver() staying true on
			// later frames does not queue another blink.
			private boolean switching = false;

			@Override
			public void init() {
				super.init();
				ScreenManager screen = ScreenManager.sharedScreenManager();
				subtitle = new XLabel("", 24, 1 | 32);
				subtitle.setPos(screen.getCenterX(), screen.getHeight() - 30);
				addChild(subtitle);
				XLabel skip = new XLabel("点击屏幕跳过", 18, 8 | 16);
				skip.setPos(screen.getWidth() - 10, 10);
				addChild(skip);
				addComponent(new CGBlinkBlack(cg3d, 0, false));
			}

			@Override
			public void cycle(float dt) {
				super.cycle(dt);
				cg3d.update(dt);
				int cg = cg3d.getCG();
				// A change of shot index swaps the subtitle and clears switching. This includes
				// the first frame, since shown starts at -1.
				if (cg != shown) {
					shown = cg;
					switching = false;
					subtitle.setString(SUBTITLES[cg]);
				}
				if (!switching && cg3d.isShotOver()) {
					if (cg + 1 < JPCTCGView3D.CG_COUNT) {
						switching = true;
						addComponent(new CGBlinkBlack(cg3d, cg + 1, true));
					} else {
						finish();
					}
				}
			}

			@Override
			public boolean handleEvent(XMotionEvent evt) {
				if (evt.getAction() == 1) {
					finish();
				}
				return true;
			}

			@Override
			public void onBackPressed() {
				finish();
			}
		};
	}

	/** 播完或跳过：记下看过CG，进入基地 */
	private void finish() {
		// The end of the last shot, a tap and a back press could each call this; the flag keeps
		// the state change to a single switch.
		if (finished) {
			return;
		}
		finished = true;
		UserData.instance().setGameTeach(TEACH_CG);
		UserData.instance().save();
		RaceActivity.getInstance().changeGameState(new HomeView());
	}

	@Override
	public void cleanUp() {
		cg3d.cleanUp();
		super.cleanUp();
	}
}
