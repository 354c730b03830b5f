/*
 * Keeps a list of danmu beans for a video in step with playback and sizes their text from the
 * view's height. Refresh tasks run through a handler: setDanmu replaces the list and posts a clean
 * refresh, setDanmuTextSize posts a gentle refresh after one second, and recycleTextViews pools
 * text views before reposting the gentle refresh. setInstance must run before pausePlayerCallBack,
 * which reads the activity.
 */
package com.jalrevel.danmuplayer.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalrevel.danmuplayer.VideoActivity;

import java.util.ArrayList;

public class DanmuView extends View{

    int danmuTextSize = 10;
    final int danmuTextPercent = 10; // text height as a percentage of the view's height
    int rows = 0; //视频高度可显示的最多弹幕行数
    int danmuDisplayFrame = 0;
    int rowPos = 0;
    float speed = 2.0f;

    float scale;

    DanmuLayout layout = new DanmuLayout();

    Runnable gentleRefreshDanmuTask =new GentleRefreshDanmuTask(this);
    Runnable cleanRefreshDanmuTask = new CleanRefreshDanmuTask(this);

    ArrayList danmus = new ArrayList();//这里是视频所有的弹幕
    Handler h = new DanmuHandler(this);

    ArrayList recyclableTextViews=new ArrayList(); //回收利用的TextView
    Runnable clearRecyclableTextViewTask = new ClearRecyclableTextViewTask(this);
    VideoActivity videoActivity;

    private Context context;

    public DanmuView(Context context, AttributeSet attr){
        super(context,attr);
        this.context = context;
    }


    /**
     * 这里会修改 danmus的visibility
     */
    public void pausePlayerCallBack(){
        // 当前播放位置，单位为秒
        long videoPosition = videoActivity.getCurrentPositionLong() / 1000L;

        // Beans whose time has been reached and that have no view are flagged visible and for
        // layout; later ones leave the activity's layout. At 12345 ms the position is 12 s, so a
        // bean at 12 counts as reached and one at 13 is removed.
        for(int i=0;i<danmus.size();i++){
            DanmuBean DanmuBean=(DanmuBean) danmus.get(i);


            if(videoPosition>=DanmuBean.time){
                if(DanmuBean.ll==null){
                    DanmuBean.isVisible=true;
                    DanmuBean.isLayout=true;
                }
            }else{
                videoActivity.rl.removeView(DanmuBean.ll);
                DanmuBean.setLl(null);
                DanmuBean.isVisible=false;
                DanmuBean.isLayout=false;
            }
        }
    }


    public void setDanmuTextSize(int width, int height){
        // danmuTextPercent of the height, so a height of 1080 gives 108, however often this runs.
        this.danmuTextSize=(int)(height/100.0f*danmuTextPercent);
        System.out.println("danmuTextSize "+danmuTextSize);
        // Integer division: a height of 1080 with text size 108 gives 10 rows.
        rows=height/danmuTextSize;
        h.postDelayed(gentleRefreshDanmuTask,1000);
        scale = width;
    }

    public void recycleTextViews(){
        // The pending gentle refresh is dropped while views are pooled, then posted again below to
        // run as soon as possible.
        h.removeCallbacks(gentleRefreshDanmuTask);
        for(int i=0;i<danmus.size();i++){
            DanmuBean DanmuBean=(DanmuBean) danmus.get(i);
            // Every bean is flagged for layout, including those without a view.
            DanmuBean.isLayout=true;
            if(DanmuBean.ll!=null){

                TextView tv = DanmuBean.ll;
                tv.clearAnimation();

                recyclableTextViews.add(tv);
                DanmuBean.reset();
            }
        }

        h.post(gentleRefreshDanmuTask);
    }


    public void setDanmu(ArrayList danmus){
        // The caller's list is kept as passed.
        this.danmus=danmus;

        h.post(cleanRefreshDanmuTask);
    }


    public void setInstance(VideoActivity videoActivity){
        this.videoActivity =videoActivity;
    }


}
