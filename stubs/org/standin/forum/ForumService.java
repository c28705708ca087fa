/*
 * Stand-in for the Cafe community forum service (outside code that can't be had here). It starts
 * at once, shows its homepage or its widget as a plain window with a close button, takes images
 * to post, and reports screen recording starting and ending. Each call is logged.
 */
package org.standin.forum;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class ForumService {
    /** What the forum tells its host. */
    public interface Callback {
        void onInit(boolean success);

        void onShow();

        void onHide();

        void onRecordStarted();

        void onRecordFinished();
    }

    public static final List<String> posts = new ArrayList<>();
    private static Callback callback;
    private static Dialog shown;

    private ForumService() {
    }

    public static void init(Activity activity, Callback forumCallback) {
        callback = forumCallback;
        System.out.println("forum: init");
        callback.onInit(true);
    }

    public static void showHome(Activity activity) {
        show(activity, "Forum home: latest posts");
    }

    public static void showWidget(Activity activity) {
        show(activity, "Forum widget");
    }

    private static void show(Activity activity, String title) {
        if (shown != null) {
            shown.dismiss();
        }
        Dialog dialog = new Dialog(activity);
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setBackgroundColor(Color.WHITE);
        page.setPadding(40, 40, 40, 40);
        TextView text = new TextView(activity);
        text.setText(title);
        text.setTextColor(Color.BLACK);
        page.addView(text);
        Button close = new Button(activity);
        close.setText("Close forum");
        close.setOnClickListener(v -> dialog.dismiss());
        page.addView(close);
        dialog.setContentView(page);
        dialog.setOnDismissListener(d -> {
            shown = null;
            callback.onHide();
        });
        dialog.show();
        shown = dialog;
        System.out.println("forum: show " + title);
        callback.onShow();
    }

    /** Posts an image (a file or content address) to the forum. */
    public static void postImage(String imageUri) {
        posts.add(imageUri);
        System.out.println("forum: post image " + imageUri);
    }

    public static void startRecord() {
        callback.onRecordStarted();
    }

    public static void stopRecord() {
        callback.onRecordFinished();
    }
}
