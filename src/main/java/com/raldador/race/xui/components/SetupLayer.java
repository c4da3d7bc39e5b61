/*
 * Builds one of two modal panels depending on mode. Mode 2 shows a music toggle and a button that
 * opens GiftCodeLayer; any other mode lists the lines of RaldadorPay.getAbout. Both share a dimmed
 * backdrop, a title and a close button at the panel's top-right. The toggle reads the current
 * setting from RaldadorPay, writes the inverted value through SoundManager, saves user data and
 * redraws the button from RaldadorPay. Touches go only to the button group, and all of them are
 * consumed.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabel;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.service.SoundManager;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

/**
 * 设置（mode 2，封面上）：音乐开关，礼包码（游戏内的礼包码界面）；客服（mode 1，礼包界面上）：客服与关于的文字。
 * 右上角的叉关闭。打开时挡住下面的触摸。
 */
public class SetupLayer extends ComponentBase implements XActionListener {
	/**
	 * This is the only mode value tested; every other value builds the text panel.
	 */
	private static final int MODE_SETUP = 2;

	private static final int PANEL_W = 440;
	private static final int PANEL_H = 280;

	private int mode;
	private XButtonGroup buttons = new XButtonGroup();
	private XButton btn_close = null;
	private XButton btn_music = null;
	private XButton btn_gift_code = null;
	private XColorRect music_on = null;
	private XColorRect music_off = null;
	private XLabel music_label = null;

	public SetupLayer(int mode) {
		this.mode = mode;
		init();
	}

	@Override
	public void init() {
		super.init();
		ScreenManager screen = ScreenManager.sharedScreenManager();
		// Centers the panel. For example, a screen center of 400,240 gives left 180 and top 100.
		int left = (int) (screen.getCenterX() - PANEL_W / 2);
		int top = (int) (screen.getCenterY() - PANEL_H / 2);

		addChild(new XColorRect(0, 0, (int) screen.getWidth(), (int) screen.getHeight(), 0x80000000));
		addChild(new XColorRect(left, top, PANEL_W, PANEL_H, 0xF0202840));
		XLabel title = new XLabel(mode == MODE_SETUP ? "设置" : "客服", 28, 1 | 16);
		title.setPos(screen.getCenterX(), top + 16);
		addChild(title);

		btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
		// Puts the close button's right edge 10 px past the panel and its top 10 px above it.
		btn_close.setPos(left + PANEL_W - btn_close.getWidth() + 10, top - 10);
		btn_close.setActionListener(this);
		buttons.addButton(btn_close);
		addChild(btn_close);

		if (mode == MODE_SETUP) {
			// The music and gift-code buttons exist only in this mode. Otherwise their fields stay
			// null and never match an event source.
			btn_music = XButton.createNoImgButton(left + PANEL_W / 2 - 100, top + 110, 200, 64);
			music_on = new XColorRect(0, 0, 200, 64, 0xFF2E9E4A);
			btn_music.addChild(music_on);
			// Both colour rects fill the same area, and showMusic keeps only one of them visible.
			music_off = new XColorRect(0, 0, 200, 64, 0xFF6E6E6E);
			btn_music.addChild(music_off);
			music_label = new XLabel("", 26, 1 | 2);
			music_label.setPos(100, 32);
			btn_music.addChild(music_label);
			btn_music.setActionListener(this);
			buttons.addButton(btn_music);
			addChild(btn_music);
			// Must run after music_on, music_off and music_label are created, because it uses all
			// three.
			showMusic();
			btn_gift_code = XButton.createNoImgButton(left + PANEL_W / 2 - 100, top + 190, 200, 64);
			btn_gift_code.addChild(new XColorRect(0, 0, 200, 64, 0xFF3A6EA5));
			XLabel gift_label = new XLabel("礼包码", 26, 1 | 2);
			gift_label.setPos(100, 32);
			btn_gift_code.addChild(gift_label);
			btn_gift_code.setActionListener(this);
			buttons.addButton(btn_gift_code);
			addChild(btn_gift_code);
		} else {
			String about = RaldadorPay.getInstance().getAbout();
			// A null text gives no lines. Each line after a newline is placed 32 px lower.
			String[] lines = about == null ? new String[0] : about.split("\n");
			for (int i = 0; i < lines.length; i++) {
				XLabel line = new XLabel(lines[i], 20);
				line.setPos(left + 30, top + 70 + i * 32);
				addChild(line);
			}
		}
	}

	/** 按钮的颜色和字跟着音乐开关：开绿，关灰 */
	private void showMusic() {
		// The state is read from RaldadorPay, although toggling writes it through SoundManager.
		boolean on = RaldadorPay.getInstance().isMusicEnable();
		music_on.setVisible(on);
		music_off.setVisible(!on);
		music_label.setString(on ? "音乐：开" : "音乐：关");
	}

	@Override
	public void actionPerformed(XActionEvent evt) {
		if (evt.getSource() == btn_close) {
			Debug.logd("RACE_SETUP", "close");
			removeFromParent();
		} else if (evt.getSource() == btn_music) {
			// The new value is the inverse of what RaldadorPay reports now.
			boolean on = !RaldadorPay.getInstance().isMusicEnable();
			Debug.logd("RACE_SETUP", "music " + on);
			SoundManager.instance().setMusicEnable(on);
			UserData.instance().save();
			SoundManager.click();
			// Redraws from the stored setting, not from the local value on.
			showMusic();
		} else if (evt.getSource() == btn_gift_code) {
			// The gift-code layer is added on top, and this panel stays open beneath it.
			getXGS().addComponent(new GiftCodeLayer());
		}
	}

	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		buttons.cycle();
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		buttons.handleEvent(event);
		return true;
	}
}
