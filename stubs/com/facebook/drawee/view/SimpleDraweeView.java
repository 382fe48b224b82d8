// Stand-in for Fresco's SimpleDraweeView: an ImageView whose controller's image is loaded through Picasso;
// written from this project's callers (inflated in list rows, getController, setController).
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.interfaces.DraweeController;
import com.squareup.picasso.Picasso;

public class SimpleDraweeView extends ImageView {
    private DraweeController mController;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraweeController getController() {
        return mController;
    }

    public void setController(DraweeController controller) {
        mController = controller;
        if (controller != null && controller.getImageRequest() != null) {
            Picasso.with(getContext()).load(controller.getImageRequest().getSourceUri()).into(this);
        }
    }
}
