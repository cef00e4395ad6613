/*
 * Turns a DigitalClock into a countdown for a timed sale session. startTime, msTime, zq, remark
 * and the listener are set before the view is attached. On attach a Runnable ticks once per
 * second: it shows the time left before the start, then the time left before msTime + zq, then an
 * ended state. The text colour and the remark label change with each phase. On detach the ticks
 * stop and the settings observer is unregistered. dealTime and distanceTime are static and are
 * shared by all instances.
 */
package com.example.runtianlife.common;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.DigitalClock;
import android.widget.TextView;

import com.example.sudu.R;

import java.util.Calendar;

public class CustomDigitalClock extends DigitalClock {

    /**
     * Static and overwritten on every tick of any instance; used to send the refresh broadcast.
     */
    private static Context context;
    /**
     * 距离开始时间
     */
    public static long distanceTime;
    private static boolean isFirst;

    Calendar mCalendar;
    private final static String m12 = "h:mm aa";
    private final static String m24 = "k:mm";
    private FormatChangeObserver mFormatChangeObserver;
    /**
     * Session length added to msTime to get the end time in the after-start phase.
     */
    private long zq;
    private long msTime;
    private ClockListener mClockListener;

    private long startTime;
    private TextView remark;

    private Runnable mTicker;
    private Handler mHandler;

    private boolean mTickerStopped = false;
    private String mFormat;

    public CustomDigitalClock(Context context) {
        super(context);
        initClock(context);
    }

    public CustomDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClock(context);
    }

    /**
     * Watches all system settings so that a change to the 12/24-hour setting runs setFormat again.
     */
    private void initClock(Context context) {
        if (mCalendar == null) {
            mCalendar = Calendar.getInstance();
        }
        mFormatChangeObserver = new FormatChangeObserver();
        getContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, mFormatChangeObserver);

        setFormat();
    }

    @Override
    protected void onAttachedToWindow() {
        mTickerStopped = false;
        super.onAttachedToWindow();
        // Unregisters before registering so that attaching again does not leave the observer
        // registered twice.
        getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);
        getContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, mFormatChangeObserver);
        mHandler = new Handler();

        mTicker = new Runnable() {
            public void run() {
                context = getContext();
                long currentTime = System.currentTimeMillis();
                // Matches one exact second: for a start at 10:00:00 it fires only on a tick during
                // 09:55:00. A tick that skips that second never fires it. mClockListener must be
                // set before that moment, or this throws NullPointerException.
                if(currentTime/1000 == (startTime/1000) - 5 * 60){
                    mClockListener.remainFiveMinutes();
                }

                // Division truncates toward zero, so anything from 999 ms before to 999 ms after
                // the start gives 0. The zero branch can therefore run on two ticks.
                distanceTime = startTime - currentTime ;
                distanceTime /= 1000;
                if(distanceTime == 0){
                    setText("00:00:00");
                    setTextColor(getResources().getColor(R.color.black));
                    // Calls the superclass method directly, bypassing this class's override, so
                    // mTickerStopped stays false and the ticker keeps being posted.
                    CustomDigitalClock.super.onDetachedFromWindow();

                    Intent intent = new Intent("com.example.sudu.Refresh_seck_title");
                    context.sendBroadcast(intent);

                }else if(distanceTime < 0){
                	// After the start the display counts down to msTime + zq; once that has
                	// passed, the clock shows the ended text in gray.
                	if(msTime + zq - CommonFun.getNow() > 0){
                		setText(dealTime(msTime + zq - CommonFun.getNow()));
                        setTextColor(getResources().getColor(R.color.black));
                        if(remark != null)
                            remark.setText("距离本场结束");
                	}else{
                		if(remark != null)
                			remark.setText("本场已结束");
                		setText("已结束");
                		setTextColor(getResources().getColor(R.color.dd_gray));
                		CustomDigitalClock.super.onDetachedFromWindow();
                	}
                	
                }else if (0 < distanceTime && distanceTime < 5*60){
                    setText(dealTime(distanceTime));
                    setTextColor(getResources().getColor(R.color.light_red));
                }else{
                    setText(dealTime(distanceTime));
                    if(remark != null)
                        remark.setText("距离本场开始");
                    setTextColor(getResources().getColor(R.color.black));
                }

                invalidate();
                if (mTickerStopped) return;
                long now = SystemClock.uptimeMillis();
                // Rounds up to the next whole second of uptime: now 12,345 gives 13,000, and now
                // 13,000 gives 14,000.
                long next = now + (1000 - now % 1000);
                mHandler.postAtTime(mTicker, next);
            }
        };
        // Runs once straight away so the text is right as soon as the view is attached.
        mTicker.run();
    }

    /**
     * seconds turn to 00:00:00
     */
    public static Spanned dealTime(long distanceTime) {

        StringBuffer returnString = new StringBuffer();

        // Whole days are dropped: 90,061 seconds gives 90,061 % 86,400 = 3,661, shown as 01:01:01.
        long hours = (distanceTime % 86400) / 3600;
        long minutes = ((distanceTime % 86400) % 3600) / 60;
        long second = ((distanceTime % 86400) % 3600) % 60;

        String hoursStr = timeStrFormat(String.valueOf(hours));
        String minutesStr = timeStrFormat(String.valueOf(minutes));
        String secondStr = timeStrFormat(String.valueOf(second));

        returnString.append(hoursStr).append(":").append(minutesStr)
                .append(":").append(secondStr).append("");
        Spanned str = Html.fromHtml(returnString.toString());

        return str;
    }

    /**
     * 时间格式化
     */
    private static String timeStrFormat(String timeStr) {
        // Only a one-character value gets a leading zero, so "7" becomes "07"; "-5" stays as it
        // is.
        switch (timeStr.length()) {
            case 1:
                timeStr = "0" + timeStr;
                break;

            default:

                break;
        }
        return timeStr;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the next reschedule and removes any pending tick before unregistering the
        // observer.
        mTickerStopped = true;
        if (mHandler != null) mHandler.removeCallbacks(mTicker);
        getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);
    }

    /**
     * 设置开始的时间戳，毫秒单位
     */
    public void setStartTime(long endTime) {
        this.startTime = endTime;
    }

    /**
     * 秒杀的持续时长
     */
    public void setZQ(long time) {
        this.zq = time;
    }
    public void setMSTime(long msTime) {
        this.msTime = msTime;
    }

    public void setRemark(TextView remark) {
        this.remark = remark;
    }

    /**
     * 判断是否是24小时模式
     */
    private boolean get24HourMode() {
        return DateFormat.is24HourFormat(getContext());
    }

    /**
     * 设置格式
     */
    private void setFormat() {
        if (get24HourMode()) {
            mFormat = m24;
        } else {
            mFormat = m12;
        }
    }

    /**
     * The Handler is created on the thread that builds the observer, so onChange is delivered
     * there.
     */
    private class FormatChangeObserver extends ContentObserver {
        public FormatChangeObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            setFormat();
        }
    }

    public interface ClockListener {
        public void timeEnd();
        public void remainFiveMinutes();
    }

    public void setClockListener(ClockListener clockListener) {
        this.mClockListener = clockListener;
    }
}
