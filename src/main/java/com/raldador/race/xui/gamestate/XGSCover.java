/*
 * Runs the title screen: a logo animation plays once, and when it ends the buttons are attached
 * and slide in from the top and bottom edges while the logo and start-button animations loop.
 * Button taps go through actionPerformed to exit, settings, a gift-code dialog, more games, a
 * fortune-wheel SDK message or game start. init also starts a thread that loads a model for each
 * car type into CarModelCache. The GO tap and that thread both post start_game, which leaves for
 * the CG or home view only after both have happened. The i_motion counter blocks taps while the
 * logo is still playing.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.motion.XAnimationSprite;
import a5game.motion.XAnimationSpriteDelegate;
import a5game.motion.XMotion;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine.BaseRes;
import com.raldador.race.data.StoryInfo;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.pay.LibFortuneWheelSdk;
import com.raldador.race.pay.LibGiftCodeSdk;
import com.raldador.race.service.CarModelCache;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.race.ui.adv.CDKeyCallback;
import com.raldador.race.ui.adv.CDKeyDialog;
import com.raldador.race.view.CGView;
import com.raldador.race.view.GameStateView;
import com.raldador.race.view.HomeView;
import com.raldador.race.xui.components.SetupLayer;
import com.raldador.race.xui.components.StoryLayer;
import com.raldador.race.xui.components.Waiting;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 游戏封面
 */
public class XGSCover extends XGSGameStateBase
{
    /**
     * Holds the cover buttons for hit-testing and per-frame cycling; buttons join it in init but
     * are only attached as children, and so drawn, when the logo animation ends.
     */
    XButtonGroup cover_buttons = null;
    XButton cover_close_btn = null;
    XButton cover_set_btn = null;
    XButton cover_libao_btn = null;
    XButton cover_start_btn = null;
    XButton btn_more_games = null;
    /**
     * Stays null unless the luck option is on, the fortune-wheel SDK is present and its entry is
     * enabled; actionPerformed and the logo delegate test it for null before use.
     */
    XButton cover_fortunewheel_btn = null;
    XAnimationSprite am_fortunewheel = null;
    Runnable onLoginCheck = null;
    XAnimationSprite am_logo = null;
    /**
     * Posted to the parent from two places, the GO tap and the preload thread, so it must cope
     * with running before either condition holds.
     */
    Runnable start_game = null;
    XAnimationSprite am_start = null;
    /**
     * Spinner shown when GO is pressed before the car models are ready; start_game checks it for
     * null, so it is created at most once.
     */
    Waiting waiting = null;
    
    /**
     * Set to 1 while the logo plays, which makes actionPerformed ignore every tap; once the logo
     * finishes it is forced to -1, so taps pass from then on.
     */
    private int i_motion = 0;

    // 礼包码对话框是否已经显示
    boolean dialog_show = false;

    /** 线程 */
    private Thread preload_thread = null;
    /** 车辆模型准备完成 */
    private boolean car_prepare_complete = false;
    /** GO按钮已按下 */
    private boolean go_btn_pressed = false;

    public XGSCover(GameStateView gsv)
    {
        super(gsv);
    }

    // 弹出剧情界面
    private void story(String str_conversation) // 剧情
    {
        // Builds a one-entry story with a fixed speaker, role and colour, and shows it as a layer;
        // null or empty text becomes an empty line rather than null.
        StoryInfo storyInfo = new StoryInfo();
        storyInfo.id = 0;
        storyInfo.role_id = 3;
        storyInfo.role_name = "紫月"; // 角色姓名
        if (str_conversation != null && str_conversation.length() > 0)
        {
            storyInfo.str_conversation = str_conversation;
        }
        else
        {
            storyInfo.str_conversation = "";
        }
        storyInfo.role_station = 1;
        storyInfo.color_id = 1;

        LinkedList<StoryInfo> story = new LinkedList<StoryInfo>();
        story.add(storyInfo);
        // Closing the story needs no follow-up here, so the listener does nothing.
        StoryLayer storyDialog = new StoryLayer(story, new XActionListener()
        {
            public void actionPerformed(XActionEvent evt)
            {
            }
        });

        addComponent(storyDialog);
    }


    @Override
    public void actionPerformed(XActionEvent evt)
    {
        // A positive count means the logo is still animating, so the tap is dropped; zero or
        // negative lets it through.
        if (i_motion > 0)
        {
            return;
        }
        else
        {
            if (evt.getSource() == cover_close_btn)
            {
                Debug.logd("RACE_COVER_BTN", "cover_close_btn");
                // When the pay layer reports no exit support, the close button and the back key do
                // nothing.
                if (RaldadorPay.getInstance().hasExit())
                {
                    RaldadorPay.getInstance().exit();
                }
            }
            else if (evt.getSource() == cover_set_btn)
            {
                Debug.logd("RACE_COVER_BTN", "cover_set_btn");
                addComponent(new SetupLayer(2));
            }
            else if (ConfigUtils.RACER_YY_GIFTCODE && evt.getSource() == cover_libao_btn)
            {
                Debug.logd("RACE_COVER_BTN", "cover_libao_btn");
                // The SDK check, dialog and toasts run later as a task posted to the XTool handler
                // instead of inside this event callback.
                XTool.getHandler().post(new Runnable()
                {
                    public void run()
                    {
                        // 检查礼包码接口是否存在
                        if (LibGiftCodeSdk.getInstance().checkLibGiftCodeSdk())
                        {
                            // Keeps a second dialog from opening while one is showing; the
                            // callback clears the flag.
                            if (!dialog_show)
                            {
                                dialog_show = true;
                                // 显示输入对话框
                                CDKeyCallback callback = new CDKeyCallback()
                                {
                                    @Override
                                    public void onInputFinish(String cdKey)
                                    {
                                        // Cleared first, so any outcome, including a null key,
                                        // lets the dialog open again.
                                        dialog_show = false;
                                        if (cdKey != null)
                                        {
                                            if (cdKey.length() <= 0)
                                            {
                                                Toast.makeText(Utils.getActivity(),
                                                               "您还没有输入礼包码！", Toast.LENGTH_SHORT).show();
                                            }
                                            else if (cdKey.length() < 7 || cdKey.length() > 20)
                                            {
                                                // Accepted keys are 7 to 20 characters long: a
                                                // 6-character key such as ABC123 gets the format
                                                // toast, while a 7-character one goes on to the SDK.
                                                Toast.makeText(Utils.getActivity(),
                                                               "礼包码格式错误！", Toast.LENGTH_SHORT).show();
                                            }
                                            else
                                            {
                                                // Stores the key and points the SDK's replies at
                                                // XGSCoverHandler, then posts message 0 to the SDK
                                                // handler with this callback as its object.
                                                LibGiftCodeSdk.getInstance().setCode(cdKey);
                                                LibGiftCodeSdk.getInstance().setViewHandler(new XGSCoverHandler());
                                                Handler libGiftCodeHandler = LibGiftCodeSdk.getInstance().getLibGiftCodeHandler();
                                                libGiftCodeHandler.sendMessage(libGiftCodeHandler.obtainMessage(0, this));
                                            }
                                        }
                                    }
                                };

                                CDKeyDialog cdkeyDialog = CDKeyDialog.create(callback);
                                cdkeyDialog.show();
                            }
                        }
                        else
                        {
                            Toast.makeText(Utils.getActivity(),
                                           "渠道无礼包码活动！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
            else if (evt.getSource() == cover_start_btn)
            {
                // Set before posting, so start_game sees the press when it runs.
                go_btn_pressed = true;
                parent.postMessage(start_game);
            }
            else if (evt.getSource() == btn_more_games)
            {
                RaldadorPay.getInstance().moreGame();
            }
            else if (cover_fortunewheel_btn != null)
            {
                // Reached only when the source matched none of the earlier buttons; the outer null
                // check keeps this branch off when no wheel button was created.
                if (evt.getSource() == cover_fortunewheel_btn)
                {
                    // 检查大转盘接口是否存在
                    if (LibFortuneWheelSdk.getInstance().checkLibFortuneWheelSdk())
                    {
                        Handler libFortuneWheelHandler = LibFortuneWheelSdk.getInstance().getLibFortuneWheelHandler();
                        // Sends message code 1 to the fortune-wheel SDK handler, with no object
                        // attached.
                        libFortuneWheelHandler.sendMessage(libFortuneWheelHandler.obtainMessage(1));
                    }
                    else
                    {
                        // Only the toast is posted to the XTool handler; the SDK message above is
                        // sent directly.
                        XTool.getHandler().post(new Runnable()
                        {
                            public void run()
                            {
                                Toast.makeText(Utils.getActivity(),
                                               "渠道无抽奖活动！", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void cycle(float delta)
    {
        super.cycle(delta);

        // Each node is null-checked because the waiting spinner and the wheel animation exist only
        // in some cases.
        if (cover_buttons != null)
        {
            cover_buttons.cycle();
        }
        if (am_logo != null)
        {
            am_logo.cycle(delta);
        }
        if (am_start != null)
        {
            am_start.cycle(delta);
        }
        if (waiting != null)
        {
            waiting.cycle(delta);
        }
        if (am_fortunewheel != null)
        {
            am_fortunewheel.cycle(delta);
        }
    }

    @Override
    public boolean handleEvent(XMotionEvent evt)
    {
        // Until the parent reports it has fully loaded, touches are left unconsumed and never
        // reach the buttons.
        if (parent.isCompleteLoaded() == false)
        {
            return false;
        }
        if (super.handleEvent(evt))
        {
            return true;
        }
        // The base class gets the event first; the cover buttons only see events it does not
        // consume.
        if (cover_buttons != null && cover_buttons.handleEvent(evt))
        {
            return true;
        }

        return false;
    }

    @Override
    public void init()
    {
        super.init();
        // A fresh group on each init, so it starts empty before the buttons below are added.
        cover_buttons = new XButtonGroup();

        float sw = screen.getWidth();
        float sh = screen.getHeight();

        // LOGO动画
        am_logo = new XAnimationSprite(BaseRes.AM_LOGO, new String[] { BaseRes.LOGO,
                BaseRes.COVER_BG,
                BaseRes.LOGO1 });
        // Centred on the screen; it plays animation 0 once before any button is attached.
        am_logo.setPos(screen.getCenterX(),
                       screen.getCenterY());
        addChild(am_logo);

        // 关闭按钮
        cover_close_btn = XButton.createImgsButton(BaseRes.ATTACH_OUT_BTN);
        // Top-left corner with a 7-pixel margin; this position is the target that moveDown slides
        // back to.
        cover_close_btn.setPos(7, 7);
        cover_close_btn.setActionListener(this);
        cover_buttons.addButton(cover_close_btn);

        // 礼包按钮
        if (ConfigUtils.RACER_YY_GIFTCODE)
        {
            cover_libao_btn = XButton.createImgsButton(BaseRes.ATTACH_PACKAGE_BTN);
            // Sits left of the settings button: with sw 800 and 60-pixel-wide buttons, settings is
            // at x 733 and this one at 669, a 4-pixel gap when both have that width.
            cover_libao_btn.setPos((sw - cover_libao_btn.getWidth() * 2) - 11, 7);
            cover_libao_btn.setActionListener(this);
            cover_buttons.addButton(cover_libao_btn);
        }

        // 安装按钮
        cover_set_btn = XButton.createImgsButton(BaseRes.ATTACH_INSTALL_BTN);
        cover_set_btn.setPos((sw - cover_set_btn.getWidth()) - 7, 7);
        cover_set_btn.setActionListener(this);
        cover_buttons.addButton(cover_set_btn);

        // 开始按钮
        cover_start_btn = XButton.createImgsButton(BaseRes.ATTACH_START_BTN1);
        // Bottom-right: 3 pixels from the right edge and 13 from the bottom.
        cover_start_btn.setPos((sw - cover_start_btn.getWidth() - 3), sh - cover_start_btn.getHeight() - 13);
        cover_start_btn.setActionListener(this);
        cover_buttons.addButton(cover_start_btn);

        // 更多游戏
        if (RaldadorPay.getInstance().hasMoreGame())
        {
            btn_more_games = XButton.createImgsButton("image/cover/more_games.png");
            // Right-aligned with a 7-pixel margin and placed vertically at the start button's
            // height plus 11.
            btn_more_games.setPos(
                                  screen.getRight() - btn_more_games.getWidth() - 7,
                                  cover_start_btn.getHeight() + 11);
            btn_more_games.setActionListener(this);
            cover_buttons.addButton(btn_more_games);
        }

        // 开始按钮动画
        am_start = new XAnimationSprite(BaseRes.AM_START_BTN, BaseRes.ATTACH_START_BTN);
        // Coordinates are relative to the start button, so the animation sits near its centre,
        // shifted 5 left and 4 up.
        am_start.setPos(cover_start_btn.getWidth() * 0.5f - 5,
                        cover_start_btn.getHeight() * 0.5f - 4);
        cover_start_btn.addChild(am_start);

        // 幸运大转盘
        if (ConfigUtils.RACER_YY_LUCK && LibFortuneWheelSdk.getInstance().checkLibFortuneWheelSdk()) // 接口是否存在
        {
            if (LibFortuneWheelSdk.getInstance().getLibFortuneWheelBtnStatus()) // 入口是否显示
            {
                // An imageless 150 by 150 hit area at 80% of width and 4% of height, truncated to
                // ints: on an 800 by 480 screen it sits at 640, 19.
                cover_fortunewheel_btn = XButton.createNoImgButton(new Float(sw * 0.8f).intValue(),
                                                                   new Float(sh * 0.04f).intValue(),
                                                                   150,
                                                                   150);
                cover_fortunewheel_btn.setActionListener(this);
                cover_buttons.addButton(cover_fortunewheel_btn);

                // 大转盘动画
                am_fortunewheel = new XAnimationSprite(BaseRes.AM_FORTUNEWHEEL_BTN, BaseRes.ATTACH_FORTUNEWHEEL_BTN);
                // Centred inside the wheel button, in the button's own coordinates.
                am_fortunewheel.setPos(cover_fortunewheel_btn.getWidth() * 0.5f,
                                       cover_fortunewheel_btn.getHeight() * 0.5f);
                cover_fortunewheel_btn.addChild(am_fortunewheel);
            }
        }

        // 启动游戏
        start_game = new Runnable()
        {
            @Override
            public void run()
            {
                // Acts only after GO was pressed; a post from the preload thread before any press
                // does nothing, and the later GO tap posts it again.
                if(go_btn_pressed)
                {
                    if (car_prepare_complete)
                    {
                        try
                        {
                            // Waits for the preload thread to end; that thread sets the ready flag
                            // just before posting, so the wait covers only its last steps.
                            // Clearing it stops a second run from joining again.
                            if (preload_thread != null)
                            {
                                preload_thread.join();
                                preload_thread = null;
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        // Players who have not yet seen the intro film see the CG view first, while
                        // the others go straight to the home view.
                        if (!UserData.instance().isGameTeach(CGView.TEACH_CG))
                        {
                            RaceActivity.getInstance().changeGameState(new CGView());
                        }
                        else
                        // 进入主页面
                        {
                            RaceActivity.getInstance().changeGameState(new HomeView());
                        }
                        // The cover being left gets no waiting indicator.
                        return;
                    }

                    // GO was pressed but the models are still loading: the spinner is shown once,
                    // and the preload thread's own post of start_game finishes the job.
                    if (waiting == null)
                    {
                        waiting = new Waiting();
                        waiting.setTotalTime(1.0f);
                        waiting.setPos(ScreenManager.sharedScreenManager().getCenterX(),
                                       ScreenManager.sharedScreenManager().getCenterY());
                        addChild(waiting);
                    }
                }
            }
        };

        // LOGO动画结束后，按钮入场并开始循环动画
        am_logo.setDelegate(new XAnimationSpriteDelegate()
        {
            @Override
            public void onAnimationFinish(XAnimationSprite spr)
            {
                // Runs when the logo's first animation ends: starts the menu music, attaches the
                // buttons and slides them in.
                SoundManager.instance().playBackgroundMusic("bgm/music_menu.ogg");
                // Close and more-games drop in from the top and are counted in i_motion; the
                // others rise from the bottom and are not counted.
                moveDown(cover_close_btn);
                
                if (btn_more_games != null)
                {
                	moveDown(btn_more_games);
                }
                moveUp(cover_start_btn);
                moveUp(cover_set_btn);
                if (ConfigUtils.RACER_YY_GIFTCODE)
                {
                	moveUp(cover_libao_btn);
                }
                if (cover_fortunewheel_btn != null)
                {
                	moveUp(cover_fortunewheel_btn);
                }
                
                // The delegate is removed so the looping animation 1 never calls back into this
                // setup.
                am_logo.setDelegate(null);
                am_logo.getAnimationElement().startAnimation(1, true);

                // Trace: init sets i_motion to 1, moveDown for close raises it to 2 and for more
                // games to 3 when present, this decrement gives 1 or 2, and the line below forces
                // -1; each finished drop-in then lowers it further.
                i_motion--;

                am_start.getAnimationElement().startAnimation(0);
                
                if (am_fortunewheel != null)
                {
                    am_fortunewheel.getAnimationElement().startAnimation(0);
                }
                
                i_motion = -1;
            }
        });
        // Animation 0 plays without looping, so the delegate fires once; i_motion is raised to 1
        // just after, so taps are blocked meanwhile.
        am_logo.getAnimationElement().startAnimation(0, false);

        SoundManager.instance().playSound("sound/title_logo.ogg");

        // LOGO动画播放中
        i_motion += 1;

        // 创建异步线程，加载车辆模型
        preload_thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Fills CarModelCache with a model for each carTypes entry, index 0 to size-1, and
                // logs the elapsed milliseconds.
                long start_point = System.currentTimeMillis();
                Debug.logd("RACE_COVER", "加载车辆模型");

                ArrayList<CarInfo> carTypes = GameConfig.instance().carTypes;

                for (int i = 0; i < carTypes.size(); i++)
                {
                    CarModelCache.instance().getCarModel(i);
                }

                long end_point = System.currentTimeMillis();
                Debug.logd("RACE_COVER", "车辆模型加载完成，用时"
                        + (end_point - start_point) + "ms");

                // Set before posting start_game so that run sees the models as ready; if GO was
                // pressed earlier, this post is the one that changes state.
                car_prepare_complete = true;

                // The post is skipped when no parent is set.
                if (parent != null)
                {
                    parent.postMessage(start_game);
                }
                Debug.logd("RACE_CYCLE", "预加载线程执行完成");
            }
        });
        preload_thread.setPriority(Thread.NORM_PRIORITY);
        preload_thread.start();

    }

    public void moveDown(XNode node)
    {
        // Counted motion: this state is the motion's delegate, so onMotionFinish matches this
        // increment with a decrement.
        i_motion += 1;
        addChild(node);
        float x = node.getPosX();
        float y = node.getPosY();
        // The node's y starts at minus half its height and slides back to its laid-out position
        // over 0.2 seconds.
        node.setPos(x, -node.getHeight() * 0.5f);
        XMotion mt = new XMoveTo(0.2f, x, y);
        mt.setDelegate(this);
        node.runMotion(mt);
    }

    public void moveUp(XNode node)
    {
        // Like moveDown but starting below the bottom edge, with no delegate, so these motions
        // never change i_motion.
        addChild(node);
        float x = node.getPosX();
        float y = node.getPosY();
        node.setPos(x, screen.getHeight() + node.getHeight() * 0.5f);
        XMotion mt = new XMoveTo(0.2f, x, y);
        node.runMotion(mt);
    }

    @Override
    public void onMotionFinish(XMotion motion, XMotionNode node)
    {
        // Only moveDown motions report here, one decrement per finished drop-in.
        i_motion -= 1;
    }

    // 回退键
    @Override
    public void onBackPressed()
    {
        // The back key acts as a close-button tap, including the i_motion gate and the hasExit
        // check.
        XActionEvent evt = new XActionEvent(cover_close_btn);
        actionPerformed(evt);
    }

    /**
     * @see com.raldador.race.pay.LibGiftCodeSdk
     */
    private class XGSCoverHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Receives the replies set up in the gift-code branch of actionPerformed; message 0
            // carries text shown as a story, and other codes are ignored.
            switch (msg.what)
            {
                case 0:
                {
                    String str_gift_conversation = (String)msg.obj;

                    // 根据回调的字符串打开剧情
                    story(str_gift_conversation);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * The cover handles the logo's end through its own delegate, so this callback stays empty.
     */
    @Override
    public void onAnimationFinish(XAnimationSprite spr)
    {
    }
}
