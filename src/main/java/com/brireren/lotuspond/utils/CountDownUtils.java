/*
 * Counts a number of seconds down once per second and shows the result in a TextView as
 * "hour:minute:second". initData splits the total into day, hour, minute and second fields, with
 * one flag per unit. It then starts a Timer whose task calls startCount every second. startCount
 * takes one second off, borrowing from the next larger unit, and posts the new text to the main
 * thread. When nothing is left it clears secondNotAlready and calls the onCount listener, and the
 * next tick cancels the timer. initData has to run before startCount, because tv is only set
 * there.
 */
package com.brireren.lotuspond.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownUtils {
    private static final String TAG = "CountDownUtils";
    private long day = 0;
    private long hour = 0;
    private long minute = 0;
    private long second = 0;
    /**
     * Each flag means its unit still has time to give. startCount borrows from a larger unit only
     * while that unit's flag is set. A false secondNotAlready means the countdown has ended or
     * never started.
     */
    private boolean dayNotAlready = false;
    private boolean hourNotAlready = false;
    private boolean minuteNotAlready = false;
    private boolean secondNotAlready = false;

    private onCount onCount;

    public void setOnCount(CountDownUtils.onCount onCount) {
        this.onCount = onCount;
    }

    private Timer timer = new Timer();
    private TextView tv;

    public void cancel() {
        timer.cancel();
    }

    /**
     * Example: 3725 gives minute 62 and second 5, then hour 1 and minute 2, so the result is 0
     * days, 1 h, 2 min, 5 s with the second, minute and hour flags set. Days are split off only
     * when hour > 24. So 86400 s stays as hour 24 and day 0, while 90000 s becomes 1 day and 1
     * hour.
     */
    public void initData(long stillTime, TextView tv) {
        CountDownUtils.this.tv = tv;
        // This stops the previous run's ticks so two tasks never step the same fields. A cancelled
        // Timer cannot be scheduled again, so a new one is made below.
        timer.cancel();
        resetData();

        if (stillTime > 0) {
            secondNotAlready = true;
            second = stillTime;
            //大于60秒可以分
            if (second >= 60) {
                minuteNotAlready = true;
                minute = second / 60;
                second = second % 60;
                //分大于60可以时
                if (minute >= 60) {
                    hourNotAlready = true;
                    hour = minute / 60;
                    minute = minute % 60;
                    //大于24可以天
                    if (hour > 24) {
                        dayNotAlready = true;
                        day = hour / 24;
                        hour = hour % 24;
                    }
                }
            }
        }
        System.out.println("初始格式化后——>" + day + "天" + hour + "小时" + minute + "分钟" + second + "秒");

        // Ticks every 1000 ms on the Timer thread, starting at once. A tick that finds
        // secondNotAlready false stops the timer for good. That includes stillTime of 0 or less.
        final Timer countTimer = new Timer();
        timer = countTimer;
        countTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (secondNotAlready) {
                    startCount();
                } else {
                    countTimer.cancel();
                }
            }
        }, 0, 1000);
    }

    private void resetData() {
        day = 0;
        hour = 0;
        minute = 0;
        second = 0;
        dayNotAlready = false;
        hourNotAlready = false;
        minuteNotAlready = false;
        secondNotAlready = false;
    }

    /**
     * Performs one one-second step. Trace from 0:1:00 with the hour flag off: second is 0, so
     * minute drops to 0, second becomes 59 and the minute flag clears. Then 59 more ticks bring
     * second to 0, which clears secondNotAlready and fires onCountFinished. The first tick runs
     * right away, so the start value is never shown.
     */
    public void startCount() {
        //1.先计算秒
        if (secondNotAlready) {
            //2.秒倒计时
            if (second > 0) {
                --second;
                //3.秒为0且没有剩余的分，倒计时结束
                if (second == 0 && !minuteNotAlready) {
                    secondNotAlready = false;

                    if (onCount != null) {
                        onCount.onCountFinished();
                    }
                }
            }
            //4.秒为零，就看分到了0没有
            else {
                //5.分有剩余
                if (minuteNotAlready) {
                    if (minute > 0) {
                        --minute;
                        //剩下的秒都得够60
                        second = 59;
                        if (minute == 0 && !hourNotAlready) {
                            minuteNotAlready = false;
                        }
                    }
                    //6.分没有剩余，就看小时
                    else {
                        //7.小时有剩余
                        if (hourNotAlready) {
                            if (hour > 0) {
                                --hour;
                                //剩下的秒和分都得够60
                                minute = 59;
                                second = 59;
                                if (hour == 0 && !dayNotAlready) {
                                    hourNotAlready = false;
                                }
                            }
                            //8.小时没有剩余，就看天
                            else {
                                //9.天有剩余
                                if (dayNotAlready) {
                                    --day;
                                    //剩下的秒，分，时都得够24
                                    hour = 23;
                                    minute = 59;
                                    second = 59;
                                    if (day == 0) {
                                        dayNotAlready = false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        Log.w(TAG, "" + hour + ":" + minute + ":" + second);

        // startCount runs on the Timer thread, which must not touch views, so the text update is
        // posted to the main looper.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                CountDownUtils.this.tv.setText("下一轮倒计时: " + hour + ":" + minute + ":" + second);
            }
        });
    }

    /**
     * Called once when the countdown reaches zero. It runs on the Timer thread, so a listener that
     * updates views has to switch to the main thread itself.
     */
    public interface onCount {
        void onCountFinished();
    }
}
