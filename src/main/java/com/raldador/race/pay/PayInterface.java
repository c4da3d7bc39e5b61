/*
 * Contract that every payment channel implements: pay reports through RaldaDorPayCallback with the
 * requested index, and activity lifecycle calls are forwarded to the channel.
 */
package com.raldador.race.pay;

import android.app.Activity;

public interface PayInterface {
	public void pay(int feeIndex, RaldaDorPayCallback callback);

	public void exit();

	public boolean hasExit();

	public boolean hasMoreGame();

	public void moreGame();

	public int getPayType();

	public String getAbout();

	public void onResume();
	public void onPause();
	public void onStop();
	public void onStart();
	public void onDestroy();
	
	public void setActivity(Activity activity);
}
