/*
 * Loads one properties file bundled beside this class and copies its true/false values into static
 * switches for other code to read. init must run before any switch is read, or each one keeps its
 * false default.
 */
package com.raldador.tools;

import java.io.InputStream;
import java.util.Properties;

/**
 * 渠道开关，由本次打包的 config.properties 决定
 */
public class ConfigUtils {
	public static boolean CT_OFFICAL = false;
	public static boolean LOW_CHARGE = false;
	public static boolean MM_OFFICAL = false;
	public static boolean POP_GIFT_DELAY = false;
	public static boolean POP_ONCE_ONLY = false;
	public static boolean RACER_CM_OFFICL = false;
	public static boolean RACER_COBAT_SWITCH = false;
	public static boolean RACER_CT_NOFACE = false;
	public static boolean RACER_SIM_MANAGE = false;
	public static boolean RACER_YY_GIFTCODE = false;
	public static boolean RACER_YY_LUCK = false;
	public static boolean SWINDLE_CUSTOMER = false;

	public static void init() {
		Properties config = new Properties();
		try {
			// The name is relative, so it resolves inside this class's package; a missing file
			// gives null, load then throws, and the catch leaves every switch false.
			InputStream in = ConfigUtils.class.getResourceAsStream("config.properties");
			config.load(in);
			in.close();
		} catch (Exception e) {
			Debug.loge("CONFIG", "no config.properties, switches stay off");
		}
		CT_OFFICAL = read(config, "CT_OFFICAL");
		LOW_CHARGE = read(config, "LOW_CHARGE");
		MM_OFFICAL = read(config, "MM_OFFICAL");
		POP_GIFT_DELAY = read(config, "POP_GIFT_DELAY");
		POP_ONCE_ONLY = read(config, "POP_ONCE_ONLY");
		RACER_CM_OFFICL = read(config, "RACER_CM_OFFICL");
		RACER_COBAT_SWITCH = read(config, "RACER_COBAT_SWITCH");
		RACER_CT_NOFACE = read(config, "RACER_CT_NOFACE");
		RACER_SIM_MANAGE = read(config, "RACER_SIM_MANAGE");
		RACER_YY_GIFTCODE = read(config, "RACER_YY_GIFTCODE");
		RACER_YY_LUCK = read(config, "RACER_YY_LUCK");
		SWINDLE_CUSTOMER = read(config, "SWINDLE_CUSTOMER");
	}

	private static boolean read(Properties config, String name) {
		// parseBoolean is true only for "true" in any letter case, so an absent key, "1" and "yes"
		// all read as false.
		return Boolean.parseBoolean(config.getProperty(name, "false"));
	}
}
