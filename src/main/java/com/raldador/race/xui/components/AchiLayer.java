/*
 * Shows the achievement panel as a modal overlay: a dimmed full-screen rectangle plus a panel node
 * that slides down from above the screen. The panel holds a completion count, an AchiBox built
 * from UserData's achievement list and a hidden congratulation dialog. Construction runs init,
 * which registers for ACHI_KEY_FRESH notifications, and cleanup unregisters them. A notification
 * shows the dialog with the award it carries, and a touch release hides it again. Tapping close
 * slides the panel off the top, then tells the listener with a null event and removes the layer.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.os.Message;

import com.raldador.race.data.AchiInfo;
import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.NotificationCenter;
import com.raldador.tools.NotifyInterface;
import com.raldador.tools.ScreenManager;

import java.util.ArrayList;

/**
 * @title 场景组件：成就UI
 */
public class AchiLayer extends ComponentBase implements XActionListener, NotifyInterface {

	// 背景
	XNode bg = null;

	// 关闭按钮
	XButton btn_close = null;

	// 成就列表
	ArrayList<AchiInfo> achi_list = new ArrayList<AchiInfo>();

	// 获取到的成就个数
	private int i_achi_getted_count = 0;

	// 完成度文字
	XLabel label_schedule = null;

	// 成就盒子
	AchiBox achi_box = null;

	// 按钮事件
	XActionListener listener = null;

	// 恭喜获取dialog
	CongratulationDialog congr_dialog = null;

	/**
	 * @title 成就UI
	 * @param listener
	 */
	public AchiLayer(XActionListener listener) {
		this.listener = listener;
		init();
	}

	@Override
	public void actionPerformed(final XActionEvent event) {
		if (event.getSource() == btn_close) {
			// Clearing the field first stops cycle and handleEvent from driving the close button
			// during the exit motion, and later events can no longer match it as their source.
			btn_close = null;
			
			// Exit motion: dip 50 pixels below center in 0.2s, then rise in 0.3s until the panel's
			// center is half its height above the top edge, so the whole panel is out of view.
			XMoveTo mt1 = new XMoveTo(0.2f, ScreenManager.sharedScreenManager()
					.getCenterX(), ScreenManager.sharedScreenManager()
					.getCenterY()
					+ 50);
			XMoveTo mt2 = new XMoveTo(0.3f, ScreenManager.sharedScreenManager()
					.getCenterX(), -bg.getHeight() * 0.5f);

			XSequence seq = new XSequence(mt1,mt2);

			seq.setDelegate(new XMotionDelegate() {

				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					// Runs only after the exit motion ends, so the listener is not told while the
					// panel is still on screen.
					listener.actionPerformed(null);
					AchiLayer.this.removeFromParent();
				}
			});

			bg.runMotion(seq);
		}
	}
	
	@Override
	public void cleanup() {
		super.cleanup();
		NotificationCenter.sharedNotificationCenter().unRegNotify(
				ResDefine.AchiView.ACHI_KEY_FRESH, this);
	}

	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		if (btn_close != null) {
			btn_close.cycle();
		}
		if (achi_box != null) {
			achi_box.cycle(dt);
		}
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		// Only events with ID 0 are routed to the children; any other ID goes straight to the
		// final return.
		if (event.getID() == 0) {
			if (super.handleEvent(event)) {
				return true;
			}

			if (btn_close != null && btn_close.handleEvent(event)) {
				return true;
			}

			// 抬起时关闭恭喜dialog
			if (event.getAction() == 0
					&& congr_dialog.getVisible()) {

			} else if (event.getAction() == 2) {

			} else if (event.getAction() == 1
					&& congr_dialog.getVisible()) {
				// A release (action 1) while the congratulation dialog is visible hides it, and
				// the same event still goes on to the achievement box below.
				congr_dialog.setVisible(false);
			}

			if (achi_box != null && achi_box.handleEvent(event)) {
				return true;
			}
		}
		// Returning true for every event keeps touches from reaching anything under this modal
		// layer.
		return true;
	}

	@Override
	public void init() {
		super.init();
		
		NotificationCenter.sharedNotificationCenter().regNotify(
				ResDefine.AchiView.ACHI_KEY_FRESH, this);
		

		float scrcenter_x = ScreenManager.sharedScreenManager().getCenterX();
		float scrcenter_y = ScreenManager.sharedScreenManager().getCenterY();

		// The field now refers to the list held in UserData. The count is taken once here, so the
		// label text is fixed at construction; e.g. 3 of 10 achieved gives 完成度：3/10.
		achi_list = UserData.instance().achi_lists;
		for (AchiInfo achi : achi_list) {
			if (achi.isAchieved()) {
				i_achi_getted_count++;
			}
		}

		XColorRect mRectFrame = new XColorRect(0, 0, (int) ScreenManager
				.sharedScreenManager().getWidth(), (int) ScreenManager
				.sharedScreenManager().getHeight(), 0xFF000000);
		addChild(mRectFrame);
		mRectFrame.setAlpha(0.75f);
		
		bg = new XNode();
		bg.init();
		bg.setPos(scrcenter_x, scrcenter_y);
		bg.setContentSize(698, 402);
		addChild(bg);
		// Parks the panel's center at -402, so the whole 402-pixel-high panel sits above the
		// screen until the slide-in motion moves it.
		bg.setPosY(-bg.getHeight());

		XSprite frame_left = new XSprite(ResDefine.AchiView.ARCH_BG);
		frame_left.setPos(-frame_left.getWidth() * 0.5f, 0);
		bg.addChild(frame_left);

		// A second copy of the same image mirrored with scale -1, so the two halves form a
		// symmetric frame around the panel's origin.
		XSprite frame_right = new XSprite(ResDefine.AchiView.ARCH_BG);
		frame_right.setScaleX(-1);
		frame_right.setPos(frame_right.getWidth() * 0.5f, 0);
		bg.addChild(frame_right);

		XSprite biaoti = new XSprite(ResDefine.AchiView.ARCH_BIAOTI_TEXT);
		biaoti.setAnchorPoint(0.5f, 0);
		biaoti.setPos(0, -bg.getHeight() * 0.5f + biaoti.getHeight() * 0.5f
				- 16);
		bg.addChild(biaoti);

		// 关闭button
		btn_close = XButton
				.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
		btn_close.setActionListener(this);
		btn_close.setPos(
				bg.getWidth() * 0.5f - btn_close.getWidth() * 1.8f,
				-bg.getHeight() * 0.5f + btn_close.getHeight() - 2);
		btn_close.setTouchRangeScale(2.0f);
		bg.addChild(btn_close);

		label_schedule = new XLabel(String.format("完成度：%d/%d",
				i_achi_getted_count, achi_list.size()), 22, 8);
		label_schedule.setPos(bg.getWidth() * 0.5f - 22, bg.getHeight() * 0.5f
				- label_schedule.getHeight());
		bg.addChild(label_schedule);

		// 成就box
		achi_box = new AchiBox(achi_list);
		achi_box.setPos(-achi_box.getWidth() * 0.5f, -achi_box.getHeight()
				* 0.5f + 2);
		bg.addChild(achi_box);

		// 恭喜dialog
		congr_dialog = new CongratulationDialog(achi_list.get(0).getAward());
		bg.addChild(congr_dialog);
		congr_dialog.setVisible(false);

		// Slide-in: overshoot 50 pixels below center in 0.3s, then settle at center in 0.2s.
		XMoveTo mt1 = new XMoveTo(0.3f, scrcenter_x, scrcenter_y + 50);
		XMoveTo mt2 = new XMoveTo(0.2f, scrcenter_x, scrcenter_y);

		XSequence seq = new XSequence(mt1, mt2);
		seq.setDelegate(new XMotionDelegate() {
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				// Once the panel has settled, the close button's touch range is set to its own
				// size and the achievement box is refreshed.
				btn_close.setTouchRange(0, 0, btn_close.getWidth(), btn_close.getHeight());
				achi_box.fresh();
			}
		});
		bg.runMotion(seq);

	}

	@Override
	public boolean onNotify(String key, Message msg) {
		// msg.obj must be an AwardInfo. The listener is told with a null event, the same as on
		// close.
		congr_dialog.setVisible(true);
		congr_dialog.show((AwardInfo)msg.obj, 0.8f);
		if (listener != null) {
			listener.actionPerformed(null);
		}
		return false;
	}

}
