/*
 * Groups string asset paths and integer keys into nested classes, one per screen or feature. Image
 * paths sit under image/<folder>/, models and their textures under model/, and tables under data/.
 * Array constants hold numbered variants of one image, indexed from 0.
 */
package com.raldador.race.data;

/**
 * 资源与存档键的定义：图片、动画、模型、数据表的asset路径，UserData的计数键和引导步骤。
 */
public class ResDefine {
	/**
	 * ACHI_KEY_FRESH is a key string, not a path; the images live in image/achi/.
	 */
	public static class AchiView {
		public static final String ACHI_KEY_FRESH = "achi_key_fresh";
		public static final String ARCH_BG = "image/achi/arch_bg.png";
		public static final String ARCH_BIAOTI_TEXT = "image/achi/arch_biaoti_text.png";
	}

	/**
	 * Images and .am files from image/cover/, image/jidi/, image/game/ and image/luck/, shared
	 * across screens.
	 */
	public static class BaseRes {
		public static final String AM_CHEMINGDONGHUA = "image/jidi/chemingdonghua.am";
		public static final String AM_FORTUNEWHEEL_BTN = "image/jidi/fortunewheel_btn.am";
		public static final String AM_LOGO = "image/cover/logo.am";
		public static final String AM_START_BTN = "image/cover/start_btn.am";
		public static final String ATTACH_FORTUNEWHEEL_BTN = "image/jidi/attach_fortunewheel_btn.png";
		public static final String ATTACH_INSTALL_BTN = "image/cover/attach_install_btn.png";
		public static final String ATTACH_OUT_BTN = "image/cover/attach_out_btn.png";
		public static final String ATTACH_PACKAGE_BTN = "image/cover/attach_package_btn.png";
		public static final String ATTACH_START_BTN = "image/cover/attach_start_btn.png";
		public static final String ATTACH_START_BTN1 = "image/cover/attach_start_btn1.png";
		public static final String COVER_BG = "image/cover/cover_bg.png";
		public static final String COVER_GIFT_BG = "image/cover/cover_gift_bg.png";
		public static final String GAME_GIFT_BTN01 = "image/cover/game_gift_btn01.png";
		public static final String GAME_GIFT_BTN02 = "image/cover/game_gift_btn02.png";
		public static final String GAME_GIVEUP_BTN04 = "image/game/game_giveup_btn04.png";
		public static final String JIDI_14RMB = "image/jidi/jidi_14rmb.png";
		public static final String JIDI_CHEMINGDONGHUA = "image/jidi/jidi_chemingdonghua.png";
		public static final String JIDI_CHENGJIU_BTN = "image/jidi/jidi_chengjiu_btn.png";
		public static final String JIDI_DENGJI_BG = "image/jidi/jidi_dengji_bg.png";
		public static final String JIDI_DUOBAO_BTN = "image/jidi/jidi_duobao_btn.png";
		public static final String JIDI_GAIZHUANG2_BTN = "image/jidi/jidi_gaizhuang2_btn.png";
		public static final String JIDI_GAIZHUANG_BTN = "image/jidi/jidi_gaizhuang_btn.png";
		public static final String JIDI_GOUMAI_BTN = "image/jidi/jidi_goumai_btn.png";
		public static final String JIDI_GOUMAI_BTN2 = "image/jidi/jidi_goumai_btn2.png";
		/**
		 * Four entries, so only indices 0 to 3 are valid, which is the range CarInfo.getCarGrade
		 * must stay in.
		 */
		public static final String[] JIDI_GRADE = { "image/jidi/jidi_grade_0.png", "image/jidi/jidi_grade_1.png", "image/jidi/jidi_grade_2.png", "image/jidi/jidi_grade_3.png" };
		public static final String JIDI_GUANSHANG = "image/jidi/jidi_guanshang.png";
		public static final String JIDI_HUANG = "image/jidi/jidi_huang.png";
		public static final String JIDI_HUANGJINSAI_BTN = "image/jidi/jidi_huangjinsai_btn.png";
		public static final String JIDI_JIANTOU_BTN = "image/jidi/jidi_jiantou_btn.png";
		public static final String JIDI_JINBI = "image/jidi/jidi_jinbi.png";
		public static final String JIDI_JINBI2_TEXT = "image/jidi/jidi_jinbi2_text.png";
		public static final String JIDI_JINBI_BTN = "image/jidi/jidi_jinbi_btn.png";
		public static final String JIDI_KAISAI = "image/jidi/jidi_kaisai.png";
		public static final String JIDI_KAISAI_BTN = "image/jidi/jidi_kaisai_btn.png";
		public static final String JIDI_LAN = "image/jidi/jidi_lan.png";
		public static final String JIDI_LARGE_HONGDIAN = "image/jidi/jidi_large_hongdian.png";
		public static final String JIDI_RMB = "image/jidi/jidi_rmb.png";
		public static final String JIDI_SHUXING_BG = "image/jidi/jidi_shuxing_bg.png";
		public static final String JIDI_ZHENGBASAI_BTN = "image/jidi/jidi_zhengbasai_btn.png";
		public static final String KAISAI = "image/jidi/kaisai.am";
		public static final String LOGO = "image/cover/logo.png";
		public static final String LOGO1 = "image/cover/logo1.png";
		public static final String LUCK_1_TEXT = "image/luck/luck_1_text.png";
		public static final String LUCK_4_TEXT = "image/luck/luck_4_text.png";
		public static final String LUCK_DI_BG = "image/luck/luck_di_bg.png";
		public static final String LUCK_DUOBAO_TEXT = "image/luck/luck_duobao_text.png";
		public static final String LUCK_FREE_TEXT = "image/luck/luck_free_text.png";
		public static final String LUCK_GONGXI_TEXT = "image/luck/luck_gongxi_text.png";
		public static final String LUCK_GUANG_TEX = "image/luck/luck_guang_tex.png";
		public static final String LUCK_HEI_BG = "image/luck/luck_hei_bg.png";
		public static final String LUCK_JIXU_TEXT = "image/luck/luck_jixu_text.png";
		public static final String LUCK_LAN_BTN = "image/luck/luck_lan_btn.png";
		public static final String LUCK_LV2_BTN = "image/luck/luck_lv2_btn.png";
		public static final String LUCK_LV_BTN = "image/luck/luck_lv_btn.png";
		public static final String LUCK_QIAN_BG = "image/luck/luck_qian_bg.png";
		/**
		 * Two variants, indexed 0 and 1.
		 */
		public static final String[] LUCK_STAR_TEX = { "image/luck/luck_star_0.png", "image/luck/luck_star_1.png" };
		public static final String LUCK_TIP = "image/luck/luck_tip.png";
		public static final String LUCK_X_BTN = "image/luck/luck_x_btn.png";
	}

	/**
	 * Images under image/beyond/.
	 */
	public static class BeyondView {
		public static final String BEYOND_LV_BG = "image/beyond/beyond_lv_bg.png";
		public static final String BEYOND_PAIMING = "image/beyond/beyond_paiming.png";
		public static final String BEYOND_ZI_BG = "image/beyond/beyond_zi_bg.png";
	}

	/**
	 * Images under image/buy_gold/.
	 */
	public static class BuyGoldView {
		public static final String JIFEI_10 = "image/buy_gold/jifei_10.png";
		public static final String JIFEI_15 = "image/buy_gold/jifei_15.png";
		public static final String JIFEI_30 = "image/buy_gold/jifei_30.png";
		public static final String JIFEI_BG = "image/buy_gold/jifei_bg.png";
		public static final String JIFEI_BG1 = "image/buy_gold/jifei_bg1.png";
		public static final String JIFEI_BG2 = "image/buy_gold/jifei_bg2.png";
		public static final String JIFEI_FUHAO = "image/buy_gold/jifei_fuhao.png";
		public static final String JIFEI_JINBI = "image/buy_gold/jifei_jinbi.png";
		public static final String JIFEI_SHOUJIA = "image/buy_gold/jifei_shoujia.png";
	}

	/**
	 * Shared images; JIDI_JINBI2_TEXT has the same path as BaseRes.JIDI_JINBI2_TEXT, so both name
	 * one file.
	 */
	public static class Common {
		public static final String JIDI_FANHUI_BTN = "image/jidi/jidi_fanhui_btn.png";
		public static final String JIDI_JINBI2_TEXT = "image/jidi/jidi_jinbi2_text.png";
		public static final String X_CLOSE_BTN = "image/common/x_close_btn.png";
	}

	public static class DailyView {
		public static final String DAILY_COIN_1 = "image/daily/daily_coin_1.png";
		public static final String DAILY_COIN_2 = "image/daily/daily_coin_2.png";
		public static final String DAILY_COIN_3 = "image/daily/daily_coin_3.png";
		public static final String DAILY_SHU_TEXT = "image/daily/daily_shu_text.png";
	}

	/**
	 * CAR_BODY, CAR_FRONT_WHEEL and CAR_BACK_WHEEL are name prefixes, not paths. PATH is a folder,
	 * and the other entries are full paths under model/.
	 */
	public static class GameModel {
		public static final String CAR_BACK_WHEEL = "car_back_wheel_";
		public static final String CAR_BODY = "car_body_";
		public static final String CAR_FRONT_WHEEL = "car_front_wheel_";
		public static final String CAR_LIGHT = "model/car_light.png";
		public static final String CAR_SHADOW = "model/car_shadow.png";
		public static final String GARAGE_NEW_OBJ = "model/garage_new.obj";
		public static final String GARAGE_NEW_TEX_HOUSE = "model/garage_house.png";
		public static final String GARAGE_NEW_TEX_SKY = "model/garage_sky.png";
		/**
		 * Joined to CarInfo.object or CarInfo.texture; e.g. id 2 gives model/car_2.obj.
		 */
		public static final String PATH = "model/";
		public static final String RANK_NUM_OBJ = "model/rank_num.obj";
		public static final String ROAD_ITEM_GOLD = "model/road_item_gold.png";
		public static final String ROAD_ITEM_GOLD_OBJ = "model/road_item_gold.obj";
	}

	/**
	 * Integer ids, not paths; the three values are distinct.
	 */
	public static class GameTeach {
		public static final int FIRST_GOLD_GAME = 12;
		public static final int FIRST_FREE_VIEW = 10;
		public static final int GIFT_CODE_ID = 11;
	}

	/**
	 * Atlases that the race overlay blits from; BlitDataCache's rectangles are positions within
	 * them.
	 */
	public static class GameTexRes {
		public static final String RACE_APPRAISE = "image/game/race_appraise.png";
		public static final String RACE_UI = "image/game/race_ui.png";
	}

	/**
	 * A data table path, not an image.
	 */
	public static class GiftCode {
		public static final String GIFT_CODE_PLAYER = "data/gift_code_player.txt";
	}

	/**
	 * Image and .am paths under image/gift_package/, plus GIFT_TYPE1_FILE, a table under data/.
	 */
	public static class GiftPackage {
		public static final String AM_GIFT_29 = "image/gift_package/gift_29.am";
		public static final String AM_LIBAODONGTAI = "image/gift_package/libaodongtai.am";
		public static final String AM_LIBAODONGTAI2 = "image/gift_package/libaodongtai2.am";
		public static final String GIFT_29 = "image/gift_package/gift_29.png";
		public static final String GIFT_29DONGHUA = "image/gift_package/gift_29donghua.png";
		public static final String GIFT_29DONGHUA2 = "image/gift_package/gift_29donghua2.png";
		public static final String GIFT_29DONGHUA3 = "image/gift_package/gift_29donghua3.png";
		public static final String GIFT_29DONGHUA4 = "image/gift_package/gift_29donghua4.png";
		public static final String GIFT_29_BG1 = "image/gift_package/gift_29_bg1.png";
		public static final String GIFT_29_BG2 = "image/gift_package/gift_29_bg2.png";
		public static final String GIFT_720000S_TEXT = "image/gift_package/gift_720000s_text.png";
		public static final String GIFT_720000_TEXT = "image/gift_package/gift_720000_text.png";
		public static final String GIFT_BG = "image/gift_package/gift_bg.png";
		public static final String GIFT_BG2 = "image/gift_package/gift_bg2.png";
		public static final String GIFT_GOUMAI1_BTN = "image/gift_package/gift_goumai1_btn.png";
		public static final String GIFT_GOUMAI_BTN = "image/gift_package/gift_goumai_btn.png";
		public static final String GIFT_GUANG = "image/gift_package/gift_guang.png";
		public static final String GIFT_HUOQU = "image/gift_package/gift_huoqu.png";
		public static final String GIFT_KEFU_BTN = "image/gift_package/gift_kefu_btn.png";
		/**
		 * The only entry here under data/.
		 */
		public static final String GIFT_TYPE1_FILE = "data/gift_type1.txt";
		public static final String GIFT_ZUNXIANG = "image/gift_package/gift_zunxiang.png";
		public static final String HJS_BG = "image/gift_package/hjs_bg.png";
		public static final String HJS_FANBEI = "image/gift_package/hjs_fanbei.png";
		public static final String HJS_FANBEI2 = "image/gift_package/hjs_fanbei2.png";
		public static final String HJS_JIAGES_TEXT = "image/gift_package/hjs_jiages_text.png";
		public static final String HJS_JIAGE_TEXT = "image/gift_package/hjs_jiage_text.png";
		public static final String HUOQU = "image/gift_package/huoqu.am";
		public static final String ZUNXIANG = "image/gift_package/zunxiang.am";
	}

	/**
	 * Images and one .am file under image/loading/.
	 */
	public static class LoadingView {
		public static final String LOADING3_AM = "image/loading/loading3.am";
		public static final String LOADING_1 = "image/loading/loading_1.png";
		public static final String LOADING_BG = "image/loading/loading_bg.png";
		public static final String LOADING_CHE1 = "image/loading/loading_che1.png";
		public static final String LOADING_CHE2 = "image/loading/loading_che2.png";
		public static final String LOADING_CHE3 = "image/loading/loading_che3.png";
		public static final String LOADING_HUANGJIN = "image/loading/loading_huangjin.png";
		public static final String LOADING_HUANGJINSAI_TEXT = "image/loading/loading_huangjinsai_text.png";
		public static final String LOADING_JINGSU_TEXT = "image/loading/loading_jingsu_text.png";
		public static final String LOADING_LOADING2 = "image/loading/loading_loading2.png";
		public static final String LOADING_LOADING2_TEX = "image/loading/loading_loading2_tex.png";
		public static final String LOADING_LOADING_TEX = "image/loading/loading_loading_tex.png";
		public static final String LOADING_MUBIAO2_TEXT = "image/loading/loading_mubiao2_text.png";
		public static final String LOADING_MUBIAO3_TEXT = "image/loading/loading_mubiao3_text.png";
		public static final String LOADING_MUBIAO4_TEXT = "image/loading/loading_mubiao4_text.png";
		public static final String LOADING_SHANG = "image/loading/loading_shang.png";
		public static final String LOADING_SHANG2 = "image/loading/loading_shang2.png";
		public static final String LOADING_STAGE_TEXT = "image/loading/loading_stage_text.png";
		public static final String LOADING_TAOWANGSAI_TEXT = "image/loading/loading_taowangsai_text.png";
		public static final String LOADING_TIPS_TEXT = "image/loading/loading_tips_text.png";
		public static final String LOADING_XIA = "image/loading/loading_xia.png";
		public static final String LOADING_ZHENGBA_TEXT = "image/loading/loading_zhengba_text.png";
		public static final String LOADING_ZHUIJISAI_TEXT = "image/loading/loading_zhuijisai_text.png";
	}

	/**
	 * RANK_TEXT, RANK_TROPHY and RANK_TX hold 5, 3 and 9 images, indexed from 0.
	 */
	public static class RankView {
		public static final String RANK_BG_BG = "image/rank/rank_bg_bg.png";
		public static final String RANK_MINGCI_TEXT = "image/rank/rank_mingci_text.png";
		public static final String RANK_PAIHANG1_BG = "image/rank/rank_paihang1_bg.png";
		public static final String RANK_PAIHANG2_BG = "image/rank/rank_paihang2_bg.png";
		public static final String[] RANK_TEXT = { "image/rank/rank_text_0.png", "image/rank/rank_text_1.png", "image/rank/rank_text_2.png", "image/rank/rank_text_3.png", "image/rank/rank_text_4.png" };
		public static final String[] RANK_TROPHY = { "image/rank/rank_trophy_0.png", "image/rank/rank_trophy_1.png", "image/rank/rank_trophy_2.png" };
		public static final String[] RANK_TX = { "image/rank/rank_tx_0.png", "image/rank/rank_tx_1.png", "image/rank/rank_tx_2.png", "image/rank/rank_tx_3.png", "image/rank/rank_tx_4.png", "image/rank/rank_tx_5.png", "image/rank/rank_tx_6.png", "image/rank/rank_tx_7.png", "image/rank/rank_tx_8.png" };
		public static final String RANK_TX0_BG = "image/rank/rank_tx0_bg.png";
	}

	/**
	 * Images under image/remind/.
	 */
	public static class RemindBuyGoldView {
		public static final String REMIND_14_TEXT2 = "image/remind/remind_14_text2.png";
		public static final String REMIND_14_TEXT2S = "image/remind/remind_14_text2s.png";
		public static final String REMIND_BG = "image/remind/remind_bg.png";
		public static final String REMIND_GOUMAI = "image/remind/remind_goumai.png";
		public static final String REMIND_JINBI = "image/remind/remind_jinbi.png";
		public static final String REMIND_KEFU = "image/remind/remind_kefu.png";
		public static final String REMIND_REN = "image/remind/remind_ren.png";
		public static final String REMIND_SHOUCIDALI = "image/remind/remind_shoucidali.png";
		public static final String REMIND_TEXT = "image/remind/remind_text.png";
		public static final String REMIND_TEXT2 = "image/remind/remind_text2.png";
		public static final String REMIND_TEXT2S = "image/remind/remind_text2s.png";
	}

	/**
	 * Integer ids 0 to 5, consecutive and distinct, not paths.
	 */
	public static class STORE {
		public static final int FIRST_CHARGE_AWARD = 0;
		public static final int GIFT_CURRENT_A_CAR = 1;
		public static final int GOLD_MODE_TICKET = 2;
		public static final int LUCK_TIME = 3;
		public static final int TIME_FREE_LUCK_ID = 4;
		public static final int TIME_GOLD_MODE_ID = 5;
	}

	/**
	 * Images under image/select/.
	 */
	public static class SelectView {
		public static final String SELECT_2YUAN = "image/select/select_2yuan.png";
		public static final String SELECT_HUOQUMENPIAO0_BTN = "image/select/select_huoqumenpiao0_btn.png";
		public static final String SELECT_HUOQUMENPIAO_BTN = "image/select/select_huoqumenpiao_btn.png";
		public static final String SELECT_MENPIAOBUZU_TEXT = "image/select/select_menpiaobuzu_text.png";
		public static final String SELECT_MENPIAO_BG = "image/select/select_menpiao_bg.png";
		public static final String SELECT_SHUAXINSHIJIAN_TEXT = "image/select/select_shuaxinshijian_text.png";
	}

	/**
	 * ROLE has four images, the same count as GameSettings' role names, so any role_id valid there
	 * also indexes ROLE.
	 */
	public static class StoryView {
		public static final String[] ROLE = { "image/story/role0.png", "image/story/role1.png", "image/story/role2.png", "image/story/role3.png" };
		public static final String ROLE_2 = "image/story/role_2.png";
	}

	/**
	 * Image under image/summary/.
	 */
	public static class SummaryView {
		public static final String SUMMARY_SHUZI_TEXT = "image/summary/summary_shuzi_text.png";
	}
}
