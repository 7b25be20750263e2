/*
 * Groups empty record classes with one stateless encoder for each, and a few encoders that have no
 * record class next to them. Every encoder inherits the same encode, which writes nothing, so each
 * record encodes to no output. The single INSTANCE of each encoder is made when its class is first
 * initialized.
 */
package unnamed;

/** Record types that ConverterRegistry binds to encoders, each encoder with one shared instance. */
final class ConverterRegistryRecords {

    /** Encoder of a record with no known fields: it writes nothing. */
    static class RecordEncoder implements ErrorHandler {
        /**
         * Ignores both the value and the context and writes nothing.
         */
        @Override
        public void encode(Object value, Object context) {
        }
    }

    /**
     * A record class with no fields or methods, so every instance carries only its type.
     */
    static final class EncodedRecord1 {
    }

    static final class EncodedRecord1Encoder extends RecordEncoder {
        /**
         * Holds no state, so this one instance can serve every caller and thread.
         */
        static final EncodedRecord1Encoder INSTANCE = new EncodedRecord1Encoder();
    }

    static final class EncodedRecord2 {
    }

    static final class EncodedRecord2Encoder extends RecordEncoder {
        static final EncodedRecord2Encoder INSTANCE = new EncodedRecord2Encoder();
    }

    static final class EncodedRecord3 {
    }

    static final class EncodedRecord3Encoder extends RecordEncoder {
        static final EncodedRecord3Encoder INSTANCE = new EncodedRecord3Encoder();
    }

    static final class EncodedRecord4 {
    }

    static final class EncodedRecord4Encoder extends RecordEncoder {
        static final EncodedRecord4Encoder INSTANCE = new EncodedRecord4Encoder();
    }

    static final class EncodedRecord5 {
    }

    static final class EncodedRecord5Encoder extends RecordEncoder {
        static final EncodedRecord5Encoder INSTANCE = new EncodedRecord5Encoder();
    }

    static final class EncodedRecord6 {
    }

    static final class EncodedRecord6Encoder extends RecordEncoder {
        static final EncodedRecord6Encoder INSTANCE = new EncodedRecord6Encoder();
    }

    static final class EncodedRecord7 {
    }

    static final class EncodedRecord7Encoder extends RecordEncoder {
        static final EncodedRecord7Encoder INSTANCE = new EncodedRecord7Encoder();
    }

    static final class EncodedRecord8 {
    }

    static final class EncodedRecord8Encoder extends RecordEncoder {
        static final EncodedRecord8Encoder INSTANCE = new EncodedRecord8Encoder();
    }

    static final class EncodedRecord9 {
    }

    static final class EncodedRecord9Encoder extends RecordEncoder {
        static final EncodedRecord9Encoder INSTANCE = new EncodedRecord9Encoder();
    }

    static final class EncodedRecord10 {
    }

    static final class EncodedRecord10Encoder extends RecordEncoder {
        static final EncodedRecord10Encoder INSTANCE = new EncodedRecord10Encoder();
    }

    static final class EncodedRecord11 {
    }

    static final class EncodedRecord11Encoder extends RecordEncoder {
        static final EncodedRecord11Encoder INSTANCE = new EncodedRecord11Encoder();
    }

    static final class EncodedRecord12 {
    }

    static final class EncodedRecord12Encoder extends RecordEncoder {
        static final EncodedRecord12Encoder INSTANCE = new EncodedRecord12Encoder();
    }

    static final class EncodedRecord13 {
    }

    static final class EncodedRecord13Encoder extends RecordEncoder {
        static final EncodedRecord13Encoder INSTANCE = new EncodedRecord13Encoder();
    }

    static final class EncodedRecord14 {
    }

    static final class EncodedRecord14Encoder extends RecordEncoder {
        static final EncodedRecord14Encoder INSTANCE = new EncodedRecord14Encoder();
    }

    static final class EncodedRecord15 {
    }

    static final class EncodedRecord15Encoder extends RecordEncoder {
        static final EncodedRecord15Encoder INSTANCE = new EncodedRecord15Encoder();
    }

    static final class EncodedRecord16 {
    }

    static final class EncodedRecord16Encoder extends RecordEncoder {
        static final EncodedRecord16Encoder INSTANCE = new EncodedRecord16Encoder();
    }

    static final class EncodedRecord17 {
    }

    static final class EncodedRecord17Encoder extends RecordEncoder {
        static final EncodedRecord17Encoder INSTANCE = new EncodedRecord17Encoder();
    }

    static final class EncodedRecord18 {
    }

    static final class EncodedRecord18Encoder extends RecordEncoder {
        static final EncodedRecord18Encoder INSTANCE = new EncodedRecord18Encoder();
    }

    static final class EncodedRecord19 {
    }

    static final class EncodedRecord19Encoder extends RecordEncoder {
        static final EncodedRecord19Encoder INSTANCE = new EncodedRecord19Encoder();
    }

    /**
     * Extends the same base as the other encoders, so it writes nothing either.
     */
    static final class QuadGeometryEncoder extends RecordEncoder {
        static final QuadGeometryEncoder INSTANCE = new QuadGeometryEncoder();
    }

    static final class EncodedRecord21 {
    }

    static final class EncodedRecord21Encoder extends RecordEncoder {
        static final EncodedRecord21Encoder INSTANCE = new EncodedRecord21Encoder();
    }

    static final class EncodedRecord22 {
    }

    static final class EncodedRecord22Encoder extends RecordEncoder {
        static final EncodedRecord22Encoder INSTANCE = new EncodedRecord22Encoder();
    }

    static final class EncodedRecord23 {
    }

    static final class EncodedRecord23Encoder extends RecordEncoder {
        static final EncodedRecord23Encoder INSTANCE = new EncodedRecord23Encoder();
    }

    static final class EncodedRecord24 {
    }

    static final class EncodedRecord24Encoder extends RecordEncoder {
        static final EncodedRecord24Encoder INSTANCE = new EncodedRecord24Encoder();
    }

    static final class EncodedRecord25 {
    }

    static final class EncodedRecord25Encoder extends RecordEncoder {
        static final EncodedRecord25Encoder INSTANCE = new EncodedRecord25Encoder();
    }

    static final class EncodedRecord26 {
    }

    static final class EncodedRecord26Encoder extends RecordEncoder {
        static final EncodedRecord26Encoder INSTANCE = new EncodedRecord26Encoder();
    }

    static final class EncodedRecord27 {
    }

    static final class EncodedRecord27Encoder extends RecordEncoder {
        static final EncodedRecord27Encoder INSTANCE = new EncodedRecord27Encoder();
    }

    static final class EncodedRecord28 {
    }

    static final class EncodedRecord28Encoder extends RecordEncoder {
        static final EncodedRecord28Encoder INSTANCE = new EncodedRecord28Encoder();
    }

    static final class EncodedRecord29 {
    }

    static final class EncodedRecord29Encoder extends RecordEncoder {
        static final EncodedRecord29Encoder INSTANCE = new EncodedRecord29Encoder();
    }

    static final class EncodedRecord30 {
    }

    static final class EncodedRecord30Encoder extends RecordEncoder {
        static final EncodedRecord30Encoder INSTANCE = new EncodedRecord30Encoder();
    }

    static final class EncodedRecord31 {
    }

    static final class EncodedRecord31Encoder extends RecordEncoder {
        static final EncodedRecord31Encoder INSTANCE = new EncodedRecord31Encoder();
    }

    static final class EncodedRecord32 {
    }

    static final class EncodedRecord32Encoder extends RecordEncoder {
        static final EncodedRecord32Encoder INSTANCE = new EncodedRecord32Encoder();
    }

    static final class EncodedRecord33 {
    }

    static final class EncodedRecord33Encoder extends RecordEncoder {
        static final EncodedRecord33Encoder INSTANCE = new EncodedRecord33Encoder();
    }

    static final class EncodedRecord34 {
    }

    static final class EncodedRecord34Encoder extends RecordEncoder {
        static final EncodedRecord34Encoder INSTANCE = new EncodedRecord34Encoder();
    }

    static final class EncodedRecord35 {
    }

    static final class EncodedRecord35Encoder extends RecordEncoder {
        static final EncodedRecord35Encoder INSTANCE = new EncodedRecord35Encoder();
    }

    static final class EncodedRecord36 {
    }

    static final class EncodedRecord36Encoder extends RecordEncoder {
        static final EncodedRecord36Encoder INSTANCE = new EncodedRecord36Encoder();
    }

    static final class EncodedRecord37 {
    }

    static final class EncodedRecord37Encoder extends RecordEncoder {
        static final EncodedRecord37Encoder INSTANCE = new EncodedRecord37Encoder();
    }

    static final class EncodedRecord38 {
    }

    static final class EncodedRecord38Encoder extends RecordEncoder {
        static final EncodedRecord38Encoder INSTANCE = new EncodedRecord38Encoder();
    }

    static final class EncodedRecord39 {
    }

    static final class EncodedRecord39Encoder extends RecordEncoder {
        static final EncodedRecord39Encoder INSTANCE = new EncodedRecord39Encoder();
    }

    static final class EncodedRecord40 {
    }

    static final class EncodedRecord40Encoder extends RecordEncoder {
        static final EncodedRecord40Encoder INSTANCE = new EncodedRecord40Encoder();
    }

    static final class EncodedRecord41 {
    }

    static final class EncodedRecord41Encoder extends RecordEncoder {
        static final EncodedRecord41Encoder INSTANCE = new EncodedRecord41Encoder();
    }

    static final class EncodedRecord42 {
    }

    static final class EncodedRecord42Encoder extends RecordEncoder {
        static final EncodedRecord42Encoder INSTANCE = new EncodedRecord42Encoder();
    }

    static final class EncodedRecord43 {
    }

    static final class EncodedRecord43Encoder extends RecordEncoder {
        static final EncodedRecord43Encoder INSTANCE = new EncodedRecord43Encoder();
    }

    static final class EncodedRecord44 {
    }

    static final class EncodedRecord44Encoder extends RecordEncoder {
        static final EncodedRecord44Encoder INSTANCE = new EncodedRecord44Encoder();
    }

    /**
     * Writes nothing, like its siblings, whatever value it receives.
     */
    static final class StringsEncoder extends RecordEncoder {
        static final StringsEncoder INSTANCE = new StringsEncoder();
    }

    static final class EncodedRecord46 {
    }

    static final class EncodedRecord46Encoder extends RecordEncoder {
        static final EncodedRecord46Encoder INSTANCE = new EncodedRecord46Encoder();
    }

    static final class EncodedRecord47 {
    }

    static final class EncodedRecord47Encoder extends RecordEncoder {
        static final EncodedRecord47Encoder INSTANCE = new EncodedRecord47Encoder();
    }

    static final class EncodedRecord48 {
    }

    static final class EncodedRecord48Encoder extends RecordEncoder {
        static final EncodedRecord48Encoder INSTANCE = new EncodedRecord48Encoder();
    }

    static final class EncodedRecord49 {
    }

    static final class EncodedRecord49Encoder extends RecordEncoder {
        static final EncodedRecord49Encoder INSTANCE = new EncodedRecord49Encoder();
    }

    static final class EncodedRecord50 {
    }

    static final class EncodedRecord50Encoder extends RecordEncoder {
        static final EncodedRecord50Encoder INSTANCE = new EncodedRecord50Encoder();
    }

    static final class EncodedRecord51 {
    }

    static final class EncodedRecord51Encoder extends RecordEncoder {
        static final EncodedRecord51Encoder INSTANCE = new EncodedRecord51Encoder();
    }

    static final class EncodedRecord52 {
    }

    static final class EncodedRecord52Encoder extends RecordEncoder {
        static final EncodedRecord52Encoder INSTANCE = new EncodedRecord52Encoder();
    }

    static final class EncodedRecord53 {
    }

    static final class EncodedRecord53Encoder extends RecordEncoder {
        static final EncodedRecord53Encoder INSTANCE = new EncodedRecord53Encoder();
    }

    static final class EncodedRecord54 {
    }

    static final class EncodedRecord54Encoder extends RecordEncoder {
        static final EncodedRecord54Encoder INSTANCE = new EncodedRecord54Encoder();
    }

    static final class EncodedRecord55 {
    }

    static final class EncodedRecord55Encoder extends RecordEncoder {
        static final EncodedRecord55Encoder INSTANCE = new EncodedRecord55Encoder();
    }

    static final class EncodedRecord56 {
    }

    static final class EncodedRecord56Encoder extends RecordEncoder {
        static final EncodedRecord56Encoder INSTANCE = new EncodedRecord56Encoder();
    }

    static final class EncodedRecord57 {
    }

    static final class EncodedRecord57Encoder extends RecordEncoder {
        static final EncodedRecord57Encoder INSTANCE = new EncodedRecord57Encoder();
    }

    static final class EncodedRecord58 {
    }

    static final class EncodedRecord58Encoder extends RecordEncoder {
        static final EncodedRecord58Encoder INSTANCE = new EncodedRecord58Encoder();
    }

    static final class EncodedRecord59 {
    }

    static final class EncodedRecord59Encoder extends RecordEncoder {
        static final EncodedRecord59Encoder INSTANCE = new EncodedRecord59Encoder();
    }

    static final class EncodedRecord60 {
    }

    static final class EncodedRecord60Encoder extends RecordEncoder {
        static final EncodedRecord60Encoder INSTANCE = new EncodedRecord60Encoder();
    }

    static final class EncodedRecord61 {
    }

    static final class EncodedRecord61Encoder extends RecordEncoder {
        static final EncodedRecord61Encoder INSTANCE = new EncodedRecord61Encoder();
    }

    static final class EncodedRecord62 {
    }

    static final class EncodedRecord62Encoder extends RecordEncoder {
        static final EncodedRecord62Encoder INSTANCE = new EncodedRecord62Encoder();
    }

    static final class EncodedRecord63 {
    }

    static final class EncodedRecord63Encoder extends RecordEncoder {
        static final EncodedRecord63Encoder INSTANCE = new EncodedRecord63Encoder();
    }

    static final class EncodedRecord64 {
    }

    static final class EncodedRecord64Encoder extends RecordEncoder {
        static final EncodedRecord64Encoder INSTANCE = new EncodedRecord64Encoder();
    }

    static final class EncodedRecord65 {
    }

    static final class EncodedRecord65Encoder extends RecordEncoder {
        static final EncodedRecord65Encoder INSTANCE = new EncodedRecord65Encoder();
    }

    static final class EncodedRecord66 {
    }

    static final class EncodedRecord66Encoder extends RecordEncoder {
        static final EncodedRecord66Encoder INSTANCE = new EncodedRecord66Encoder();
    }

    static final class EncodedRecord67 {
    }

    static final class EncodedRecord67Encoder extends RecordEncoder {
        static final EncodedRecord67Encoder INSTANCE = new EncodedRecord67Encoder();
    }

    static final class EncodedRecord68 {
    }

    static final class EncodedRecord68Encoder extends RecordEncoder {
        static final EncodedRecord68Encoder INSTANCE = new EncodedRecord68Encoder();
    }

    static final class EncodedRecord69 {
    }

    static final class EncodedRecord69Encoder extends RecordEncoder {
        static final EncodedRecord69Encoder INSTANCE = new EncodedRecord69Encoder();
    }

    static final class EncodedRecord70 {
    }

    static final class EncodedRecord70Encoder extends RecordEncoder {
        static final EncodedRecord70Encoder INSTANCE = new EncodedRecord70Encoder();
    }

    static final class EncodedRecord71 {
    }

    static final class EncodedRecord71Encoder extends RecordEncoder {
        static final EncodedRecord71Encoder INSTANCE = new EncodedRecord71Encoder();
    }

    static final class EncodedRecord72 {
    }

    static final class EncodedRecord72Encoder extends RecordEncoder {
        static final EncodedRecord72Encoder INSTANCE = new EncodedRecord72Encoder();
    }

    static final class EncodedRecord73 {
    }

    static final class EncodedRecord73Encoder extends RecordEncoder {
        static final EncodedRecord73Encoder INSTANCE = new EncodedRecord73Encoder();
    }

    static final class EncodedRecord74 {
    }

    static final class EncodedRecord74Encoder extends RecordEncoder {
        static final EncodedRecord74Encoder INSTANCE = new EncodedRecord74Encoder();
    }

    static final class EncodedRecord75 {
    }

    static final class EncodedRecord75Encoder extends RecordEncoder {
        static final EncodedRecord75Encoder INSTANCE = new EncodedRecord75Encoder();
    }

    static final class EncodedRecord76 {
    }

    static final class EncodedRecord76Encoder extends RecordEncoder {
        static final EncodedRecord76Encoder INSTANCE = new EncodedRecord76Encoder();
    }

    static final class EncodedRecord77 {
    }

    static final class EncodedRecord77Encoder extends RecordEncoder {
        static final EncodedRecord77Encoder INSTANCE = new EncodedRecord77Encoder();
    }

    static final class EncodedRecord78 {
    }

    static final class EncodedRecord78Encoder extends RecordEncoder {
        static final EncodedRecord78Encoder INSTANCE = new EncodedRecord78Encoder();
    }

    static final class EncodedRecord79 {
    }

    static final class EncodedRecord79Encoder extends RecordEncoder {
        static final EncodedRecord79Encoder INSTANCE = new EncodedRecord79Encoder();
    }

    static final class EncodedRecord80 {
    }

    static final class EncodedRecord80Encoder extends RecordEncoder {
        static final EncodedRecord80Encoder INSTANCE = new EncodedRecord80Encoder();
    }

    static final class EncodedRecord81 {
    }

    static final class EncodedRecord81Encoder extends RecordEncoder {
        static final EncodedRecord81Encoder INSTANCE = new EncodedRecord81Encoder();
    }

    static final class EncodedRecord82 {
    }

    static final class EncodedRecord82Encoder extends RecordEncoder {
        static final EncodedRecord82Encoder INSTANCE = new EncodedRecord82Encoder();
    }

    static final class EncodedRecord83 {
    }

    static final class EncodedRecord83Encoder extends RecordEncoder {
        static final EncodedRecord83Encoder INSTANCE = new EncodedRecord83Encoder();
    }

    static final class EncodedRecord84 {
    }

    static final class EncodedRecord84Encoder extends RecordEncoder {
        static final EncodedRecord84Encoder INSTANCE = new EncodedRecord84Encoder();
    }

    static final class EncodedRecord85 {
    }

    static final class EncodedRecord85Encoder extends RecordEncoder {
        static final EncodedRecord85Encoder INSTANCE = new EncodedRecord85Encoder();
    }

    static final class EncodedRecord86 {
    }

    static final class EncodedRecord86Encoder extends RecordEncoder {
        static final EncodedRecord86Encoder INSTANCE = new EncodedRecord86Encoder();
    }

    static final class EncodedRecord87 {
    }

    static final class EncodedRecord87Encoder extends RecordEncoder {
        static final EncodedRecord87Encoder INSTANCE = new EncodedRecord87Encoder();
    }

    static final class EncodedRecord88 {
    }

    static final class EncodedRecord88Encoder extends RecordEncoder {
        static final EncodedRecord88Encoder INSTANCE = new EncodedRecord88Encoder();
    }

    static final class EncodedRecord89 {
    }

    static final class EncodedRecord89Encoder extends RecordEncoder {
        static final EncodedRecord89Encoder INSTANCE = new EncodedRecord89Encoder();
    }

    static final class EncodedRecord90 {
    }

    static final class EncodedRecord90Encoder extends RecordEncoder {
        static final EncodedRecord90Encoder INSTANCE = new EncodedRecord90Encoder();
    }

    static final class EncodedRecord91 {
    }

    static final class EncodedRecord91Encoder extends RecordEncoder {
        static final EncodedRecord91Encoder INSTANCE = new EncodedRecord91Encoder();
    }

    static final class EncodedRecord92 {
    }

    static final class EncodedRecord92Encoder extends RecordEncoder {
        static final EncodedRecord92Encoder INSTANCE = new EncodedRecord92Encoder();
    }

    static final class EncodedRecord93 {
    }

    static final class EncodedRecord93Encoder extends RecordEncoder {
        static final EncodedRecord93Encoder INSTANCE = new EncodedRecord93Encoder();
    }

    static final class EncodedRecord94 {
    }

    static final class EncodedRecord94Encoder extends RecordEncoder {
        static final EncodedRecord94Encoder INSTANCE = new EncodedRecord94Encoder();
    }

    static final class EncodedRecord95 {
    }

    static final class EncodedRecord95Encoder extends RecordEncoder {
        static final EncodedRecord95Encoder INSTANCE = new EncodedRecord95Encoder();
    }

    static final class EncodedRecord96 {
    }

    static final class EncodedRecord96Encoder extends RecordEncoder {
        static final EncodedRecord96Encoder INSTANCE = new EncodedRecord96Encoder();
    }

    static final class EncodedRecord97 {
    }

    static final class EncodedRecord97Encoder extends RecordEncoder {
        static final EncodedRecord97Encoder INSTANCE = new EncodedRecord97Encoder();
    }

    static final class EncodedRecord98 {
    }

    static final class EncodedRecord98Encoder extends RecordEncoder {
        static final EncodedRecord98Encoder INSTANCE = new EncodedRecord98Encoder();
    }

    static final class EncodedRecord99 {
    }

    static final class EncodedRecord99Encoder extends RecordEncoder {
        static final EncodedRecord99Encoder INSTANCE = new EncodedRecord99Encoder();
    }

    static final class EncodedRecord100 {
    }

    static final class EncodedRecord100Encoder extends RecordEncoder {
        static final EncodedRecord100Encoder INSTANCE = new EncodedRecord100Encoder();
    }

    /**
     * Also inherits the empty encode, so passing it any value has no effect.
     */
    static final class ParcelUtilsEncoder extends RecordEncoder {
        static final ParcelUtilsEncoder INSTANCE = new ParcelUtilsEncoder();
    }

    static final class EncodedRecord102 {
    }

    static final class EncodedRecord102Encoder extends RecordEncoder {
        static final EncodedRecord102Encoder INSTANCE = new EncodedRecord102Encoder();
    }

    static final class EncodedRecord103 {
    }

    static final class EncodedRecord103Encoder extends RecordEncoder {
        static final EncodedRecord103Encoder INSTANCE = new EncodedRecord103Encoder();
    }

    static final class EncodedRecord104 {
    }

    static final class EncodedRecord104Encoder extends RecordEncoder {
        static final EncodedRecord104Encoder INSTANCE = new EncodedRecord104Encoder();
    }

    static final class EncodedRecord105 {
    }

    static final class EncodedRecord105Encoder extends RecordEncoder {
        static final EncodedRecord105Encoder INSTANCE = new EncodedRecord105Encoder();
    }

    static final class EncodedRecord106 {
    }

    static final class EncodedRecord106Encoder extends RecordEncoder {
        static final EncodedRecord106Encoder INSTANCE = new EncodedRecord106Encoder();
    }

    static final class EncodedRecord107 {
    }

    static final class EncodedRecord107Encoder extends RecordEncoder {
        static final EncodedRecord107Encoder INSTANCE = new EncodedRecord107Encoder();
    }

    static final class EncodedRecord108 {
    }

    static final class EncodedRecord108Encoder extends RecordEncoder {
        static final EncodedRecord108Encoder INSTANCE = new EncodedRecord108Encoder();
    }

    static final class EncodedRecord109 {
    }

    static final class EncodedRecord109Encoder extends RecordEncoder {
        static final EncodedRecord109Encoder INSTANCE = new EncodedRecord109Encoder();
    }

    static final class EncodedRecord110 {
    }

    static final class EncodedRecord110Encoder extends RecordEncoder {
        static final EncodedRecord110Encoder INSTANCE = new EncodedRecord110Encoder();
    }

    static final class EncodedRecord111 {
    }

    static final class EncodedRecord111Encoder extends RecordEncoder {
        static final EncodedRecord111Encoder INSTANCE = new EncodedRecord111Encoder();
    }

    static final class EncodedRecord112 {
    }

    static final class EncodedRecord112Encoder extends RecordEncoder {
        static final EncodedRecord112Encoder INSTANCE = new EncodedRecord112Encoder();
    }

    static final class EncodedRecord113 {
    }

    static final class EncodedRecord113Encoder extends RecordEncoder {
        static final EncodedRecord113Encoder INSTANCE = new EncodedRecord113Encoder();
    }

    static final class EncodedRecord114 {
    }

    static final class EncodedRecord114Encoder extends RecordEncoder {
        static final EncodedRecord114Encoder INSTANCE = new EncodedRecord114Encoder();
    }

    static final class EncodedRecord115 {
    }

    static final class EncodedRecord115Encoder extends RecordEncoder {
        static final EncodedRecord115Encoder INSTANCE = new EncodedRecord115Encoder();
    }

    static final class EncodedRecord116 {
    }

    static final class EncodedRecord116Encoder extends RecordEncoder {
        static final EncodedRecord116Encoder INSTANCE = new EncodedRecord116Encoder();
    }

    static final class EncodedRecord117 {
    }

    static final class EncodedRecord117Encoder extends RecordEncoder {
        static final EncodedRecord117Encoder INSTANCE = new EncodedRecord117Encoder();
    }

    static final class EncodedRecord118 {
    }

    static final class EncodedRecord118Encoder extends RecordEncoder {
        static final EncodedRecord118Encoder INSTANCE = new EncodedRecord118Encoder();
    }

    static final class EncodedRecord119 {
    }

    static final class EncodedRecord119Encoder extends RecordEncoder {
        static final EncodedRecord119Encoder INSTANCE = new EncodedRecord119Encoder();
    }

    static final class EncodedRecord120 {
    }

    static final class EncodedRecord120Encoder extends RecordEncoder {
        static final EncodedRecord120Encoder INSTANCE = new EncodedRecord120Encoder();
    }

    static final class EncodedRecord121 {
    }

    static final class EncodedRecord121Encoder extends RecordEncoder {
        static final EncodedRecord121Encoder INSTANCE = new EncodedRecord121Encoder();
    }

    static final class EncodedRecord122 {
    }

    static final class EncodedRecord122Encoder extends RecordEncoder {
        static final EncodedRecord122Encoder INSTANCE = new EncodedRecord122Encoder();
    }

    static final class EncodedRecord123 {
    }

    static final class EncodedRecord123Encoder extends RecordEncoder {
        static final EncodedRecord123Encoder INSTANCE = new EncodedRecord123Encoder();
    }

    static final class EncodedRecord124 {
    }

    static final class EncodedRecord124Encoder extends RecordEncoder {
        static final EncodedRecord124Encoder INSTANCE = new EncodedRecord124Encoder();
    }

    static final class EncodedRecord125 {
    }

    static final class EncodedRecord125Encoder extends RecordEncoder {
        static final EncodedRecord125Encoder INSTANCE = new EncodedRecord125Encoder();
    }

    static final class EncodedRecord126 {
    }

    static final class EncodedRecord126Encoder extends RecordEncoder {
        static final EncodedRecord126Encoder INSTANCE = new EncodedRecord126Encoder();
    }

    static final class EncodedRecord127 {
    }

    static final class EncodedRecord127Encoder extends RecordEncoder {
        static final EncodedRecord127Encoder INSTANCE = new EncodedRecord127Encoder();
    }

    static final class EncodedRecord128 {
    }

    static final class EncodedRecord128Encoder extends RecordEncoder {
        static final EncodedRecord128Encoder INSTANCE = new EncodedRecord128Encoder();
    }

    static final class EncodedRecord129 {
    }

    static final class EncodedRecord129Encoder extends RecordEncoder {
        static final EncodedRecord129Encoder INSTANCE = new EncodedRecord129Encoder();
    }

    static final class EncodedRecord130 {
    }

    static final class EncodedRecord130Encoder extends RecordEncoder {
        static final EncodedRecord130Encoder INSTANCE = new EncodedRecord130Encoder();
    }

    static final class EncodedRecord131 {
    }

    static final class EncodedRecord131Encoder extends RecordEncoder {
        static final EncodedRecord131Encoder INSTANCE = new EncodedRecord131Encoder();
    }

    static final class EncodedRecord132 {
    }

    static final class EncodedRecord132Encoder extends RecordEncoder {
        static final EncodedRecord132Encoder INSTANCE = new EncodedRecord132Encoder();
    }

    static final class EncodedRecord133 {
    }

    static final class EncodedRecord133Encoder extends RecordEncoder {
        static final EncodedRecord133Encoder INSTANCE = new EncodedRecord133Encoder();
    }

    static final class EncodedRecord134 {
    }

    static final class EncodedRecord134Encoder extends RecordEncoder {
        static final EncodedRecord134Encoder INSTANCE = new EncodedRecord134Encoder();
    }

    static final class EncodedRecord135 {
    }

    static final class EncodedRecord135Encoder extends RecordEncoder {
        static final EncodedRecord135Encoder INSTANCE = new EncodedRecord135Encoder();
    }

    static final class EncodedRecord136 {
    }

    static final class EncodedRecord136Encoder extends RecordEncoder {
        static final EncodedRecord136Encoder INSTANCE = new EncodedRecord136Encoder();
    }

    static final class EncodedRecord137 {
    }

    static final class EncodedRecord137Encoder extends RecordEncoder {
        static final EncodedRecord137Encoder INSTANCE = new EncodedRecord137Encoder();
    }

    static final class EncodedRecord138 {
    }

    static final class EncodedRecord138Encoder extends RecordEncoder {
        static final EncodedRecord138Encoder INSTANCE = new EncodedRecord138Encoder();
    }

    static final class EncodedRecord139 {
    }

    static final class EncodedRecord139Encoder extends RecordEncoder {
        static final EncodedRecord139Encoder INSTANCE = new EncodedRecord139Encoder();
    }

    static final class EncodedRecord140 {
    }

    static final class EncodedRecord140Encoder extends RecordEncoder {
        static final EncodedRecord140Encoder INSTANCE = new EncodedRecord140Encoder();
    }

    static final class EncodedRecord141 {
    }

    /**
     * The JVM builds this instance exactly once, on first use of the class.
     */
    static final class EncodedRecord141Encoder extends RecordEncoder {
        static final EncodedRecord141Encoder INSTANCE = new EncodedRecord141Encoder();
    }
}
