/*
 * Stand-in for the monthly-order query callback of China Telecom's Egame billing SDK (code 0: subscribed).
 */
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgameQueryOrderInterface {
	void callBack(Map params, int code);
}
