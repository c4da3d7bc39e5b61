/*
 * Shows a modal gift-code dialog: a dimmed backdrop, a sliding panel with cancel and enter
 * buttons, and a native Android EditText laid over the panel. The EditText is built on the UI
 * thread, and its watcher copies the trimmed text into the shared field code. The game thread
 * reads that field in cycle to mirror it on a label, and in actionPerformed to validate it. A
 * valid, unused code grants every award listed in the gift-code data file, records the gift as
 * taken, and opens a one-line story dialog. The panel then slides out and the layer removes
 * itself.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.motion.XColorRect;
import a5game.motion.XFadeTo;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XSprite;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.StoryInfo;
import com.raldador.race.data.UserData;
import com.raldador.race.service.Utils;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.XDReader;

import java.util.LinkedList;

public class GiftCodeLayer extends ComponentBase implements XActionListener {
	
	XButtonGroup buttons = new XButtonGroup();

	XButton btn_enter = null;
	XButton btn_cancel = null;
	RelativeLayout rootView = null;
	XLabel label_code = null;
	XSprite bg = null;
	/**
	 * Counts running enter and exit animations; clicks are ignored while it is above zero.
	 * showTime adds one and takes it back when the slide ends, but outShowTime only adds one, so
	 * clicks stay blocked once the exit starts.
	 */
	private int i_motion=0;
	public EditText editText;
	/**
	 * Written by the UI-thread TextWatcher and read on the game thread by cycle and
	 * actionPerformed; it stays empty until the first edit.
	 */
	private String code = "";
	
	/**
	 * 构造函数
	 */
	public GiftCodeLayer() {
		init();
	}

	@Override
	public void init() {
		super.init();
		float cx = ScreenManager.sharedScreenManager().getCenterX();
		float cy = ScreenManager.sharedScreenManager().getCenterY();
		
		// Full-screen black rectangle at alpha 0.75 that dims everything behind the dialog.
		XColorRect bg2 = new XColorRect(0,0, (int)ScreenManager.sharedScreenManager().getWidth(),
				(int)ScreenManager.sharedScreenManager().getHeight(), 0xff000000);
		
		addChild(bg2);
		bg2.setAlpha(0.75f);

		bg = new XSprite(ResDefine.BaseRes.COVER_GIFT_BG);
		bg.setPos(cx,cy);
		addChild(bg);
		
		
		label_code = new XLabel("请输入您的礼包码",24,4);
		label_code.setAlpha(0.6f);
		// The label is a child of bg, so this position is relative to the panel; cycle fills it
		// with the typed code.
		label_code.setPos(-20, 7);
		bg.addChild(label_code);
		
		btn_cancel = XButton.createImgsButton(ResDefine.BaseRes.GAME_GIFT_BTN02);
		// Both buttons share this y, set 4 px above the panel's lower half-height; cancel sits 55
		// px left of centre (offset by its own width) and enter 55 px right.
		btn_cancel.setPos(-btn_cancel.getWidth()-55, bg.getHeight()*0.5f-btn_cancel.getHeight() - 4);
		btn_cancel.setActionListener(this);
		buttons.addButton(btn_cancel);
		bg.addChild(btn_cancel);

		btn_enter = XButton.createImgsButton(ResDefine.BaseRes.GAME_GIFT_BTN01);
		btn_enter.setPos(55, btn_cancel.getPosY());
		btn_enter.setActionListener(this);
		buttons.addButton(btn_enter);
		bg.addChild(btn_enter);
		
		// addInputFrame only posts work, so editText and rootView stay null until the UI thread
		// runs it; showTime starts the slide-in straight away.
		addInputFrame();
		showTime();
	}
	
	/**
	 * 添加EditText
	 */
	public void addInputFrame(){
		
		// Android views must be created and attached on the UI thread, so the build is posted to
		// the handler.
		XTool.getHandler().post(new Runnable() {
			
			@Override
			public void run() {
				
				rootView = new RelativeLayout(XTool.getActivity());
				RelativeLayout.LayoutParams layoutParams = null;	
				XTool.getViewGroup().addView(rootView);
				// Size and margins come from the original screen size; for 1280x720 the box is
				// 345x72 px, placed 601 px from the left and 331 px from the top.
				layoutParams = new RelativeLayout.LayoutParams(
						(int)(ScreenManager.sharedScreenManager().getOrgWidth()*0.27f),
						(int)(ScreenManager.sharedScreenManager().getOrgHeight()*0.1f));
				int marginLeft = (int)(ScreenManager.sharedScreenManager().getOrgWidth()*0.47f);
				int marginTop = (int)(ScreenManager.sharedScreenManager().getOrgHeight()*0.46f);
				layoutParams.setMargins(marginLeft, marginTop, 0, 0);
				editText = new EditText(XTool.getActivity());
				editText.setLayoutParams(layoutParams);
				editText.setVisibility(View.VISIBLE);
				editText.setTextSize(18);
				editText.setGravity(Gravity.TOP|Gravity.LEFT);//左上对齐
				editText.setCursorVisible(true);
				editText.setInputType(EditorInfo.TYPE_CLASS_TEXT);
				editText.setHint("请输入您的礼包码");
				editText.setHintTextColor(0xFF5FEEFF);
				editText.setTextColor(0xFF5FEEFF);
				
				editText.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before,
							int count) {
						// Caps input at 11 characters, the length actionPerformed requires.
						// setText fires this watcher again, and that second call sees length 11
						// and stops.
						if(editText.getText().length()> 11){
							editText.setText(editText.getText().subSequence(0, 11));
						}
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						// Trimmed, so leading or trailing spaces do not count toward the 11
						// characters.
						code = editText.getText().toString().trim();
					}
				});
				rootView.addView(editText);
			}
		});
		
	}
	@Override
	public void cleanup() {
		super.cleanup();
		cleanupEdit();
	}
	
	/**
	 * Removal is posted to the UI thread; if rootView is still null because the build post has not
	 * run, nothing is removed.
	 */
	public void cleanupEdit(){
		if(rootView!=null){
			XTool.getHandler().post(new Runnable() {
				
				@Override
				public void run() {
					XTool.getViewGroup().removeView(rootView);
					Debug.loge("TAR_VIEW", "执行删除节点操作");
				}
			});
		}
	}

	@Override
	public void cycle(float delta) {
		super.cycle(delta);

		if (buttons != null) {
			buttons.cycle();
		}
		
		// The label mirrors code only once the input frame exists; an empty code hides it.
		if(editText!=null){
			if(code.length()>0){
				label_code.setVisible(true);
				label_code.setString(code);
			}else{
				label_code.setVisible(false);
				label_code.setString("");
			}
		}
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		if (super.handleEvent(event)) {
			return true;
		}
		if (buttons != null) {
			if (!buttons.handleEvent(event)) {

			}
		}
		// Returns true for every event, even one that no button handled.
		return true;
	}

	@Override
	public void actionPerformed(XActionEvent ae) {
		// Checks run in order: empty, then a length other than 11, then isGetGift; each failure
		// shows a toast on the UI thread.
		if(i_motion<=0){
			if(ae.getSource() == btn_enter){
				Debug.logd("RACE_GIFT_CODE", "btn_enter");
				if(code.length()<=0){
					XTool.getHandler().post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(Utils.getActivity(), "您还没有输入礼包码！", Toast.LENGTH_SHORT).show();
						}
					});
					
				}else if(code.length()!=11) {
					XTool.getHandler().post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(Utils.getActivity(), "礼包码格式错误！", Toast.LENGTH_SHORT).show();
						}
					});
						
				}else {
					if(isGetGift(code)){
						// Setting GIFT_CODE_ID makes isGetGift reject every later code, so the
						// gift is granted once per saved profile.
						UserData.instance().setGameTeach(ResDefine.GameTeach.GIFT_CODE_ID);
						UserData.instance().save();
						
						XDReader xdr2 = XDReader.create(ResDefine.GiftCode.GIFT_CODE_PLAYER);
						StoryLayer log = null;
						// Each record of the gift-code file is read as an AwardInfo and granted;
						// only the first record's name becomes the text of the single-line story
						// dialog, whose listener does nothing.
						for(int i=0; i<xdr2.getRecordCount(); i++){
							AwardInfo awardInfo = AwardInfo.create(xdr2);
							awardInfo.giveItToPlayer();
							if(i == 0){
								StoryInfo info = new StoryInfo();
								info.id = 0;
								info.role_id = 3;
								info.role_name = "紫月";
								info.str_conversation = awardInfo.name;
								info.role_station = 1;
								info.color_id = 1;
								LinkedList<StoryInfo> tmp_list = new LinkedList<StoryInfo>();
								tmp_list.add(info);
								log = new StoryLayer(tmp_list,new XActionListener() {
									
									@Override
									public void actionPerformed(XActionEvent ae) {
										
										
									}
								});
							}
						}
						getXGS().addComponent(log);
						// Slides the panel out; the layer removes itself when the move ends.
						outShowTime();
					}else{
						XTool.getHandler().post(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(Utils.getActivity(), "输入礼包码错误，请重新输入！", Toast.LENGTH_SHORT).show();
							}
						});
						
					}
				}
			}else if(ae.getSource() == btn_cancel){
				Debug.logd("RACE_GIFT_CODE", "btn_cancel");
				outShowTime();
			}
		}
	}

	/**
	 * 判断礼包码是否正确
	 * @param giftCode
	 */
	boolean isGetGift(String giftCode){
		// Keeps only the digits, parses them and accepts the code if the gift flag is unset and
		// the number is a nonzero multiple of 271; every rejection path posts the same error
		// toast.
		boolean isTrue =false;
		giftCode=giftCode.trim();   
		String code="";
		if(giftCode!= null){  
		    // n counts digits; for "ab12cd345ef" code becomes "12345". At the tenth digit the loop
		    // stops with nine digits kept, so parseInt stays within int range (at most
		    // 999,999,999).
		    for(int i=0,n=0;i<giftCode.length();i++){  
		        if(Character.isDigit(giftCode.charAt(i))){  
		            n++;  //礼包码中数字超过9位则报错
		            if(n> 9)
		            {
		            	XTool.getHandler().post(new Runnable() {
							
							@Override
							public void run() {
					            Toast.makeText(Utils.getActivity(), "输入礼包码错误，请重新输入！", Toast.LENGTH_SHORT).show();
							}
					    });
		            	break;
		            }
		            code +=""+ giftCode.charAt(i);
		        }
		    }
		}
		// code is still the initial empty literal only when no digit was found.
		if(code =="")
		{
			XTool.getHandler().post(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(Utils.getActivity(), "输入礼包码错误，请重新输入！", Toast.LENGTH_SHORT).show();
				}
			});
		}else
		{
			int code_num = Integer.parseInt(code);
			if(code_num == 0){
				XTool.getHandler().post(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(Utils.getActivity(), "输入礼包码错误，请重新输入！", Toast.LENGTH_SHORT).show();
					}
				});
			}else {
				if(!UserData.instance().isGameTeach(ResDefine.GameTeach.GIFT_CODE_ID) && (code_num % 271 == 0))
				{
					isTrue = true;	
				}else {
					
					XTool.getHandler().post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(Utils.getActivity(), "输入礼包码错误，请重新输入！", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}
		return isTrue;
	}

	/**
	 * 主界面返回动画
	 */
	public void outShowTime(){
		XMotion action = new XMoveTo(0.2f,
				ScreenManager.sharedScreenManager().getCenterX(), 
				-bg.getHeight()*0.5f);
		// This increment is never undone, so actionPerformed ignores clicks from here until the
		// layer is gone.
		i_motion ++;
		action.setDelegate(new XMotionDelegate(){

			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
			
				// Only the move carries a delegate, so removal happens when the 0.2 s slide ends;
				// the fade runs alongside it.
				removeFromParent();

			}
		});
		
		bg.runMotion(action);
		
		action = new XFadeTo(0.2f,0.0f);
		bg.runMotion(action);
		
	}
	/**
	 * 主界面进入动画
	 */
	public void showTime(){
		float cx = ScreenManager.sharedScreenManager().getCenterX();
		float cy = ScreenManager.sharedScreenManager().getCenterY();
		// Starts the panel half its height above the top edge, then moves it to the screen centre
		// in 0.2 s.
		bg.setPos(cx,-bg.getHeight()*0.5f);
		XMotion action = new XMoveTo(0.2f,
				cx, cy);
		i_motion ++;
		action.setDelegate(new XMotionDelegate(){

			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				i_motion--;
				// Button touch ranges are set only after the panel reaches its final position.
				btn_cancel.setUpTouchRage();
				btn_enter.setUpTouchRage();
			}
		});
		
		bg.runMotion(action);
		
		// Alpha is reset to zero first so the fade-in runs from fully transparent.
		bg.setAlpha(0.0f);
		action = new XFadeTo(0.2f,1.0f);
		bg.runMotion(action);
	}
}
