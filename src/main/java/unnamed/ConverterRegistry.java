/*
 * Maps recognised-text records into RecognizedText values, registers one encoder per record class
 * with a TypeBinder, and runs a two-step permission check for module loading. The final kind
 * field, fixed at construction, picks the branch in apply. Kind 9 handles a line record. Every
 * other kind handles an element record, including the shared TYPE_ONE (1), TYPE_TWO (2) and the
 * no-argument constructor's 5. registerAdapters and loadModule do not read kind, so they behave
 * the same on every instance.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;

import unnamed.ConverterRegistryRecords.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ConverterRegistry implements Mapper, ModuleLoader {
    /**
     * Selects the apply branch. Because it is final, an instance's mapping cannot change after
     * construction, and only 9 has its own case.
     */
    public final int kind;
    /**
     * Shared kind-1 instance; apply on it takes the default branch and expects TextElementData.
     */
    public static final ConverterRegistry TYPE_ONE = new ConverterRegistry(1);
    /**
     * Shared kind-2 instance, which behaves in apply exactly like TYPE_ONE.
     */
    public static final ConverterRegistry TYPE_TWO = new ConverterRegistry(2);
    public static ConverterRegistry sharedInstance;
    public static ConverterRegistry cachedInstance;

    /**
     * Sets kind 5, which apply treats like any other non-9 kind.
     */
    public ConverterRegistry() {
        this.kind = 5;
        new ArrayList();
        new HashMap();
    }

    /**
     * Accepts any int without checking; every value other than 9 falls to the default branch of
     * apply.
     */
    public ConverterRegistry(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object input) {
        // The cast in each branch fixes the input type for that kind. Passing the other record
        // type throws ClassCastException, and a null input throws NullPointerException as soon as
        // its fields are read.
        switch (this.kind) {
            case 9:
                TextLineData line = (TextLineData) input;
                // Line records keep their own text, bounds and corner points unchanged and get an
                // empty language, unlike the default branch, which substitutes "und".
                return new RecognizedText(line.text, line.bounds, line.cornerPoints, "");
            default:
                TextElementData element = (TextElementData) input;
                TextBox box = element.box;
                String language = element.language;
                // Corner points are derived from the box, and the bounds are then computed from
                // those same points, so both describe one quad.
                List points = QuadGeometry.cornerPoints(box);
                String text = element.text;
                // Null or empty text becomes "", so RecognizedText always receives a non-null text
                // on this branch.
                String safeText = !Strings.isNullOrEmpty(text) ? text : "";
                Rect bounds = QuadGeometry.boundingRect(points);
                // "und" is the language tag for an undetermined language
                String safeLanguage = Strings.isNullOrEmpty(language) ? "und" : language;
                float score = element.box.score;
                SharedValue sharedValue = SharedValues.DEFAULT;
                DefaultToken defaultToken = DefaultToken.INSTANCE;
                // The result carries the derived bounds and points together with the defaulted
                // text and language.
                return new RecognizedText(safeText, bounds, points, safeLanguage);
        }
    }

    // Registers the encoder used for each record type
    public final void registerAdapters(TypeBinder typeBinder) {
        // Each call pairs one class with its encoder singleton, giving 141 pairs in all, one per
        // line. No class appears twice in the list, so the outcome does not depend on how
        // TypeBinder treats a repeated key.
        typeBinder.bind(EncodedRecord1.class, EncodedRecord1Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord2.class, EncodedRecord2Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord3.class, EncodedRecord3Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord4.class, EncodedRecord4Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord5.class, EncodedRecord5Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord6.class, EncodedRecord6Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord7.class, EncodedRecord7Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord8.class, EncodedRecord8Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord9.class, EncodedRecord9Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord10.class, EncodedRecord10Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord11.class, EncodedRecord11Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord12.class, EncodedRecord12Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord13.class, EncodedRecord13Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord14.class, EncodedRecord14Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord15.class, EncodedRecord15Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord16.class, EncodedRecord16Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord17.class, EncodedRecord17Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord18.class, EncodedRecord18Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord19.class, EncodedRecord19Encoder.INSTANCE);
        // QuadGeometry, the same helper apply uses for corner points and bounds, is registered
        // here with its own encoder between records 19 and 21.
        typeBinder.bind(QuadGeometry.class, QuadGeometryEncoder.INSTANCE);
        typeBinder.bind(EncodedRecord21.class, EncodedRecord21Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord22.class, EncodedRecord22Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord23.class, EncodedRecord23Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord24.class, EncodedRecord24Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord25.class, EncodedRecord25Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord26.class, EncodedRecord26Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord27.class, EncodedRecord27Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord28.class, EncodedRecord28Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord29.class, EncodedRecord29Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord30.class, EncodedRecord30Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord31.class, EncodedRecord31Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord32.class, EncodedRecord32Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord33.class, EncodedRecord33Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord34.class, EncodedRecord34Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord35.class, EncodedRecord35Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord36.class, EncodedRecord36Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord37.class, EncodedRecord37Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord38.class, EncodedRecord38Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord39.class, EncodedRecord39Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord40.class, EncodedRecord40Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord41.class, EncodedRecord41Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord42.class, EncodedRecord42Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord43.class, EncodedRecord43Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord44.class, EncodedRecord44Encoder.INSTANCE);
        // Strings is bound exactly like a record type, with StringsEncoder as its encoder.
        typeBinder.bind(Strings.class, StringsEncoder.INSTANCE);
        typeBinder.bind(EncodedRecord46.class, EncodedRecord46Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord47.class, EncodedRecord47Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord48.class, EncodedRecord48Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord49.class, EncodedRecord49Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord50.class, EncodedRecord50Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord51.class, EncodedRecord51Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord52.class, EncodedRecord52Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord53.class, EncodedRecord53Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord54.class, EncodedRecord54Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord55.class, EncodedRecord55Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord56.class, EncodedRecord56Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord57.class, EncodedRecord57Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord58.class, EncodedRecord58Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord59.class, EncodedRecord59Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord60.class, EncodedRecord60Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord61.class, EncodedRecord61Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord62.class, EncodedRecord62Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord63.class, EncodedRecord63Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord64.class, EncodedRecord64Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord65.class, EncodedRecord65Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord66.class, EncodedRecord66Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord67.class, EncodedRecord67Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord68.class, EncodedRecord68Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord69.class, EncodedRecord69Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord70.class, EncodedRecord70Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord71.class, EncodedRecord71Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord72.class, EncodedRecord72Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord73.class, EncodedRecord73Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord74.class, EncodedRecord74Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord75.class, EncodedRecord75Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord76.class, EncodedRecord76Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord77.class, EncodedRecord77Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord78.class, EncodedRecord78Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord79.class, EncodedRecord79Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord80.class, EncodedRecord80Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord81.class, EncodedRecord81Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord82.class, EncodedRecord82Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord83.class, EncodedRecord83Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord84.class, EncodedRecord84Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord85.class, EncodedRecord85Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord86.class, EncodedRecord86Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord87.class, EncodedRecord87Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord88.class, EncodedRecord88Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord89.class, EncodedRecord89Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord90.class, EncodedRecord90Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord91.class, EncodedRecord91Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord92.class, EncodedRecord92Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord93.class, EncodedRecord93Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord94.class, EncodedRecord94Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord95.class, EncodedRecord95Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord96.class, EncodedRecord96Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord97.class, EncodedRecord97Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord98.class, EncodedRecord98Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord99.class, EncodedRecord99Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord100.class, EncodedRecord100Encoder.INSTANCE);
        // ParcelUtils, the helper LabelledList writes through, also gets an encoder binding here.
        typeBinder.bind(ParcelUtils.class, ParcelUtilsEncoder.INSTANCE);
        typeBinder.bind(EncodedRecord102.class, EncodedRecord102Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord103.class, EncodedRecord103Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord104.class, EncodedRecord104Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord105.class, EncodedRecord105Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord106.class, EncodedRecord106Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord107.class, EncodedRecord107Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord108.class, EncodedRecord108Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord109.class, EncodedRecord109Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord110.class, EncodedRecord110Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord111.class, EncodedRecord111Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord112.class, EncodedRecord112Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord113.class, EncodedRecord113Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord114.class, EncodedRecord114Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord115.class, EncodedRecord115Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord116.class, EncodedRecord116Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord117.class, EncodedRecord117Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord118.class, EncodedRecord118Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord119.class, EncodedRecord119Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord120.class, EncodedRecord120Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord121.class, EncodedRecord121Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord122.class, EncodedRecord122Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord123.class, EncodedRecord123Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord124.class, EncodedRecord124Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord125.class, EncodedRecord125Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord126.class, EncodedRecord126Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord127.class, EncodedRecord127Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord128.class, EncodedRecord128Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord129.class, EncodedRecord129Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord130.class, EncodedRecord130Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord131.class, EncodedRecord131Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord132.class, EncodedRecord132Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord133.class, EncodedRecord133Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord134.class, EncodedRecord134Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord135.class, EncodedRecord135Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord136.class, EncodedRecord136Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord137.class, EncodedRecord137Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord138.class, EncodedRecord138Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord139.class, EncodedRecord139Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord140.class, EncodedRecord140Encoder.INSTANCE);
        typeBinder.bind(EncodedRecord141.class, EncodedRecord141Encoder.INSTANCE);
    }

    @Override
    public final ModuleResult loadModule(Context context, String name, PermissionChecker permissionChecker) {
        // A fresh result is built for each call, so nothing carries over between calls.
        ModuleResult moduleResult = new ModuleResult();
        int checkPermissionOp = permissionChecker.checkPermissionOp(context, name, true);
        moduleResult.primary = checkPermissionOp;
        // Any nonzero value counts as failure of the first check, not one specific code, and
        // returns at once without running the second check.
        if (checkPermissionOp != 0) {
            moduleResult.kind = 1;
            return moduleResult;
        }
        // Reached only when the op check returned 0.
        int checkPermission = permissionChecker.checkPermission(context, name);
        moduleResult.secondary = checkPermission;
        if (checkPermission != 0) {
            // A nonzero second result marks kind -1, distinct from the 1 used when the first check
            // fails, so a caller can tell which step refused.
            moduleResult.kind = -1;
        }
        return moduleResult;
    }
}
