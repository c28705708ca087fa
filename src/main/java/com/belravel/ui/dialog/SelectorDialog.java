/*
 * Shows a titled set of buttons built from configs. It reports the tapped button's tag through
 * onSelect, or calls onCancel on close, back or a dialog cancel. show writes the fields directly
 * before showDialog, and initDatas then builds the buttons, with this dialog as their shared click
 * listener.
 */
package com.belravel.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.garvobex.seasdk.btcore.widget.UbDialog;
import com.belravel.ui.view.dialogview.SelectorView;

import java.util.List;

/**
 * 选择框
 */
public class SelectorDialog extends UbDialog implements View.OnClickListener{

    String title;
    /**
     * Passed unchanged to SelectorView.addButtons, which turns each array into one button.
     */
    List<String[]>configs;
    SelectorListener selectorListener;


    SelectorView selectorView;

    @Override
    protected void setTransparent() {
        setTransparent(true);
    }

    public static void show(Activity activity, String title, List<String[]>configs, SelectorListener selectorListener){
        final SelectorDialog selectorDialog = new SelectorDialog();
        selectorDialog.selectorListener = selectorListener;
        selectorDialog.configs = configs;
        selectorDialog.title = title;

        // The cancel listener is attached before showing, so a cancel not made through the close
        // button still reaches onCancel.
        selectorDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (selectorDialog.selectorListener != null){
                    selectorDialog.selectorListener.onCancel();
                }
            }
        });
        selectorDialog.showDialog(activity);
    }

    @Override
    protected void initDatas() {
        selectorView.getBtnClose().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                if (selectorListener != null){
                    selectorListener.onCancel();
                }
            }
        });
        selectorView.addButtons(configs);

        // The title is set as HTML, so markup in it is rendered.
        selectorView.getTitile().setHtml(title);

    }

    @Override
    protected String getClazzName() {
        return getClass().getSimpleName();
    }



    @Override
    protected View createView(Activity activity) {
        // The dialog is passed as the click listener, so every added button's tap lands in onClick
        // below.
        return selectorView =  new SelectorView(this,this);
    }

    @Override
    public void onBackPressed() {
        // Back runs the close button's path, so it dismisses and calls onCancel.
        selectorView.getBtnClose().performClick();
    }

    @Override
    public void onClick(View v) {
        dismissDialog();
        if (selectorListener != null){
            // Each button needs a non-null tag, set by the view, or toString throws; the tag
            // string is what onSelect receives.
            selectorListener.onSelect(v.getTag().toString());
        }

    }


    public interface SelectorListener{
        public void onSelect(String type);
        public void onCancel();
    }


    @Override
    protected void onGetData(Bundle bundle) {

    }

    @Override
    protected void onSaveData(Bundle bundle) {

    }
}
