package com.obveren.raisedust.utils;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

public class Initialize {

    /**
     * Must run before the first SimpleDraweeView is inflated. Encoded images are held in Java
     * buffers, so decoding needs no native memory library.
     */
    public static void initializeFresco(Context context) {
        // The context is kept for the pipeline, so passing the application context avoids holding
        // an activity.
        Fresco.initialize(context, ImagePipelineConfig.newBuilder(context)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .build());
    }
}
