/*
 * Shows a prompt when the player lacks gold for a cost, offering one pay package chosen from the
 * shortfall. The confirm button calls RaldadorPay.pay with this layer as callback, and onSuccess
 * closes the prompt. close animates out and then reports fee_index to the listener. If the player
 * closed without buying and pop_up_buy_gold is set, it opens BuyGoldLayer instead.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Rect;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

public class RemindBuyGoldLayer extends ComponentBase implements XActionListener, RaldaDorPayCallback {
	XSprite bg = null;
	XButtonGroup buttons = new XButtonGroup();
	
	XButton btn_service = null;
	XButton btn_enter = null;
	
	XButton btn_close = null;
	
	XActionListener listener = null;
	
	/**
	 * cost_money is the price that triggered the prompt. fee_index is the package passed to pay
	 * and reported on close; it is -1 only after the close button is pressed.
	 */
	int cost_money = -1;
	int fee_index = -1;
	
	/**
	 * Controls whether closing without buying opens BuyGoldLayer. It defaults from
	 * ConfigUtils.POP_ONCE_ONLY and can be changed by isShowBuyGold before close runs.
	 */
	protected boolean pop_up_buy_gold = !ConfigUtils.POP_ONCE_ONLY;
	
	public RemindBuyGoldLayer(XActionListener _listener, int cost) {
		super();
		listener = _listener;
		cost_money = cost;
		init();
	}

	private void close() {
		// Dropping the button group stops button cycling and input during the exit animation.
		// handleEvent then swallows every touch until the layer is removed.
		buttons = null;
		
		XSequence m = new XSequence(
				new XScaleTo(0.1f, 1.1f),
				new XScaleTo(0.2f, 0.0f));
		
		m.setDelegate(new XMotionDelegate() {				
			@Override
			public void onMotionFinish(XMotion m, XMotionNode mn) {
				// 未购买且允许时，关闭后弹出金币购买窗口
				if (fee_index < 0 && pop_up_buy_gold) {
					BuyGoldLayer temp = new BuyGoldLayer(listener);
					getXGS().addComponent(temp);
				} else if (listener != null) {
					listener.actionPerformed(new XActionEvent(fee_index));
				}
				
				removeFromParent();
			}
		});
		
		bg.runMotion(m);
	}
	
	@Override
	public void actionPerformed(XActionEvent event) {
		if (event.getSource() == btn_service) {
			Debug.logd("RACE_REMINDBUY", "btn_service");

			SetupLayer temp = new SetupLayer(1);
			getXGS().addComponent(temp);
		} else if (event.getSource() == btn_enter) {
			Debug.logd("RACE_REMINDBUY", "btn_enter");
			
			// The result comes back through onSuccess or onFaild on this layer.
			RaldadorPay.getInstance().pay(fee_index, this);
		} else if (event.getSource() == btn_close) {
			Debug.logd("RACE_REMINDBUY", "btn_close");
			
			// 标示不购买，关闭窗口
			fee_index = -1;
			close();
		}
	}

	@Override
	public void cycle(float fDeltaTime) {
		super.cycle(fDeltaTime);
		
		if (buttons != null) {
			buttons.cycle();
		}
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		boolean tag = super.handleEvent(event);
		if (tag) {
			return tag;
		}
		
		// A null group means close has started. Input is still consumed so nothing underneath
		// reacts.
		if (buttons == null) {
			return true;
		}
		
		tag = buttons.handleEvent(event);
		
		return true;
	}

	@Override
	public void init() {
		super.init();
		
		// Picks package 3 if it covers the shortfall, and package 4 otherwise, including when the
		// player already has enough. With cost 500 and 300 gold, the shortfall is 200, so package
		// 3 is chosen if BUY_GOLD_COUNT[3] is at least 200. fee_index is always 3 or 4 after this.
		int gold_num = cost_money - UserData.instance().getGold();
		if (gold_num > 0 && gold_num <= RaldadorPay.BUY_GOLD_COUNT[3]) {
			fee_index = 3;
		}
		
		if (fee_index < 0) {
			fee_index = 4;
		}
		
		float center_x = ScreenManager.sharedScreenManager().getCenterX();
		float center_y = ScreenManager.sharedScreenManager().getCenterY();
		
		XColorRect bg_rect = new XColorRect(0, 0, (int)ScreenManager.sharedScreenManager().getWidth(), (int)ScreenManager.sharedScreenManager().getHeight(), 0xff000000);
		addChild(bg_rect);
		bg_rect.setAlpha(0.75f);
		
		bg = new XSprite(ResDefine.RemindBuyGoldView.REMIND_BG);
		bg.setPos(center_x, center_y);
		addChild(bg);
		
		btn_service = XButton.createImgsButton(ResDefine.RemindBuyGoldView.REMIND_KEFU);
		btn_service.setPos(-bg.getWidth() * 0.5f + 19, -bg.getHeight() * 0.5f + 16);
		btn_service.setActionListener(this);
		buttons.addButton(btn_service);
		bg.addChild(btn_service);
		
		btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
		btn_close.setPos(bg.getWidth() * 0.5f - btn_close.getWidth() * 1.5f - 15, -bg.getHeight() * 0.5f + btn_close.getHeight() * 0.5f + 13);
		btn_close.setActionListener(this);
		btn_close.setTouchRangeScale(2.5f);
		buttons.addButton(btn_close);
		bg.addChild(btn_close);
		
		XSprite temp_ren = new XSprite(ResDefine.RemindBuyGoldView.REMIND_REN);
		temp_ren.setScale(0.8f);
		// The figure is cropped to 302 pixels from its top edge while the first-charge counter is
		// zero and the first-charge image shows; otherwise 368 pixels are kept.
		if (UserData.instance().getCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD) <= 0) {
			temp_ren.setClipRect(new Rect(
					(int)(-temp_ren.getWidth() * 0.5f), (int)(-temp_ren.getHeight() * 0.5f),
					(int)(temp_ren.getWidth() * 0.5f), (int)(-temp_ren.getHeight() * 0.5f) + 302));
		} else {
			temp_ren.setClipRect(new Rect(
					(int)(-temp_ren.getWidth() * 0.5f), (int)(-temp_ren.getHeight() * 0.5f),
					(int)(temp_ren.getWidth() * 0.5f), (int)(-temp_ren.getHeight() * 0.5f) + 368));
		}
		temp_ren.setPos(-temp_ren.getWidth() * 0.5f + 47, -11);
		bg.addChild(temp_ren);
		
		XSprite temp_text = new XSprite(ResDefine.RemindBuyGoldView.REMIND_TEXT);
		temp_text.setPos(temp_ren.getPosX() + temp_ren.getWidth() * 0.5f  + temp_text.getWidth() * 0.5f, -10);
		bg.addChild(temp_text);
		
		XSprite temp_jinbi = new XSprite(ResDefine.RemindBuyGoldView.REMIND_JINBI);
		temp_jinbi.setPos(-temp_jinbi.getWidth() * 1.2f, 
				temp_jinbi.getHeight() * 0.75f);
		temp_text.addChild(temp_jinbi);
		
		// Shows how much gold the chosen package gives.
		XLabelAtlas temp_label = new  XLabelAtlas(48, 
				ResDefine.DailyView.DAILY_SHU_TEXT, RaldadorPay.BUY_GOLD_COUNT[fee_index] + "", 11);
		temp_label.setAnchorPoint(0.0f, 0.5f);
		temp_label.setPos(temp_jinbi.getPosX() + temp_jinbi.getWidth() * 0.5f, temp_jinbi.getPosY());
		temp_text.addChild(temp_label);
		
		XSprite temp_first = new XSprite(ResDefine.RemindBuyGoldView.REMIND_SHOUCIDALI);
		temp_first.setAnchorPoint(0, 1);
		temp_first.setPos(-bg.getWidth() * 0.5f + 12, bg.getHeight() * 0.5f - 21);
		bg.addChild(temp_first);
		temp_first.setVisible(UserData.instance().getCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD) <= 0);
		
		// When either flag is set, the confirm button uses a different image; it still starts the
		// same payment.
		String str = ResDefine.RemindBuyGoldView.REMIND_GOUMAI;
		if(ConfigUtils.SWINDLE_CUSTOMER || ConfigUtils.RACER_CT_NOFACE){
			str = ResDefine.BaseRes.GAME_GIVEUP_BTN04;
		}
		btn_enter = XButton.createImgsButton(str);
		btn_enter.setPos(bg.getWidth() * 0.5f - btn_enter.getWidth() - 14, 
				bg.getHeight() * 0.5f - btn_enter.getHeight() - 14);
		btn_enter.setActionListener(this);
		buttons.addButton(btn_enter);
		bg.addChild(btn_enter);
		
		// 购买金币提示部分
		if(!ConfigUtils.SWINDLE_CUSTOMER || ConfigUtils.RACER_CT_NOFACE){
			if (ConfigUtils.RACER_SIM_MANAGE) {
				if (RaldadorPay.getInstance().getWhatPay() == RaldadorPay.PAYTYPE_CM) {
					String text_str = ResDefine.RemindBuyGoldView.REMIND_TEXT2;
					if (fee_index == 3) {
						text_str = ResDefine.RemindBuyGoldView.REMIND_14_TEXT2;
					}
					
					XSprite temp_text2 = new XSprite(text_str);
					temp_text2.setAnchorPoint(1, 1);
					if (UserData.instance().getCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD) <= 0) {
						temp_text2.setPos(bg.getWidth() * 0.5f - 18, temp_first.getPosY() - temp_first.getHeight() + 4);
					} else {
						temp_text2.setPos(bg.getWidth() * 0.5f - 18, bg.getHeight() * 0.5f - 80);
					}
					bg.addChild(temp_text2);
				}else{
					String str1 = ResDefine.RemindBuyGoldView.REMIND_TEXT2S;
					if (fee_index == 3) {
						str1 = ResDefine.RemindBuyGoldView.REMIND_14_TEXT2S;
					}
					
					XSprite temp_text2 = new XSprite(str1);
					if (UserData.instance().getCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD) <= 0) {
						temp_text2.setPos(-bg.getWidth() * 0.5f + temp_text2.getWidth()/2 + 11, temp_first.getPosY() - temp_first.getHeight() - 2);
					} else {
						temp_text2.setPos(-bg.getWidth() * 0.5f + temp_text2.getWidth()/2 + 11, bg.getHeight() * 0.5f - 91);
					}
					bg.addChild(temp_text2);
				}
			}else{
				String text_str = ResDefine.RemindBuyGoldView.REMIND_TEXT2S;
				if (fee_index == 3) {
					text_str = ResDefine.RemindBuyGoldView.REMIND_14_TEXT2S;
				}
				
				XSprite temp_text2 = new XSprite(text_str);
				if (UserData.instance().getCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD) <= 0) {
					temp_text2.setPos(-bg.getWidth() * 0.5f + temp_text2.getWidth()/2 + 11, temp_first.getPosY() - temp_first.getHeight() - 2);
				} else {
					temp_text2.setPos(-bg.getWidth() * 0.5f + temp_text2.getWidth()/2 + 11, bg.getHeight() * 0.5f - 91);
				}
				bg.addChild(temp_text2);
			}
		}
		
		bg.setScale(0.0f);
		XSequence m = new XSequence(new XScaleTo(0.2f, 1.1f),
									new XScaleTo(0.1f, 1.0f));
		
		bg.runMotion(m);
	}
	
	/**
	 * Only affects the result if called before close's animation ends.
	 */
	public void isShowBuyGold(boolean bool) {
		pop_up_buy_gold = bool; 
	}

	@Override
	public void onFaild(int result) {
	}

	@Override
	public void onSuccess(int result) {
		/** 计费成功后调用该方法，关闭当前窗口 */
		close();
	}
}
