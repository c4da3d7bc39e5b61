/*
 * Stand-in for China Unicom's application wrapper, the base of GLib's Application classes: a plain Application.
 */
package com.unicom.shield;

import android.app.Application;

public class UnicomApplicationWrapper extends Application {
}
