/*
 * Snapshot pairing trimmed text with its own copy of a vector and a weight.
 */
package unnamed;

/**
 * 文本及其向量与权重的快照。
 */
public final class TextVector {
    public final String text;
    public final float[] vector;
    public final float weight;

    /**
     * 创建快照，文本去除首尾空白，向量数组做防御性复制。
     */
    public TextVector(String text, float[] vector, float weight) {
        // A null text or vector throws NullPointerException here.
        this.text = text.trim();
        this.vector = vector.clone();
        this.weight = weight;
    }
}
