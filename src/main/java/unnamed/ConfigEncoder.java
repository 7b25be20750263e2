/*
 * Encodes a CacheKey as three fields through a ValueWriter, using one shared INSTANCE and field
 * descriptors that are built once when the class loads.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class ConfigEncoder implements ErrorHandler {
    public static final ConfigEncoder INSTANCE = new ConfigEncoder();
    public static final FieldDescriptor IS_USING_LEGACY_API;
    public static final FieldDescriptor LANGUAGE_OPTION;
    public static final FieldDescriptor SDK_VERSION;

    static {
        // Each descriptor gets its own ProtoField tag map, with tags 3, 4 and 5 in declaration
        // order, passed through StatusUtils.copyUnmodifiable.
        HashMap hashMap = StatusUtils.singletonMapOf(ProtoField.class, new ProtoFieldTag(3));
        LANGUAGE_OPTION = new FieldDescriptor("languageOption", StatusUtils.copyUnmodifiable(hashMap));
        HashMap hashMap2 = StatusUtils.singletonMapOf(ProtoField.class, new ProtoFieldTag(4));
        IS_USING_LEGACY_API = new FieldDescriptor("isUsingLegacyApi", StatusUtils.copyUnmodifiable(hashMap2));
        HashMap hashMap3 = StatusUtils.singletonMapOf(ProtoField.class, new ProtoFieldTag(5));
        SDK_VERSION = new FieldDescriptor("sdkVersion", StatusUtils.copyUnmodifiable(hashMap3));
    }

    @Override
    public final void encode(Object peer, Object exception) throws IOException {
        ((ValueWriter) exception).writeValue(LANGUAGE_OPTION, ((CacheKey) peer).key);
        ((ValueWriter) exception).writeValue(IS_USING_LEGACY_API, (Object) null);
        ((ValueWriter) exception).writeValue(SDK_VERSION, (Object) null);
    }
}
