/*
 * Fills a session configuration builder from a use case's options. A default capture
 * configuration, when present, supplies the template type, its camera capture callbacks and its
 * implementation options. Explicit options for template type, capture callback and camera
 * implementation settings are then applied on top. INSTANCE is a shared instance with no state.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CaptureConfigBuilder {
    public static final CaptureConfigBuilder INSTANCE = new CaptureConfigBuilder();


    public void buildCaptureConfig(AttributeSet2 extraDataBuilder, AutoFocusCheck sessionConfigBuilder) {

        CaptureSettings singleCameraConfig = (CaptureSettings) extraDataBuilder.retrieveOption(UseCaseOptions.DEFAULT_CAPTURE_CONFIG, null);
        AttributeBundle implementationOptions = AttributeBundle.EMPTY;
        CaptureOption defaultOption = CaptureSettings.DEFAULT_OPTION;
        HashSet surfaces = new HashSet<>();
        MutableAttributeSet mutableOptions = MutableAttributeSet.create();
        ArrayList callbacks = new ArrayList<>();
        TagMap tagMap = MutableTagMap.create();
        ArrayList surfaceList = new ArrayList<>(surfaces);
        AttributeBundle options = AttributeBundle.copyOf(mutableOptions);
        ArrayList callbackList = new ArrayList<>(callbacks);
        TagMap emptyTags = TagMap.EMPTY;
        ArrayMap tagCopy = new ArrayMap<>();
        ArrayMap tags = tagMap.tags;
        for (String key : (Set<String>) tags.keySet()) {
            tagCopy.put(key, tags.get(key));
        }
        TagMap copiedTags = new TagMap(tagCopy);
        new CaptureSettings(surfaceList, options, -1, false, callbackList, false, copiedTags, null);
        int templateType;
        // Without a default capture config, the template type falls back to -1 and the
        // implementation options stay empty.
        if (singleCameraConfig != null) {
            templateType = singleCameraConfig.templateType;
            sessionConfigBuilder.addAllCameraCaptureCallbacks(singleCameraConfig.cameraCaptureCallbacks);
            implementationOptions = singleCameraConfig.implementationOptions;
        } else {
            templateType = -1;
        }
        // Assigning here replaces whatever options the builder held. It must come before the
        // addImplementationOptions call at the end, or the options added there would be thrown
        // away.
        sessionConfigBuilder.implementationOptions = MutableAttributeSet.from(implementationOptions);
        Object templateKey = CameraImplOptions.TEMPLATE_TYPE;
        // An explicit TEMPLATE_TYPE option wins; otherwise the value derived above is kept.
        sessionConfigBuilder.templateType = (Integer) extraDataBuilder.retrieveOption(CameraImplOptions.TEMPLATE_TYPE, templateType);
        EmptyCaptureCallback defaultCallback = new EmptyCaptureCallback();
        // With no CAPTURE_CALLBACK option an EmptyCaptureCallback is used, so one wrapped callback
        // is added on every call.
        CameraCaptureSession.CaptureCallback callback = (CameraCaptureSession.CaptureCallback) extraDataBuilder.retrieveOption(CameraImplOptions.CAPTURE_CALLBACK, defaultCallback);
        sessionConfigBuilder.addCameraCaptureCallback(new CaptureCallbackHolder(callback));
        sessionConfigBuilder.addImplementationOptions(CameraImplOptions.from(extraDataBuilder));
    }
}
