/*
 * Shows a modal lucky-draw panel over a dimmed screen and handles its free, single and four-item
 * draws. A tap passes through actionPerformed, which checks gold or the free state and then hands
 * the draw to LuckItemsBox. showContinue(true) swaps the draw controls for a continue button, and
 * the continue button swaps them back. cycle runs every frame: it advances the button group and
 * the item box, and recomputes the milliseconds left before the next free draw, which decides
 * whether the free button or the countdown shows. Closing slides the panel away and then calls the
 * listener given to the constructor.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.lucidanimation.AnimationElement;
import a5game.motion.XBlink;
import a5game.motion.XColorRect;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XRotateBy;
import a5game.motion.XSequence;
import a5game.motion.XSprite;
import a5game.motion.XTeachLayer;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.service.SoundManager;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.UIHelper;

/**
 * While the guide layer exists, only the guide receives input, and bFirst stays true until the
 * first free draw removes the guide.
 */
public class LuckyLayer extends ComponentBase implements XActionListener {
	
	XNode node_bg = null;
	XSprite luck_di_bg1;
	XSprite luck_qian_bg;
	XLabelAtlas luck_qian_num;
	XButton luck_close;
	XSprite luck_duobao_text;
	XButton luck_take1_btn, luck_take4_btn, luck_continue_btn;
	XButton btn_count_down = null, luck_free_btn = null;
	XLabelAtlas label_time = null;
	XButton luck_jiantou_left;
	XButton luck_jiantou_right;
	XSprite luck_hei_bg, tip, congr_tip;
	XTeachLayer teach;
	LuckItemsBox luck_items_box;
	XActionListener listener = null, fresh_action_listener = null;
	XButtonGroup luck_buttons;
	XSprite light;
	/**
	 * Milliseconds left before a free draw. init sets it and cycle sets it again each frame, from
	 * the stored free-draw time minus the current clock.
	 */
	private long time = 0;
	private boolean bFirst = false, bChange = true;
	private int i_pick_count = 0;				// 抽几次奖
	
	/**
	 * The listener is called with a null event only once the close animation has finished.
	 */
	public LuckyLayer(XActionListener listener){
		super();
		this.listener = listener;
		
		init();
	}
	
	public void actionPerformed(XActionEvent event){						//按钮事件						
		if (event.getSource() == luck_close){
			Debug.logd("RACE_LUCKBTN", "luck_close");					
			// Turning every grouped button off stops further taps from starting draws while the
			// panel slides out.
			this.luck_buttons.setEnableOnAllButtons(false);
			
			// Closing plays the opening in reverse: the panel moves 50 units off centre, then goes
			// to y = -height/2, where it started.
			XMoveTo a = new XMoveTo(0.2f, ScreenManager.sharedScreenManager().getCenterX(), ScreenManager.sharedScreenManager().getCenterY() + 50);
			XMoveTo a2 = new XMoveTo(0.3f, ScreenManager.sharedScreenManager().getCenterX(), -this.node_bg.getHeight()*0.5f);
			XSequence seq = new XSequence(a, a2);
			seq.setDelegate(new XMotionDelegate(){
				
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {

					// The listener is told first, and only then is the layer detached from its
					// parent.
					listener.actionPerformed(null);
					LuckyLayer.this.removeFromParent();
				}
				
			});
			this.node_bg.runMotion(seq);								 		
		}
		else if (event.getSource() == this.luck_free_btn){					// 免费抽一次
			
			UIHelper.freshLuckFreeMode();
			// The free draw passes a count of 0 and bFirst. It is the only call here that passes
			// the guide flag.
			this.luck_items_box.pickItems(0, bFirst);
			showContinue(true);
				
			// Finishing the free draw during the guide marks guide step 9 done and saves it, so
			// init does not show the guide again.
			if(teach!=null){								// 移除引导
				removeChild(teach);
				teach = null;
				bFirst = false;
				
				UserData.instance().setGameTeach(9);
				UserData.instance().save();
			}	
			
		} 
		else if (event.getSource() == this.luck_take4_btn){
			Debug.logd("RACE_LUCKBTN", "luck_take1_btn");
			// If the player lacks gold, a RemindBuyGoldLayer opens with fresh_action_listener,
			// which updates the gold label when that layer reports back.
			if (UserData.instance().getGold() >= LuckItemsBox.COST_FOUR){
				// The pick counter only advances while the first-charge award count is above zero,
				// and only for a draw that is paid for. setPickCount persists the value.
				if(UserData.instance().getCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD)>0)
					i_pick_count += 4;
				this.luck_items_box.pickItems(4);
				showContinue(true);
				
				// Gold is read again after pickItems, so the label shows the balance as it stands
				// after the draw.
				this.luck_qian_num.setString(UserData.instance().getGold() + "");
				
			}
			else{
				RemindBuyGoldLayer rebgl = new RemindBuyGoldLayer(fresh_action_listener, LuckItemsBox.COST_FOUR);
				this.getXGS().addComponent(rebgl);
				
			}
		}
		else if (event.getSource() == this.luck_take1_btn){
			
			Debug.logd("RACE_LUCKBTN", "luck_take4_btn");
			if (UserData.instance().getGold() >= LuckItemsBox.COST_ONE){
				if(UserData.instance().getCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD)>0)
					i_pick_count++;
				this.luck_items_box.pickItems(1);
				showContinue(true);
				
				this.luck_qian_num.setString(UserData.instance().getGold() + "");
				
			}
			else{
				RemindBuyGoldLayer rebgl = new RemindBuyGoldLayer(fresh_action_listener, LuckItemsBox.COST_ONE);
				this.getXGS().addComponent(rebgl);
				
			}
			
		}
		else if (event.getSource() == this.luck_jiantou_left){
			Debug.logd("RACE_LUCKBTN", "luck_jiantou_left");	
			// The arrows scroll the item box 130 units per tap: left passes a positive offset,
			// right a negative one.
			this.luck_items_box.moveItems(130);
		}
		else if (event.getSource() == this.luck_jiantou_right){
			Debug.logd("RACE_LUCKBTN", "luck_jiantou_right");	
			this.luck_items_box.moveItems(-130);
		}
		else if (event.getSource() == this.luck_continue_btn){
			Debug.logd("RACE_LUCKBTN", "luck_continue_btn");
			// Setting this back lets cycle switch to the free button again once the timer has run
			// out.
			bChange = true;
				
			this.light.setVisible(false);
			this.congr_tip.setVisible(false);					// 选择继续后,隐藏恭喜提示		
			this.showContinue(false);
				
		}
	}
	
	/**
	 * The sprite's x works out to (bw - sw)/2 + sw/2 = bw/2, and y to bh/2 in the same way. For a
	 * 200x80 button it sits at (100, 40), the centre of the button.
	 */
	public void addButtonText(String text, XButton button){
		XSprite text_spr = new XSprite(text);
		text_spr.setPos((button.getWidth() - text_spr.getWidth())*0.5f + text_spr.getWidth()*0.5f, 
						(button.getHeight() - text_spr.getHeight())*0.5f + text_spr.getHeight()*0.5f);
		button.addChild(text_spr);
	}
	
	@Override
	public void cycle(float step) {
		
		// The button group and the item box get their per-frame update before the free-draw timer
		// is checked.
		super.cycle(step);
		
		if(this.luck_buttons!=null)
			this.luck_buttons.cycle();
		if(luck_items_box!=null){
			luck_items_box.cycle(step);
		}
		
		time = UserData.instance().getTimeCount(ResDefine.STORE.TIME_FREE_LUCK_ID) - System.currentTimeMillis();		
		
		// bChange makes the switch to the free button happen once per expiry. The continue button
		// sets it back to true, so the check runs again after the next draw; no switch happens
		// while a draw's result waits for continue.
		if(time <= 0 && bChange && !luck_continue_btn.getVisible()){
			luck_free_btn.setVisible(true);
			btn_count_down.setVisible(false);
			bChange = false;
		}
		else{
			// This branch also runs after the switch has happened or while continue is showing, so
			// the label is rewritten every frame.
			Debug.logd("LUCK_FREE","time(>0) = "+getTime());
			label_time.setString(getTime());
		}
	}


    public void fresh() {
		this.luck_qian_num.setString(UserData.instance().getGold() + "");
	}
    
    /**
     * Returns the count held in memory. Only setPickCount writes it to storage.
     */
    public int getPickCount(){
    	return i_pick_count;
    }
    
    public String getTime() {
		
	    Debug.logd("GOLD_TICKET_TIPS","time = "+time);
	    // Example: time 3725000 gives hour 1, min 62 - 60 = 2, s 3725 - 120 - 3600 = 5, formatted
	    // as "01:02:05".
	    int hour = (int) (time / (1000 * 60 * 60));
	    int min  = (int) (time / (1000 * 60) - hour * 60);
	    int s    = (int) (time / 1000 - min * 60 - hour * 3600);
	    return String.format("%02d:%02d:%02d", hour, min, s);
    }
	
	@Override
	public boolean handleEvent(XMotionEvent event){	
			
		// Children only see an event that super did not take. The guide comes first and blocks the
		// item box and the buttons. Every path returns true, so no event passes below this layer.
		if(!super.handleEvent(event)){
			if(teach!=null){										// 引导
				teach.handleEvent(event);
			}
			else if(luck_items_box!=null&&luck_items_box.handleEvent(event)){
				return true;
			}
			else if(luck_buttons!=null&&luck_buttons.handleEvent(event)){
				return true;
			}
		}
		
		return true;
	}
	
	@Override 
	public void init(){
		super.init();

		 // Refreshes the gold label. For a non-null event, it also asks UIHelper for a story layer
		 // for the event id and adds it if one comes back.
		 fresh_action_listener = new XActionListener(){
			 
				@Override
				public void actionPerformed(XActionEvent event) {
					
					LuckyLayer.this.fresh();
					if(event!=null){
						StoryLayer silayer = UIHelper.payStoryTipsHelper(event.getId());
						if(silayer != null){
							LuckyLayer.this.getXGS().addComponent(silayer);
						}	
					}	
				}
				
			};
		
		float centerX = ScreenManager.sharedScreenManager().getCenterX();
		float centerY = ScreenManager.sharedScreenManager().getCenterY();
		

		
		// The pick count starts from the value stored under LUCK_TIME, the same key setPickCount
		// writes.
		i_pick_count = UserData.instance().getCountValue(ResDefine.STORE.LUCK_TIME);
		// time has to be set here, before label_time is built with getTime(), so the first text
		// shows the real remaining time.
		time = UserData.instance().getTimeCount(ResDefine.STORE.TIME_FREE_LUCK_ID) - System.currentTimeMillis();
		
		// A black rectangle the size of the screen at 75% alpha dims everything behind the panel.
		XColorRect color_rect = new XColorRect(0, 0, (int)ScreenManager.sharedScreenManager().getWidth(),
				(int)ScreenManager.sharedScreenManager().getHeight(), 0xff000000);
		addChild(color_rect);
		color_rect.setAlpha(0.75f);
		
		// The panel is 714x426, so node_bg_left is -357 and node_bg_bottom is -213. Children are
		// placed relative to it, and it starts at y = -213 before sliding in.
		this.node_bg = new XNode();
		this.node_bg.init();
		this.node_bg.setContentSize(714, 426);
		this.node_bg.setPos(centerX, -this.node_bg.getHeight()*0.5f);
		addChild(this.node_bg);
		
		this.luck_di_bg1 = new XSprite(ResDefine.BaseRes.LUCK_DI_BG);
		luck_di_bg1.setPos(-luck_di_bg1.getWidth()*0.5f, 0);
		this.node_bg.addChild(luck_di_bg1);	

		
		// A copy with scaleX -1 mirrors the first background to make the right half.
		XSprite luck_di_bg3 = new XSprite(ResDefine.BaseRes.LUCK_DI_BG);
		luck_di_bg3.setScaleX(-1);
		luck_di_bg3.setPos(luck_di_bg3.getWidth()*0.5f, 0);
		this.node_bg.addChild(luck_di_bg3);
		
		float node_bg_left = -this.node_bg.getWidth()*0.5f;
		float node_bg_bottom = -this.node_bg.getHeight()*0.5f;
		
		
		// The light turns 5 degrees every 0.2s forever but stays hidden until showLight makes it
		// visible.
		this.light = new XSprite(ResDefine.BaseRes.LUCK_GUANG_TEX);		
		light.setPos(0, -43);
		this.node_bg.addChild(light);
		XRotateBy rb = new XRotateBy(0.2f, 5);
		XRepeatForever rand = new XRepeatForever(rb);			
		light.runMotion(rand);
		light.setVisible(false);	
		
		
		this.luck_duobao_text = new XSprite(ResDefine.BaseRes.LUCK_DUOBAO_TEXT);	
		this.luck_duobao_text.setPos(0, luck_duobao_text.getHeight()*0.5f + node_bg_bottom + 10);
		this.node_bg.addChild(this.luck_duobao_text);
		
		
		this.luck_qian_bg = new XSprite(ResDefine.BaseRes.LUCK_QIAN_BG);
		this.luck_qian_bg.setPos(luck_qian_bg.getWidth()*0.5f+node_bg_left + 28, luck_duobao_text.getPosY());
		this.node_bg.addChild(this.luck_qian_bg);
		
	
		this.luck_qian_num = new XLabelAtlas(48, ResDefine.BaseRes.JIDI_JINBI2_TEXT, UserData.instance().getGold() + "", 10);
		this.luck_qian_num.setPos(-luck_qian_bg.getWidth()*0.5f + 44, luck_qian_num.getHeight()*0.4f);
		this.luck_qian_num.setScale(0.8f);
		this.luck_qian_num.setAnchorPoint(0, 1);
		this.luck_qian_bg.addChild(this.luck_qian_num);
		
		
		this.luck_close = XButton.createImgsButton(ResDefine.BaseRes.LUCK_X_BTN);
		// The close button sits at x = 357 minus twice its width. Its touch area is scaled by 2.2.
		this.luck_close.setPos(-node_bg_left - this.luck_close.getWidth()*2, this.luck_close.getHeight() + node_bg_bottom);
		this.luck_close.setTouchRangeScale(2.2f);
		this.luck_close.setActionListener(this);
	
		// Every tappable button is added to this group. btn_count_down is left out and only shows
		// the time.
		this.luck_buttons = new XButtonGroup();
		this.luck_buttons.addButton(this.luck_close);
		this.node_bg.addChild(this.luck_close);
		
		
		this.luck_take1_btn = XButton.createImgsButton(ResDefine.BaseRes.LUCK_LV2_BTN);
		this.luck_take1_btn.setPos(-this.luck_take1_btn.getWidth()*0.5f, -node_bg_bottom - this.luck_take1_btn.getHeight()*1.5f+8);
		this.luck_take1_btn.setActionListener(this);
		this.addButtonText(ResDefine.BaseRes.LUCK_1_TEXT, this.luck_take1_btn);
		this.luck_buttons.addButton(this.luck_take1_btn);
		this.node_bg.addChild(this.luck_take1_btn);	
		
		
		float lt1_posx = this.luck_take1_btn.getPosX();
		float lt1_posy = this.luck_take1_btn.getPosY();
		// The continue button sits exactly over take1 and starts hidden. showContinue shows one or
		// the other.
		this.luck_continue_btn = XButton.createImgsButton(ResDefine.BaseRes.LUCK_LV2_BTN);
		this.luck_continue_btn.setPos(lt1_posx, lt1_posy);
		this.luck_continue_btn.setActionListener(this);
		this.addButtonText(ResDefine.BaseRes.LUCK_JIXU_TEXT, this.luck_continue_btn);
		this.luck_continue_btn.setVisible(false);
		this.luck_buttons.addButton(this.luck_continue_btn);
		this.node_bg.addChild(this.luck_continue_btn);	
		
		
		this.luck_free_btn = XButton.createImgsButton(ResDefine.BaseRes.LUCK_LAN_BTN);
		// The free button and the countdown share the slot one button width left of take1. In init
		// and showContinue, luckFreeEnable decides which one shows.
		this.luck_free_btn.setPos(lt1_posx - this.luck_free_btn.getWidth(),lt1_posy);
		this.luck_free_btn.setActionListener(this);
		this.addButtonText(ResDefine.BaseRes.LUCK_FREE_TEXT, this.luck_free_btn);
		this.luck_buttons.addButton(this.luck_free_btn);
		this.node_bg.addChild(this.luck_free_btn);
		this.luck_free_btn.setVisible(UIHelper.luckFreeEnable());
		
		
		btn_count_down = XButton.createImgsButton(ResDefine.BaseRes.LUCK_LAN_BTN);
		btn_count_down.setPos(lt1_posx - this.luck_free_btn.getWidth(),lt1_posy);
		this.node_bg.addChild(btn_count_down);
		btn_count_down.setVisible(!UIHelper.luckFreeEnable());
		
		this.label_time = new XLabelAtlas(48, ResDefine.SummaryView.SUMMARY_SHUZI_TEXT, getTime(),13);
		this.label_time.setScale(0.76f);
		this.label_time.setAnchorPoint(0.5f, 0.5f);
		
		this.label_time.setPos(btn_count_down.getWidth()*0.5f, btn_count_down.getHeight()*0.5f);
		btn_count_down.addChild(label_time);
		
		
		this.luck_take4_btn = XButton.createImgsButton(ResDefine.BaseRes.LUCK_LV_BTN);
		this.luck_take4_btn.setPos(lt1_posx + this.luck_take4_btn.getWidth(),lt1_posy);
		this.luck_take4_btn.setActionListener(this);
		this.addButtonText(ResDefine.BaseRes.LUCK_4_TEXT, this.luck_take4_btn);
		this.luck_buttons.addButton(this.luck_take4_btn);
		this.node_bg.addChild(this.luck_take4_btn);
		
		
		this.luck_hei_bg = new XSprite(ResDefine.BaseRes.LUCK_HEI_BG);
		this.luck_hei_bg.setPos(0,68);
		this.node_bg.addChild(luck_hei_bg);
		
		
		this.congr_tip = new XSprite(ResDefine.BaseRes.LUCK_GONGXI_TEXT);
		this.luck_hei_bg.addChild(this.congr_tip);
		this.congr_tip.setVisible(false);
		
		
		XSprite star1 = new XSprite(ResDefine.BaseRes.LUCK_STAR_TEX[0]);
		star1.setPosY(-25);
		this.node_bg.addChild(star1);
		
		
		XSprite star2 = new XSprite(ResDefine.BaseRes.LUCK_STAR_TEX[1]);
		star2.setPosY(star1.getPosY());
		this.node_bg.addChild(star2);
		XBlink xb = new XBlink(0.5f, 1);
		XRepeatForever xr = new XRepeatForever(xb);
		star2.runMotion(xr);
		
		
		this.tip = new XSprite(ResDefine.BaseRes.LUCK_TIP);
		this.luck_hei_bg.addChild(this.tip);
		
		
		this.luck_jiantou_left = XButton.createImgsButton(ResDefine.BaseRes.JIDI_JIANTOU_BTN);
		this.luck_jiantou_left.setPos(node_bg_left - this.luck_jiantou_left.getWidth()*0.5f + 9, -this.luck_jiantou_left.getHeight() + 2);
		this.luck_jiantou_left.setActionListener(this);
		this.luck_buttons.addButton(this.luck_jiantou_left);
		this.node_bg.addChild(this.luck_jiantou_left);
		
		this.luck_jiantou_right = XButton.createImgsButton(ResDefine.BaseRes.JIDI_JIANTOU_BTN);
		// The right arrow is the left arrow's image mirrored. Since both are the same size, its
		// position uses the left arrow's width.
		this.luck_jiantou_right.setScaleX(-1);
		this.luck_jiantou_right.setPos(-node_bg_left - this.luck_jiantou_left.getWidth()*0.5f - 9, -this.luck_jiantou_left.getHeight() + 2);
		this.luck_jiantou_right.setActionListener(this);
		this.luck_buttons.addButton(this.luck_jiantou_right);
		this.node_bg.addChild(this.luck_jiantou_right);
		
		
		luck_items_box = new LuckItemsBox();
		this.luck_items_box.setPos(0, -44);
		this.node_bg.addChild(this.luck_items_box);
		// Gives the item box a reference back to this layer.
		this.luck_items_box.setLuckyParent(this);
		
		
		// The opening goes 50 units past centre in 0.3s, then settles on centre in 0.2s.
		XMoveTo a = new XMoveTo(0.3f, centerX, 50 + centerY);
		XMoveTo a2 = new XMoveTo(0.2f, centerX, centerY);
		XSequence seq = new XSequence(a, a2);
		seq.setDelegate(new XMotionDelegate(){

			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {

				// Once the panel has settled, each grouped button gets a touch rectangle from
				// (0,0) to its own width and height.
				for(int i = 0; i < LuckyLayer.this.luck_buttons.getButtonCount(); i++){
					LuckyLayer.this.luck_buttons.getButtonAtIdx(i).setTouchRange(0, 0,LuckyLayer.this.luck_buttons.getButtonAtIdx(i).getWidth(), LuckyLayer.this.luck_buttons.getButtonAtIdx(i).getHeight());
					
				}
			}
			
		});
		this.node_bg.runMotion(seq);
		
		
		// The guide layer is built around the free button and plays the teach animation.
		if(!UserData.instance().isGameTeach(9)){				// 第9步引导未完成时显示引导
			bFirst = true;
			teach = new XTeachLayer(0, this.luck_free_btn);
			AnimationElement ae = new AnimationElement(
					"image/gameteach/teach_ingame_15.am", 
					new String[]{"image/gameteach/teach_ingame_15.png"});
			ae.startAnimation(1);
			teach.addAnim(ae);		
			this.addChild(teach);
		}
	
	}
	
	/**
	 * Saves the in-memory pick count. The draw handlers only change the field.
	 */
	public void setPickCount(){
		UserData.instance().setCountValue(ResDefine.STORE.LUCK_TIME, i_pick_count);
	}
	
	/**
	 * true hides the draw buttons and arrows and shows continue. false brings them back, lets
	 * luckFreeEnable choose between free and countdown, shows tip only while congr_tip is hidden,
	 * and resets the item box with defaultDock.
	 */
	public void showContinue(boolean bShow){
		this.luck_take4_btn.setVisible(!bShow);
		this.luck_jiantou_left.setVisible(!bShow);
		this.luck_jiantou_right.setVisible(!bShow);
		this.luck_take1_btn.setVisible(!bShow);
		this.luck_free_btn.setVisible(!bShow && UIHelper.luckFreeEnable());
		
		this.tip.setVisible(!bShow && !this.congr_tip.getVisible());
		
		this.luck_continue_btn.setVisible(bShow);
		this.btn_count_down.setVisible(!bShow && !UIHelper.luckFreeEnable());
		if(!bShow)	
			this.luck_items_box.defaultDock();
	}
	
	/**
	 * The light and the congratulation sprite appear only while tip is hidden. The sound plays
	 * every time.
	 */
	public void showLight(){
		this.light.setVisible(!this.tip.getVisible());
		SoundManager.instance().playSound("sound/jiangli.ogg");
		this.congr_tip.setVisible(!this.tip.getVisible());
	}

}
