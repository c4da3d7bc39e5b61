/*
 * Draws one entry of a friends-overtaken list: an avatar on a rank background, and a score panel
 * whose image depends on whether the entry is the player, showing nickname, rank digits and
 * reputation score. rankAnimation starts a countdown. During the countdown, cycle shows random
 * numbers with the same digit count as the real rank, then settles on the real rank when the time
 * runs out. cycle has to be called every frame for the animation to advance.
 */
package com.raldador.race.xui.components;

import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserInfo;
import com.raldador.race.service.Utils;

/**
 * @title 超越好友列表
 */
public class BeyondCell extends XNode {

	private UserInfo user = null;

	private boolean b_player = false;

	XLabelAtlas rank = null;
	
	// 排名动画参数
	private int min,max;
	
	private float time = 0;
	
	/**
	 * @title 超越好友列表
	 */
	public BeyondCell(final UserInfo user,final boolean b_player) {
		this.user = user;
		this.b_player = b_player;
		init();
	}

	@Override
	public void init() {
		super.init();

		// 排名背景
		XSprite ranksp = new XSprite(ResDefine.RankView.RANK_TX0_BG);
		ranksp.setPos(ranksp.getWidth() * 0.5f, ranksp.getHeight() * 0.5f);
		addChild(ranksp);

		// 玩家头像
		XSprite matchsp_avatar = new XSprite(ResDefine.RankView.RANK_TX[user.getAvatar()]);
		ranksp.addChild(matchsp_avatar);

		
		// 右边的分数背景
		XSprite right_sp = null;
		if (b_player) {
			right_sp = new XSprite(ResDefine.BeyondView.BEYOND_LV_BG);
		} else {
			right_sp = new XSprite(ResDefine.BeyondView.BEYOND_ZI_BG);
		}
		right_sp.setAnchorPoint(0, 1);
		right_sp.setPos(ranksp.getPosX() - ranksp.getWidth() * 0.5f, ranksp
				.getPosY()
				+ ranksp.getHeight() * 0.5f + 34);
		addChild(right_sp);

		// 玩家昵称
		XLabel nickname = new XLabel(""+user.getUserName(), 20, 3);
		nickname.setPos(ranksp.getPosX(), -nickname.getHeight() * 0.5f - 13);
		right_sp.addChild(nickname);

		// 玩家排名
		rank = new XLabelAtlas(48, ResDefine.BeyondView.BEYOND_PAIMING, ""+user.getRank(), 10);
		rank.setAnchorPoint(0, 0.5f);
		rank.setPos(ranksp.getWidth()+116, -right_sp.getHeight() + rank.getHeight() * 1.5f - 4);
		right_sp.addChild(rank);
		
		// 玩家得分
		int score = user.getReputation();
		XLabel matchsp_grade = new XLabel(""+score,rank.getHeight(), 4);
		matchsp_grade.setPos(rank.getPosX(), rank.getPosY() +rank.getHeight() * 1.5f + matchsp_grade.getHeight() * 0.5f + 8);
		right_sp.addChild(matchsp_grade);

		// The cell's size is fixed here rather than measured from its children.
		setContentSize(532, 189);
	}

	public void cycle(float dt) {
		if(time >0){
			time -= dt;
			
			// A new random value is shown every frame while time remains. On the frame that brings
			// time to zero or below, the real rank replaces it, and later calls change nothing.
			int temp = Utils.randomInRange(min,max);
			if(time <= 0){
				temp = user.getRank();
			}
			rank.setString(""+temp);
		}
	}
	
	/**
	 * @title 排名变换动画
	 * @param time
	 */
	public void rankAnimation(float time) {
		this.time = time;
		// The bounds cover every number with as many digits as the rank; e.g. rank 347 has 3
		// digits, so min = 100 and max = 999. Rank 5 gives min 1 and max 9.
		min = (int)Math.pow(10, (""+user.getRank()).length() -1);
		max = min*10 -1;
	}
}
