// Stand-in for VisionKit's pipeline options holder (com.google.android.libraries.vision.visionkit.pipeline.alt.a): keeps the pipeline config message.
package com.google.android.libraries.vision.visionkit.pipeline.alt;

import unnamed.ConfigMessage8;

public class a {
    public final ConfigMessage8 options;

    public a(ConfigMessage8 options) {
        this.options = options;
    }
}
