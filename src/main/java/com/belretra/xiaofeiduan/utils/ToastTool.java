/*
 * Keeps one process-wide instance that shows messages through a single shared static Toast. It
 * cancels the previous toast before each new one, so messages replace each other instead of
 * queueing. showCustom shows a short toast, gets the hide method of the toast's private mTN object
 * through reflection, and calls it one second later on a Timer thread. isDoubleClick allows at
 * most one toast per 2000 ms, using the static preTime.
 */
package com.belretra.xiaofeiduan.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

// 自定义单例Toast
public class ToastTool {
    private static ToastTool tt;
    private static final long totalTime = 2000;//显示总时长
    private static final int HIDE_TIME = 1000;//单位为1000即1s
    private static Toast toast;
    private static long preTime;// 上次单击的时间

    // 反射中的属性和方法
    private Object obj;//TN实例
    /**
     * Set by reflectionTN and invoked by hide; it stays null until a reflection attempt succeeds.
     */
    private Method hideMethod;
    private Context context;

    private ToastTool(Context context) {
        this.context = context;
        // preTime is static, so creating the instance resets the throttle clock to zero.
        preTime = 0;
    }

    /**
     * Creates the instance lazily with the first Context passed in. Later calls ignore their
     * argument, so toasts keep using that first context.
     */
    public static ToastTool getToast(Context context) {
        if (tt == null) {
            tt = new ToastTool(context);
        }
        return tt;
    }

    /**
     * 单一的请使用当前方法实现Toast
     */
    public void showLengthShort(String toastStr) {
        show(toastStr, Toast.LENGTH_SHORT);
    }

    public void showLengthShort(int resId) {
        show(resId, Toast.LENGTH_SHORT);
    }

    public void showLengthLong(String toastStr) {
        show(toastStr, Toast.LENGTH_LONG);
    }

    public void showLengthLong(int resId) {
        show(resId, Toast.LENGTH_LONG);
    }

    /**
     * 显示短Toast，并在HIDE_TIME后通过反射隐藏
     */
    public void showCustom(String toastStr) {
        show(toastStr, Toast.LENGTH_SHORT);
        // Order matters: reflectionTN reads the toast that show just created, and execHide uses
        // the obj and hideMethod that reflectionTN set. A reflection failure is caught and
        // printed.
        reflectionTN();
        execHide();
    }

    public void showCustom(int resId) {
        show(resId, Toast.LENGTH_SHORT);
        reflectionTN();
        execHide();

    }

    /**
     * 显示toast
     */
    private void show(String toastStr, int len) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, toastStr, len);
        toast.show();
    }

    private void show(int resId, int len) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, resId, len);
        toast.show();
    }

    /**
     * 防止Toast频繁弹出：true为点击快于2s，不予弹窗
     */
    public boolean isDoubleClick(String toastStr) {
        boolean isDouble = false;

        // The current toast is cancelled even when the new one is suppressed, so a rapid repeat
        // also hides the visible message.
        if (toast != null) {
            toast.cancel();
        }

        long nowTime = new Date().getTime();//点击时间
        // Example: with preTime 10000, a call at 11500 returns true and shows nothing. A call at
        // 12000 shows the toast and moves preTime to 12000. Because preTime starts at 0, the first
        // call always shows.
        if (nowTime < preTime + 2000) {
            isDouble = true;
        } else {
            toast = Toast.makeText(context, toastStr, Toast.LENGTH_SHORT);
            toast.show();
            preTime = nowTime;
        }

        return isDouble;
    }

    /**
     * 反射TN 以及方法
     */
    private void reflectionTN() {
        try {
            //获取toast中的TN对象
            Field tnField = toast.getClass().getDeclaredField("mTN");
            // mTN is private to the platform Toast class, and getDeclaredField searches only the
            // runtime class, so this lookup depends on the Toast implementation on the device.
            tnField.setAccessible(true);//可访问的
            obj = tnField.get(toast);//获取TN实例
            //从TN类获取hide方法
            hideMethod = obj.getClass().getDeclaredMethod("hide");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hide() {
        try {
            hideMethod.invoke(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行hide反射操作
     */
    private void execHide() {
        // Runs hide after HIDE_TIME, 1000 ms, on the Timer's thread, then ends that thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                hide();
                timer.cancel();
            }
        }, HIDE_TIME);
    }

    /*** 功能描述：居中显示自定义样式的toast */
    public void MicroCreditToast(Context context, String text) {
        // Uses the context argument rather than the stored one. setView replaces the default view,
        // so the empty text given to makeText never appears. The TextView shows white text at size
        // 20 on black, centred on screen.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, "", Toast.LENGTH_LONG);

        toast.setGravity(Gravity.CENTER, 0, 0);
        TextView v = new TextView(context);
        v.setText(text);
        v.setBackgroundColor(Color.BLACK);
        v.setTextSize(20);
        v.setGravity(Gravity.CENTER);
        v.setPadding(10,10,10,10);
        v.setTextColor(Color.WHITE);
        toast.setView(v);
        toast.show();

    }
}
