/*
 * A PopupWindow that places itself relative to an anchor view using a vertical position code, a
 * horizontal position code and x/y offsets, then shows as a drop-down. The drop-down origin is the
 * anchor's bottom-left corner. showAtAnchor sizes the popup from the content view's measured size.
 * showAligned uses a width and height supplied by the caller.
 */
package cn.galsalor.classinsdk.classroom.commonview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.PopupWindowCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public class RelativePopupWindow extends PopupWindow {
    public void showAtAnchor(@NonNull View anchor, int vertPos, int horizPos, int x, int y) {
        View contentView = getContentView();
        // Specs of 0 are MeasureSpec.UNSPECIFIED, so the content reports its natural wrap-content
        // size.
        contentView.measure(0, 0);
        int contentWidth = contentView.getMeasuredWidth();
        int contentHeight = contentView.getMeasuredHeight();
        // Vertical codes: 0 centres the popup on the anchor, 1 puts it above the anchor, 3 aligns
        // the top edges, 4 aligns the bottom edges, and any other value leaves it below the
        // anchor. For example, with anchor height 40 and content height 100, code 0 subtracts 20 +
        // 50 = 70 from y.
        if (vertPos == 0) {
            y -= (anchor.getHeight() / 2) + (contentHeight / 2);
        } else if (vertPos == 1) {
            y -= anchor.getHeight() + contentHeight;
        } else if (vertPos != 3) {
            if (vertPos == 4) {
                y -= contentHeight;
            }
        } else {
            y -= anchor.getHeight();
        }
        // Horizontal codes: 0 centres the popup, 1 puts it left of the anchor, 2 puts it right of
        // the anchor, 4 aligns the right edges, and any other value aligns the left edges.
        if (horizPos == 0) {
            x += (anchor.getWidth() / 2) - (contentWidth / 2);
        } else if (horizPos == 1) {
            x -= contentWidth;
        } else if (horizPos == 2) {
            x += anchor.getWidth();
        } else if (horizPos == 4) {
            x -= contentWidth - anchor.getWidth();
        }
        // Gravity 0 keeps the default drop-down alignment, so the computed x and y are the only
        // adjustment.
        PopupWindowCompat.showAsDropDown(this, anchor, x, y, 0);
    }

    public RelativePopupWindow(Context context) {
        super(context);
    }

    public RelativePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RelativePopupWindow() {
    }

    public void showAligned(@NonNull View anchor, int vAlign, int hAlign, int x, int y, int height, int width) {
        getContentView().measure(0, 0);
        // Uses the same position codes as showAtAnchor, with the caller's height and width. For
        // example, width 200 with anchor width 80 and hAlign 4 subtracts 120 from x.
        if (vAlign == 0) {
            y -= (anchor.getHeight() / 2) + (height / 2);
        } else if (vAlign == 1) {
            y -= anchor.getHeight() + height;
        } else if (vAlign != 3) {
            if (vAlign == 4) {
                y -= height;
            }
        } else {
            y -= anchor.getHeight();
        }
        if (hAlign == 0) {
            x += (anchor.getWidth() / 2) - (width / 2);
        } else if (hAlign == 1) {
            x -= width;
        } else if (hAlign == 2) {
            x += anchor.getWidth();
        } else if (hAlign == 4) {
            x -= width - anchor.getWidth();
        }
        PopupWindowCompat.showAsDropDown(this, anchor, x, y, 0);
    }
}
