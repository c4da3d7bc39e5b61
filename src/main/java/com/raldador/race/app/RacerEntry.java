/*
 * Splash activity that opens RaceActivity two seconds after creation and finishes itself.
 */
package com.raldador.race.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class RacerEntry extends Activity implements Handler.Callback{
	/**
	 * Built during construction on the main thread, so messages are handled there by
	 * handleMessage.
	 */
	Handler handler = new Handler(this);
	
	@Override
	public boolean handleMessage(Message msg) {
		// Only message 0 is ever sent here, and receiving it opens the game.
		startActivity(new Intent(this, RaceActivity.class));
		finish();
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		handler.sendEmptyMessageDelayed(0, 2000);//两秒钟后进入游戏
	}

	@Override
	protected void onDestroy() {
		// Leaving the splash before the delay (Back) does not open the game.
		handler.removeMessages(0);
		super.onDestroy();
	}
	
	
}
