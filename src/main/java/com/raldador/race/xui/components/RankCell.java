/*
 * Builds one 519x76 leaderboard row for a UserInfo, with a different background for the current
 * user. The rank label is a sprite for the top three or for no rank, and otherwise a number,
 * followed by the name and reputation.
 */
package com.raldador.race.xui.components;

import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserInfo;
import com.raldador.tools.Debug;

public class RankCell extends XNode {

	private UserInfo user = null;
	boolean b_current_user = false;
	
	public RankCell(UserInfo user, boolean b_current) {
		super();
		
		this.user = user;
		Debug.logd("RACE_RANKCELL", "user_rank " + this.user.getRank());
		this.b_current_user = b_current;
		
		this.init();
	}	
	
	public void init() {
		
		super.init();
		
		XSprite bg  = null;
		if(b_current_user)
			 bg = new XSprite(ResDefine.RankView.RANK_PAIHANG2_BG);
		else
			 bg = new XSprite(ResDefine.RankView.RANK_PAIHANG1_BG);
		
		// Anchoring at the bottom centre lets the row's children be placed from the middle of the
		// background.
		bg.setAnchorPoint(0.5f, 0);
		this.addChild(bg);
		
		final int SPACE =  22;
		
		// rank is zero-based. A stored rank of 1 gives 0, which selects RANK_TEXT[0].
		int rank = user.getRank() - 1;
		
		// A stored rank of 100000 or more counts as unranked and uses RANK_TEXT[4].
		if(rank >= 99999){															//　无排名
			XSprite ming = new XSprite(ResDefine.RankView.RANK_TEXT[4]);
			ming.setAnchorPoint(0, 0.5f);
			ming.setScale(0.72f);
			ming.setPos(-bg.getWidth()*0.5f + SPACE, bg.getHeight()*0.5f);
			bg.addChild(ming);
		}
		else if(rank < 3){
			XSprite ming = new XSprite(ResDefine.RankView.RANK_TEXT[rank]);
			ming.setAnchorPoint(0, 0.5f);
			ming.setScale(0.72f);
			ming.setPos(-bg.getWidth()*0.5f + SPACE, bg.getHeight()*0.5f);
			bg.addChild(ming);
		}
		else{
			XLabelAtlas rank_num = new XLabelAtlas(48, ResDefine.RankView.RANK_MINGCI_TEXT, user.getRank() + "", 10);
			rank_num.setAnchorPoint(0, 0.5f);
			rank_num.setPos(-bg.getWidth()*0.5f + SPACE, bg.getHeight()*0.5f);
			bg.addChild(rank_num);
			XSprite ming = new XSprite(ResDefine.RankView.RANK_TEXT[3]);
			ming.setAnchorPoint(0, 0.5f);
			ming.setPos(rank_num.getPosX() + rank_num.getWidth() + 2, rank_num.getPosY() + 1);
			// The suffix sprite after the number shows only for ranks below 1000.
			ming.setVisible(user.getRank() < 1000);
			bg.addChild(ming);
		}
		
		// The name starts at x = -80 and the reputation at x = +80, both from the background's
		// centre.
		final int SPACE2 = -80;
		
		XLabel label1 = new XLabel(user.getUserName(), 23);
		label1.setAnchorPoint(0, 0.5f);
		label1.setPos(SPACE2, bg.getHeight()*0.5f - label1.getHeight()*0.5f);
		bg.addChild(label1);
		
		XLabel label2 = new XLabel("声望："+ user.getReputation(), 23);
		label2.setAnchorPoint(0, 0.5f);
		label2.setPos(-SPACE2, label1.getPosY());
		bg.addChild(label2);
		
		this.setContentSize(519, 76);
	}
}
