/*
 * A game-screen state that adds no components of its own: it starts the race music when built for
 * a racer. Once the parent has loaded, it passes touches to the base class and then to the parent
 * view.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSprite;
import a5game.motion.XMotion;
import a5game.motion.XMotionNode;

import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.race.view.GameStateView;

public class XGSGame extends XGSGameStateBase
{
    public XGSGame(GameStateView parent, boolean is_racer)
    {
        super(parent);
        if (is_racer)
        {
        	SoundManager manager = SoundManager.instance();
        	Utils.randomInRange(0, 2);
        	manager.playBackgroundMusic("bgm/music_game_2.ogg");	
        }
    }

    @Override
    public void cycle(float delta)
    {
        super.cycle(delta);
    }

    @Override
    public void cleanup()
    {
        super.cleanup();
    }


    @Override
    public boolean handleEvent(XMotionEvent evt)
    {
        // Until the parent is loaded, touches are left unconsumed.
        if (parent.isCompleteLoaded() == false)
        {
            return false;
        }
        if (super.handleEvent(evt) == true)
        {
            return true;
        }
        // Whatever the base class does not take is offered to the parent view.
        if (null != parent)
        {
            if (parent.handleEvent(evt) == true)
            {
                return true;
            }        	
        }

        return false;
    }

    @Override
    public void actionPerformed(XActionEvent evt)
    {
    }

    @Override
    public void onMotionFinish(XMotion motion, XMotionNode node)
    {
    }

    @Override
    public void onAnimationFinish(XAnimationSprite spr)
    {
    }
}
