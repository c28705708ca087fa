/*
 * Forces the Unity render view to lay itself out again on Android 8.0 (API 26) and later. It sets
 * the view's layout size one pixel larger, then 500 ms later back to the base size. Both public
 * trigger methods run this pair through RefreshLayoutParams, which does nothing until
 * SetIsStartUpFinishInitedTrue has been called. setUnityPlayer must be called before a refresh,
 * and setMainActivity supplies the activity whose UI thread runs requestLayout. Each refresh that
 * passes the gate records a LayoutInfo snapshot in a bounded queue, which GetLayoutInfosJsonString
 * reports as JSON and ClearLayoutInfos empties.
 */
package com.jalsania.unity;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具类，在安卓8及以上通过对 UnityPlayer 渲染View的布局宽高做 1 像素的加减来强制刷新布局
 */
public class LayoutParamsRefreshUtil {
    /**
     * Read on every gated refresh through getView(), so it has to be set before the first refresh
     * that follows the startup flag.
     */
    private static UnityPlayer unityPlayer;
    /**
     * When null, the new layout params are still written but no requestLayout is posted.
     */
    private static Activity mainActivity;

    public static void setUnityPlayer(UnityPlayer unityPlayer) {
        LayoutParamsRefreshUtil.unityPlayer = unityPlayer;
    }

    public static void setMainActivity(Activity mainActivity) {
        LayoutParamsRefreshUtil.mainActivity = mainActivity;
    }

    /**
     * Numbers recorded refreshes from 1 upward; ClearLayoutInfos does not reset it.
     */
    private static int index = 0;

    /**
     * Fields still at -1 were not reached: parent sizes when there is no parent, and fixed and
     * deltaed sizes when the view size was not positive.
     */
    private static class LayoutInfo {
        public int index = -1; // 第几次
        public String source = ""; // 来源
        public int viewWidth = -1; // 当前渲染View的宽度
        public int viewHeight = -1; // 当前渲染View的高度
        public int parentWidth = -1; // 当前渲染View的父布局的宽度
        public int parentHeight = -1; // 当前渲染View的父布局的高度
        public int fixedWidth = -1; // 长边
        public int fixedHeight = -1; // 短边
        public int deltaedWidth = -1; // 经过 1像素的  +-计算后的
        public int deltaedHeight = -1; // 经过 1像素的  +-计算后的
    }

    /**
     * Oldest snapshot at the head, newest at the tail.
     */
    private static LinkedList<LayoutInfo> layoutInfos = new LinkedList<>();
    /**
     * Flips between 1 and 0 on each call that reaches the resize step, shared by both sources, so
     * a pair of calls with no other refresh between them returns the size to its base.
     */
    private static int delta = 0;

    public static int MaxCacheCount = 5;

    /**
     * Throws NumberFormatException for text that is not an int.
     */
    public static void SetCacheCount(String count) {
        MaxCacheCount = Integer.parseInt(count);
    }

    // lua 触发
    public static void RefreshLayoutParamsLua(String param) {
        // First refresh of the pair; the no-argument Handler is bound to the calling thread's
        // Looper, so the second refresh runs on this same thread 500 ms later.
        RefreshLayoutParams("Lua 1");

        // 延时再刷新一次，将 1 像素的变化还原
        Handler handler = new Handler();//在当前线程中操作定时器
        //指定一个任务，让它在一定的延迟后运行一次
        handler.postDelayed(new Runnable() {
            public void run() {
                RefreshLayoutParams("Lua 0");
            }
        }, 500);
    }

    // native 触发进入 前台
    public static void RefreshLayoutParamsNative() {
        // Same pair as the Lua trigger, started from MainActivity.onWindowFocusChanged; only the
        // source label differs.
        RefreshLayoutParams("Native 1");

        // 延时再刷新一次，将 1 像素的变化还原
        Handler handler = new Handler();//在当前线程中操作定时器
        //指定一个任务，让它在一定的延迟后运行一次
        handler.postDelayed(new Runnable() {
            public void run() {
                RefreshLayoutParams("Native 0");
            }
        }, 500);
    }

    private static void RefreshLayoutParams(String source) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (isStartUpFinishInited) {
                LayoutInfo li = new LayoutInfo();
                // The snapshot is queued before any size check, so calls on an unlaid view are
                // recorded too; only one head is dropped per call, so lowering MaxCacheCount
                // shrinks the queue gradually.
                layoutInfos.offer(li);
                if (layoutInfos.size() > MaxCacheCount) {
                    layoutInfos.poll();
                }
                index++;
                li.index = index;
                li.source = source;

                // 获取渲染的View
                int viewWidth = unityPlayer.getView().getWidth();
                int viewHeight = unityPlayer.getView().getHeight();
                li.viewWidth = viewWidth;
                li.viewHeight = viewHeight;

                // A non-positive size means the view is not laid out yet; nothing is resized and
                // delta keeps its value.
                if (viewWidth > 0 && viewHeight > 0) {
                    // 获取渲染的View的父布局
                    int parentWidth = 0;
                    int parentHeight = 0;
                    ViewGroup viewGroup = (ViewGroup) unityPlayer.getView().getParent();
                    if (null != viewGroup) {
                        parentWidth = viewGroup.getWidth();
                        parentHeight = viewGroup.getHeight();
                        li.parentWidth = parentWidth;
                        li.parentHeight = parentHeight;
                    }

                    // 将View的宽度和高度从大到小排列
                    int maxWidth = Math.max(viewWidth, viewHeight);
                    int minWidth = Math.min(viewWidth, viewHeight);
                    // 得到完美宽高
                    if (parentWidth > 0 || parentHeight > 0) {
                        maxWidth = Math.max(parentWidth, parentHeight);
                        minWidth = Math.min(parentWidth, parentHeight);
                    }
                    li.fixedWidth = maxWidth;
                    li.fixedHeight = minWidth;

                    // 加减 1 像素的变化
                    delta = (delta == 0) ? 1 : 0;
                    maxWidth += delta;
                    minWidth += delta;
                    li.deltaedWidth = maxWidth;
                    li.deltaedHeight = minWidth;

                    // 更新宽度和高度
                    unityPlayer.getView().getLayoutParams().width = maxWidth;
                    unityPlayer.getView().getLayoutParams().height = minWidth;

                    // runOnUiThread runs the request at once when already on the UI thread and
                    // otherwise queues it there.
                    if (null != mainActivity) {
                        mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                unityPlayer.getView().requestLayout();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Set once and never reset in this class.
     */
    private static boolean isStartUpFinishInited = false;

    // 标记启动初始化已完成
    public static void SetIsStartUpFinishInitedTrue(String param) {
        isStartUpFinishInited = true;
    }

    // 获取缓存jsonString的接口
    public static String GetLayoutInfosJsonString(String param) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < layoutInfos.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            LayoutInfo layoutInfo = layoutInfos.get(i);
            try {
                jsonObject.put("index", layoutInfo.index);
                jsonObject.put("source", layoutInfo.source);
                jsonObject.put("viewWidth", layoutInfo.viewWidth);
                jsonObject.put("viewHeight", layoutInfo.viewHeight);
                jsonObject.put("parentWidth", layoutInfo.parentWidth);
                jsonObject.put("parentHeight", layoutInfo.parentHeight);
                jsonObject.put("fixedWidth", layoutInfo.fixedWidth);
                jsonObject.put("fixedHeight", layoutInfo.fixedHeight);
                jsonObject.put("fixedHeight", layoutInfo.fixedHeight);
                jsonObject.put("deltaedWidth", layoutInfo.deltaedWidth);
                jsonObject.put("deltaedHeight", layoutInfo.deltaedHeight);
                // 补充一个是否正常的字段
                jsonObject.put("normal", layoutInfo.viewWidth == layoutInfo.parentWidth && layoutInfo.viewHeight == layoutInfo.parentHeight && layoutInfo.viewWidth > 0 && layoutInfo.viewHeight > 0);
            } catch (JSONException e) {
                // The object still holds the fields put before the failure and is appended anyway.
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        return jsonArray.toString();
    }

    // 清空缓存的接口
    public static void ClearLayoutInfos(String param) {
        layoutInfos.clear();
    }
}
