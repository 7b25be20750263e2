/*
 * Field annotation with a required number and a FixedPointMode encoding that defaults to DEFAULT.
 */
package unnamed;

public @interface ProtoField {
    FixedPointMode encoding() default FixedPointMode.DEFAULT;

    int number();
}
