// Stand-in for Fresco's entry point, written from this project's callers: newDraweeControllerBuilder()
// .setImageRequest(..).setOldController(..).build(). Needs no initialisation.
package com.facebook.drawee.backends.pipeline;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Builds controllers that only carry the image request; the old controller is ignored, where
 * Fresco reuses a compatible one.
 */
public class Fresco {

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }

    public static class PipelineDraweeControllerBuilder {
        private ImageRequest mImageRequest;

        public PipelineDraweeControllerBuilder setImageRequest(ImageRequest imageRequest) {
            mImageRequest = imageRequest;
            return this;
        }

        public PipelineDraweeControllerBuilder setOldController(DraweeController oldController) {
            return this;
        }

        public DraweeController build() {
            final ImageRequest request = mImageRequest;
            return new DraweeController() {
                @Override
                public ImageRequest getImageRequest() {
                    return request;
                }
            };
        }
    }
}
