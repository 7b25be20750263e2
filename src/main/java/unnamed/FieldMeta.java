/*
 * Annotation holding an int value and a FixedPointMode policy, DEFAULT when omitted.
 */
package unnamed;

public @interface FieldMeta {
    int value();
    FixedPointMode policy() default FixedPointMode.DEFAULT;
}
