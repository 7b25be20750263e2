package unnamed;

public final class Tables {
    public static final Row[][] groups = new Row[4][0];
}
