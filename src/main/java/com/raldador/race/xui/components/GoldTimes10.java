/*
 * Offers, after a gold-mode race (mode 5), to multiply that race's gold reward tenfold through
 * payment point 7, then passes the result to the next screen. Create filters out other modes and,
 * when POP_GIFT_DELAY is set, players without the FIRST_GOLD_GAME teaching flag. init builds the
 * backdrop, the panel, the current and tenfold amounts and the buttons, keeping the buttons
 * disabled until the pop-in animation ends. Payment success and failure both go through the close
 * path. That path shows a BeyondLayer when its create returns one, or a SummaryLayer otherwise,
 * and then removes this popup.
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

import android.graphics.Color;

import com.raldador.race.data.GameResult;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

public class GoldTimes10 extends ComponentBase implements XActionListener
{
    XButtonGroup buttons = new XButtonGroup();
    XButton btn_close = null;
    XButton btn_time = null;
    
    private GameResult result = null;
    
    public GoldTimes10(GameResult result) 
    {    
    	this.result = result;
        init();
    }
    
    public static GoldTimes10 Create(GameResult result)
    {
    	// Any mode other than 5 yields null, so callers must check for null before adding the
    	// component.
    	if (result.gameMode != 5)
    	{
    		return null;
    	}
    	else if (ConfigUtils.POP_GIFT_DELAY)
    	{
    		// With POP_GIFT_DELAY on, the popup is skipped while isGameTeach is false for
    		// FIRST_GOLD_GAME.
    		if (!UserData.instance().isGameTeach(ResDefine.GameTeach.FIRST_GOLD_GAME))
    		{
    			return null;
    		}
    	}
    	
    	return new GoldTimes10(result);
    }
    
    /**
     * 处理动作
     */
    @Override
    public void actionPerformed(XActionEvent e) 
    {
        if (e.getSource() == btn_time) 		//购买10倍黄金
        {
        	Debug.logd("RACE_10TIMESGOLD", "btn_time");
            RaldadorPay.getInstance().pay(7, new RaldaDorPayCallback() {
                @Override
                public void onSuccess(int index) 
                {
                	// The nine-fold credit is computed from result.gold before it is multiplied.
                	// With 50 gold, the user gains 450 and the result then shows 500. Swapping the
                	// two lines would credit 4500 instead.
                	UserData.instance().addGold(result.gold * 9);
                	result.gold *= 10;
                	// 翻倍成功，移除本界面，弹出结算界面
                	actionPerformed(new XActionEvent(btn_close));
                }
                
                @Override
                public void onFaild(int index) 
                {
                	// 翻倍失败，也移除本界面，避免卡在本界面
                	actionPerformed(new XActionEvent(btn_close));
                }
            });
        } 
        else if (e.getSource() == btn_close) //关闭，弹出结算界面
        {
        	// BeyondLayer.create may return null, in which case the plain SummaryLayer is shown
        	// instead.
        	BeyondLayer bl = BeyondLayer.create(result);
            if (bl == null) {
            	getXGS().addComponent(new SummaryLayer(result));
            } else {
            	getXGS().addComponent(bl);
            }
            // The next screen is added before this popup leaves, so the scene is never left
            // without one.
            removeFromParent();
        }
    }

    /**
     * cycle
     */
    @Override
    public void cycle(float passedTime) 
    {
        super.cycle(passedTime);
        
        // Buttons are advanced every frame so their state updates while the popup is shown.
        if(buttons != null){
            buttons.cycle();
        }
    }

    @Override
    public boolean handleEvent(XMotionEvent event) 
    {
        // Every path returns true, making the popup modal.
        if (super.handleEvent(event) || buttons == null) 
        {
            return true;
        }
        
        if (buttons != null && buttons.handleEvent(event)) 
        {
            return true;
        }
        
        return true;
    }

    /**
     * init
     */
    @Override
    public void init() 
    {
        super.init();
        float x = ScreenManager.sharedScreenManager().getCenterX();
        float y = ScreenManager.sharedScreenManager().getCenterY();
        
        /** 全黑背景 */
        XColorRect bg = new XColorRect(0, 0, 
        		(int)ScreenManager.sharedScreenManager().getWidth(),
        		(int)ScreenManager.sharedScreenManager().getHeight(), Color.BLACK);
        addChild(bg);
        bg.setAlpha(0.75f);

        /** 结算框 */
        XSprite sprite_bg = new XSprite(ResDefine.GiftPackage.HJS_BG);
        // The panel sits at the screen centre, offset by 30 on y. Every later element is a child
        // positioned relative to it.
        sprite_bg.setPos(x, y+30);
        addChild(sprite_bg);
        
        XSprite role2 = new XSprite(ResDefine.StoryView.ROLE_2);
        role2.setAnchorPoint(0, 1);
        role2.setPos(-sprite_bg.getWidth()*0.5f-50, sprite_bg.getHeight()*0.5f-13);
        sprite_bg.addChild(role2);
        
        /** 关闭按钮 */
        btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
        btn_close.setActionListener(this);
        btn_close.setPos(
        		 sprite_bg.getWidth()*0.5f - btn_close.getWidth()*1.8f-5, 
        		-sprite_bg.getHeight()*0.5f + btn_close.getHeight()-2);
        btn_close.setTouchRangeScale(2.5f);
        buttons.addButton(btn_close);
        sprite_bg.addChild(btn_close);

        
        String btn_time_str = ResDefine.GiftPackage.HJS_FANBEI;
        // The price sprite varies with the payment type only when neither flag is set. Otherwise
        // the alternate double-gold button image is used and no price is drawn.
        if(!ConfigUtils.SWINDLE_CUSTOMER && !ConfigUtils.RACER_CT_NOFACE){
        	if(ConfigUtils.RACER_SIM_MANAGE){
        		// 根据动态计费点
				if(RaldadorPay.getInstance().getWhatPay() == RaldadorPay.PAYTYPE_CM){
					
	        		XSprite bselect_yuan_1 = new XSprite(ResDefine.GiftPackage.HJS_JIAGE_TEXT);
	        		bselect_yuan_1.setPos(220, 72);
	        		sprite_bg.addChild(bselect_yuan_1);
	        		
				} else {
					XSprite bselect_yuan_1 = new XSprite(ResDefine.GiftPackage.HJS_JIAGES_TEXT);
	        		bselect_yuan_1.setPos(200, 72);
	        		sprite_bg.addChild(bselect_yuan_1);
				}
        	} else {
        		XSprite bselect_yuan_1 = new XSprite(ResDefine.GiftPackage.HJS_JIAGES_TEXT);
        		bselect_yuan_1.setPos(200, 72);
        		sprite_bg.addChild(bselect_yuan_1);
        	}
        } else {
        	btn_time_str = ResDefine.GiftPackage.HJS_FANBEI2;
        }
        
        /** 翻倍按钮 */
        btn_time = XButton.createImgsButton(btn_time_str);
        btn_time.setPos(
        		-22, 
				sprite_bg.getHeight()*0.5f-btn_time.getHeight()-8);
        btn_time.setActionListener(this);
        buttons.addButton(btn_time);
        sprite_bg.addChild(btn_time);
        
        /** 当前数值显示框 */
        XLabelAtlas label_current_gold = new XLabelAtlas(48, ResDefine.DailyView.DAILY_SHU_TEXT,
        							result.gold+"", 11);
        
        label_current_gold.setAnchorPoint(0.5f, 1);
        label_current_gold.setPos(
        		 106, 
        		-30);
        sprite_bg.addChild(label_current_gold);
        
        /** 翻倍后数展现框 */
        XLabelAtlas label_fanbei_gold = new XLabelAtlas(48, ResDefine.DailyView.DAILY_SHU_TEXT,
				(result.gold * 10)+"", 11);
		
		label_fanbei_gold.setAnchorPoint(0.5f, 1);
		label_fanbei_gold.setPos(
				 158,
				 label_fanbei_gold.getHeight());
		sprite_bg.addChild(label_fanbei_gold);
        
        
        // Buttons are disabled so taps during the scale-in animation do nothing.
        buttons.setEnableOnAllButtons(false);
        
        /** 弹入动画，结束后启用按钮 */
        sprite_bg.setScale(0);
        // The panel starts at scale 0, overshoots to 1.1, then settles at 1.
        XSequence seq = new XSequence(
        			new XScaleTo(0.2f, 1.1f ),
				    new XScaleTo(0.1f, 1 ));
        
        seq.setDelegate(new XMotionDelegate() {
            @Override
            public void onMotionFinish(XMotion motion, XMotionNode node) {
                // Buttons become usable only once the full sequence has finished.
                buttons.setEnableOnAllButtons(true);
            }
        });
        
        sprite_bg.runMotion(seq);
    }
}
