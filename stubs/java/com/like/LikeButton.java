// Stand-in for com.github.jd-alexander:LikeButton, which no registry serves here: a plain view that the
// video list items hold.
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LikeButton extends View {
    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
