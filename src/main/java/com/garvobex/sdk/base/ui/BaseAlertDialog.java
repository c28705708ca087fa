/*
 * Shows one alert at a time, with an optional title and message and up to three text buttons,
 * built on DialogFragment but usually displayed as a plain Dialog. showDialog dismisses any
 * earlier alert through hideDialog and creates a new instance held in a static field. It then
 * builds its own Dialog with createDialog, fills the views and listeners, and shows that Dialog
 * directly. getDialog returns this Dialog when it exists, so setupDialog and setCancelable work on
 * either path. When the framework creates the fragment instead, onCreate reads the texts,
 * onCreateView inflates the layout and onActivityCreated configures the window.
 */
package com.garvobex.sdk.base.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garvobex.sdk.base.util.LogBaseUtil;
import com.garvobex.sdk.base.util.ResourceUtil;

public class BaseAlertDialog extends DialogFragment {
  /**
   * Dialog built by createDialog. It is null on the framework path, where the superclass dialog is
   * used instead.
   */
  private Dialog currentDialog;

  private static final String BUNDLE_KEY_TITLE = "title";
  private static final String BUNDLE_KEY_MESSAGE = "message";
  private static final String BUNDLE_KEY_LEFT = "left";
  private static final String BUNDLE_KEY_MIDDLE = "middle";
  private static final String BUNDLE_KEY_RIGHT = "right";

  private DialogInterface.OnCancelListener onCancelListener;

  /**
   * The one alert shown through showDialog; each call replaces it, and hideDialog clears it.
   */
  private static BaseAlertDialog baseAlertDialog = null;

  private TextView titleTextView = null;
  private TextView messageTextView = null;
  private TextView leftTextView = null;
  private TextView middleTextView = null;
  private TextView rightTextView = null;

  /**
   * Texts read in onCreate and applied in createView; any missing or empty value becomes an empty
   * string, so none stays null.
   */
  private String titleData = null;
  private String msgData = null;
  private String leftData = null;
  private String middleData = null;
  private String rightData = null;

  @Override public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    // Arguments win over saved state: saved state is read only when no arguments were set.
    if (bundle != null) {
      titleData = bundle.getString(BUNDLE_KEY_TITLE);
      msgData = bundle.getString(BUNDLE_KEY_MESSAGE);
      leftData = bundle.getString(BUNDLE_KEY_LEFT);
      middleData = bundle.getString(BUNDLE_KEY_MIDDLE);
      rightData = bundle.getString(BUNDLE_KEY_RIGHT);
    } else if (savedInstanceState != null) {
      titleData = savedInstanceState.getString(BUNDLE_KEY_TITLE);
      msgData = savedInstanceState.getString(BUNDLE_KEY_MESSAGE);
      leftData = savedInstanceState.getString(BUNDLE_KEY_LEFT);
      middleData = savedInstanceState.getString(BUNDLE_KEY_MIDDLE);
      rightData = savedInstanceState.getString(BUNDLE_KEY_RIGHT);
    }
    if (TextUtils.isEmpty(titleData)) {
      titleData = "";
    }
    if (TextUtils.isEmpty(msgData)) {
      msgData = "";
    }
    if (TextUtils.isEmpty(leftData)) {
      leftData = "";
    }
    if (TextUtils.isEmpty(middleData)) {
      middleData = "";
    }
    if (TextUtils.isEmpty(rightData)) {
      rightData = "";
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    // Runs before the superclass call, which attaches the view to the dialog, because
    // requestFeature in setupDialog must come before any content is set.
    setupDialog();
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return createView(getActivity());
  }

  private View createView(Activity activity) {
    LayoutInflater inflater = activity.getLayoutInflater();
    int layoutResourcesId =
        ResourceUtil.getLayoutId(activity, "bt_dialog");
    // Inflated without a parent, so the layout parameters of the root are not applied here.
    View v = inflater.inflate(layoutResourcesId, null);

    titleTextView = v.findViewById(
        ResourceUtil.getId(activity, "bt_dialog_title_tv"));
    if (!TextUtils.isEmpty(titleData)) {
      titleTextView.setText(titleData);
      titleTextView.setVisibility(View.VISIBLE);
    } else {
      titleTextView.setVisibility(View.GONE);
    }
    messageTextView = v.findViewById(
        ResourceUtil.getId(activity, "bt_dialog_message_tv"));
    if (!TextUtils.isEmpty(msgData)) {
      messageTextView.setText(msgData);
      messageTextView.setVisibility(View.VISIBLE);
    } else {
      messageTextView.setVisibility(View.GONE);
    }

    // Buttons get no listener here and only showDialog passes listeners, so after the framework
    // recreates the fragment the buttons show their text but run no callback.
    leftTextView = v.findViewById(
        ResourceUtil.getId(activity, "bt_dialog_left_tv"));
    setupClickView(leftTextView, leftData, null);
    middleTextView = v.findViewById(
        ResourceUtil.getId(activity, "bt_dialog_middle_tv"));
    setupClickView(middleTextView, middleData, null);
    rightTextView = v.findViewById(
        ResourceUtil.getId(activity, "bt_dialog_right_tv"));
    setupClickView(rightTextView, rightData, null);

    return v;
  }

  /**
   * A null or empty text hides the title or message and makes a button invisible. For example,
   * left "Cancel", middle null and right "OK" show two buttons with an empty slot between them.
   * Any exception is printed and swallowed, so a failure shows nothing.
   */
  public static void showDialog(Activity context, String title, String message, String left,
      String middle, String right, View.OnClickListener leftOnClickListener,
      View.OnClickListener middleOnClickListener, View.OnClickListener rightOnClickListener,
      boolean cancelable, boolean canceledOnTouchOutside,
      DialogInterface.OnCancelListener cancelListener) {
    try {
      hideDialog();

      // A finishing activity gets no new dialog, though the previous one has still been dismissed
      // above.
      if (!context.isFinishing()) {
        baseAlertDialog = new BaseAlertDialog();
        baseAlertDialog.setOnCancelListener(cancelListener);
        // createDialog must run before the setup calls below, because it inflates the views they
        // fill.
        baseAlertDialog.createDialog(context);
        baseAlertDialog.setupShowView(baseAlertDialog.titleTextView, title);
        baseAlertDialog.setupShowView(baseAlertDialog.messageTextView, message);
        baseAlertDialog.setupClickView(baseAlertDialog.leftTextView, left,
            leftOnClickListener);
        baseAlertDialog.setupClickView(baseAlertDialog.middleTextView, middle,
            middleOnClickListener);
        baseAlertDialog.setupClickView(baseAlertDialog.rightTextView, right,
            rightOnClickListener);

        // The same texts are stored as arguments under the keys onCreate reads back.
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_TITLE, title);
        bundle.putSerializable(BUNDLE_KEY_MESSAGE, message);
        bundle.putSerializable(BUNDLE_KEY_LEFT, left);
        bundle.putSerializable(BUNDLE_KEY_MIDDLE, middle);
        bundle.putSerializable(BUNDLE_KEY_RIGHT, right);
        baseAlertDialog.setArguments(bundle);
        baseAlertDialog.setCancelable(cancelable, canceledOnTouchOutside);
        // Shown directly on the Dialog, not through a fragment transaction.
        baseAlertDialog.getDialog().show();
        LogBaseUtil.verboseOneSDKTag("BaseAlertDialog is show");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Does nothing when no alert is held. Otherwise it dismisses the own Dialog if there is one, or
   * else the fragment with state loss allowed, and clears the static field even when dismissal
   * throws.
   */
  public static void hideDialog() {
    if (baseAlertDialog != null) {
      try {
        if (baseAlertDialog.currentDialog != null) {
          baseAlertDialog.currentDialog.dismiss();
        } else {
          baseAlertDialog.dismissAllowingStateLoss();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      baseAlertDialog = null;
    }
  }

  /**
   * An empty text removes the view from the layout with GONE.
   */
  private void setupShowView(TextView textView, String message) {
    if (TextUtils.isEmpty(message)) {
      textView.setVisibility(View.GONE);
    } else {
      textView.setText(message);
      textView.setVisibility(View.VISIBLE);
    }
  }

  private void setupClickView(TextView textView, String message,
      View.OnClickListener clickListener) {
    // The listener is set first because setOnClickListener also makes the view clickable; the
    // setClickable calls below then decide the final state.
    textView.setOnClickListener(clickListener);
    if (TextUtils.isEmpty(message)) {
      textView.setText("");
      textView.setClickable(false);
      // INVISIBLE rather than GONE keeps the button's space, so the other buttons stay in place.
      textView.setVisibility(View.INVISIBLE);
    } else {
      textView.setText(message);
      textView.setClickable(true);
      textView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Applies to the own Dialog when there is one, otherwise to the fragment's dialog and the
   * fragment's own cancelable flag.
   */
  private void setCancelable(boolean cancelable, boolean canceledOnTouchOutside) {
    if (currentDialog != null) {
      currentDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
      currentDialog.setCancelable(cancelable);
    } else {
      getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
      super.setCancelable(cancelable);
    }
  }

  /**
   * Lets the shared setup code reach whichever dialog is actually in use.
   */
  @Override public Dialog getDialog() {
    return currentDialog == null ? super.getDialog() : currentDialog;
  }

  private void createDialog(Activity activity) {
    currentDialog = new Dialog(activity, getTheme());
    // setupDialog runs before setContentView so that its requestFeature call precedes the content.
    setupDialog();
    currentDialog.setContentView(createView(activity));
  }

  private void setOnCancelListener(DialogInterface.OnCancelListener listener) {
    onCancelListener = listener;
  }

  private void setupDialog() {
    // Keep the soft keyboard hidden and remove the dialog title
    Window window = getDialog().getWindow();
    if (window != null) {
      window.setSoftInputMode(
          WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
      window.requestFeature(Window.FEATURE_NO_TITLE);
    }
    // The cancel listener is attached only if showDialog supplied one; on the framework path it
    // stays null.
    if (onCancelListener != null) {
      getDialog().setOnCancelListener(onCancelListener);
    }
    setStyle(ResourceUtil.getStyleId(getDialog().getContext(), "bt_dialog_style"), 0);
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // Saves the texts now on screen, which onCreate reads back when there are no arguments; this
    // needs createView to have set the view fields.
    outState.putString(BUNDLE_KEY_TITLE, titleTextView.getText().toString());
    outState.putString(BUNDLE_KEY_MESSAGE, messageTextView.getText().toString());
    outState.putString(BUNDLE_KEY_LEFT, leftTextView.getText().toString());
    outState.putString(BUNDLE_KEY_MIDDLE, middleTextView.getText().toString());
    outState.putString(BUNDLE_KEY_RIGHT, rightTextView.getText().toString());
  }
}
