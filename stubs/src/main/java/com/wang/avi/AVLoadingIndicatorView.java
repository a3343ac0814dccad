/*
 * Stand-in for the AVLoadingIndicatorView library (com.wang.avi), which no registry reachable here
 * serves. The screens only inflate it from their layouts and show or hide it, so it is a plain
 * View; it draws no animation.
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
