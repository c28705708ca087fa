/*
 * Looks up resource ids by name and type in the app's own package through Resources.getIdentifier,
 * so code can reach resources without referring to generated R fields. Every lookup returns 0 when
 * no resource matches; only getResourcesIdByName logs that case, and findStringArrayByName turns
 * it into null.
 */
package com.garvobex.sdk.base.util;

import android.content.Context;
import android.content.res.Resources;

public class ResourceUtil {

    /**
     * 根据资源名称获取数组列表
     * @param resourcesName 资源名
     * @return String[]
     */
    public static String[] findStringArrayByName(Context context, String resourcesName) {
        try {
            // An unmatched name yields id 0, which makes getStringArray throw
            // Resources.NotFoundException, caught below to return null.
            return context.getResources().getStringArray(getResourcesIdByName(context, "array", resourcesName));
        } catch (Resources.NotFoundException re) {
            return null;
        }
    }

    /**
     * 根据资源文件的类型，名称，获取资源id
     * @param resourcesType color  string drawable mipmap layout style等
     * @param resourcesName 资源名称
     * @return int 资源id
     */
    public static int getResourcesIdByName(Context context, String resourcesType, String resourcesName) {
        // The name is matched only inside the context's own package; type "string" with name
        // "app_name" would find R.string.app_name there.
        int temp = context.getResources().getIdentifier(resourcesName, resourcesType, context.getPackageName());
        // 0 is never a valid resource id, so it marks a miss; the 0 is still returned to the
        // caller.
        if(0 == temp){
            LogBaseUtil.errorOneSDKTag("资源文件读取不到 resourcesName:" + resourcesName);
        }
        return temp;
    }

    /**
     * 查找layout文件,注:layout目录下的文件
     *
     * @param layoutName :布局名称,不带后缀,不带路径。例:activity_main
     * @return int
     * */
    public static int getLayoutId(Context mContext, String layoutName) {
        // Like the typed getters below, this returns 0 without logging when the name is missing.
        return mContext.getResources().getIdentifier(layoutName, "layout", mContext.getPackageName());
    }

    /**
     * 查找string文件,注:values目录下的文件
     * R.string.xx
     *
     * @param stringName :string文件中某个String元素的name属性值,不带后缀,不带目录。例:world_hello
     * @return int
     * */
    public static int getStringId(Context mContext, String stringName) {

        return mContext.getResources().getIdentifier(stringName, "string", mContext.getPackageName());
    }

    /**
     * 查找drawable文件
     * R.drawable.xx
     *
     * @param drawableName :图片名称,不带后缀，不带路径。例:splash_icon
     * @return int
     * */
    public static int getDrawableId(Context mContext, String drawableName) {
        return mContext.getResources().getIdentifier(drawableName, "drawable", mContext.getPackageName());
    }

    public static int getTransitionId(Context mContext,String transitionName){
        // Uses the "transition" type, for transition XML resources.
        return mContext.getResources().getIdentifier(transitionName,"transition",mContext.getPackageName());
    }

    /**
     * 查找style文件
     * R.style.xx
     *
     * @param styleName :style值
     * @return int
     * */
    public static int getStyleId(Context mContext, String styleName) {
        return mContext.getResources().getIdentifier(styleName, "style", mContext.getPackageName());
    }

    /**
     * 查找id文件
     *
     * @param idName :id值
     * @return int
     * */
    public static int getId(Context mContext, String idName) {
        return mContext.getResources().getIdentifier(idName, "id", mContext.getPackageName());
    }

    /**
     * R.color.xx
     */
    public static int getColorId(Context mContext, String colorName) {
        return mContext.getResources().getIdentifier(colorName, "color", mContext.getPackageName());
    }

    /**
     * 查找raw文件夹下文件
     *
     * @param rawName :raw名称,不用带路径，不带后缀,例:splash_bg
     * @return int
     * */
    public static int getRawId(Context mContext, String rawName) {
        return mContext.getResources().getIdentifier(rawName, "raw", mContext.getPackageName());
    }

    public static int getDimenId(Context context, String resourceName) {
        // Uses the "dimen" type; a miss returns 0.
        return context.getResources().getIdentifier(resourceName, "dimen", context.getPackageName());
    }
}
