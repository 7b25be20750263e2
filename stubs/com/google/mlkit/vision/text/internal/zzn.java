// Stand-in for ML Kit's text recognizer client (com.google.mlkit.vision.text.internal.zzn): a MobileVisionBase over the recognition task, closed with its owner's lifecycle.
package com.google.mlkit.vision.text.internal;

import com.google.mlkit.vision.common.internal.MobileVisionBase;

import java.util.concurrent.Executor;

import unnamed.ExecutorConfig;
import unnamed.LifecycleCloseable;
import unnamed.ModelLoader;

public class zzn extends MobileVisionBase implements LifecycleCloseable {
    /** Options the recognizer was made with. */
    public final ExecutorConfig options;

    public zzn(ModelLoader task, Executor executor, ExecutorConfig options) {
        super(task, executor);
        this.options = options;
    }

    @Override
    public synchronized void close() {
        super.close();
    }
}
