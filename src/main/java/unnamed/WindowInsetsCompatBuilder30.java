package unnamed;

/** The builder used on API 30 and later; the platform builder already handles every inset type. */
public class WindowInsetsCompatBuilder30 extends WindowInsetsCompatBuilder {
}
