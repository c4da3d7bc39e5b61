package com.raldador.lib.community;

import com.raldador.lib.GLib;
import com.raldador.lib.cmd.GLibCmd;

/**
 * A channel's community: menus, scores and the exit flow. A channel overrides what its SDK does;
 * by default the exit asks the player with GLib's own dialog.
 */
public interface GLibCommunity {
	default void gotoRecommend() {
	}

	default void gotoMoreGames() {
	}

	default void gotoCommunity() {
	}

	default void openAchievement(GLibAchievementData data) {
	}

	default void submitScore(GLibGameScoreData data) {
	}

	default void onCreate() {
	}

	default void onStart() {
	}

	default void onStop() {
	}

	default void onDestroy() {
	}

	default void onResume() {
	}

	default void onPause() {
	}

	/**
	 * Every call returns a new command. Running it ends in GLib.GLibMenu.currencyExitUI for any
	 * channel that does not override this method.
	 */
	default GLibCmd getExitCmd() {
		return new GLibCmd() {
			public void callback(Object result) {
				GLib.GLibMenu.currencyExitUI();
			}
		};
	}

	/**
	 * Music stays on unless a channel overrides this.
	 */
	default boolean isMusicEnabled() {
		return true;
	}

	default void submitChallengeScore(GLibChallengeScoreData data) {
	}

	default void clearChallengeState() {
	}

	default void setChallengeDelegate(GLibChallengeDelegate delegate) {
	}
}
