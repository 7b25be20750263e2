package unnamed;

// A parsed font-family resource: either a font provider request or a list of font files.
public interface FontResult {
}
