package com.garvobex.seasdk.btcore.widget.ubview;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

/**
 * A text view that shows HTML; its links can be handed to a listener instead of the browser.
 */
public class HtmlTextView extends TextView {

    public interface OnHtmlClickListener {
        /** A link of the text was tapped: its address and the text it is on. */
        void onClick(String url, String text);
    }

    public HtmlTextView(Context context) {
        super(context);
    }

    public void setHtml(String html) {
        setText(html == null ? "" : Html.fromHtml(html));
        setMovementMethod(UbLinkMovementMethod.getInstance());
    }

    public void setHtml(String html, final OnHtmlClickListener listener) {
        SpannableStringBuilder text = new SpannableStringBuilder(html == null ? "" : Html.fromHtml(html));
        for (final URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            final String linkText = text.subSequence(start, end).toString();
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onClick(span.getURL(), linkText);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
        setMovementMethod(UbLinkMovementMethod.getInstance());
    }
}
