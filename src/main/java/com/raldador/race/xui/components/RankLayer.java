/*
 * Builds a modal ranking panel: a dimmed full-screen backdrop, a panel that pops in by scaling,
 * the player's avatar, rank badge, name and reputation, a close button, and a scrollable list of
 * nearby ranks. initRankList fills user_list around the current user before RankCellBox reads it.
 * Touches go first to the base component, then the list, then the buttons. handleEvent always
 * returns true, so nothing under the panel gets input.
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
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.race.data.NameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.data.UserInfo;
import com.raldador.race.service.Utils;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

import java.util.LinkedList;

public class RankLayer extends ComponentBase implements XActionListener{
	/**********	UI section	**********/
	XSprite bg = null;
	XButtonGroup buttons = new XButtonGroup();
	XButton btn_close = null;
	
	/**********	Content section	**********/
	RankCellBox rank_box = null;
	LinkedList<UserInfo> user_list = new LinkedList<UserInfo>();
	UserInfo current_user = null;
	
	XSprite pic_avatar = null;
	
	/**********	Function section	**********/
	public RankLayer() {
		super();
		init();
	}

	@Override
	public void actionPerformed(XActionEvent event) {
		// Clearing btn_close means a second tap can no longer match, so the close animation cannot
		// be started twice. The panel grows to 1.1, shrinks to 0 and then removes this layer.
		if (event.getSource() == btn_close) {
			btn_close = null;
			
			XSequence m = new XSequence(new XScaleTo(0.1f, 1.1f),
										new XScaleTo(0.2f, 0.0f));
			
			m.setDelegate(new XMotionDelegate() {
				@Override
				public void onMotionFinish(XMotion m, XMotionNode mn) {
					RankLayer.this.removeFromParent();
				}
			});
			
			bg.runMotion(m);
		} else if (event.getId() == 1) {
			// avatar changed: refresh the picture
			pic_avatar.setTexture(XTextureCache.getInstance()
					.getBitmap(ResDefine.RankView.RANK_TX[UserData.instance().getUserInfo().getAvatar()]));
		}
	}

	@Override
	public void cycle(float fDeltaTime) {
		super.cycle(fDeltaTime);
		
		if (rank_box != null) {
			rank_box.cycle(fDeltaTime);
		}
		
		if (buttons != null) {
			buttons.cycle();
		}
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		// Passes the event to the base class, then the list, then the buttons, and stops at the
		// first that claims it. The final true makes the layer swallow every touch while it is
		// shown.
		boolean tag = super.handleEvent(event);
			
		if (tag) {
			return tag;
		}
		
		if (rank_box != null) {
			tag = rank_box.handleEvent(event);
		}
		
		if (tag) {
			return tag;
		}
		
		if (buttons != null) {
			tag = buttons.handleEvent(event);
		}
		
		return true;
	}

	@Override
	public void init() {
		super.init();		
		
		Debug.logd("RACE_RANKLAYER", "rankLayer init");
		
		float center_x = ScreenManager.sharedScreenManager().getCenterX();
		float center_y = ScreenManager.sharedScreenManager().getCenterY();
		
		current_user = UserData.instance().getUserInfo();
		
		/**********	UI Section	**********/
		XColorRect bg_rect = new XColorRect(0, 0, (int)ScreenManager.sharedScreenManager().getWidth(), (int)ScreenManager.sharedScreenManager().getHeight(), 0xff000000);
		addChild(bg_rect);
		bg_rect.setAlpha(0.75f);
		
		bg = new XSprite(ResDefine.RankView.RANK_BG_BG);
		bg.setPos(center_x, center_y);
		addChild(bg);
		
		XSprite avatar_bg = new XSprite(ResDefine.RankView.RANK_TX0_BG);
		avatar_bg.setPos(-bg.getWidth() * 0.5f + avatar_bg.getWidth() * 0.5f + 44, -6);
		bg.addChild(avatar_bg);
		
		pic_avatar = new XSprite(ResDefine.RankView.RANK_TX[current_user.getAvatar()]);
		avatar_bg.addChild(pic_avatar);
		
		XNode rank_node = new XNode();
		rank_node.init();
		
		// Uses a zero-based rank. Ranks 1–3 get a trophy plus a text image. Ranks from 100000 up
		// get RANK_TEXT[4] alone. Every other rank is drawn as atlas digits followed by
		// RANK_TEXT[3]. The fixed height of 36 is used to centre the badge under the avatar.
		int current_rank = current_user.getRank() - 1;
		if (current_rank >= 99999) {
			XSprite temp_sprite = new XSprite(ResDefine.RankView.RANK_TEXT[4]);
			temp_sprite.setAnchorPoint(0, 1);
			rank_node.addChild(temp_sprite);
			
			rank_node.setContentSize(temp_sprite.getWidth(), 36);
		} else if (current_rank < 3) {
			XSprite temp_sprite = new XSprite(ResDefine.RankView.RANK_TROPHY[current_rank]);
			temp_sprite.setAnchorPoint(0, 1);
			rank_node.addChild(temp_sprite);
			
			XSprite temp_sprite2 = new XSprite(ResDefine.RankView.RANK_TEXT[current_rank]);
			temp_sprite2.setAnchorPoint(0, 1);
			temp_sprite2.setPos(temp_sprite.getWidth() + 2, temp_sprite.getPosY() + 2);
			rank_node.addChild(temp_sprite2);
			
			rank_node.setContentSize(temp_sprite.getWidth() + temp_sprite2.getWidth() + 2, 36);
		} else {
			XLabelAtlas temp_label = new XLabelAtlas(48, ResDefine.RankView.RANK_MINGCI_TEXT, current_user.getRank() + "", 10);
			temp_label.setAnchorPoint(0, 1);
			rank_node.addChild(temp_label);
			
			XSprite temp_sprite2 = new XSprite(ResDefine.RankView.RANK_TEXT[3]);
			temp_sprite2.setAnchorPoint(0, 1);
			temp_sprite2.setPos(temp_label.getWidth() + 2, temp_label.getPosY());
			rank_node.addChild(temp_sprite2);
			
			rank_node.setContentSize(temp_label.getWidth() + temp_sprite2.getWidth() + 2, 36);
		}
		// Places the badge centred horizontally on the avatar frame and just past its lower edge,
		// with a 4-pixel gap.
		rank_node.setPos(avatar_bg.getPosX() - rank_node.getWidth() * 0.5f, 
				avatar_bg.getPosY() - avatar_bg.getHeight() * 0.5f - rank_node.getHeight() * 0.5f - 4);		
		bg.addChild(rank_node);
		
		XLabel user_name = new XLabel("" + current_user.getUserName(), 20);
		user_name.setAnchorPoint(0.5f, 1.0f);
		user_name.setPos(avatar_bg.getPosX() - user_name.getWidth() * 0.5f, 
				avatar_bg.getPosY() + avatar_bg.getHeight() * 0.5f + user_name.getHeight());
		bg.addChild(user_name);
		
		XLabel reputation_label = new XLabel("声望：" + current_user.getReputation(), 20);
		reputation_label.setAnchorPoint(0.5f, 1.0f);
		reputation_label.setPos(user_name.getPosX() 
					- (reputation_label.getWidth() - user_name.getWidth()) * 0.5f,
				user_name.getPosY() + reputation_label.getHeight() * 2);
		bg.addChild(reputation_label);
		
		/**********	Button Section	**********/
		btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
		btn_close.setActionListener(this);
		btn_close.setPos(bg.getWidth() * 0.5f - btn_close.getWidth() * 1.8f, 
				-bg.getHeight() * 0.5f + btn_close.getHeight());
		btn_close.setTouchRangeScale(2.5f);
		buttons.addButton(btn_close);
		bg.addChild(btn_close);
		
		/**********	Content Section	**********/
		initRankList();
		// Must come after initRankList, because the list box builds its rows from user_list in its
		// constructor.
		rank_box = new RankCellBox(user_list, current_user.getRank());
		rank_box.setPos(107, -157);
		bg.addChild(rank_box);
		
		/**********	Motion Section	**********/
		bg.setScale(0.0f);
		XSequence m = new XSequence(new XScaleTo(0.2f, 1.1f),
									new XScaleTo(0.1f, 1.0f));
		// The list only scrolls to the player's row after the pop-in finishes, so the scroll runs
		// on a fully scaled panel.
		m.setDelegate(new XMotionDelegate() {
			@Override
			public void onMotionFinish(XMotion m, XMotionNode mn) {
				rank_box.firstShow();
			}
		});
		
		bg.runMotion(m);
	}

	
	/**
	 * Always yields 21 entries, including the player. Rank 5 gives 4 above and 16 below (ranks
	 * 1–21). Rank 50 gives 10 and 10 (40–60). Rank 99995 gives 5 below and 15 above
	 * (99980–100000). The list is only appended to, so a second call would add another 21 entries.
	 */
	public void initRankList() {
		int current_rank = current_user.getRank();
		int front_user = 0;
		int later_user = 0;
		
		if (current_rank < 11) {
			front_user = current_rank - 1;
			later_user = 21 - current_rank;
		} else if (current_rank > 99991) {
			later_user = 100000 - current_rank;
			front_user = 21 - later_user - 1;
		} else {
			front_user = 10;
			later_user = 10;
		}
		
		Debug.logd("RANK_CREATE", "rank: " + current_user.getRank() + 
					" front_user: " + front_user + " later_user: " +later_user);
		
		user_list.addFirst(current_user);
		
		// Each added entry sits one rank above the current first entry, with reputation raised by
		// a random 1–100. Reputation therefore climbs toward the top of the list.
		for (int i = 0; i < front_user; i++) {
			UserInfo temp_info = new UserInfo(
					user_list.getFirst().getRank() - 1, 
					NameConfig.instance().getRandomName(), 
					user_list.getFirst().getReputation() + Utils.randomInRange(1, 100), 
					Utils.randomInRange(0, 8));
			user_list.addFirst(temp_info);
		}
		
		// Each entry below is one rank lower than the current last entry, and its reputation is
		// lowered by a random amount.
		for (int i = 0; i < later_user; i++) {
			UserInfo temp_info = new UserInfo(
					user_list.getLast().getRank() + 1, 
					NameConfig.instance().getRandomName(), 
					user_list.getLast().getReputation() - Utils.randomInRange(1, 100), 
					Utils.randomInRange(0, 8));
			
			user_list.addLast(temp_info);
		}
	}
}
