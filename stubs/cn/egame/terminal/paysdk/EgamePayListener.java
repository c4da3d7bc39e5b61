/*
 * Stand-in for the pay listener of China Telecom's Egame billing SDK.
 */
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener {
	void paySuccess(Map params);

	void payCancel(Map params);

	void payFailed(Map params, int errorCode);
}
