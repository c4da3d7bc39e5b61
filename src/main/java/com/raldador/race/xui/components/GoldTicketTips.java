/*
 * Shows a modal popup telling the player they are out of gold-mode tickets, with a countdown to
 * the next ticket refresh and a button to buy more. init builds a dimmed full-screen backdrop and
 * a centred panel. Each frame, cycle recomputes the remaining time from the stored refresh
 * timestamp and rewrites the countdown label. The buy button starts payment point 5. On success it
 * stores the returned fee index and reuses the close path, so the caller's listener gets an event
 * built from that index, or -1, before the popup removes itself.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Color;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.UIHelper;

/**
 * 购买金色门票管子不足界面
 */
public class GoldTicketTips extends ComponentBase implements XActionListener {
	
	XNode bg = null;
	XButtonGroup buttons = new XButtonGroup();
	XButton btn_close = null;
	XButton btn_get = null;
	private long time = 0;
	XLabelAtlas label_time = null;
	XActionListener listener = null; 
	
	/**
	 * Payment result handed to the listener on close; it stays -1 unless the pay callback reports
	 * success.
	 */
	int fee_index = -1;
	
	public GoldTicketTips (XActionListener listener) {
		this.listener = listener; 
		init();
	}
	
	@Override
	public void actionPerformed(XActionEvent e) {
		if (e.getSource() == btn_close) {
			Debug.logd("RACE_GOLDTICKETTIPS", "btn_close");

			// The listener is told before removeFromParent, and gets -1 when the player closes
			// without buying.
			if(listener != null)
				listener.actionPerformed(new XActionEvent(fee_index));

			removeFromParent();
		}
		else if(e.getSource() == btn_get){
			
			Debug.logd("RACE_GOLDTICKETTIPS", "btn_get");

			// On success the callback re-enters actionPerformed with btn_close as the source, so
			// notifying the listener and closing share one path.
			RaldadorPay.getInstance().pay(5, new RaldaDorPayCallback() {
				@Override
				public void onSuccess(int fee_index) {
					GoldTicketTips.this.fee_index = fee_index;
					// 获取门票成功
					actionPerformed(new XActionEvent(btn_close));
				}
				
				@Override
				public void onFaild(int index) {
					// This assigns the outer field, because the anonymous callback declares no
					// field of its own with that name.
					fee_index = -1;
				}
			});
		}
	}
	
	/**
	 * 每帧调用
	 * @param time_passed - 流逝的时间
	 */
	@Override
	public void cycle(float time_passed) {
		super.cycle(time_passed);
		
		// time is the stored refresh timestamp in milliseconds minus now. While it stays at or
		// below zero, freshGoldModeTicket is called again on every frame.
		time = UserData.instance().getTimeCount(ResDefine.STORE.TIME_GOLD_MODE_ID) - System.currentTimeMillis();
		if(time <= 0){
			// 倒计时结束，刷新门票
			UIHelper.freshGoldModeTicket();
		}
		Debug.logd("GOLD_TICKET_TIPS", "time(>0) = " + getTime());
		label_time.setString(getTime());
	}
	
	public String getTime() {
		Debug.logd("GOLD_TICKET_TIPS", "time = " + time);
		// Worked example: time = 3,725,000 ms gives hours 1, minute 3725000/60000 - 60 = 2, second
		// 3725 - 120 - 3600 = 5, formatted as "01:02:05".
		int hours = (int) (time / (1000*60*60));
		int minute = (int) (time /(1000*60)  - hours*60); // 按分转换
		int second = (int) (time /1000 - minute*60 - hours*3600);
		return String.format("%02d:%02d:%02d", hours,minute,second);
	} 
	
	/**
	 * 处理事件
	 * @param event - 事件
	 * @return
	 */
	@Override
	public boolean handleEvent(XMotionEvent event) {
		// Every path returns true, so touches never reach views beneath the popup.
		if (super.handleEvent(event) || buttons == null) {
			return true;
		}
		if (buttons != null && buttons.handleEvent(event)) {
			return true;
		}
		return true;
	}

	@Override
	public void init() {
		super.init();
		
		// Tickets are refreshed first so the timestamp read next reflects any refresh that is
		// already due.
		UIHelper.freshGoldModeTicket();
		time = UserData.instance().getTimeCount(ResDefine.STORE.TIME_GOLD_MODE_ID)
				- System.currentTimeMillis();
		
		float x = ScreenManager.sharedScreenManager().getCenterX();
		float y = ScreenManager.sharedScreenManager().getCenterY();
		
		XColorRect bg = new XColorRect(0, 0, 
				(int)ScreenManager.sharedScreenManager().getWidth(),
				(int)ScreenManager.sharedScreenManager().getHeight(), Color.BLACK);
		addChild(bg);
		bg.setAlpha(0.75f);
		
		this.bg = new XNode();
		this.bg.init();
		this.bg.setPos(x, y);
		// The panel is given this size, and the children below are placed as offsets using half of
		// its width and height.
		this.bg.setContentSize(382, 208);
		addChild(this.bg);
		
		// left
		XSprite sprite_bg = new XSprite(ResDefine.SelectView.SELECT_MENPIAO_BG);
		sprite_bg.setPos(-sprite_bg.getWidth()*0.5f, 0);
		this.bg.addChild(sprite_bg);
		
		// right
		XSprite sprite_bg_r = new XSprite(ResDefine.SelectView.SELECT_MENPIAO_BG);
		// A mirrored copy of the same half image forms the right side of the panel.
		sprite_bg_r.setScaleX(-1);
		sprite_bg_r.setPos(sprite_bg_r.getWidth()*0.5f, 0);
		this.bg.addChild(sprite_bg_r);
		
		// close btn
		btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
		btn_close.setActionListener(this);
		buttons.addButton(btn_close);
		btn_close.setPos(this.bg.getWidth()*0.5f - btn_close.getWidth()*1.5f,
				-this.bg.getHeight()*0.5f + btn_close.getHeight()*0.5f - 2);
		btn_close.setTouchRangeScale(1.6f);
		this.bg.addChild(btn_close);
		
		XSprite sprite_t1 = new XSprite(ResDefine.SelectView.SELECT_MENPIAOBUZU_TEXT);
		sprite_t1.setAnchorPoint(0.5f, 1);
		sprite_t1.setPos(0, -sprite_t1.getHeight()+4);
		this.bg.addChild(sprite_t1);
		
		XSprite sprite_t2 = new XSprite(ResDefine.SelectView.SELECT_SHUAXINSHIJIAN_TEXT);
		sprite_t2.setAnchorPoint(0, 0.5f);
		sprite_t2.setPos(-this.bg.getWidth()*0.5f + 44, sprite_t1.getPosY()
				+ sprite_t2.getHeight());
		this.bg.addChild(sprite_t2);
		
		
		// time
		Debug.logd("GOLD_TICKET_TIPS", "time_init = " + getTime());
		// The label starts with the current countdown, so it is correct before the first cycle
		// call updates it.
		label_time = new XLabelAtlas(48, ResDefine.SummaryView.SUMMARY_SHUZI_TEXT,
				getTime(), 13);
		label_time.setScale(0.85f);
		label_time.setAnchorPoint(0, 0.5f);
		label_time.setPos(sprite_t2.getPosX() + sprite_t2.getWidth() + 13,
				sprite_t2.getPosY());
		this.bg.addChild(label_time);
		
		// 获取按钮
		String btn_get_str = ResDefine.SelectView.SELECT_HUOQUMENPIAO_BTN;
		// Price text is drawn only when neither flag is set. Otherwise the alternate button image
		// is used and no price is shown.
		if(!ConfigUtils.SWINDLE_CUSTOMER && !ConfigUtils.RACER_CT_NOFACE){
			
			if(ConfigUtils.RACER_SIM_MANAGE){
				// 根据动态计费点
				if(RaldadorPay.getInstance().getWhatPay() == RaldadorPay.PAYTYPE_CM){
					XSprite sprite_t3 = new XSprite(ResDefine.SelectView.SELECT_2YUAN);
					sprite_t3.setPos(0, sprite_t3.getHeight()*0.5f+13);
					this.bg.addChild(sprite_t3);
				} else {
					XLabel l_i = new XLabel("4张门票￥2元", 25);
					l_i.setAnchorPoint(0, 0);
					l_i.setPos(-sprite_bg.getWidth()*0.5f+12, -sprite_bg.getHeight()*0.5f
							+ l_i.getHeight()*0.5f-4);
					sprite_bg.addChild(l_i);
				}
			} else {
				XLabel l_i = new XLabel("4张黄金门票", 25);
				l_i.setAnchorPoint(0, 0);
				l_i.setPos(-sprite_bg.getWidth()*0.5f+12, -sprite_bg.getHeight()*0.5f
						+ l_i.getHeight()*0.5f-4);
				sprite_bg.addChild(l_i);
				
				XLabel l_j = new XLabel("￥2元", 25);
				l_j.setPos(180, sprite_bg.getHeight()*0.5f-l_j.getHeight()*0.5f-25);
				sprite_bg.addChild(l_j);
			}
			
		} else {
			btn_get_str = ResDefine.SelectView.SELECT_HUOQUMENPIAO0_BTN;
		}
		btn_get = XButton.createImgsButton(btn_get_str);
		btn_get.setActionListener(this);
		buttons.addButton(btn_get);
		btn_get.setPos(-btn_get.getWidth()*0.5f, this.bg.getHeight()*0.5f-btn_get.getHeight()-1);
		this.bg.addChild(btn_get);
	}
	
}
