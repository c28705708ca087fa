/*
 * Stand-in for the Unity engine's player (the engine itself is not rebuilt). It is a plain view that
 * shows where the game would render, keeps the running activity, and hands every message sent to
 * the game to the game side that the start command (or a test) installs.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class UnityPlayer extends FrameLayout {

    /** The game side: receives what the Android layer sends with UnitySendMessage. */
    public interface GameSide {
        void onMessage(String gameObject, String method, String message);
    }

    public static Activity currentActivity;
    public static volatile GameSide gameSide;

    private boolean paused;

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
        setBackgroundColor(Color.rgb(24, 60, 96));
        TextView label = new TextView(context);
        label.setText("Game view");
        label.setTextColor(Color.WHITE);
        label.setTextSize(28);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        GameSide side = gameSide;
        if (side != null) {
            side.onMessage(gameObject, method, message);
        } else {
            Log.i("UnityPlayer", gameObject + "." + method + " <- " + message);
        }
    }

    public View getView() {
        return this;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public void quit() {
        if (currentActivity == getContext()) {
            currentActivity = null;
        }
    }

    /** Key events go to the game, which decides what they do. */
    public boolean injectEvent(KeyEvent event) {
        return true;
    }
}
