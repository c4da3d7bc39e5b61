/*
 * Shows a purchasable gift pack whose awards come from a data file, and routes button ids to a
 * payment, a gold purchase, free gold or closing. Paid purchases finish in onSuccess, which grants
 * the awards, opens a story-tip dialog and removes the layer. A gold purchase unlocks the car,
 * grants the awards and logs to the server. The free-gold ids show a congratulation dialog and add
 * 100 gold after a delay. The listener set by setXActionListener gets the results.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.motion.XDelayTime;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XSprite;

import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.GameSettings;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.XDReader;

import java.util.ArrayList;

public class GiftPackageLayer extends ComponentBase implements XActionListener,RaldaDorPayCallback{

	XSprite bg = null, 
			bg2 = null;

	/**
	 * Filled once by the constructor; giveItem2User grants every entry.
	 */
	ArrayList<AwardInfo> award_list = new ArrayList<AwardInfo>();

	protected final int BTN_SERVICE = 5;

	protected final int  BTN_GET_TYPE1 = 1;
	
	protected final int  BTN_CLOSE = 2; 
	
	protected final int  BTN_GET_TYPE2 = 3;
	
	protected final int  BTN_GET_TYPE29 = 4;
	
	protected final int  BTN_GET_200_0 = 6;
	
	protected final int  BTN_GET_200_1 = 7;
	
	CongratulationDialog congr_dialog = null;
	
	/**
	 * Blocks a second free-gold click while its 0.6 s delay is still running.
	 */
	boolean canClick = true;
	
	protected int car_id = 0;
	
	protected int fee_index = -1;
	
	/**
	 * 监听器
	 */
	protected XActionListener listener = null;
	
	public GiftPackageLayer( String file_path, int car_id) {
		// Each record becomes one AwardInfo; a null reader leaves the list empty.
		XDReader xdr = XDReader.create(file_path);
		if (xdr != null) {
			for (int i = 0; i < xdr.getRecordCount(); ++i) {
				AwardInfo info = AwardInfo.giftCreate(xdr);
				award_list.add(info);
			}
		}
		this.car_id = car_id;
	}

	@Override
	public void actionPerformed(XActionEvent ae) {

		if(ae.getId() == BTN_SERVICE){
			Debug.logd("RACE_GIFT", "btn_service");
			SetupLayer log = new SetupLayer(1);
			getXGS().addComponent(log);
		}else if(ae.getId() == BTN_GET_TYPE1){
			Debug.logd("RACE_GIFT", "btn_get_type1");
			RaldadorPay.getInstance().pay(8, this);
		}else if(ae.getId() == BTN_GET_TYPE2){
			// Tries to take 345000 gold; on success it unlocks car_id, grants the awards and shows
			// story tip car_id+9 (car 2 shows tip 11).
			if(UserData.instance().addGold(-345000)){
				//购买成功
				giveCar2User();
				
				giveToUser();

				Debug.logToServer("carBox(1," + car_id + ")");
			} else {
				// Without enough gold, the MM_OFFICAL build offers a gold top-up whose callback
				// retries this purchase when it gets a positive id; otherwise pay type 3 runs, and
				// its onSuccess also retries.
				if (ConfigUtils.MM_OFFICAL) {
					RemindBuyGoldLayer log = new RemindBuyGoldLayer(
							new XActionListener() {

								@Override
								public void actionPerformed(XActionEvent ae) {
									if (ae!=null&&ae.getId() > 0) {
										GiftPackageLayer.this.actionPerformed(new XActionEvent(BTN_GET_TYPE2));
									}
								}
							}, -1);
					log.isShowBuyGold(false);
					getXGS().addComponent(log);
				} else {
					RaldadorPay.getInstance().pay(3, this);
				}
			}
		}else if(ae.getId() == BTN_GET_TYPE29){
			Debug.logd("RACE_GIFT", "btn_get_type29");
			RaldadorPay.getInstance().pay(6, this);
		}else if(ae.getId() == BTN_CLOSE){
			close();
		}else if(ae.getId() == BTN_GET_200_0){
			if (canClick) {
				canClick = false;
				AwardInfo info = new AwardInfo(AwardInfo.GOLD,100);
				congr_dialog = new CongratulationDialog(info);
				congr_dialog.setPos(ScreenManager.sharedScreenManager().getCenterX(),
						ScreenManager.sharedScreenManager().getCenterY());
				this.addChild(congr_dialog);
				congr_dialog.show(info,0.3f);
				
				XDelayTime action = new XDelayTime(0.6f);
				action.setDelegate(new XMotionDelegate(){
					
					@Override
					public void onMotionFinish(XMotion motion, XMotionNode node) {
						// The listener is called without a null check, so setXActionListener must
						// have been called before a free-gold id arrives.
						UserData.instance().addGold(100);
						GiftPackageLayer.this.listener.actionPerformed(new XActionEvent(BTN_GET_200_0));
						canClick = true;
						GiftPackageLayer.this.removeFromParent();
					}
				});
				congr_dialog.runMotion(action);
			}
		}else if(ae.getId() == BTN_GET_200_1){
			if (canClick) {
				canClick = false;
				AwardInfo info = new AwardInfo(AwardInfo.GOLD,100);
				congr_dialog = new CongratulationDialog(info);
				congr_dialog.setPos(ScreenManager.sharedScreenManager().getCenterX(),
						ScreenManager.sharedScreenManager().getCenterY());
				this.addChild(congr_dialog);
				congr_dialog.show(info,0.3f);
				
				XDelayTime action = new XDelayTime(0.6f);
				action.setDelegate(new XMotionDelegate(){
					
					@Override
					public void onMotionFinish(XMotion motion, XMotionNode node) {
						UserData.instance().addGold(100);
						GiftPackageLayer.this.listener.actionPerformed(new XActionEvent(BTN_GET_200_1));
						canClick = true;
						GiftPackageLayer.this.removeFromParent();
					}
				});
				congr_dialog.runMotion(action);
			}
		}
	}

	/**
	 * Starts from ConfigUtils.POP_ONCE_ONLY; when false, close opens a BuyGoldLayer that gets the
	 * listener, and when true it sends the listener a null event.
	 */
	boolean on_summary = ConfigUtils.POP_ONCE_ONLY;
	public void hidePopupBuyGoldOnClose(boolean isOnSummary){
		on_summary = isOnSummary;
	}
	
	protected void close() {
		if(!on_summary){
			BuyGoldLayer log = new BuyGoldLayer(listener);
			getXGS().addComponent(log);
		} else if(listener != null){
			listener.actionPerformed(null);
		}
		this.removeFromParent();
	}

	protected void giveCar2User(){
		UserData.instance().unlockCar(car_id);
		UserData.instance().save();
	}
	
	protected void giveToUser() {
		giveItem2User();
		StoryLayer sl = StoryLayer.create(GameSettings.instance().getStoryTips(car_id+9), listener);
		getXGS().addComponent(sl);
		this.removeFromParent();
	}
	
	protected void giveItem2User() {
		if (award_list != null) {
			for (AwardInfo info : award_list) {
				info.giveItToPlayer();
			}
		}
	}

	int num = 0;
	@Override
	public void onSuccess(int payType) {
		// Pay types 3 and 4 re-dispatch a button id: 3 retries the gold purchase and 4 starts pay
		// type 8. Types 6 and 8 grant the awards, show the story tip with their own number and
		// close.
		if(payType==3)
		{
			actionPerformed(new XActionEvent(BTN_GET_TYPE2));
		}
		else if(payType==4)
		{
			actionPerformed(new XActionEvent(BTN_GET_TYPE1));
		}else if(payType==6){
			giveItem2User();
			StoryLayer sl = StoryLayer.create(GameSettings.instance().getStoryTips(payType), listener);
			getXGS().addComponent(sl);
			this.removeFromParent();
		}else if(payType==8){
			giveItem2User();
			StoryLayer sl = StoryLayer.create(GameSettings.instance().getStoryTips(payType), listener);
			getXGS().addComponent(sl);
			this.removeFromParent();
		}
	}

	@Override
	public void onFaild(int payType) {
		// Resets fee_index to -1 on a failed payment.
		this.fee_index = -1;
	}
	/**
	 * 设置监听
	 * @param listener
	 */
	public void setXActionListener(XActionListener listener){
		this.listener = listener;
	}
	
	
}
