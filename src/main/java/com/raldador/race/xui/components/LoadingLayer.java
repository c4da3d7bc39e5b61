/*
 * Builds a full-screen loading view: background, top and bottom bars that slide into place, a
 * clipped progress bar with a number label and arrow, stage and race-type banners when stageNum is
 * positive, a random tip and car sprites. Callers push a target value through setProgress, and
 * each cycle moves the displayed value pNum toward it and redraws the bar through setTiaoChange. A
 * chain of delegate callbacks builds the animations: the 0.5 s delay ends in onMotionFinish, which
 * creates iconam1, and iconam1's finish creates iconam2, whose finish creates iconam3. cycle
 * advances those animation sprites by hand.
 */
package com.raldador.race.xui.components;

import a5game.common.XTool;
import a5game.motion.XAnimationSprite;
import a5game.motion.XAnimationSpriteDelegate;
import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Rect;

import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.service.Utils;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

public class LoadingLayer extends ComponentBase implements XMotionDelegate, XAnimationSpriteDelegate {
	private XNode topNode;
	private XNode bottomNode;

	/**
	 * Target set by setProgress; pNum is the value actually drawn and only ever rises toward it.
	 */
	private int percent;
	private float centerX;
	private float centerY;

	private int pNum = 0;

	private XSprite tiao;
	private XLabelAtlas tiaoNum;

	private XSprite jtSpr;

	private XAnimationSprite iconam1;
	private XAnimationSprite iconam2;
	private XAnimationSprite iconam3;

	XDelayTime delayTime;

	private float fadeTime = 1f;

	private int stageNum;

	/**
	 * Position of the chained animation sprites inside icon; iconam3 is placed 110 left and 60 up
	 * from it.
	 */
	float amX = 183;
	float amY = 68;
	/**
	 * Chosen in init; it selects the car text sprite there and offsets the animation indices in
	 * onAnimationFinish.
	 */
	int amIndex = 0;

	private String[] tipStrings = new String[] { "狂野冲刺不仅能提高速度，还可以撞飞对手！", "狂野冲刺和加速板的速度是可以叠加的哦~", "每天一把黄金赛，赚钱买车来得快！", "免费夺宝天天有，天天人品大爆表！", "漂移时间长，加速更持久！", "在暂停界面中可以设置比赛操作方式哦~",
			"改装赛车，升级部件，冠军宝座，不会再远！", "免费黄金赛天天有，金币特别多！" };
	
	XSprite icon;
	
	protected void finalize() throws Throwable {
		Debug.loge("RACE_CYCLE", "loading layer cycled");
		super.finalize();
	}

	@Override
	public void cycle(float advance) {
		super.cycle(advance);

		// Moves 3 per cycle while more than 10 behind, then 1 per cycle, so it never passes
		// percent: with percent 50, pNum goes 0, 3, 6 … 39, 42, then 43 … 50.
		if ((pNum) < percent) {
			if ((pNum) < (percent - 10)) {
				pNum += 2;
			}
			pNum++;
			setTiaoChange(pNum);
		}

		// Created lazily by the callbacks, so each stays null until its turn in the chain.
		if (iconam1 != null) {
			iconam1.cycle(advance);
		}
		if (iconam2 != null) {
			iconam2.cycle(advance);
		}
		if (iconam3 != null) {
			iconam3.cycle(advance);
		}
	}

	/**
	 * stageNum must be stored before init, because init reads it to decide on the stage banner and
	 * race-type text.
	 */
	public LoadingLayer(int stageNum) {
		this.stageNum = stageNum;
		init();
	}

	/**
	 * 设置进度
	 *
	 * @param percent
	 *            0~100
	 */
	public void setProgress(int percent) {
		// 99 is rounded up so the bar can finish; anything above 100 is capped, and values below
		// 99 pass through unchanged.
		if (percent >= 100) {
			percent = 100;
		} else if (percent == 99) {
			percent = 100;
		}
		this.percent = percent;
	}

	@Override
	public void init() {
		super.init();

		centerX = ScreenManager.sharedScreenManager().getCenterX();
		centerY = ScreenManager.sharedScreenManager().getCenterY();

		// 背景
		XSprite sprite = new XSprite(ResDefine.LoadingView.LOADING_BG);
		sprite.setPos(centerX, centerY);
		addChild(sprite);

		bottomNode = new XNode();
		bottomNode.init();
		bottomNode.setPos(0, 54);
		addChild(bottomNode);

		topNode = new XNode();
		topNode.init();
		topNode.setPos(0, -50);
		addChild(topNode);

		// The top bar starts 50 above and the bottom bar 54 below their final places, and both
		// slide to 0 over 0.3 s.
		XMoveTo moveTo = new XMoveTo(0.3f, (int) topNode.getPosX(), 0);
		topNode.runMotion(moveTo);

		{
			XSprite texSpr = null;

			// 下边栏
			texSpr = new XSprite(ResDefine.LoadingView.LOADING_XIA);
			// centerY * 2 is the screen height, so the bar's bottom edge sits on the screen's
			// bottom edge.
			texSpr.setPos(texSpr.getWidth() / 2, centerY * 2 - texSpr.getHeight() / 2);
			bottomNode.addChild(texSpr);

			// 上边栏
			texSpr = new XSprite(ResDefine.LoadingView.LOADING_SHANG);
			texSpr.setPos(texSpr.getWidth() / 2, texSpr.getHeight() / 2);
			topNode.addChild(texSpr);

			if (stageNum > 0) {
				texSpr = new XSprite(ResDefine.LoadingView.LOADING_SHANG2);
				texSpr.setAnchorPoint(0, 0);
				texSpr.setPos(400, 7);
				topNode.addChild(texSpr);

				// 文字 关卡
				XSprite sprite2 = new XSprite(ResDefine.LoadingView.LOADING_STAGE_TEXT);
				sprite2.setPos(503, 34);
				topNode.addChild(sprite2);

				// Two-digit stage number after taking it modulo 1000, e.g. 7 gives "07" and 1005
				// gives "05".
				XLabelAtlas label3 = new XLabelAtlas(48, ResDefine.LoadingView.LOADING_LOADING2, String.format("%02d", stageNum % 1000), 11);
				label3.setPos(sprite2.getPosX() + sprite2.getWidth() / 2 + 40, sprite2.getPosY());
				label3.setScale(1.3f);
				topNode.addChild(label3);
			}

			// ////////////// 进度条&文字
			// 进度条背景
			tiao = new XSprite(ResDefine.LoadingView.LOADING_LOADING_TEX);
			tiao.setPos(tiao.getWidth() / 2 + 5, 424);
			// Initial clip only; setTiaoChange replaces it once pNum first advances.
			tiao.setClipRect(new Rect(-tiao.getWidth() / 2, -12, 12, -tiao.getWidth() / 2));

			bottomNode.addChild(tiao);

			// 进度条上数字
			tiaoNum = new XLabelAtlas(48, ResDefine.LoadingView.LOADING_LOADING2, "0:", 11);
			tiaoNum.setPos(498, 463);
			bottomNode.addChild(tiaoNum);

			jtSpr = new XSprite(ResDefine.LoadingView.LOADING_LOADING2_TEX);
			// Right-middle anchor, so the x computed in setTiaoChange puts the arrow's right edge
			// there.
			jtSpr.setAnchorPoint(1, 0.5f);
			bottomNode.addChild(jtSpr);

			XMoveTo moveTo2 = new XMoveTo(0.3f, 0, 0);
			bottomNode.runMotion(moveTo2);
		}

		// /////////////////////图标
		icon = new XSprite(ResDefine.LoadingView.LOADING_HUANGJIN);
		icon.setPos(244, 216);
		addChild(icon);
		
		// Starts invisible and fades in over fadeTime together with its child banners and car
		// text.
		icon.setAlpha(0);

		if (stageNum > 0) {
			// 文字背景
			String type1 = "";
			String type2 = "";

			// Stage numbers past the map count use one fixed banner; otherwise stages are 1-based
			// into maps, and a level_type not listed leaves both paths empty.
			if (stageNum > GameConfig.instance().maps.size()) {
				type1 = ResDefine.LoadingView.LOADING_ZHENGBA_TEXT;
				type2 = ResDefine.LoadingView.LOADING_MUBIAO2_TEXT;
			} else {
				int type_num = GameConfig.instance().maps.get(stageNum - 1).level_type;
				switch (type_num) {
				case 1:
					type1 = ResDefine.LoadingView.LOADING_JINGSU_TEXT;
					type2 = ResDefine.LoadingView.LOADING_MUBIAO2_TEXT;
					break;
				case 2:
					type1 = ResDefine.LoadingView.LOADING_TAOWANGSAI_TEXT;
					type2 = ResDefine.LoadingView.LOADING_MUBIAO2_TEXT;
					break;
				case 4:
					type1 = ResDefine.LoadingView.LOADING_ZHUIJISAI_TEXT;
					type2 = ResDefine.LoadingView.LOADING_MUBIAO3_TEXT;
					break;
				case 5:
					type1 = ResDefine.LoadingView.LOADING_HUANGJINSAI_TEXT;
					type2 = ResDefine.LoadingView.LOADING_MUBIAO4_TEXT;
					break;
				default:;
				}
			}

			XSprite stageTextSpr = new XSprite(type1);
			stageTextSpr.setPos(134, -92);
			icon.addChild(stageTextSpr);

			XSprite amBgNumSpr = new XSprite(type2);
			amBgNumSpr.setPos(amBgNumSpr.getWidth() / 2 - 116, 100);
			icon.addChild(amBgNumSpr);
		}

		XFadeTo fadeto = new XFadeTo(fadeTime, 1);
		icon.runMotion(fadeto);

		amIndex = Utils.randomInRange(1, 4);

		String str = "";
		switch (amIndex) {
		case 1:
			str = ResDefine.LoadingView.LOADING_CHE3;
			break;
		case 2:
			str = ResDefine.LoadingView.LOADING_CHE1;
			break;
		case 3:
		case 4:
			str = ResDefine.LoadingView.LOADING_CHE2;
			break;
		}

		XSprite numSpr = new XSprite(str);
		// Starts at scale 0, offset from its final spot; after 1.5 s two parallel sequences move
		// it to (-94, 5) and scale it to 1 over 0.3 s, each sequence needing its own delay
		// instance.
		numSpr.setPos(-94 - 91, -88 + 5);
		numSpr.setScale(0);
		icon.addChild(numSpr);
		XMoveTo moveTo2 = new XMoveTo(0.3f, -94, 5);
		XScaleTo scaleTo = new XScaleTo(0.3f, 1);

		XDelayTime delay2 = new XDelayTime(1.5f);
		XDelayTime delay3 = new XDelayTime(1.5f);
		numSpr.runMotion(new XSequence(delay2, moveTo2));
		numSpr.runMotion(new XSequence(delay3, scaleTo));

		// Kept in a field because onMotionFinish compares against it to start the animation chain.
		delayTime = new XDelayTime(0.5f);
		runMotion(delayTime);
		delayTime.setDelegate(this);

		// add tip
		{
			XSprite tipNode = new XSprite();
			tipNode.setPos(272, 350);
			addChild(tipNode);
			
			tipNode.setAlpha(0);
			
			String txt = tipStrings[XTool.getNextRnd(0, tipStrings.length - 1)];
			XLabel tipTextLabel = new XLabel(txt, 20);
			// Centres the label on tipNode; the tips sprite is placed 13 to the left of the
			// label's left edge.
			tipTextLabel.setPos(-tipTextLabel.getWidth() / 2, -tipTextLabel.getHeight() / 2);
			tipNode.addChild(tipTextLabel);
			
			XSprite tipTxtSpr = new XSprite(ResDefine.LoadingView.LOADING_TIPS_TEXT);
			tipTxtSpr.setPos(-tipTextLabel.getWidth() / 2 - 13, 2);
			tipNode.addChild(tipTxtSpr);

			XFadeTo fadeTo = new XFadeTo(fadeTime, 1);
			tipNode.runMotion(fadeTo);
		}
		
		// 车
		int carIndex = XTool.getNextRnd(0, 3);
		String carPath = ResDefine.StoryView.ROLE[ carIndex ];
		final XSprite carIcon = new XSprite( carPath );		
		carIcon.setScaleY(1.6f);
		carIcon.setScaleX(carIndex == 1 ? 1.6f : -1.6f);
		carIcon.setAlpha(0);
		carIcon.setPos(695, 260);	
		addChild(carIcon);
		
		// The large faint copy waits 0.2 s, fades to alpha 0.1 over 1 s, then drifts toward (665,
		// 230) over 10 s.
		XMotionInterval inters[] = {new XDelayTime(0.2f), new XFadeTo(1.0f, 0.1f), new XMoveTo(10f, 665, 230)};		
		carIcon.runMotion(new XSequence(inters));
		
		final XSprite carIcon2 = new XSprite( carPath );	
		// Starts just past the right screen edge and slides to (695, 260) in 0.2 s.
		carIcon2.setPos(centerX * 2 + carIcon2.getWidth() / 2, 260);
		carIcon2.setScaleX(carIndex == 1 ? 1 : -1);
		addChild(carIcon2);
		
		XMotionInterval inters2[] = {new XDelayTime(0.2f), new XMoveTo(0.2f, 695, 260)};		
		carIcon2.runMotion(new XSequence(inters2));
	}

	@Override
	public void onAnimationFinish(XAnimationSprite sprite) {
		if (sprite == iconam1) {
			// Restarts iconam1 on animation 5, then adds iconam2 with this class as delegate so
			// its finish is reported here too.
			iconam1.getAnimationElement().startAnimation(5);

			{
				iconam2 = new XAnimationSprite(ResDefine.LoadingView.LOADING3_AM, ResDefine.LoadingView.LOADING_1);
				iconam2.setPos(amX, amY);
				icon.addChild(iconam2);
				iconam2.setDelegate(this);
				iconam2.getAnimationElement().startAnimation(amIndex, false);
			}
		} else if (sprite == iconam2) {
			// iconam3 gets no delegate, so the chain stops after it.
			iconam2.getAnimationElement().startAnimation(amIndex + 5);

			{
				iconam3 = new XAnimationSprite(ResDefine.LoadingView.LOADING3_AM, ResDefine.LoadingView.LOADING_1);
				iconam3.setPos(amX - 110, amY - 60);
				icon.addChild(iconam3);
				iconam3.getAnimationElement().startAnimation(4);
			}
		}
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		if (motion == delayTime) {
			iconam1 = new XAnimationSprite(ResDefine.LoadingView.LOADING3_AM, ResDefine.LoadingView.LOADING_1);
			iconam1.setPos(amX, amY);
			icon.addChild(iconam1);
			iconam1.setDelegate(this);
			iconam1.getAnimationElement().startAnimation(0, false);
		}
	}

	public void setTiaoChange(int pnum) {
		// Visible width is the clamped percent of the bar width, e.g. width 400 and pnum 25 give
		// 100; the clip runs from the bar's left edge (-width/2 in its local space) for that many
		// pixels.
		int num = Math.round(tiao.getWidth() * Utils.clamp(0, 100, pnum) * 0.01f);
		tiao.setClipRect(new Rect(-tiao.getWidth() / 2, -50, num - tiao.getWidth() / 2, 50));
		tiaoNum.setString(pnum + ":");

		// The arrow's right edge goes 27 past the filled end: num plus the bar's left edge in
		// bottomNode space, plus 27.
		float jtX = (num + (tiao.getPosX() - tiao.getWidth() / 2)) + 27;
		jtSpr.setPos(jtX, tiao.getPosY() - 5);
	}
}
