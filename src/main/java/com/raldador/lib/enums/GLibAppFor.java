/*
 * Each channel holds one pay type, read through getPayType. GLibConf picks the constant by its
 * exact name from the glib_app_for resource.
 */
package com.raldador.lib.enums;

/**
 * The channel a build is made for, with the pay type that channel starts with.
 */
public enum GLibAppFor {
	/**
	 * Several channels share a pay type: many start as MIX, QIHOO and THREESIXZERO both use QIHOO,
	 * and JINLI and GIONEE both use GIONEE.
	 */
	XIAOMI(GLibPayType.XIAOMI), HUIZHIGAME(GLibPayType.MIX), OP(GLibPayType.MIX),
	CHINAMOBILE(GLibPayType.CM), CHINATELECOM(GLibPayType.CT), CHINATELECOM_SNS(GLibPayType.CT),
	JINLI(GLibPayType.GIONEE), BDU_MIX(GLibPayType.MIX), BDU_MOBADS(GLibPayType.BDU),
	BDUSTORE(GLibPayType.BDU), DKOO(GLibPayType.MIX), LENOVO(GLibPayType.LENOVO),
	KUGOU(GLibPayType.MIX), PP(GLibPayType.MIX), SOGOU(GLibPayType.MIX), UC(GLibPayType.UC),
	OPPO(GLibPayType.OPPO), ANZHI(GLibPayType.ANZHI), QBAO(GLibPayType.QBAO), BQU(GLibPayType.BQU),
	QIHOO(GLibPayType.QIHOO), GIONEE(GLibPayType.GIONEE), THREESIXZERO(GLibPayType.QIHOO),
	HUAWEI(GLibPayType.HUAWEI);

	private final GLibPayType payType;

	private GLibAppFor(GLibPayType payType) {
		this.payType = payType;
	}

	public GLibPayType getPayType() {
		return payType;
	}
}
