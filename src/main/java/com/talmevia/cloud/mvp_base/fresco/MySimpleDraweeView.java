/*
 * Extends Fresco's SimpleDraweeView with setters that load an image from a string URL or a Uri,
 * either as is or clipped to a circle. The round variants set circle rounding on the hierarchy
 * before loading. The sized variant also builds its own request, so the image is decoded at a
 * reduced size.
 */
package com.talmevia.cloud.mvp_base.fresco;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.talmevia.cloud.mvp_base.util.CommonUtils;

/**
 * Fresco image view with shortcuts for plain and circular images.
 */
public class MySimpleDraweeView extends SimpleDraweeView {

    public MySimpleDraweeView(Context context) {
        super(context);
    }

    public MySimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDraweeViewUrl(String url) {
        setImageURI(url);
    }

    /**
     * Shows the image cropped to a circle.
     */
    public void setRoundDraweeViewUrl(String url) {
        // The rounding stays on the hierarchy, so later plain loads into the same view are still
        // circular.
        getHierarchy().setRoundingParams(RoundingParams.asCircle());
        setImageURI(url);
    }

    /**
     * Circle image decoded at size x size dp, for small avatars.
     */
    public void setRoundDraweeViewUrl(String url, int size) {
        getHierarchy().setRoundingParams(RoundingParams.asCircle());
        if (url == null) {
            // A null URL clears the image instead of reaching Uri.parse.
            setImageURI((Uri) null);
            return;
        }
        // For example, size 40 on a screen of density 2 gives 80 px, so the image is decoded at
        // about 80x80.
        int px = CommonUtils.dp2px(size);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(px, px))
                .build();
        // Passing the old controller lets Fresco reuse it instead of building a new one for each
        // load.
        setController(Fresco.newDraweeControllerBuilder()
                .setOldController(getController())
                .setImageRequest(request)
                .build());
    }

    public void setRoundDraweeViewUri(Uri uri) {
        getHierarchy().setRoundingParams(RoundingParams.asCircle());
        setImageURI(uri);
    }
}
