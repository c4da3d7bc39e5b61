/*
 * Shows the selected car's grade, name and attributes and the player's gold, with an upgrade
 * button priced by UIHelper.getUpgradeCost. init builds the nodes once and then calls fresh. fresh
 * runs again after every purchase and whenever the buy-gold layer reports back, so every label is
 * read again from UserData and GameConfig instead of being kept here. When gold falls short, a
 * RemindBuyGoldLayer is pushed as a component; it then takes touches first and blocks the back
 * key.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.motion.XAnimationSprite;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionNode;
import a5game.motion.XSprite;

import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.view.GameStateView;
import com.raldador.race.view.HomeView;
import com.raldador.race.xui.components.CarAttrInHome;
import com.raldador.race.xui.components.RemindBuyGoldLayer;
import com.raldador.tools.Debug;
import com.raldador.tools.UIHelper;

/**
 * 改装：选中的车花金币升一级，等级和属性随之提高。返回按钮和回退键离开。
 */
public class XGSUpgrade extends XGSGameStateBase {
	private XButtonGroup buttons = new XButtonGroup();
	XButton btn_back = null;
	XButton btn_upgrade = null;
	private XSprite car_grade = null;
	private XLabelAtlas label_cost = null;
	private XLabelAtlas label_gold = null;
	private XLabel label_max = null;
	private CarAttrInHome attrs = null;
	/**
	 * Read once in the constructor, so a change of the selected car while this state is open is
	 * not picked up.
	 */
	private int car_id;

	public XGSUpgrade(GameStateView parent) {
		super(parent);
		car_id = UserData.instance().getSelectCar();
	}

	@Override
	public void init() {
		super.init();
		btn_back = XButton.createImgsButton(ResDefine.Common.JIDI_FANHUI_BTN);
		btn_back.setPos(-3, -3);
		btn_back.setActionListener(this);
		addChild(btn_back);
		buttons.addButton(btn_back);

		XSprite gold_icon = new XSprite(ResDefine.BaseRes.JIDI_JINBI);
		gold_icon.setPos(screen.getWidth() - 200, 30);
		addChild(gold_icon);
		label_gold = new XLabelAtlas(48, ResDefine.BaseRes.JIDI_JINBI2_TEXT, "0", 10);
		label_gold.setAnchorPoint(0, 0.5f);
		label_gold.setPos(screen.getWidth() - 170, 30);
		addChild(label_gold);

		XSprite panel = new XSprite(ResDefine.BaseRes.JIDI_SHUXING_BG);
		panel.setAnchorPoint(0, 1);
		panel.setPos(8, screen.getHeight() - 5);
		addChild(panel);
		car_grade = new XSprite(ResDefine.BaseRes.JIDI_GRADE[0]);
		car_grade.setAnchorPoint(0, 0);
		car_grade.setPos(0, -panel.getHeight() - car_grade.getHeight() - 6);
		panel.addChild(car_grade);
		XSprite car_name = new XSprite(GameConfig.instance().getCarInfo(car_id).carName);
		car_name.setAnchorPoint(0, 0);
		car_name.setPos(car_grade.getWidth() + 6, car_grade.getPosY());
		panel.addChild(car_name);
		attrs = new CarAttrInHome(new int[] { 200, 212, 548, 976 });
		attrs.setPos(19, -panel.getHeight() + 14);
		panel.addChild(attrs);

		btn_upgrade = XButton.createImgsButton(ResDefine.BaseRes.JIDI_GAIZHUANG_BTN);
		btn_upgrade.setPos(screen.getWidth() - btn_upgrade.getWidth() - 20,
				screen.getHeight() - btn_upgrade.getHeight() - 20);
		btn_upgrade.setActionListener(this);
		addChild(btn_upgrade);
		buttons.addButton(btn_upgrade);
		XSprite cost_icon = new XSprite(ResDefine.BaseRes.JIDI_JINBI);
		cost_icon.setPos(btn_upgrade.getPosX() + 10, btn_upgrade.getPosY() - 24);
		addChild(cost_icon);
		label_cost = new XLabelAtlas(48, ResDefine.BaseRes.JIDI_JINBI2_TEXT, "0", 10);
		label_cost.setAnchorPoint(0, 0.5f);
		label_cost.setPos(cost_icon.getPosX() + 40, cost_icon.getPosY());
		addChild(label_cost);
		label_max = new XLabel("已改装到最高等级", 24, 8 | 2);
		label_max.setPos(screen.getWidth() - 20, btn_upgrade.getPosY() + btn_upgrade.getHeight() * 0.5f);
		addChild(label_max);
		// fresh must run after the button and every label exist, since it sets each of them.
		fresh();
	}

	/** 按选中车现在的等级、属性和金币刷新 */
	private void fresh() {
		CarInfo info = GameConfig.instance().getCarInfo(car_id);
		int cost = UIHelper.getUpgradeCost(car_id);
		car_grade.setTexture(XTextureCache.getInstance().getBitmap(
				ResDefine.BaseRes.JIDI_GRADE[info.getCarGrade()]));
		attrs.setTarValue(info.getTotalAttrs());
		label_gold.setString("" + UserData.instance().getGold());
		// A cost of -1 marks the top grade: this label then shows max(-1, 0) = 0 but is hidden,
		// the button is hidden too and label_max appears; at grade 1 the label would read 20000.
		label_cost.setString("" + Math.max(cost, 0));
		btn_upgrade.setVisible(cost >= 0);
		label_cost.setVisible(cost >= 0);
		label_max.setVisible(cost < 0);
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		if (e.getSource() == btn_back) {
			parent.sendMessage(HomeView.MSG_UPGRADE_BACK, 0, 0, null);
		} else if (e.getSource() == btn_upgrade) {
			// The cost is worked out again at click time instead of reusing the value from the
			// last fresh, and the -1 guard keeps a top-grade car from being charged.
			int cost = UIHelper.getUpgradeCost(car_id);
			UserData data = UserData.instance();
			if (cost < 0) {
				return;
			}
			// The upgrade count is raised by one and saved only when addGold(-cost) returns true;
			// otherwise the buy-gold layer is shown with the same cost.
			if (data.addGold(-cost)) {
				data.setCarUpgrade(car_id, data.getCarUpgrade(car_id) + 1);
				data.save();
				Debug.logd("RACE_UPGRADE", "car " + car_id + " grade "
						+ GameConfig.instance().getCarInfo(car_id).getCarGrade());
				fresh();
			} else {
				// The listener only refreshes this screen when the layer reports an action, so
				// gold bought there shows in the labels; it does not retry the upgrade.
				addComponent(new RemindBuyGoldLayer(new XActionListener() {
					@Override
					public void actionPerformed(XActionEvent event) {
						fresh();
					}
				}, cost));
			}
		}
	}

	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		buttons.cycle();
	}

	@Override
	public boolean handleEvent(XMotionEvent e) {
		// Touches go to open components first, then to the two buttons, and reach the parent view
		// only if neither takes them.
		if (super.handleEvent(e) || buttons.handleEvent(e)) {
			return true;
		}
		return parent.handleEvent(e);
	}

	@Override
	public void onBackPressed() {
		// Back leaves only when no component is open; while one is open, such as the buy-gold
		// layer, the key does nothing here.
		if (components.isEmpty()) {
			actionPerformed(new XActionEvent(btn_back));
		}
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
	}

	@Override
	public void onAnimationFinish(XAnimationSprite anim) {
	}
}
