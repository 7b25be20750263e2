package unnamed;

public abstract class AttrIds {
    public static final int[] attrsFirst = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] attrsSecond = {};
    public static final int[] attrsThird = {};
    public static final int[] attrsFourth = {};
    public static final int[] attrsFifth = {};
    public static final int[] attrsSixth = {};
    public static final int[] attrsSeventh = {16842964, 2130903094, 2130903095};
    // Read once by ThemeColors before it builds a color; nothing sets it.
    public static int value;
}
