package com.raldador.lib.enums;

/**
 * The operator of the SIM card; OTHER when none was recognised.
 */
public enum GLibOperate {
	/**
	 * OTHER maps to MIX, so an unrecognised operator leaves the choice to the configured list.
	 */
	CM(GLibPayType.CM), CU(GLibPayType.CU), CT(GLibPayType.CT), OTHER(GLibPayType.MIX);

	private final GLibPayType payType;

	private GLibOperate(GLibPayType payType) {
		this.payType = payType;
	}

	public GLibPayType getPayType() {
		return payType;
	}
}
