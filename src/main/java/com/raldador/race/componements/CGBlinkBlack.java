package com.raldador.race.componements;

import a5game.motion.XColorRect;
import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;

import com.raldador.race.data.G;
import com.raldador.race.view.ComponentBase;

/**
 * Switches the CG in view to msg. With blink on, it fades a full-screen black rect in over 0.3 s,
 * switches at full black, fades out over 0.3 s and then removes itself; without blink it switches
 * and removes itself at once.
 */
public class CGBlinkBlack extends ComponentBase implements XMotionDelegate {
	private JPCTCGView3D view = null;
	private int msg = 0;
	private boolean hasBlink = false;
	
	public CGBlinkBlack(JPCTCGView3D v , int m, boolean blink) 
	{
		view = v;
		msg = m;
		hasBlink = blink;
		init();
	}
	
	@Override
	public void init() {
		super.init();
		
		if(!hasBlink) 
		{
			// A zero delay still defers setCG to a motion callback, so this path switches no
			// sooner than a motion finish.
			XDelayTime ds = new XDelayTime(0);
			ds.setDelegate(new XMotionDelegate() {
				
				@Override
				public void onMotionFinish(XMotion originalMotion, XMotionNode node) {
					view.setCG(msg);
					removeFromParent();
				}
			});
			
			runMotion(ds);
		}
		else
		{
			bgColorRect = new XColorRect(0,0,G.DEFAULT_SCREEN_WIDTH,G.DEFAULT_SCREEN_HEIGHT,0xff000000);
			addChild(bgColorRect);
			
			bgColorRect.setAlpha(0);
			
			fade1 = new XFadeTo(1*0.3f,1);
			fade1.setDelegate(this);
			bgColorRect.runMotion(fade1);
		}
	}

	XColorRect bgColorRect;
	XFadeTo fade1;
	XFadeTo fade2;
	@Override
	public void onMotionFinish(XMotion originalMotion, XMotionNode node) {
		if(originalMotion == fade1) {
			
			// The switch happens at full black, so the change is hidden behind the overlay.
			view.setCG(msg);
			
			fade2 = new XFadeTo(1*0.3f,0);
			fade2.setDelegate(this);
			bgColorRect.runMotion(fade2);
		}
		else
		if(originalMotion == fade2) {
			// Removal waits until fade2 ends, after the CG has already been switched.
			removeFromParent();
		}
	}
}
