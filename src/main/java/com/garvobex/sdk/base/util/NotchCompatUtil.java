/*
 * Lets a window's content extend into the display cutout. The public entry point,
 * immersiveDisplayCutout, acts only on Android P (API 28) and later, where it sets the standard
 * short-edges cutout mode; the other routines hold per-vendor handling for earlier releases, each
 * checking through reflection or system settings whether the device has a notch and logging rather
 * than throwing when a vendor API is missing.
 */
package com.garvobex.sdk.base.util;

import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotchCompatUtil {

    /**
     * Read once, when the class loads.
     */
    private static int SDK_INT = android.os.Build.VERSION.SDK_INT;
    //Android P 刘海屏支持标签
    private static final int FLAG_NOTCH_SUPPORT = 0x00000100;
    //竖屏下 刘海水平顯示
    private static final int FLAG_NOTCH_PORTRAIT = 0x00000200;
    //横屏下 刘海水平顯示
    private static final int FLAG_NOTCH_HORIZONTAL = 0x00000400;

    public static void immersiveDisplayCutout(Window window) {
        // A null window is ignored.
        if(null == window){
            return;
        }

        try {
            // Below API 28 nothing is changed, and exceptions are caught and logged, so callers
            // never see a failure.
            if (SDK_INT >= Build.VERSION_CODES.P){
                PNotchScreenSupport(window);
            }
        } catch (Exception e) {
            LogBaseUtil.errorOneSDKTag("immersiveDisplayCutout Exception:" + e.getMessage());
        }
    }

    /*****************8.1以下所有安卓版本刘海屏屏适配 可尝试使用********************
     *
     * 刘海屏以下 厂商处理 ：全屏模式 防止刘海遮住导致拉起游戏UI不在可视区域
     */
    private static void ONotchScreenSupport(Window window) {
        // The first matching ROM check wins; only the Huawei and Xiaomi branches act, the others
        // leave the window unchanged.
        if (RomUtil.isHuawei()) {
            HuaweiONotchScreenSupport(window);
        } else if (RomUtil.isXiaomi()) {
            MIUIONotchScreenSupport(window);
        } else if (RomUtil.isVivo()) {
            //TODO 针对vivo Oppo机型 取消刘海全屏顯示

        } else if (RomUtil.isOppo()) {
            //TODO 针对vivo Oppo机型 取消刘海全屏顯示

        } else if (RomUtil.isMeizu()) {

        } else if (RomUtil.isSamsung()) {

        }
    }

    //三星官方适配方案
    private static void SamsungONotchScreenSupport(Window window) {
        //允许应用显示到刘海区域 ；
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //添加透明状态栏标志
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //获取窗口参数
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //反射获取参数字段

        try {
            // getField finds only public fields and throws when the field is absent, which lands
            // in the catch below.
            Field cutoutMode = layoutParams.getClass().getField("layoutInDisplayCutoutMode");

            cutoutMode.setAccessible(true);

            cutoutMode.setInt(layoutParams, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);

            //修改完成后将参数设置回窗口
            window.setAttributes(layoutParams);
        } catch (Exception e) {
            LogBaseUtil.errorOneSDKTag("ONotchScreenSupport Samsung Exception:" + e.getMessage());
        }
    }

    //魅族官方适配方案
    private static void MeizuONotchScreenSupport(Window window) {
        // Does nothing unless the device reports a notch that the user has not hidden.
        if (!MeizuOHasNotchInScreen(window)) {
            return;
        }
        int value = window.getDecorView().getSystemUiVisibility();
        // ORs the bit into the current flags, so flags already set on the decor view are kept.
        value |= 0x00000080;
        window.getDecorView().setSystemUiVisibility(value);
    }

    /**
     * 判断是否为 魅族 刘海屏
     *
     * @Title: MeizuOHasNotchInScreen
     */
    private static boolean MeizuOHasNotchInScreen(Window window) {
        boolean ret = false;
        try {
            Class<?> FlymeFeature = Class.forName("flyme.config.FlymeFeature");
            Field IS_FRINGE_DEVICE = FlymeFeature.getDeclaredField("IS_FRINGE_DEVICE");
            // A reflection failure leaves ret false, so the setting below is not read.
            ret = (boolean) IS_FRINGE_DEVICE.get(null);
        } catch (Exception e) {
            LogBaseUtil.errorOneSDKTag("MeizuOHasNotchInScreen Exception:" + e.getMessage());
        }
        if (ret) {
            // An unset mz_fringe_hide reads as 0, so the notch counts as visible; only a value of
            // 1 makes this false.
            return !(1 == Settings.Global.getInt(window.getContext().getContentResolver(), "mz_fringe_hide", 0));
        } else {
            return false;
        }
    }

    //oppo vivo 适配处理
    private static void VivoOppoONotchScreenSupport(Window window) {
        //允许应用显示到刘海区域 ；
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //添加透明状态栏标志
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        int flag = window.getDecorView().getSystemUiVisibility();

        // Both layout flags are added to the decor view's existing visibility flags rather than
        // replacing them.
        flag |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

        flag |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        window.getDecorView().setSystemUiVisibility(flag);
    }

    //小米官方适配方案
    private static void MIUIONotchScreenSupport(Window window) {
        // Acts only when the ro.miui.notch property parses as 1.
        if (!MIUIHasNotchInScreen()) {
            return;
        }
        // The three flags OR together to 0x700 and are passed in a single call.
        try {
            //刘海区域: 启用、竖屏、横屏
            int type_notch_more = FLAG_NOTCH_SUPPORT | FLAG_NOTCH_PORTRAIT | FLAG_NOTCH_HORIZONTAL;
            // addExtraFlags is resolved at runtime, so a Window without it throws and the failure
            // is only logged.
            Method method = Window.class.getMethod("addExtraFlags", int.class);
            method.invoke(window, type_notch_more);
        } catch (Exception e) {
            LogBaseUtil.errorOneSDKTag("ONotchScreenSupport Miui Exception:" + e.getMessage());
        }
    }

    //判断小米是否为刘海屏
    private static boolean MIUIHasNotchInScreen() {
        boolean ret = false;
        try {
            // A missing or non-numeric property throws NumberFormatException, which is caught and
            // leaves ret false.
            int result = Integer.parseInt(RomUtil.getSystemProperty("ro.miui.notch"));
            if (result == 1) {
                ret = true;
            }
        } catch (Exception e) {
            LogBaseUtil.errorOneSDKTag("MIUIHasNotchInScreen Miui Exception:" + e.getMessage());
        }
        return ret;
    }

    //华为官方适配方案
    private static void HuaweiONotchScreenSupport(Window window) {
        if (!HuaweiHasNotchInScreen(window)) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            Class clx = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor constructor = clx.getConstructor(WindowManager.LayoutParams.class);
            // Wraps the window's own params object; addHwFlags is then called on that wrapper with
            // the notch-support flag.
            Object mLayoutParamsEx = constructor.newInstance(layoutParams);
            Method method = clx.getMethod("addHwFlags", int.class);
            method.invoke(mLayoutParamsEx, FLAG_NOTCH_SUPPORT);
        } catch (Exception e) {
            LogBaseUtil.errorOneSDKTag("ONotchScreenSupport Huawei Exception:" + e.getMessage());
        }
    }

    /**
     * 判断是否为 华为 刘海屏
     *
     * @Title: HwNotchSizeUtil
     * @Description: HasNotchInScreen
     */
    private static boolean HuaweiHasNotchInScreen(Window window) {
        boolean ret = false;
        try {
            // The vendor class is loaded through the window context's class loader; if it is
            // absent, the catch leaves ret false.
            ClassLoader cl = window.getContext().getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // hasNotchInScreen is static, so the object passed to invoke is ignored.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            LogBaseUtil.errorOneSDKTag("HuaweiHasNotchInScreen Exception:" + e.getMessage());
        }
        return ret;
    }


/*********************8.1以上华为 小米pie 全面屏处理*************************/
    //全面屏适配
    private static void PNotchScreenSupport(Window window){
        // Repeats the API 28 check so this method stays guarded even when called from somewhere
        // other than immersiveDisplayCutout.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){

            WindowManager.LayoutParams lp = window.getAttributes();
            // Short-edges mode lets content draw into the cutout on the screen's short edges;
            // setAttributes applies the change.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }

}
