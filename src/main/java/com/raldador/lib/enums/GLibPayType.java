package com.raldador.lib.enums;

/**
 * Pay types with their numeric codes. CM 1, CU 2, CT 3 and MMW 6 are the codes that the server
 * lists and the choose settings use; MIX means the type is chosen at start from the configured list.
 */
public enum GLibPayType {
	/**
	 * Codes are stored explicitly, not taken from the ordinal. parse matches on them, so each code
	 * must stay unique.
	 */
	MIX(0), CM(1), CU(2), CT(3), MM(4), CTE(5), MMW(6), QQ(7), IQIYI(8), QBAO(9), UUMENG(10),
	QIHOO(11), VIVO(12), GIONEE(13), BDU(14), ANZHI(15), LENOVO(16), A4399(17), HUAWEI(18),
	UC(19), OPPO(20), BQU(21), MEIZU(22), KUAIKAN(23), XIAOMI(24), YYH(25);

	private final int type;

	private GLibPayType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/**
	 * Codes that name no pay type (such as the province markers 331-333) give MIX, never null.
	 */
	public static GLibPayType parse(int code) {
		// A linear scan over all constants, where the first equal code wins.
		for (GLibPayType payType : values()) {
			if (payType.type == code) {
				return payType;
			}
		}
		return MIX;
	}
}
