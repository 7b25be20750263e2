/*
 * Fixed set of IndexFilter instances, each carrying an int code that picks which small values test
 * accepts; ConfigMessage4's schema uses one of them. Every accepted set is a run starting at 0,
 * from 0 alone up to 0 through 13, and any negative value is rejected. Codes 0 to 28 have their
 * own case, while ALLOW_SET_29 and every later constant reach the default branch.
 */
package unnamed;

public final class StatusCode implements IndexFilter {
    /**
     * Each constant is a single instance made at class load. The class defines no equals, so two
     * objects with the same code are unequal under equals.
     */
    public static final StatusCode ALLOW_SET_0 = new StatusCode(0);
    public static final StatusCode ALLOW_SET_1 = new StatusCode(1);
    public static final StatusCode ALLOW_SET_2 = new StatusCode(2);
    public static final StatusCode ALLOW_SET_3 = new StatusCode(3);
    public static final StatusCode ALLOW_SET_4 = new StatusCode(4);
    public static final StatusCode ALLOW_SET_5 = new StatusCode(5);
    public static final StatusCode ALLOW_SET_6 = new StatusCode(6);
    public static final StatusCode ALLOW_SET_7 = new StatusCode(7);
    public static final StatusCode ALLOW_SET_8 = new StatusCode(8);
    public static final StatusCode ALLOW_SET_9 = new StatusCode(9);
    public static final StatusCode ALLOW_SET_10 = new StatusCode(10);
    public static final StatusCode ALLOW_SET_11 = new StatusCode(11);
    public static final StatusCode ALLOW_SET_12 = new StatusCode(12);
    public static final StatusCode ALLOW_SET_13 = new StatusCode(13);
    public static final StatusCode ALLOW_SET_14 = new StatusCode(14);
    public static final StatusCode ALLOW_SET_15 = new StatusCode(15);
    public static final StatusCode ALLOW_SET_16 = new StatusCode(16);
    public static final StatusCode ALLOW_SET_17 = new StatusCode(17);
    public static final StatusCode ALLOW_SET_18 = new StatusCode(18);
    public static final StatusCode ALLOW_SET_19 = new StatusCode(19);
    public static final StatusCode ALLOW_SET_20 = new StatusCode(20);
    public static final StatusCode ALLOW_SET_21 = new StatusCode(21);
    public static final StatusCode ALLOW_SET_22 = new StatusCode(22);
    public static final StatusCode ALLOW_SET_23 = new StatusCode(23);
    public static final StatusCode ALLOW_SET_24 = new StatusCode(24);
    public static final StatusCode ALLOW_SET_25 = new StatusCode(25);
    public static final StatusCode ALLOW_SET_26 = new StatusCode(26);
    public static final StatusCode ALLOW_SET_27 = new StatusCode(27);
    public static final StatusCode ALLOW_SET_28 = new StatusCode(28);
    public static final StatusCode ALLOW_SET_29 = new StatusCode(29);
    // Kinds from 30 on have no case of their own in test and allow the default values.
    public static final StatusCode VERIFIER = new StatusCode(30);
    public static final StatusCode KIND_VERIFIER = new StatusCode(31);
    public static final StatusCode MODE_VERIFIER = new StatusCode(32);
    public static final StatusCode STATE_VERIFIER = new StatusCode(33);
    public static final StatusCode TYPE_VERIFIER = new StatusCode(34);
    public static final StatusCode FIRST_OPTION_VERIFIER = new StatusCode(35);
    public static final StatusCode SECOND_OPTION_VERIFIER = new StatusCode(36);
    public static final StatusCode THIRD_OPTION_VERIFIER = new StatusCode(37);
    public static final StatusCode AUDIO_CONFIG_VERIFIER = new StatusCode(38);
    public static final StatusCode AUDIO_MODE_VERIFIER = new StatusCode(39);
    public static final StatusCode CHANNELS_VERIFIER = new StatusCode(40);
    public static final StatusCode CLIP_CHANNELS_VERIFIER = new StatusCode(41);
    public static final StatusCode COMPLEX_VERIFIER = new StatusCode(42);
    public static final StatusCode COVER_COLOR_VERIFIER = new StatusCode(43);
    public static final StatusCode ENUM_VERIFIER = new StatusCode(44);
    public static final StatusCode EXPORT_MODE_VERIFIER = new StatusCode(45);
    public static final StatusCode FIELD_SPEC_VERIFIER = new StatusCode(46);
    public static final StatusCode FIELD_VERIFIER = new StatusCode(47);
    public static final StatusCode POSITION_VERIFIER = new StatusCode(48);
    public static final StatusCode RETRY_VERIFIER = new StatusCode(49);
    public static final StatusCode REVISION_VERIFIER = new StatusCode(50);
    public static final StatusCode SAMPLE_RATE_VERIFIER = new StatusCode(51);
    public static final StatusCode SHAPE_VERIFIER = new StatusCode(52);
    public static final StatusCode STUB_VERIFIER = new StatusCode(53);
    public static final StatusCode SYNC_MODE_VERIFIER = new StatusCode(54);
    public static final StatusCode TIMING_SECOND_VERIFIER = new StatusCode(55);
    public static final StatusCode TIMING_VERIFIER = new StatusCode(56);
    public static final StatusCode VALUE_VERIFIER = new StatusCode(57);
    public static final StatusCode CHANNEL_COUNT_VERIFIER = new StatusCode(58);
    /**
     * Chooses the branch in test. The constants use 0 to 58, and the public constructor lets any
     * other int through to the default case.
     */
    public final int code;

    /**
     * There is no range check, so a negative or very large code is accepted and behaves like the
     * default.
     */
    public StatusCode(int i) {
        this.code = i;
    }

    /**
     * For example, ALLOW_SET_4.test(3) is true and test(4) is false, while
     * EXPORT_MODE_VERIFIER.test(3) is false.
     */
    @Override
    public final boolean test(int i) {
        // z is the base range 0 to 2, which most cases extend upward by listing further values.
        boolean z = i == 0 || i == 1 || i == 2;
        switch (this.code) {
            // Code 0 accepts 0 to 4, as do codes 15, 18 and 20.
            case 0:
                return z || i == 3 || i == 4;
            case 1:
                return z;
            // Code 2 accepts 0 to 12 and code 3, next, accepts 0 to 13, the widest sets here.
            case 2:
                return z || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i == 9 || i == 10 || i == 11 || i == 12;
            case 3:
                return z || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i == 9 || i == 10 || i == 11 || i == 12 || i == 13;
            // Codes 4, 6, 12, 16, 23, 25, 27 and 28 accept 0 to 3.
            case 4:
                return z || i == 3;
            case 5:
                return z;
            case 6:
                return z || i == 3;
            case 7:
                return z;
            // Codes 8, 17 and 21 accept only 0 and 1.
            case 8:
                return i == 0 || i == 1;
            // Code 9 is the narrowest and accepts 0 alone.
            case 9:
                return i == 0;
            case 10:
                return z;
            case 11:
                return z;
            case 12:
                return z || i == 3;
            case 13:
                return z;
            case 14:
                return z;
            case 15:
                return z || i == 3 || i == 4;
            case 16:
                return z || i == 3;
            case 17:
                return i == 0 || i == 1;
            case 18:
                return z || i == 3 || i == 4;
            // Code 19 accepts 0 to 5.
            case 19:
                return z || i == 3 || i == 4 || i == 5;
            case 20:
                return z || i == 3 || i == 4;
            case 21:
                return i == 0 || i == 1;
            // Code 22 accepts 0 to 9, and code 24, below, accepts 0 to 7.
            case 22:
                return z || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i == 9;
            case 23:
                return z || i == 3;
            case 24:
                return z || i == 3 || i == 4 || i == 5 || i == 6 || i == 7;
            case 25:
                return z || i == 3;
            case 26:
                return z;
            case 27:
                return z || i == 3;
            case 28:
                return z || i == 3;
            // Code 29, every verifier code from 30 to 58 and any unknown code accept 0 to 2, the
            // same as codes 1, 5, 7, 10, 11, 13, 14 and 26.
            default:
                return z;
        }
    }
}
