/*
 * A single constant, ACTTYPE_CHUANGGUAN, with no fields or methods.
 */
package com.raldador.lib.enums;

public enum GLibActType {
	ACTTYPE_CHUANGGUAN
}
