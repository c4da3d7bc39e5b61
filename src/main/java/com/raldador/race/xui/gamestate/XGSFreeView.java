/*
 * Shows a free-look screen with a back button and a pulsing hint. Touches go to the base class,
 * then the button, then the parent view, so drags the button does not take reach the parent. The
 * first drag longer than 5 pixels hides the hint and saves a teach flag, so the hint shows only
 * until the player has dragged once. The back button and the back key both send the free-view-back
 * message to the parent.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XPoint;
import a5game.motion.XAnimationSprite;
import a5game.motion.XFadeTo;
import a5game.motion.XMotion;
import a5game.motion.XMotionNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.view.GameStateView;
import com.raldador.race.view.HomeView;

/**
 * 自由观赏视角
 */
public class XGSFreeView extends XGSGameStateBase
{
    XButtonGroup buttons = new XButtonGroup();
    XSprite tip = null;
    XButton btn_back = null;

    XPoint p_start = new XPoint(0.0f, 0.0f);
    XPoint p_now = new XPoint(0.0f, 0.0f);

    public XGSFreeView(GameStateView gsv)
    {
        super(gsv);
    }

    @Override
    public void actionPerformed(XActionEvent evt)
    {
        if (evt.getSource() == btn_back) // 按返回键
        {
            // Asks the parent view to leave free view.
            parent.sendMessage(HomeView.MSG_FREE_VIEW_BACK, 0, 0, null);
        }
    }

    @Override
    public void cycle(float delta)
    {
        super.cycle(delta);

        if (buttons != null)
        {
            buttons.cycle();
        }
    }

    @Override
    public boolean handleEvent(XMotionEvent evt)
    {
        if (super.handleEvent(evt))
        {
            return true;
        }

        // 0：按下 2：移动
        if (evt.getAction() == 0)
        {
            // Records the press point; later move events are measured from it.
            p_start.x = evt.getX();
            p_start.y = evt.getY();
        }
        else if (evt.getAction() == 2)
        {
            p_now.x = evt.getX();
            p_now.y = evt.getY();
            // p_now becomes the offset from the press point, and its length, compared with 5
            // below, is the drag distance.
            p_now.minus(p_start);

            //指引
            if (p_now.getLength() > 5
                    && !UserData.instance().isGameTeach(ResDefine.GameTeach.FIRST_FREE_VIEW))
            {
                // Hides the hint and saves the teach flag together, so this runs only on the first
                // qualifying drag.
                tip.setVisible(false);
                UserData.instance().setGameTeach(ResDefine.GameTeach.FIRST_FREE_VIEW);
                UserData.instance().save();
            }
        } 

        if (buttons != null && buttons.handleEvent(evt))
        {
            return true;
        }
        // Touches the button does not consume go on to the parent view.
        if (this.parent != null)
        {
            if (this.parent.handleEvent(evt))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public void init()
    {
        super.init();

        btn_back = XButton.createImgsButton(ResDefine.Common.JIDI_FANHUI_BTN);
        btn_back.setPos(-3, -3);
        btn_back.setActionListener(this);
        addChild(btn_back);
        buttons.addButton(btn_back);

        tip = new XSprite(ResDefine.BaseRes.JIDI_GUANSHANG);
        tip.setPos(screen.getCenterX(), 65);
        tip.setAlpha(0.4f);
        addChild(tip);
        // The hint fades between alpha 0.4 and 1, taking 0.6 seconds each way, forever.
        XRepeatForever repeatForever = new XRepeatForever(new XSequence(new XFadeTo(0.6f, 1f),
                                                                        new XFadeTo(0.6f, 0.4f)));
        tip.runMotion(repeatForever);

        // Shown only while the teach flag is unset.
        tip.setVisible(!UserData.instance().isGameTeach(ResDefine.GameTeach.FIRST_FREE_VIEW));
    }

    @Override
    public void onMotionFinish(XMotion motion, XMotionNode node)
    {
    }

    @Override
    public void onAnimationFinish(XAnimationSprite spr)
    {
    }

    // 安卓回退键
    @Override
    public void onBackPressed()
    {
        XActionEvent evt = new XActionEvent(btn_back);
        actionPerformed(evt);
    }
}
