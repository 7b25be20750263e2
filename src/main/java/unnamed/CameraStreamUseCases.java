package unnamed;

import android.os.Build;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 相机2流使用案例选项映射工具。Provides a utility class for using camera2 stream use case
 * options.
 */
public abstract class CameraStreamUseCases {
    public static final CaptureOption streamUseCaseOption =
            new CaptureOption("camera2.streamSpec.streamUseCase", long.class, null);

    /**
     * Both maps are keyed by stream use-case code. stable maps a code to use cases that may each
     * use it alone. sharing maps a code to the exact set that must be bound together. Both stay
     * empty below API 33.
     */
    public static final HashMap<Long, Set<UseCaseType>> stableUseCasesByCode = new HashMap<>();
    public static final HashMap<Long, Set<UseCaseType>> sharingUseCasesByCode = new HashMap<>();

    // 填充流使用案例在 API 33.
    static {
        if (Build.VERSION.SDK_INT >= 33) {
            HashSet<UseCaseType> previewStable = new HashSet<>();
            previewStable.add(UseCaseType.PREVIEW);
            previewStable.add(UseCaseType.METERING_REPEATING);
            stableUseCasesByCode.put((long) 4, previewStable);

            HashSet<UseCaseType> previewAnalysisStable = new HashSet<>();
            previewAnalysisStable.add(UseCaseType.PREVIEW);
            previewAnalysisStable.add(UseCaseType.METERING_REPEATING);
            previewAnalysisStable.add(UseCaseType.IMAGE_ANALYSIS);
            stableUseCasesByCode.put((long) 1, previewAnalysisStable);

            HashSet<UseCaseType> captureStable = new HashSet<>();
            captureStable.add(UseCaseType.IMAGE_CAPTURE);
            stableUseCasesByCode.put((long) 2, captureStable);

            HashSet<UseCaseType> videoStable = new HashSet<>();
            videoStable.add(UseCaseType.VIDEO_CAPTURE);
            stableUseCasesByCode.put((long) 3, videoStable);

            HashSet<UseCaseType> previewCaptureVideoSharing = new HashSet<>();
            previewCaptureVideoSharing.add(UseCaseType.PREVIEW);
            previewCaptureVideoSharing.add(UseCaseType.IMAGE_CAPTURE);
            previewCaptureVideoSharing.add(UseCaseType.VIDEO_CAPTURE);
            sharingUseCasesByCode.put((long) 4, previewCaptureVideoSharing);

            HashSet<UseCaseType> previewVideoSharing = new HashSet<>();
            previewVideoSharing.add(UseCaseType.PREVIEW);
            previewVideoSharing.add(UseCaseType.VIDEO_CAPTURE);
            sharingUseCasesByCode.put((long) 3, previewVideoSharing);
        }
    }

    /**
     * Creates a config with the specified stream use case.
     *
     * @param existingConfig       current config. 创建新配置后，所有现有配置也将保留。All
     *                             existing configs will also be preserved after the new
     *                             config is created.
     * @param targetStreamUseCases use case with which to create the new config.
     * @return 基于现有配置和提供的流使用案例的新配置；若现有配置已是该值则返回 null。A new config based on
     * existing config and the provided stream use case, or null if the existing config already
     * has that value.
     */
    public static CameraImplOptions withStreamUseCase(AttributeSet2 existingConfig,
            long targetStreamUseCases) {
        // Null means the option already holds the target value, so callers can skip the rebuild.
        // An absent option always produces a new config. The cast assumes the stored value is a
        // Long.
        if (existingConfig.containsKey(streamUseCaseOption)
                && ((Long) existingConfig.getValue(streamUseCaseOption)).longValue() == targetStreamUseCases) {
            return null;
        }

        // Copying existingConfig keeps every other option. Only the stream use case is replaced,
        // and the result carries tag 11.
        MutableAttributeSet builder = MutableAttributeSet.from(existingConfig);
        builder.put(streamUseCaseOption, targetStreamUseCases);
        return new CameraImplOptions(11, builder);
    }

    /**
     * Returns whether the {@link UseCaseType} is supported by the camera device.
     *
     * 如果SDK版本低于33，则返回 false。Returns false if the SDK version is lower than 33.
     *
     * @param useCase          用例。The use case
     * @param streamUseCases long value assigned to the stream use case option. There can be only
     *                         one use case type assigned to the stream when using stable set of
     *                         use cases. In case of sharing the combination of different use
     *                         cases must be supported by the camera device.
     * @param cameraUseCases 将同时绑定用例类型列表。List of use case types which will be bound at the same
     *                         time.
     * @return if the use case type is supported by the camera device with the specified
     * stream use cases.
     */
    public static boolean isSupportedUseCases(UseCaseType useCase, long streamUseCases,
            List<UseCaseType> cameraUseCases) {
        if (Build.VERSION.SDK_INT >= 33) {
            // 流共享用例必须在camera2集中列出。Stream sharing use cases must be listed in camera2.
            if (useCase == UseCaseType.STREAM_SHARING) {
                // A code with no sharing entry never supports stream sharing.
                if (!sharingUseCasesByCode.containsKey(streamUseCases)) {
                    return false;
                }
                Set<UseCaseType> sharingUseCases = sharingUseCasesByCode.get(streamUseCases);
                // The size check and the membership loop together require the bound list to match
                // the set in size, with every element in it.
                if (cameraUseCases.size() != sharingUseCases.size()) {

                    return false;
                }

                for (UseCaseType cameraUseCase : cameraUseCases) {
                    if (!sharingUseCases.contains(cameraUseCase)) {
                        return false;
                    }
                }

                return true;
            }

            // Any other use case only needs to be in the stable set for the code. An unknown code
            // gives null, which yields false.
            Set<UseCaseType> stableUseCases = stableUseCasesByCode.get(streamUseCases);
            return stableUseCases != null && stableUseCases.contains(useCase);
        } else {
            return false;
        }
    }

    /**
     * True only when the sharing flag is absent or false, a template type is present and equals 2,
     * and useCaseType has ordinal 0. If the flag is explicitly true, the result is false.
     */
    public static boolean isStreamSharingEnabled(AttributeSet2 mergedConfig,
            UseCaseType useCaseType) {
        boolean isStreamSharingEnabled =
                (Boolean) mergedConfig.getOrDefault(UseCaseOptions.STREAM_SHARING_OPTION, Boolean.FALSE);

        if (!isStreamSharingEnabled) {
            if (mergedConfig.containsKey(CameraImplOptions.TEMPLATE_TYPE)) {
                // The cast assumes the template value is stored as an Integer.
                int mergedUseCaseTemplate = (Integer) mergedConfig.getValue(CameraImplOptions.TEMPLATE_TYPE);

                // 序号为 0 的用例类型在合并配置的模板值为 2 时成立
                if (useCaseType.ordinal() == 0 && mergedUseCaseTemplate == 2) {
                    return true;
                }
            }
        }
        return false;
    }
}
