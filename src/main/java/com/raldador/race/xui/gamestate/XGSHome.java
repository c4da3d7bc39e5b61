/*
 * Runs the home garage screen, where the player browses car types, buys or upgrades the selected
 * car, and opens races, shops, gift packs and reward layers. init builds every sprite and button
 * and registers the buttons in one XButtonGroup. freshPos lays them out from the screen size, and
 * fresh re-reads gold, tickets and car data from UserData and GameConfig into the labels and
 * textures. Button taps arrive in actionPerformed, which dispatches on the event source. Nodes
 * slide in and out through topMove, bottomMove, moveUp and moveDown, and the shared motionRun
 * counter keeps touches away from the buttons and parent view until those slides finish. init must
 * run before fresh, freshPos or setBuyModeDisable, because they dereference the nodes it creates.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.common.XTool;
import a5game.lucidanimation.AnimationElement;
import a5game.motion.XAnimationSprite;
import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XRotateBy;
import a5game.motion.XSprite;
import a5game.motion.XTeachLayer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.widget.Toast;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.GameSettings;
import com.raldador.race.data.LevelInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.CombatGame;
import com.raldador.race.pay.LibFortuneWheelSdk;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.race.view.CoverView;
import com.raldador.race.view.GameStateView;
import com.raldador.race.view.GameView;
import com.raldador.race.view.HomeView;
import com.raldador.race.xui.components.AchiLayer;
import com.raldador.race.xui.components.BuyGoldLayer;
import com.raldador.race.xui.components.CarAttrInHome;
import com.raldador.race.xui.components.DailyLoginLayer;
import com.raldador.race.xui.components.GiftType1;
import com.raldador.race.xui.components.GiftType29;
import com.raldador.race.xui.components.GoldTicketTips;
import com.raldador.race.xui.components.LuckyLayer;
import com.raldador.race.xui.components.RemindBuyGoldLayer;
import com.raldador.race.xui.components.Sale01Gift;
import com.raldador.race.xui.components.StoryLayer;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.Debug;
import com.raldador.tools.UIHelper;

import java.util.LinkedList;
import java.util.Vector;

public class XGSHome extends XGSGameStateBase {
	/**
	 * Message id that fresh sends to the parent view, with the selected car index as the first
	 * argument.
	 */
	public static final int MSG_CHANGE_CAR = 16711681;
	/**
	 * Holds the last value passed to setBuyModeDisable: true once the selected car was shown as
	 * unlocked. setBuyModeDisable compares the new value against it so that the money button and
	 * gift node only slide when the state actually flips.
	 */
	private boolean is_buy_mode_disable = false;
	/**
	 * Number of slide motions started but not yet finished. Each slide start increments it and
	 * each finish delegate decrements it. handleEvent passes touches to the buttons and parent
	 * only while it is zero.
	 */
	int motionRun = 0;

	XSprite grade_bg = null;
	XNode car_information = null;
	XAnimationSprite am_car_infor = null;
	XSprite car_grade = null;
	XSprite car_name = null;
	XSprite red_point_fix = null;
	XSprite jidi_btn_fix_gray = null;
	XSprite icon_gold = null;
	XSprite icon_money = null;
	// 成就按钮
	XButton jidi_btn_achi = null;
	XSprite icon_money_14 = null;
	/**
	 * 右箭头按钮贴图
	 */
	XSprite rightBtn = null;
	XSprite guang_29 = null;

	/**
	 * moneyButton holds only the gold purchase button. node_top holds the buttons that slide in
	 * from above, and node_bottom holds the attribute panel and the go, championship and buy
	 * buttons that slide in from below.
	 */
	Vector<XNode> moneyButton = new Vector<XNode>();
	Vector<XNode> node_top = new Vector<XNode>();
	Vector<XNode> node_bottom = new Vector<XNode>();

	XSprite attrBG;
	XButtonGroup buttons;
	// 改装
	XButton jidi_btn_fix;
	// 对战赛
	XButton jidi_btn_championRace;
	// 返回
	XButton jidi_btn_back;
	// 夺宝
	XButton jidi_btn_dobk;
	// 夺宝小红点
	XSprite red_point_luck;
	// 黄金赛
	XButton jidi_btn_gold;
	// 购买金币
	XButton jidi_btn_money;
	// 开赛
	XButton jidi_btn_go;
	// 数据值
	// 车辆价格
	XLabelAtlas jidi_numCarPrice;

	// 金币总数
	XLabelAtlas jidi_numMoney;
	// 车辆左按钮
	XButton jidi_btn_left;
	// 车辆右按钮
	XButton jidi_btn_right;
	// 车辆购买
	XButton jidi_btn_buy;
	// 车辆属性
	CarAttrInHome carAttrs;

	// 充值回调监听
	XActionListener fresh_action_listener = null;
	// 开赛动画
	XAnimationSprite am_go = null;
	// 礼包29动画
	XAnimationSprite am_29 = null;
	// 礼包type1动画
	XAnimationSprite am_gift_type1 = null;
	// 礼包总节点
	XNode node_gift = new XNode();

	// 礼包29按钮
	XButton btn_29 = null;
	// 礼包类型1按钮
	XButton btn_gift_type1 = null;
	// 限时钜惠按钮
	XButton btn_01 = null;
	/**
	 * 第三方支持：幸运大转盘按钮
	 */
	XButton cover_fortunewheel_btn = null;
	/**
	 * 第三方支持：幸运大转盘动画
	 */
	XAnimationSprite am_fortunewheel = null;

	/**
	 * Guide overlay pointing at the treasure button. While it is non-null, handleEvent routes
	 * every touch to it alone. The treasure button branch removes it.
	 */
	XTeachLayer teach = null;

	/**
	 * Kept so the achievement branch can tell whether a layer is already open before creating
	 * another.
	 */
	AchiLayer achi_layer = null;
	// 车辆id
	int select_car_id = 0;
	/**
	 * Read once at construction. changeCar wraps the index with a modulo by this count, so at
	 * least one car type is required.
	 */
	int total_car_num = GameConfig.instance().carTypes.size();

	// 自由模式
	XButton btn_free_mode = null;

	XNode node_count = null;
	LinkedList<XSprite> black_points = new LinkedList<XSprite>();
	LinkedList<XSprite> light_points = new LinkedList<XSprite>();
	/**
	 * Seconds during which touches are ignored after the screen is created. cycle counts it down
	 * by dt, and handleEvent drops touches while it is above zero.
	 */
	float block_touch_delay = 1.0f;

	// 黄金赛小红点(多张入场券)
	XSprite red_point_large = null;
	// 黄金赛小红点(一张入场券)
	XSprite red_point_small = null;
	// 黄金赛入场券数量
	XLabel label_ticket_text = null;
	// 总共的入场券
	private int ticket_count = -1;

	public XGSHome(GameStateView parent) {
		super(parent);
	}

	/**
	 * Moves the selection by step, wrapping at both ends. Example with 10 cars: from 0 with step
	 * -1 the index becomes -1, then 9, and 9 % 10 stays 9; from 9 with step 1 it becomes 10 % 10 =
	 * 0. The negative fix adds the count only once, so steps below -total_car_num are not handled.
	 * A step of 0 is used elsewhere to re-sync labels and visibility with the stored selection.
	 */
	private void changeCar(int step) {
		select_car_id += step;
		if (select_car_id < 0) {
			select_car_id += total_car_num;
		}
		select_car_id = select_car_id % total_car_num;
		boolean state = UserData.instance().isCarUnlocked(select_car_id);
		// The selection is persisted before fresh, so anything fresh reads from UserData already
		// sees the new car.
		UserData.instance().selectCar(select_car_id);
		fresh();
		// Runs after fresh so the go/fix or buy controls match whether the newly selected car is
		// unlocked.
		setBuyModeDisable(state);
	}

	/**
	 * Adopts the car index stored in UserData, for example after a purchase selected a new car,
	 * and then re-syncs the screen through changeCar(0).
	 */
	private void freshSelectCar() {
		this.select_car_id = UserData.instance().getSelectCar();
		changeCar(0);
	}

	// 弹出窗口
	private void showPopUp() {
		// Shows at most one popup per call, in priority order: story and guide if teach step 9 is
		// not done; the daily login layer once the current time reaches the stored daily time; the
		// achievement layer when rewards are unclaimed and level 2 has at least 3 stars; otherwise
		// the flagged combat start. The daily and achievement callbacks call showPopUp again, so
		// closing one popup leads to the next.
		UserData instance = UserData.instance();
		if (!instance.isGameTeach(9)) {
			// add story tips
			this.addComponent(StoryLayer.create(GameSettings.instance()
					.getStoryTips(22), new XActionListener() {
				@Override
				public void actionPerformed(XActionEvent e) {
					// The guide is attached only after the story layer reports back, and it is
					// forced and targets the treasure button.
					teach = new XTeachLayer(0, jidi_btn_dobk);
					teach.setAlpha(0.7f);
					teach.setForceTeach(true);
					AnimationElement am = new AnimationElement(
							"image/gameteach/teach_ingame_15.am",
							new String[] { "image/gameteach/teach_ingame_15.png" });
					am.startAnimation(0);
					teach.addAnim(am);
					XGSHome.this.addChild(teach);
				}
			}));
		} else if (System.currentTimeMillis() >= UserData.instance()
				.getDailyLastTime()) {
			this.addComponent(new DailyLoginLayer(new XActionListener() {

				@Override
				public void actionPerformed(XActionEvent event) {
					fresh();
					showPopUp();
				}
			}));
		} else if (instance.hasAchiNotAccept()
				&& (instance.getLevelStar(2) >= 3)) {
			// Reuses the achievement button branch of actionPerformed by faking a tap on that
			// button.
			actionPerformed(new XActionEvent(jidi_btn_achi));
		} else if (UserData.instance().combat_b_open
				&& ConfigUtils.RACER_COBAT_SWITCH) {
			CombatGame.getInstance().startCombat(1);
			// The flag is cleared right after starting, so one setting of it yields one automatic
			// combat start.
			UserData.instance().combat_b_open = false;
		}
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		if (e.getSource() == jidi_btn_fix) {
			// A locked car only logs here; the upgrade view is never requested for it.
			if (UserData.instance().isCarUnlocked(select_car_id)) {
				topMove(node_top, false);
				bottomMove(node_bottom, false);
				// The 0.1 s delay matches the slide-out duration, so the upgrade message is posted
				// after the buttons have left the screen. attrBG only serves as a node that can
				// run the delay.
				XDelayTime motion = new XDelayTime(0.1f);
				motion.setDelegate(new XMotionDelegate() {
					@Override
					public void onMotionFinish(XMotion motion, XMotionNode node) {
						parent.postMessage(HomeView.MSG_UPGRADE);
					}
				});
				attrBG.runMotion(motion);
			} else {
				Debug.loge("RACE_XGSHOME", "车辆" + select_car_id + "尚未解锁，不能进入改装");
			}
		} else if (e.getSource() == jidi_btn_championRace) {
			CombatGame.getInstance().startCombat(0);
		} else if (e.getSource() == jidi_btn_go) {
			// Level 0 is the regular race. The fortune wheel listener is cleared before leaving so
			// the wheel callback no longer writes to this screen's gold label.
			UserData.instance().setCurrentLevel(0);
			LibFortuneWheelSdk.getInstance().setXlistener(null);
			parent.sendMessage(HomeView.MSG_GO, 0, 0, null);
		} else if (e.getSource() == jidi_btn_back) {
			// With loading marked incomplete, handleEvent swallows every touch. Only the cancel
			// button restores it; confirming leaves this state for the cover view.
			parent.setCompleteLoaded(false);// 弹框期间屏蔽触摸
			parent.postMessage(new Runnable() {
				@Override
				public void run() {
					new AlertDialog.Builder(RaceActivity.getInstance()).setTitle("返回封面")
							.setMessage("确定要返回封面吗？").setCancelable(false)
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									parent.setCompleteLoaded(true);// 恢复触摸
								}
							}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									LibFortuneWheelSdk.getInstance()
											.setXlistener(null);// 返回主页取消幸运转盘的广播接收事件
									RaceActivity.getInstance().changeGameState(
											new CoverView());
								}
							}).show();
				}
			});
		} else if (e.getSource() == jidi_btn_dobk) {
			// When the lucky layer reports back, the screen refreshes, resumes the popup chain and
			// re-syncs the car controls.
			this.addComponent(new LuckyLayer(new XActionListener() {
				@Override
				public void actionPerformed(XActionEvent event) {
					fresh();
					showPopUp();
					changeCar(0);
				}

			}));
			// Drops the guide overlay so handleEvent stops routing every touch to it.
			if (teach != null) {
				teach.removeFromParent();
				teach = null;
			}
		} else if (e.getSource() == jidi_btn_gold) {
			// Gold race stays locked until level 0 has 3 stars; the dialog is built inside a
			// runnable posted through the parent view.
			if (UserData.instance().getLevelStar(0) < 3) {
				parent.postMessage(new Runnable() {
					@Override
					public void run() {
						new AlertDialog.Builder(RaceActivity.getInstance())
								.setTitle("提示").setCancelable(false)
								.setMessage("第一关通过后解锁")
								.setNegativeButton("确定", null).show();
					}
				});
			} else {
				// 先判断入场券
				LevelInfo li = GameConfig.instance().getLevelInfo(1);
				// Level info 1 is the gold race. Entry sets its stars to 3 and saves before
				// switching to the race view.
				UserData user = UserData.instance();
				int tick = user.getCountValue(ResDefine.STORE.GOLD_MODE_TICKET);
				// The first entry, while level 1 has no stars, is free. Later entries cost one
				// ticket each.
				if (UserData.instance().getLevelStar(1) <= 0) {
					// 第一次进入免入场券
					user.setLevelStar(li.level_id, 3);
					user.save();
					UserData.instance().setCurrentLevel(li.level_id);
					LibFortuneWheelSdk.getInstance().setXlistener(null);
					RaceActivity.getInstance().changeGameState(new GameView());
				} else {
					// 消耗入场券
					if (tick > 0) {
						// Example: 2 tickets become 1, and the count is written and saved before
						// the game view starts, so the spend persists.
						tick--;
						user.setCountValue(ResDefine.STORE.GOLD_MODE_TICKET,
								tick);
						user.setLevelStar(li.level_id, 3);
						user.save();
						UserData.instance().setCurrentLevel(li.level_id);
						LibFortuneWheelSdk.getInstance().setXlistener(null);
						RaceActivity.getInstance().changeGameState(
								new GameView());
					} else {
						// 购买入场券
						this.addComponent(new GoldTicketTips(
								new XActionListener() {
									@Override
									public void actionPerformed(
											XActionEvent event) {
										fresh();
										if (event != null) {
											StoryLayer layer = UIHelper
													.payStoryTipsHelper(event
															.getId());
											if (layer != null)
												addComponent(layer);
										}
									}
								}));
					}
				}
			}
		} else if (e.getSource() == jidi_btn_money) {
			Debug.logd("RACE_HOMEBTN", "jidi_btn_money");
			this.addComponent(new BuyGoldLayer(fresh_action_listener));
		} else if (e.getSource() == jidi_btn_left) {
			// After switching cars, the car name animation is resumed and restarted from frame 0
			// without looping.
			changeCar(-1);
			am_car_infor.getAnimationElement().resume();
			am_car_infor.getAnimationElement().startAnimation(0, false);
		} else if (e.getSource() == jidi_btn_right) {
			changeCar(1);
			am_car_infor.getAnimationElement().resume();
			am_car_infor.getAnimationElement().startAnimation(0, false);
		} else if (e.getSource() == btn_29) {
			GiftType29 layer = new GiftType29();
			{
				layer.setXActionListener(fresh_action_listener);
			}
			this.addComponent(layer);
		} else if (e.getSource() == btn_gift_type1) {
			GiftType1 layer = new GiftType1(2, this);
			{
				layer.setXActionListener(fresh_action_listener);
			}
			this.addComponent(layer);
		} else if (e.getSource() == btn_01) {
			this.addComponent(new Sale01Gift(new XActionListener() {
				@Override
				public void actionPerformed(XActionEvent e) {
					// Event id 10 hides the limited-offer button; the null check covers
					// configurations where it was never created.
					if (e.getId() == 10 && btn_01 != null)
						btn_01.setVisible(false);
				}
			}));
		} else if (e.getSource() == jidi_btn_achi) {
			// A new layer is created only when none exists or the previous one reports no owning
			// state, which keeps the popup chain and the button from stacking two.
			if (achi_layer == null || achi_layer.getXGS() == null) {
				achi_layer = new AchiLayer(new XActionListener() {
					@Override
					public void actionPerformed(XActionEvent e) {
						fresh();
						showPopUp();
					}

				});
				this.addComponent(achi_layer);
			}
		} else if (e.getSource() == jidi_btn_buy) {
			UserData data = UserData.instance();
			// The price is taken before any branch, although the gift branches below do not use
			// it.
			int price = GameConfig.instance().carTypes.get(select_car_id).cost;
			// Callback for the purchase layers. It refreshes the screen and shows a payment story
			// tip for non-negative ids. For a null or negative event it selects GameConfig's
			// maximum car id instead.
			XActionListener fresh_carmode = new XActionListener() {
				@Override
				public void actionPerformed(XActionEvent e) {
					fresh();
					if (e != null && e.getId() >= 0) {
						if ((e.getId() | 0x2000000) != 0) {
							changeCar(0);
						}
						StoryLayer layer = UIHelper.payStoryTipsHelper(e
								.getId());
						if (layer != null)
							addComponent(layer);
					} else {
						select_car_id = GameConfig.instance()
								.getMaxCarID();
						changeCar(0);
					}
				}
			};
			// 29车
			if (select_car_id == GameConfig.instance().carTypes
					.size() - 1) {
				GiftType29 layer = new GiftType29();
				{
					layer.setXActionListener(fresh_carmode);
				}
				this.addComponent(layer);
			} else if (select_car_id == GameConfig.instance().carTypes.size() - 2) {
				GiftType1 layer = new GiftType1(2, this);
				{
					layer.setXActionListener(fresh_carmode);
				}
				this.addComponent(layer);
			} else {
				// Because of short-circuit evaluation, gold is charged only when the car is still
				// locked. The car is unlocked and saved only if addGold reports success.
				if (!data.isCarUnlocked(select_car_id) && data.addGold(-price)) {
					data.unlockCar(select_car_id);
					data.save();
					changeCar(0);

				} else {
					// 金钱不足．
					if (price > data.getGold()) {
						this.addComponent(new RemindBuyGoldLayer(
								fresh_carmode, price));
					}
				}
			}
		} else if (e.getSource() == btn_free_mode) {
			// Free mode clears the screen: the money button rises, the top and bottom groups slide
			// out, and the gift and dot nodes fade over 0.3 s. The 0.4 s delay sends MSG_FREE_VIEW
			// after all of these end.
			moveUp(moneyButton, true);
			topMove(node_top, false);
			bottomMove(node_bottom, false);
			XMotion motion0 = new XFadeTo(0.3f, 0);
			node_gift.runMotion(motion0);
			XMotion motion1 = new XFadeTo(0.3f, 0);
			node_count.runMotion(motion1);
			XDelayTime motion = new XDelayTime(0.4f);
			motion.setDelegate(new XMotionDelegate() {

				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					parent.sendMessage(HomeView.MSG_FREE_VIEW, 0, 0, null);
				}
			});
			attrBG.runMotion(motion);
		} else if (cover_fortunewheel_btn != null
				&& e.getSource() == cover_fortunewheel_btn) {
			// When the SDK is available, a listener is installed so wheel results refresh the gold
			// label, and message 1 is sent to the SDK handler. Otherwise a toast is posted through
			// XTool's handler.
			if (LibFortuneWheelSdk.getInstance().checkLibFortuneWheelSdk()) {
				Handler libFortuneWheelHandler = LibFortuneWheelSdk
						.getInstance().getLibFortuneWheelHandler();
				LibFortuneWheelSdk.getInstance().setXlistener(
						new XActionListener() {
							@Override
							public void actionPerformed(XActionEvent event) {
								if (jidi_numMoney != null)
									jidi_numMoney.setString(""
											+ UserData.instance().getGold());
							}
						});
				libFortuneWheelHandler.sendMessage(libFortuneWheelHandler
						.obtainMessage(1));// 给渠道SDK的handler发送开启抽奖活动的消息
			} else {
				XTool.getHandler().post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(Utils.getActivity(), "渠道无抽奖活动！",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}

	/**
	 * With start true, each node's current position becomes the target. The node is pushed its
	 * height plus 4 toward larger y, shown, and moved back over 0.1 s, and this class's
	 * onMotionFinish decrements motionRun. With start false, each node moves out by the same
	 * offset. On finish it is hidden and restored to its captured y, so the next slide-in starts
	 * from the layout position. Example: y 400 with height 80 slides to 484, then resets to 400.
	 */
	public void bottomMove(Vector<XNode> nodes, boolean start) {
		if (start) {

			for (XNode node : nodes) {
				XMotion motion = new XMoveTo(0.1f, node.getPosX(),
						node.getPosY());
				node.setPosY(node.getPosY() + node.getHeight() + 4);
				node.setVisible(true);
				node.runMotion(motion);
				motionRun++;
				Debug.logd("HOME_BUTTONDOWN", "motionRun = " + motionRun);
				motion.setDelegate(this);
			}
		} else {
			for (XNode node : nodes) {
				final float y = node.getPosY();
				XMotion motion = new XMoveTo(0.1f, node.getPosX(),
						node.getPosY() + node.getHeight() + 4);
				motionRun++;
				Debug.logd("HOME_BUTTONDOWN", "motionRun = " + motionRun);
				motion.setDelegate(new XMotionDelegate() {

					@Override
					public void onMotionFinish(XMotion motion, XMotionNode node) {
						motionRun--;
						((XNode) node).setVisible(false);
						((XNode) node).setPosY(y);
					}

				});
				node.runMotion(motion);
			}
		}
	}

	@Override
	public void cleanup() {
		super.cleanup();
	}

	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		if (buttons != null) {
			buttons.cycle();
		}
		if (am_go != null) {
			am_go.cycle(dt);
		}
		if (am_29 != null) {
			am_29.cycle(dt);
		}
		if (am_gift_type1 != null) {
			am_gift_type1.cycle(dt);
		}
		if (am_car_infor != null) {
			am_car_infor.cycle(dt);
		}
		// Stops counting once negative, so the value settles just below zero.
		if (block_touch_delay >= 0) {
			block_touch_delay -= dt;
		}
		if (am_fortunewheel != null) {// 幸运转盘动画
			am_fortunewheel.cycle(dt);
		}
	}

	/**
	 * Re-syncs everything that depends on the selected car or on stored counts. It does nothing
	 * while parent is null. The parent view gets MSG_CHANGE_CAR with the car index, and the gold,
	 * price, ticket badges, lucky dot, attributes, grade and name textures, gift visibility and
	 * selector dots are all updated.
	 */
	public void fresh() {
		if (parent != null) {
			parent.sendMessage(MSG_CHANGE_CAR, select_car_id, 0,
					null);
			setMoneyValue(UserData.instance().getGold());
			setCarPrice(GameConfig.instance().carTypes.get(select_car_id).cost);
			CarInfo info = GameConfig.instance().carTypes.get(select_car_id);
			ticket_count = UserData.instance().getCountValue(
					ResDefine.STORE.GOLD_MODE_TICKET);
			// Ticket badges: more than one ticket shows the large dot with the count label as its
			// child, exactly one shows the small dot, and zero shows neither.
			red_point_large.setVisible(ticket_count > 1);
			red_point_small.setVisible(ticket_count == 1);
			label_ticket_text.setString(ticket_count + "");
			red_point_luck.setVisible(UIHelper.luckFreeEnable());
			carAttrs.setTarValue(info.getTotalAttrs());
			car_grade.setTexture(XTextureCache.getInstance().getBitmap(
					ResDefine.BaseRes.JIDI_GRADE[info.getCarGrade()]));
			car_name.setTexture(XTextureCache.getInstance().getBitmap(
					GameConfig.instance().getCarInfo(select_car_id).carName));
			// The name sprite overlaps the grade by 15 pixels, as placed in init, so the width
			// subtracts 15. Example: grade 100 and name 200 give width 285, the node x becomes
			// -142.5, and the animation sits at 142.5 - 25 = 117.5.
			car_information.setContentSize(car_grade.getWidth()
					+ car_name.getWidth() - 15, car_grade.getHeight());
			car_information.setPos(-car_information.getWidth() * 0.5f,
					car_information.getPosY());
			am_car_infor.setPos(car_information.getWidth() * 0.5f - 25, -10);
			// Once car 9 is unlocked, the type 1 pack is hidden, the gift node shifts 100 pixels
			// further right, and the gift 29 touch range is refreshed at the new place.
			if (GameConfig.instance().getCarInfo(9).isUnlocked()) {
				am_gift_type1.setVisible(false);
				node_gift.setPosX(screen.getRight() - 125);
				btn_gift_type1.setVisible(false);
				btn_29.setUpTouchRage();
			}
			// When the highest grade-3 car from UIHelper is unlocked, all gift 29 pieces are
			// hidden.
			if (GameConfig.instance().getCarInfo(
					UIHelper.getCarLevelMaxId(3)).isUnlocked()) {
				am_29.setVisible(false);
				btn_29.setVisible(false);
				guang_29.setVisible(false);
			}
			// Light dots are indexed like car ids, so only the selected car's dot stays lit.
			for (int i = 0; i < light_points.size(); i++) {
				light_points.get(i).setVisible(i == select_car_id);
			}
			Debug.logd("RACE_HOME_UPGRADERED", "fresh");
			red_point_fix.setVisible(UIHelper.isEnableUpgradeCost(select_car_id));
		}

	}

	/**
	 * Positions every node in screen coordinates. attrBG is anchored bottom-left at H - 5, so its
	 * children use negative y to sit inside or above it. Example with W 800 and a 200-wide dot
	 * strip: node_count x = 400 - 100 = 300. Run again in onStart so the layout follows the
	 * current screen size.
	 */
	public void freshPos() {
		float W = screen.getWidth();
		float H = screen.getHeight();
		attrBG.setPos(8, H - 5);
		node_count.setPos(W * 0.5f - node_count.getWidth() * 0.5f, H
				- attrBG.getHeight() - node_count.getHeight());
		car_information.setContentSize(car_grade.getWidth()
				+ car_name.getWidth() - 15, car_grade.getHeight());
		car_information.setPos(-car_information.getWidth() * 0.5f, 24);
		am_car_infor.setPos(car_information.getWidth() * 0.5f - 25, -10);
		jidi_btn_fix.setPos(19, -attrBG.getHeight() + 6);
		jidi_btn_fix_gray.setPos(jidi_btn_fix.getPosX(), jidi_btn_fix.getPosY());
		jidi_btn_go.setPos(W - jidi_btn_go.getWidth() + 13, H - 5
				- jidi_btn_go.getHeight());
		am_go.setPos(jidi_btn_go.getWidth() * 0.5f - 1, jidi_btn_go.getHeight()
				- 36);
		jidi_btn_championRace.setPos(jidi_btn_go.getPosX()
				- jidi_btn_championRace.getWidth() + 20, H - 5
				- jidi_btn_championRace.getHeight());
		jidi_btn_back.setPos(-3, -3);
		jidi_btn_achi.setPos(jidi_btn_back.getPosX() + jidi_btn_back.getWidth()
				- 24, jidi_btn_back.getPosY());
		jidi_btn_dobk.setPos(jidi_btn_achi.getPosX()
				+ jidi_btn_achi.getWidth() - 24, jidi_btn_achi.getPosY());
		red_point_luck.setPos(jidi_btn_dobk.getWidth() - 21, 11);
		jidi_btn_gold.setPos(jidi_btn_dobk.getPosX()
				+ jidi_btn_dobk.getWidth() - 24, jidi_btn_back.getPosY());
		// The money button shares the back button's y, the same y that moveUp restores after
		// hiding it.
		jidi_btn_money.setPos(W - jidi_btn_money.getWidth() + 4,
				jidi_btn_back.getPosY());
		jidi_numMoney.setPos(66, jidi_numMoney.getHeight() * 0.5f + 21);
		jidi_btn_left.setPos(44, H * 0.5f - jidi_btn_left.getHeight() * 0.5f);
		jidi_btn_right.setPos(W - 47 - rightBtn.getWidth() * 0.5f,
				jidi_btn_left.getPosY() + rightBtn.getHeight() * 0.5f);
		jidi_btn_buy.setPos(jidi_btn_go.getPosX()
				- (jidi_btn_buy.getWidth() - jidi_btn_go.getWidth()) - 13,
				jidi_btn_championRace.getPosY() - 6);
		jidi_numCarPrice.setPos(80, icon_gold.getPosY() - 3);

		// With a locked car, the gift node drops by the gold button's height to leave room for the
		// money button that appears in that state.
		if (UserData.instance().isCarUnlocked(select_car_id)) {
			node_gift.setPos(screen.getRight() - 225, 91);
		} else {
			node_gift.setPos(screen.getRight() - 225,
					jidi_btn_gold.getHeight() + 91);
		}
		guang_29.setPos(42, -23);

		am_gift_type1.setPos(167, 0);
		carAttrs.setPos(jidi_btn_fix.getPosX() + jidi_btn_fix.getWidth() + 14,
				-attrBG.getHeight() + 14);
		// Repeats fresh's car 9 adjustment, because freshPos resets the gift node's x above.
		if (GameConfig.instance().getCarInfo(9).isUnlocked()) {
			node_gift.setPosX(screen.getRight() - 125);
			am_gift_type1.setVisible(false);
			btn_gift_type1.setVisible(false);
			btn_29.setUpTouchRage();
		}
	}

	/**
	 * Needs jidi_btn_gold and jidi_btn_championRace to exist, since it attaches to the first and
	 * measures the second. The count label is a child of the large dot, so it hides and shows with
	 * it.
	 */
	public void goldGameInit() {
		ticket_count = UserData.instance().getCountValue(
				ResDefine.STORE.GOLD_MODE_TICKET);
		red_point_large = new XSprite(ResDefine.BaseRes.JIDI_LARGE_HONGDIAN);
		red_point_large.setPos(jidi_btn_championRace.getWidth() - 37,
				red_point_large.getHeight() * 0.5f);
		jidi_btn_gold.addChild(red_point_large);
		red_point_large.setVisible(ticket_count > 1);
		red_point_small = new XSprite(ResDefine.BaseRes.JIDI_LARGE_HONGDIAN);
		red_point_small.setScale(0.59f);
		red_point_small.setPos(jidi_btn_championRace.getWidth() - 37, 11);
		jidi_btn_gold.addChild(red_point_small);
		red_point_small.setVisible(ticket_count == 1);
		label_ticket_text = new XLabel(ticket_count + "", 20, 3);
		red_point_large.addChild(label_ticket_text);
	}

	@Override
	public boolean handleEvent(XMotionEvent e) {
		if (!parent.isCompleteLoaded())
			return true;
		if (block_touch_delay > 0) {
			return true;
		}

		if (teach != null) {
			teach.handleEvent(e);
			return true;
		} else if (super.handleEvent(e)) {
			return true;
		} else if (motionRun == 0
				&& (buttons == null || !buttons.handleEvent(e))) {
			if (!parent.handleEvent(e))
				return false;
		}

		return true;
	}

	@Override
	public void init() {
		// Creation order matters: fields read by freshPos and fresh are all set before freshPos
		// runs near the end, and showPopUp runs last.
		super.init();
		buttons = new XButtonGroup();
		select_car_id = UserData.instance().getSelectCar();
		node_count = new XNode();
		node_count.init();
		// One dark dot per car type, spaced by its width plus 6. Its yellow light child is visible
		// only at the selected index. Example: 14-wide dots with 10 cars give a strip of (14 + 6)
		// * 10 = 200 pixels.
		for (int i = 0; i < GameConfig.instance().carTypes.size(); i++) {
			XSprite point = new XSprite(ResDefine.BaseRes.JIDI_LAN);
			point.setAnchorPoint(0, 0.5f);
			point.setPos((point.getWidth() + 6) * i, 0);
			black_points.addLast(point);
			node_count.addChild(point);

			XSprite light = new XSprite(ResDefine.BaseRes.JIDI_HUANG);
			light.setAnchorPoint(0, 0.5f);
			light_points.addLast(light);
			light.setVisible(i == select_car_id);
			point.addChild(light);
		}
		node_count.setContentSize((black_points.get(0).getWidth() + 6)
				* GameConfig.instance().carTypes.size(), black_points.get(0)
				.getHeight());
		// node_count and node_gift start transparent; onStart fades both in.
		node_count.setAlpha(0);
		this.addChild(node_count);
		attrBG = new XSprite(ResDefine.BaseRes.JIDI_SHUXING_BG);
		attrBG.setAnchorPoint(0, 1);
		this.addChild(attrBG);
		// The attribute panel slides with the bottom group, carrying the fix button, attributes
		// and car name.
		node_bottom.add(attrBG);

		jidi_btn_fix = XButton
				.createImgsButton(ResDefine.BaseRes.JIDI_GAIZHUANG_BTN);
		jidi_btn_fix.setActionListener(this);
		attrBG.addChild(jidi_btn_fix);
		buttons.addButton(jidi_btn_fix);
		red_point_fix = new XSprite(ResDefine.BaseRes.JIDI_LARGE_HONGDIAN);
		red_point_fix.setScale(0.59f);
		red_point_fix.setPos(jidi_btn_fix.getWidth() - 11, 11);
		jidi_btn_fix.addChild(red_point_fix);
		// 车辆可升级时，小红点出现
		red_point_fix.setVisible(UIHelper.isEnableUpgradeCost(select_car_id)); // 弹出小红点
		// The gray fix sprite takes the fix button's place when setBuyModeDisable reports a locked
		// car.
		jidi_btn_fix_gray = new XSprite(ResDefine.BaseRes.JIDI_GAIZHUANG2_BTN);
		jidi_btn_fix_gray.setAnchorPoint(0, 0);
		attrBG.addChild(jidi_btn_fix_gray);

		jidi_btn_go = XButton
				.createImgsButton(ResDefine.BaseRes.JIDI_KAISAI_BTN);
		jidi_btn_go.setActionListener(this);
		this.addChild(jidi_btn_go);
		node_bottom.add(jidi_btn_go);
		buttons.addButton(jidi_btn_go);

		am_go = new XAnimationSprite(ResDefine.BaseRes.KAISAI,
				ResDefine.BaseRes.JIDI_KAISAI);
		jidi_btn_go.addChild(am_go);
		am_go.getAnimationElement().startAnimation(0, true);

		jidi_btn_championRace = XButton
				.createImgsButton(ResDefine.BaseRes.JIDI_ZHENGBASAI_BTN);
		jidi_btn_championRace.setActionListener(this);
		this.addChild(jidi_btn_championRace);
		node_bottom.add(jidi_btn_championRace);
		buttons.addButton(jidi_btn_championRace);

		jidi_btn_back = XButton
				.createImgsButton(ResDefine.Common.JIDI_FANHUI_BTN);
		jidi_btn_back.setActionListener(this);
		this.addChild(jidi_btn_back);
		buttons.addButton(jidi_btn_back);

		// 成就按钮
		jidi_btn_achi = XButton
				.createImgsButton(ResDefine.BaseRes.JIDI_CHENGJIU_BTN);
		jidi_btn_achi.setActionListener(this);
		this.addChild(jidi_btn_achi);
		node_top.add(jidi_btn_achi);
		buttons.addButton(jidi_btn_achi);

		jidi_btn_dobk = XButton
				.createImgsButton(ResDefine.BaseRes.JIDI_DUOBAO_BTN);
		jidi_btn_dobk.setActionListener(this);
		this.addChild(jidi_btn_dobk);
		node_top.add(jidi_btn_dobk);
		buttons.addButton(jidi_btn_dobk);
		red_point_luck = new XSprite(ResDefine.BaseRes.JIDI_LARGE_HONGDIAN);
		red_point_luck.setScale(0.59f);
		jidi_btn_dobk.addChild(red_point_luck);
		red_point_luck.setVisible(UIHelper.luckFreeEnable());
		jidi_btn_gold = XButton
				.createImgsButton(ResDefine.BaseRes.JIDI_HUANGJINSAI_BTN);
		jidi_btn_gold.setActionListener(this);
		this.addChild(jidi_btn_gold);
		node_top.add(jidi_btn_gold);
		buttons.addButton(jidi_btn_gold);

		jidi_btn_money = XButton
				.createImgsButton(ResDefine.BaseRes.JIDI_JINBI_BTN);
		jidi_btn_money.setActionListener(this);
		this.addChild(jidi_btn_money);
		buttons.addButton(jidi_btn_money);
		// Starts hidden and joins moneyButton, so only moveDown in onStart or setBuyModeDisable
		// makes it appear, when a locked car is shown.
		jidi_btn_money.setVisible(false);
		moneyButton.add(jidi_btn_money);

		jidi_numMoney = new XLabelAtlas(48,
				ResDefine.BaseRes.JIDI_JINBI2_TEXT, "" + UserData.instance().getGold(), 10);
		jidi_numMoney.setColor(Color.WHITE);
		jidi_numMoney.setAnchorPoint(0, 0.5f);
		jidi_numMoney.setScale(0.8f);
		jidi_btn_money.addChild(jidi_numMoney);

		jidi_btn_left = XButton.createImgsButton(ResDefine.BaseRes.JIDI_JIANTOU_BTN);
		jidi_btn_left.setActionListener(this);
		this.addChild(jidi_btn_left);
		buttons.addButton(jidi_btn_left);

		rightBtn = new XSprite(ResDefine.BaseRes.JIDI_JIANTOU_BTN);
		// The same arrow image mirrored by a negative x scale serves as the right arrow. Its touch
		// range is set explicitly around the sprite.
		rightBtn.setScaleX(-1);
		jidi_btn_right = XButton.createSpriteButton(rightBtn);
		jidi_btn_right.setTouchRange(-30, -35, 60, 70);
		jidi_btn_right.setActionListener(this);
		this.addChild(jidi_btn_right);
		buttons.addButton(jidi_btn_right);

		jidi_btn_buy = XButton
				.createImgsButton(ConfigUtils.RACER_CT_NOFACE ? ResDefine.BaseRes.JIDI_GOUMAI_BTN2
						: ResDefine.BaseRes.JIDI_GOUMAI_BTN);
		jidi_btn_buy.setActionListener(this);
		this.addChild(jidi_btn_buy);
		node_bottom.add(jidi_btn_buy);
		buttons.addButton(jidi_btn_buy);

		icon_gold = new XSprite(ResDefine.BaseRes.JIDI_JINBI);
		icon_gold.setAnchorPoint(0, 0.5f);
		icon_gold.setPos(40,
				jidi_btn_buy.getHeight() - icon_gold.getHeight());
		jidi_btn_buy.addChild(icon_gold);
		icon_gold.setVisible(select_car_id != 8);

		// The price icon image depends on a config flag.
		String rmbImage = (ConfigUtils.CT_OFFICAL) ? "image/jidi/jidi_rmb20.png"
				: ResDefine.BaseRes.JIDI_RMB;
		icon_money = new XSprite(rmbImage);

		icon_money.setAnchorPoint(0, 0.5f);
		icon_money.setPos(60, jidi_btn_buy.getHeight()
				- icon_money.getHeight() - 4);
		jidi_btn_buy.addChild(icon_money);
		icon_money.setVisible(select_car_id == 8);

		icon_money_14 = new XSprite(ResDefine.BaseRes.JIDI_14RMB);
		icon_money_14.setAnchorPoint(0, 0.5f);
		icon_money_14.setPos(icon_money.getPosX(), icon_money.getPosY());
		jidi_btn_buy.addChild(icon_money_14);
		icon_money_14.setVisible(select_car_id == 9);

		jidi_numCarPrice = new XLabelAtlas(48,
				ResDefine.BaseRes.JIDI_JINBI2_TEXT, "9999999", 10);
		jidi_numCarPrice.setAnchorPoint(0, 0.5f);
		jidi_btn_buy.addChild(jidi_numCarPrice);

		node_gift.init();
		this.addChild(node_gift);

		// 礼包29
		guang_29 = new XSprite(ResDefine.GiftPackage.GIFT_GUANG);
		node_gift.addChild(guang_29);
		// Turns 5 degrees every 0.2 s forever, 25 degrees per second.
		XRotateBy rotate = new XRotateBy(0.2f, 5);
		XRepeatForever repeat = new XRepeatForever(rotate);
		guang_29.runMotion(repeat);

		am_29 = new XAnimationSprite(ResDefine.GiftPackage.AM_GIFT_29,
				new String[] { ResDefine.GiftPackage.GIFT_29 });
		node_gift.addChild(am_29);
		am_29.getAnimationElement().startAnimation(0, true);

		btn_29 = XButton.createNoImgButton(-19, -58, 131, 79);
		btn_29.setActionListener(this);
		buttons.addButton(btn_29);
		am_29.addChild(btn_29);

		// 第三方支持：幸运大转盘
		if (ConfigUtils.RACER_YY_LUCK
				&& LibFortuneWheelSdk.getInstance()
						.checkLibFortuneWheelSdk()
				&& LibFortuneWheelSdk.getInstance()
						.getLibFortuneWheelBtnStatus()) {
			float screen_width = screen.getWidth();
			float screen_height = screen.getHeight();
			cover_fortunewheel_btn = XButton.createNoImgButton(
					-new Float(screen_width * 0.07f).intValue(),
					new Float(screen_height * 0.15f).intValue(), 150, 150);
			this.addChild(cover_fortunewheel_btn);
			cover_fortunewheel_btn.setActionListener(this);
			buttons.addButton(cover_fortunewheel_btn);

			am_fortunewheel = new XAnimationSprite(
					ResDefine.BaseRes.AM_FORTUNEWHEEL_BTN,
					ResDefine.BaseRes.ATTACH_FORTUNEWHEEL_BTN);
			am_fortunewheel.setPos(cover_fortunewheel_btn.getWidth() * 0.5f,
					cover_fortunewheel_btn.getHeight() * 0.5f);
			cover_fortunewheel_btn.addChild(am_fortunewheel);
			am_fortunewheel.getAnimationElement().startAnimation(0, true);
		}

		// The limited-offer button appears under either config flag and only while that offer has
		// not been taken.
		if ((ConfigUtils.RACER_CT_NOFACE || ConfigUtils.RACER_SIM_MANAGE)
				&& !UserData.instance().isGift01()) {
			btn_01 = XButton.createNoImgButton(-150, -58, 100, 69);
			btn_01.addChild(new XLabel("限时钜惠", 22, 4));
			btn_01.setActionListener(this);
			buttons.addButton(btn_01);
			node_gift.addChild(btn_01);
		}
		am_gift_type1 = new XAnimationSprite(ResDefine.GiftPackage.ZUNXIANG,
				new String[] { ResDefine.GiftPackage.GIFT_ZUNXIANG });
		node_gift.addChild(am_gift_type1);
		am_gift_type1.getAnimationElement().startAnimation(0, true);
		node_gift.setAlpha(0);

		btn_gift_type1 = XButton.createNoImgButton(-45, -58, 94, 69);
		btn_gift_type1.setActionListener(this);
		buttons.addButton(btn_gift_type1);
		am_gift_type1.addChild(btn_gift_type1);

		// 自由模式
		btn_free_mode = XButton.createNoImgButton(142, 112, 598, 274);
		btn_free_mode.setActionListener(this);
		addChild(btn_free_mode);
		buttons.addButton(btn_free_mode);

		// 黄金赛
		goldGameInit();

		// Shared callback for the gold shop and gift packs. When a story tip exists for the event
		// id, it is shown, a newly unlocked stored car is adopted, and the screen re-syncs.
		// Without a tip, the stored car is adopted for ids with that bit set, id 6, or any
		// negative id.
		fresh_action_listener = new XActionListener() {
			@Override
			public void actionPerformed(XActionEvent e) {
				fresh();
				if (e != null) {
					StoryLayer layer = UIHelper.payStoryTipsHelper(e.getId());
					if (layer != null) {
						addComponent(layer);
						int car = UserData.instance().getSelectCar();
						// 买了新车要自动选中
						if (select_car_id != car
								&& UserData.instance().isCarUnlocked(car)) {
							freshSelectCar();
						}
						changeCar(0);
					} else {
						if ((e.getId() & 0x2000000) != 0
								|| e.getId() == 6) {
							freshSelectCar();
						}
						if (e.getId() < 0) {
							freshSelectCar();
						}
					}
				}
			}
		};

		carAttrs = new CarAttrInHome(new int[] { 200, 212, 548, 976 });
		attrBG.addChild(carAttrs);

		// The grade background hangs above the attribute panel's top edge and holds the centered
		// car name group.
		grade_bg = new XSprite(ResDefine.BaseRes.JIDI_DENGJI_BG);
		grade_bg.setPos(
				grade_bg.getWidth() * 0.5f - 1,
				-attrBG.getHeight() - grade_bg.getHeight() * 0.5f + 6);
		attrBG.addChild(grade_bg);

		car_information = new XNode();
		car_information.init();
		grade_bg.addChild(car_information);

		car_grade = new XSprite(
				ResDefine.BaseRes.JIDI_GRADE[GameConfig.instance()
						.getCarInfo(select_car_id).getCarGrade()]);
		car_grade.setAnchorPoint(0, 1);
		car_information.addChild(car_grade);
		car_name = new XSprite(GameConfig.instance().getCarInfo(select_car_id).carName);
		car_name.setAnchorPoint(0, 1);
		// Placed 15 pixels back over the grade sprite, the same overlap fresh and freshPos
		// subtract from the group width.
		car_name.setPos(car_grade.getWidth() - 15, 5);
		car_information.addChild(car_name);
		am_car_infor = new XAnimationSprite(ResDefine.BaseRes.AM_CHEMINGDONGHUA,
				ResDefine.BaseRes.JIDI_CHEMINGDONGHUA);
		car_information.addChild(am_car_infor);

		// Layout is applied before the popup chain starts, so the teach overlay targets the
		// treasure button at its final position.
		freshPos();
		// 播放背景音乐
		SoundManager.instance().playBackgroundMusic("bgm/music_menu.ogg");
		showPopUp();
	}

	/**
	 * Slide-in from above over 0.3 s: the node is raised by its height plus 4, shown and moved
	 * back to its original y, and onMotionFinish in this class decrements motionRun. With start
	 * false it does nothing, which lets callers pass a condition directly.
	 */
	public void moveDown(Vector<XNode> nodes, boolean start) {
		if (start) {
			for (XNode node : nodes) {
				XMotion motion = new XMoveTo(0.3f, node.getPosX(),
						node.getPosY());
				node.setPosY(node.getPosY() - node.getHeight() - 4);
				node.setVisible(true);
				node.runMotion(motion);
				motionRun++;
				Debug.logd("HOME_BUTTONDOWN", "motionRun = " + motionRun);
				motion.setDelegate(this);
			}
		}
	}

	/**
	 * Slide-out upward over 0.3 s by height plus 4. On finish it hides the node, puts it back at
	 * the back button's y for the next slide-in and decrements motionRun. With start false it does
	 * nothing.
	 */
	public void moveUp(Vector<XNode> nodes, boolean start) {
		if (start) {
			for (XNode node : nodes) {
				XMotion motion = new XMoveTo(0.3f, node.getPosX(),
						node.getPosY() - node.getHeight() - 4);
				motionRun++;
				Debug.logd("HOME_BUTTONUP", "motionRun = " + motionRun);
				motion.setDelegate(new XMotionDelegate() {

					@Override
					public void onMotionFinish(XMotion motion, XMotionNode node) {
						((XNode) node).setVisible(false);
						((XNode) node).setPosY(jidi_btn_back.getPosY());
						motionRun--;
						Debug.logd("HOME_MOTIONEND", "motionRun = " + motionRun);
					}

				});
				node.runMotion(motion);
			}
		}
	}

	@Override
	public void onAnimationFinish(XAnimationSprite anim) {

	}

	@Override
	public void onBackPressed() {
		if (components.isEmpty()) {
			actionPerformed(new XActionEvent(jidi_btn_back));
		}
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		motionRun--;
		Debug.logd("HOME_MOTIONEND", "motionRun = " + motionRun);
	}

	@Override
	public void onStart() {
		super.onStart();
		freshPos();
		for (XNode node : node_top) {
			node.setVisible(false);
		}
		for (XNode node : node_bottom) {
			node.setVisible(false);
		}

		XDelayTime motion = new XDelayTime(0.1f);
		motion.setDelegate(new XMotionDelegate() {
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				topMove(node_top, true);
				bottomMove(node_bottom, true);
				XMotion motion0 = new XFadeTo(0.3f, 1);
				node_gift.runMotion(motion0);
				XMotion motion1 = new XFadeTo(0.3f, 1);
				node_count.runMotion(motion1);
				moveDown(moneyButton, !is_buy_mode_disable);
				boolean state = UserData.instance().isCarUnlocked(
						select_car_id);
				setBuyModeDisable(state);
				fresh();
			}
		});
		node_count.runMotion(motion);
	}

	/**
	 * b is true when the selected car is unlocked: go, fix and championship show (championship
	 * also needs the switch and an initialized game) and buy hides. For the last two car indexes
	 * the gold icon and price give way to a money icon.
	 */
	public void setBuyModeDisable(boolean b) {
		jidi_btn_championRace.setVisible(b && ConfigUtils.RACER_COBAT_SWITCH
				&& CombatGame.getInstance().isInit());
		jidi_btn_go.setVisible(b);
		jidi_btn_buy.setVisible(!b);
		icon_gold.setVisible((select_car_id != (total_car_num - 1))
				&& (select_car_id != (total_car_num - 2)));
		icon_money.setVisible(select_car_id == (total_car_num - 1));
		icon_money_14.setVisible(select_car_id == (total_car_num - 2));
		jidi_numCarPrice.setVisible((select_car_id != (total_car_num - 1))
				&& (select_car_id != (total_car_num - 2)));
		jidi_btn_fix.setVisible(b);
		jidi_btn_fix_gray.setVisible(!b);
		// Only a change from unlocked to locked drops the money button in and moves the gift node
		// to y 137. Touch ranges are refreshed after the move, since they follow the node.
		moveDown(moneyButton, (!b) && is_buy_mode_disable);
		if (!b && is_buy_mode_disable) {
			XMotion motion = new XMoveTo(0.3f, node_gift.getPosX(), 90 + 47);
			motion.setDelegate(new XMotionDelegate() {
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					btn_29.setUpTouchRage();
					btn_gift_type1.setUpTouchRage();
				}
			});
			node_gift.runMotion(motion);
		}
		// Only a change from locked to unlocked lifts the money button out and returns the gift
		// node to y 91.
		moveUp(moneyButton, (b && !is_buy_mode_disable));
		if (b && !is_buy_mode_disable) {
			XMotion motion = new XMoveTo(0.3f, node_gift.getPosX(), 90 + 1);
			motion.setDelegate(new XMotionDelegate() {
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					btn_29.setUpTouchRage();
					btn_gift_type1.setUpTouchRage();
				}
			});
			node_gift.runMotion(motion);
		}
		// Stored last, so the two checks above compare against the previous state.
		is_buy_mode_disable = b;
	}

	public void setCarPrice(int price) {
		jidi_numCarPrice.setString("" + price);
	}

	public void setMoneyValue(int value) {
		jidi_numMoney.setString("" + value);
	}

	/**
	 * Mirror of bottomMove with the offset toward smaller y. With start true, nodes drop in from
	 * above over 0.1 s. With start false, each slides up by height plus 4, hides, and returns to
	 * its captured y.
	 */
	public void topMove(Vector<XNode> nodes, boolean start) {
		if (start) {
			for (XNode node : nodes) {
				XMotion motion = new XMoveTo(0.1f, node.getPosX(),
						node.getPosY());
				node.setPosY(node.getPosY() - node.getHeight() - 4);
				node.setVisible(true);
				node.runMotion(motion);
				motionRun++;
				Debug.logd("HOME_BUTTONDOWN", "motionRun = " + motionRun);
				motion.setDelegate(this);
			}
		} else {
			for (XNode node : nodes) {
				final float y = node.getPosY();
				XMotion motion = new XMoveTo(0.1f, node.getPosX(),
						node.getPosY() - node.getHeight() - 4);
				motionRun++;
				motion.setDelegate(new XMotionDelegate() {

					@Override
					public void onMotionFinish(XMotion motion, XMotionNode node) {
						motionRun--;
						((XNode) node).setVisible(false);
						((XNode) node).setPosY(y);
					}

				});
				Debug.logd("HOME_BUTTONDOWN", "motionRun = " + motionRun);
				node.runMotion(motion);
			}
		}
	}
}
