package com.raldador.lib.pay;

/**
 * What a pay UI would show for one fee point; no channel fills it.
 */
public class GLibPayInfo {
}
