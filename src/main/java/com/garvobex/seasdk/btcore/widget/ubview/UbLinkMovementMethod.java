/*
 * Replaces LinkMovementMethod touch handling so that tapping a ClickableSpan in a TextView fires
 * its click without a visible link highlight. getInstance lazily creates one shared instance. For
 * down, move and up events it maps the touch point to a character offset and finds a clickable
 * span there. It then covers that span with a background color of 0; down also selects the link,
 * move clears the selection, and up runs onClick and then clears it.
 */
package com.garvobex.seasdk.btcore.widget.ubview;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class UbLinkMovementMethod extends LinkMovementMethod {
	private static LinkMovementMethod sInstance;
	
    public static MovementMethod getInstance() {
		if (sInstance == null)
			sInstance = new UbLinkMovementMethod();

		return sInstance;
	}
    
    @Override
	public boolean onTouchEvent(TextView widget, Spannable buffer,
			MotionEvent event) {
		int action = event.getAction();
		
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN
				|| action == MotionEvent.ACTION_MOVE) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Turns view coordinates into layout coordinates; for example a touch at x 50 with
			// left padding 10 and scrollX 0 becomes 40.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			// Equal start and end return spans covering that offset; when several overlap, only
			// the first is used.
			ClickableSpan[] link = buffer.getSpans(off, off,
					ClickableSpan.class);

			// Returns true only when a link is under the finger; otherwise it returns false
			// without calling the superclass handler.
			if (link.length != 0) {
				if (action == MotionEvent.ACTION_UP) {
					link[0].onClick(widget);//执行onClick

					buffer.setSpan(
							new BackgroundColorSpan(0),
							buffer.getSpanStart(link[0]),
							buffer.getSpanEnd(link[0]),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//手指抬起后背景色透明
					Selection.removeSelection(buffer);
				} else if (action == MotionEvent.ACTION_DOWN) {
					buffer.setSpan(
							new BackgroundColorSpan(0),
							buffer.getSpanStart(link[0]),
							buffer.getSpanEnd(link[0]),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					Selection.setSelection(buffer,
							buffer.getSpanStart(link[0]),
							buffer.getSpanEnd(link[0]));
				} else if (action == MotionEvent.ACTION_MOVE) {
					buffer.setSpan(new BackgroundColorSpan(0),
								buffer.getSpanStart(link[0]),
								buffer.getSpanEnd(link[0]),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//手指移动时背景色透明
					Selection.removeSelection(buffer);
				}
				return true;
			}
		}

		return false;
	}
}
