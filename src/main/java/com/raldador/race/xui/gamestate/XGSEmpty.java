/*
 * Does nothing: it consumes every touch event and ignores taps, motion ends and animation ends.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSprite;
import a5game.motion.XMotion;
import a5game.motion.XMotionNode;

import com.raldador.race.view.GameStateView;

public class XGSEmpty extends XGSGameStateBase
{
    public XGSEmpty(GameStateView parent)
    {
        super(parent);
    }

    @Override
    public boolean handleEvent(XMotionEvent evt)
    {
        // Returning true keeps touches from reaching anything behind this state.
        return true;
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
