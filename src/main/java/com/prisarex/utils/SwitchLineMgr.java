/*
 * Builds an overlay on top of a given FrameLayout where the user picks one of three server lines,
 * edits an address for each, and reads a log. The constructor builds the overlay at once. The
 * choices are saved in Cocos2dx preferences under the APK::Line* keys, and pressing OK stores them
 * and ends the app one second later. The layout, context and overlay view are static, so every
 * caller shares the overlay built by the first getInstance(activity, layout).
 */
package com.prisarex.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.res.ResIds;
import app.res.ResLayouts;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class SwitchLineMgr
{
    /**
     * Null until getInstance(activity, layout) runs. The no-argument getInstance only returns this
     * field, so calling it earlier yields null.
     */
    public static SwitchLineMgr _INS_ = null;
    public static SwitchLineMgr getInstance() { return _INS_; }

    static FrameLayout mLayout=null;
    static  Context mContext=null;

    static FrameLayout mMaskLayout=null;
    private AlphaAnimation mHideAnimation = null; //隐藏动画
    private AlphaAnimation mShowAnimation = null; //显示动画
   
    String url = "";
    Handler handler = new Handler();
    LinearLayout pnlLog=null;
    Button btn_cancel = null;
    Button btn_ok = null;
    Button btnLeft = null;
    Button btnRight = null;
    Button btnClear = null;
    TextView tvLog=null;
    RadioGroup layout_switch_line = null;
    EditText etKfx=null;
    EditText etCsx=null;
    EditText etJxx=null;


    /**
     * The activity is stored as the context because _createMaskView and the OK handler cast it back
     * to Activity.
     */
    public SwitchLineMgr(Cocos2dxActivity pactivity, FrameLayout pLayout )
    {
        mLayout=pLayout;
        mContext=pactivity;
        this._createMaskView();
    }

    public static SwitchLineMgr getInstance(Cocos2dxActivity pactivity, FrameLayout pLayout )
    {
        if(_INS_==null)
        {
            _INS_ = new SwitchLineMgr(pactivity, pLayout);
        }
        return _INS_;
    }

    public static FrameLayout getView()
    {
        return mMaskLayout;
    }


    //隐藏渐变动画
    private void setHideAnimation(View view, int duration){
        // A null view or a negative duration makes this a no-op.
        if(null == view || duration < 0){
            return;
        }
        // The previous animation of the same kind is cancelled before this field is replaced.
        if(null != mHideAnimation){
            mHideAnimation.cancel();
        }
        mHideAnimation = new AlphaAnimation(1.0f, 0.0f);
        mHideAnimation.setDuration(duration);
        //动画时间执行的期间，视图停留在动画结束时的状态
        mHideAnimation.setFillAfter(true);
        view.startAnimation(mHideAnimation);
    }

    //显示渐变动画
    private void setShowAnimation(View view, int duration){
        if(null == view || duration < 0){
            return;
        }
        if(null != mShowAnimation){
            mShowAnimation.cancel();
        }
        mShowAnimation = new AlphaAnimation(0.0f, 1.0f);
        mShowAnimation.setDuration(duration);
        //动画时间执行的期间，视图停留在动画结束时的状态
        mShowAnimation.setFillAfter(true);
        view.startAnimation(mShowAnimation);
    }

    public void AddLog(String pinfo)
    {

        // Finds the log view again on every call. Each entry is prefixed with a line break, so
        // adding a and then b to an empty log gives an empty first line followed by a and b.
        tvLog=mMaskLayout.findViewById(ResIds.tvLog);
        String taskInfo = tvLog.getText().toString();
        taskInfo += "\r\n" + pinfo;
        tvLog.setText(taskInfo);

    }


    //隐藏
    public void Hide(){
        Log.i("mask", "mask hide");
        // Only hides the view; the overlay stays attached and shows again once it is made visible.
        if(null != mMaskLayout){
            mMaskLayout.setVisibility(View.GONE);
        }
    }
    void _createMaskView()
    {

        // The empty FrameLayout is attached first, and the layout is then inflated into it.
        // Inflating with a root returns that root, so mMaskLayout still refers to the attached
        // frame.
        mMaskLayout=new FrameLayout(mContext);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mLayout.addView(mMaskLayout, frameLayoutParams);


        mMaskLayout = (FrameLayout) ((Activity) mContext).getLayoutInflater().inflate(ResLayouts.layout_switch_line, mMaskLayout);
        layout_switch_line = mMaskLayout.findViewById(ResIds.group_linecheck);
        btn_ok=mMaskLayout.findViewById(ResIds.btn_ok);
        btn_cancel=mMaskLayout.findViewById(ResIds.btn_cancel);
        btnLeft=mMaskLayout.findViewById(ResIds.btnLeft);
        btnRight=mMaskLayout.findViewById(ResIds.btnRight);
        btnClear=mMaskLayout.findViewById(ResIds.btnClear);

        etKfx=mMaskLayout.findViewById(ResIds.etKfx);
        etCsx=mMaskLayout.findViewById(ResIds.etCsx);
        etJxx=mMaskLayout.findViewById(ResIds.etJxx);

        // Cancel only hides the overlay; nothing entered is saved.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mMaskLayout.setVisibility(View.GONE);
            }
        });

        btnLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pnlLog =mMaskLayout.findViewById(ResIds.pnlLog);
                // Docks the log panel to the left edge at full height. These params take effect as
                // intended only while the panel's parent is a FrameLayout.
                FrameLayout.LayoutParams params =new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                );
                params.gravity = Gravity.LEFT;
                pnlLog.setLayoutParams(params);

            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pnlLog =mMaskLayout.findViewById(ResIds.pnlLog);
                FrameLayout.LayoutParams params =new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                );
                params.gravity = Gravity.RIGHT;
                pnlLog.setLayoutParams(params);
            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tvLog=mMaskLayout.findViewById(ResIds.tvLog);
                tvLog.setText("");
            }
        });


        // A stored line of 0, 1 or 2 checks the matching radio button. The default 3, used when
        // nothing is stored, and any other value leave no button checked.
        int lineId = Cocos2dxHelper.getIntegerForKey("APK::LineID", 3);

        switch (lineId){
            case 0:
                layout_switch_line.check(ResIds.radio_kfx);

                break;
            case 1:
                layout_switch_line.check(ResIds.radio_csx);

                break;
            case 2:
                layout_switch_line.check(ResIds.radio_jxx);
                break;
            default:
                break;
        }

        //获取
        String kfxIP = Cocos2dxHelper.getStringForKey("APK::LineKfxIP","192.168.1.156");
        String csxIP = Cocos2dxHelper.getStringForKey("APK::LineCsxIP","203.0.113.56");
        String jxxIP = Cocos2dxHelper.getStringForKey("APK::LineJxxIP","203.0.113.56");
        // Each field shows the stored address, or the built-in default when nothing has been saved
        // yet.
        etKfx.setText(kfxIP);
        etCsx.setText(csxIP);
        etJxx.setText(jxxIP);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns -1 when no button is checked; then no branch matches and the stored line
                // ID is left as it was. All three addresses are saved as typed, whichever line is
                // selected.
                int lineIndex= layout_switch_line.getCheckedRadioButtonId();
                if(lineIndex==ResIds.radio_kfx)
                {
                    Cocos2dxHelper.setIntegerForKey("APK::LineID",0);
                }
                else if(lineIndex==ResIds.radio_csx)
                {
                    Cocos2dxHelper.setIntegerForKey("APK::LineID",1);
                }
                else if(lineIndex==ResIds.radio_jxx)
                {
                    Cocos2dxHelper.setIntegerForKey("APK::LineID",2);
                }

                //保存
                Cocos2dxHelper.setStringForKey("APK::LineKfxIP",etKfx.getText().toString());
                Cocos2dxHelper.setStringForKey("APK::LineCsxIP",etCsx.getText().toString());
                Cocos2dxHelper.setStringForKey("APK::LineJxxIP",etJxx.getText().toString());

                //延迟退出app
                handler.postDelayed(new Runnable() {
                    // One second after saving, the activity is finished and its process killed, so
                    // OK always ends the app. _createMaskView reads the new values back when the
                    // overlay is built again.
                    @Override
                    public void run() {
                        ((Activity)mContext).finish();
                        android.os.Process.killProcess(android.os.Process.myPid());

                    }
                }, 1000);
            }
        });

    }



}
