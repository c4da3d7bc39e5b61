/*
 * Lets the player pick an avatar from the images in RANK_TX: a dimmed screen, a large preview on
 * the left and a grid of buttons on the right, three per row, whose command ids are the avatar
 * indices. Tapping a grid button moves the selection frame and swaps the preview texture. Tapping
 * confirm stores the chosen index in UserData, saves it, sends the listener an event with id 1 and
 * removes the layer. The starting selection comes from the user info and must be a valid index
 * into RANK_TX.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.motion.XColorRect;
import a5game.motion.XLabel;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

import java.util.Vector;

/**
 * @title 头像选择ui
 */
public class AvatarSelectLayer extends ComponentBase  implements
		XActionListener{

	// 当前头像样式
	XSprite avatar_now = null;

	// 选择的头像框
	XSprite select_frame = null;

	// 当前选择的头像id
	private int i_avatar_select = 0;

	// buttongroup
	XButtonGroup avatar_btns = new XButtonGroup();

	// 确定按钮
	XButton btn_sure = null;
	
	// 头像按钮列表
	Vector<XButton> avatar_btn = new Vector<XButton>();
	
	// 按钮事件
	XActionListener listener = null;

	/**
	 * @title 头像选择ui
	 * @param listener
	 */
	public AvatarSelectLayer(XActionListener listener) {
		// Read before init because init uses it to pick the preview image and to place the
		// selection frame.
		i_avatar_select = UserData.instance().getUserInfo().getAvatar();
		this.listener = listener;
		init();
	}

	@Override
	public void init() {
		XColorRect mask = new XColorRect(0, 0, (int) ScreenManager.sharedScreenManager().getWidth(),
				(int) ScreenManager.sharedScreenManager().getHeight(), 0xBF000000);
		addChild(mask);
		addChild(new XColorRect(147, 60, 560, 360, 0xFF28324A));
		XLabel title = new XLabel("选择头像", 28, 1 | 2);
		title.setPos(427, 92);
		addChild(title);

		// 左边是选中的头像，右边3x3个头像按钮，按钮的事件id就是头像id
		avatar_now = new XSprite(ResDefine.RankView.RANK_TX[i_avatar_select]);
		avatar_now.setScale(1.5f);
		avatar_now.setPos(247, 220);
		addChild(avatar_now);
		// 选择框在头像按钮下面，露出的部分标出选中的头像
		select_frame = new XSprite(ResDefine.RankView.RANK_TX0_BG);
		addChild(select_frame);
		// Grid cells are 96 pixels apart, three per row; e.g. i = 4 sits at (367 + 1*96, 128 +
		// 1*96) = (463, 224).
		for (int i = 0; i < ResDefine.RankView.RANK_TX.length; i++) {
			XButton btn = XButton.createImgsButton(ResDefine.RankView.RANK_TX[i]);
			btn.setPos(367 + i % 3 * 96, 128 + i / 3 * 96);
			btn.setCommand(i);
			btn.setActionListener(this);
			avatar_btns.addButton(btn);
			avatar_btn.add(btn);
			addChild(btn);
		}
		// The frame is offset by 30 percent of the button size from the selected button's
		// position, the same placement actionPerformed uses when the selection changes.
		XButton selected = avatar_btns.getButtonAtIdx(i_avatar_select);
		select_frame.setPos(selected.getPosX() + selected.getWidth() * 0.3f,
				selected.getPosY() + selected.getHeight() * 0.3f);

		btn_sure = XButton.createNoImgButton(177, 330, 140, 50);
		btn_sure.addChild(new XColorRect(0, 0, 140, 50, 0xFF2E9E3A));
		XLabel sure = new XLabel("确定", 26, 1 | 2);
		sure.setPos(70, 25);
		btn_sure.addChild(sure);
		btn_sure.setActionListener(this);
		addChild(btn_sure);
	}

	@Override
	public void actionPerformed(XActionEvent xae) {
		// Any event whose source is not the confirm button is treated as an avatar tap.
		if (xae.getSource() == btn_sure) {
			Debug.logd("RACE_AVATAR", "btn_sure");
			// 设置头像id
			UserData.instance().setUserAvatar(i_avatar_select);
			// 存储
			UserData.instance().save();
			// 返回事件
			listener.actionPerformed(new XActionEvent(1));
			// 删除自己
			this.removeFromParent();
		} else {

			// 选中
			for (int i = 0; i < avatar_btns.getButtonCount(); i++) {
				// The event id is the command set in init, so it equals both the button's index
				// and the avatar id.
				if (xae.getId() == i) {
					Debug.logd("RACE_AVATAR", "avatarId " + i);
					i_avatar_select = i;
					select_frame.setPos(
							avatar_btns.getButtonAtIdx(i).getPosX()
									+ avatar_btns.getButtonAtIdx(
											i_avatar_select).getWidth() * 0.3f,
							avatar_btns.getButtonAtIdx(i).getPosY()
									+ avatar_btns.getButtonAtIdx(
											i_avatar_select).getHeight() * 0.3f);
					avatar_now.setTexture(XTextureCache.getInstance().getBitmap(
							ResDefine.RankView.RANK_TX[i_avatar_select]));
				}
			}
		}
	}
	
	
	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		if (btn_sure != null) {
			btn_sure.cycle();
		}
		if (avatar_btns != null) {
			avatar_btns.cycle();
		}
	}
	
	@Override
	public boolean handleEvent(XMotionEvent event) {
		// Confirm is tried before the grid. Only ID 0 events are routed, and every event returns
		// true, so nothing below this layer receives touches.
		if (event.getID() == 0) {
			if (super.handleEvent(event)) {
				return true;
			}

			if (btn_sure != null && btn_sure.handleEvent(event)) {
				return true;
			}

			if (avatar_btns != null && avatar_btns.handleEvent(event)) {
				return true;
			}

		}
		return true;
	}
	

}
