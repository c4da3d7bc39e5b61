/*
 * Two constants, ACTSUBTYPE_CHUANGGUAN_PASS and ACTSUBTYPE_CHUANGGUAN_LOSE, with no fields.
 */
package com.raldador.lib.enums;

public enum GLibActSubType {
	ACTSUBTYPE_CHUANGGUAN_PASS, ACTSUBTYPE_CHUANGGUAN_LOSE
}
