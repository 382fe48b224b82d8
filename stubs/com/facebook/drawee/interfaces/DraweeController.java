// Stand-in for Fresco's DraweeController: what a SimpleDraweeView shows; written from this project's callers.
package com.facebook.drawee.interfaces;

import com.facebook.imagepipeline.request.ImageRequest;

public interface DraweeController {
    ImageRequest getImageRequest();
}
