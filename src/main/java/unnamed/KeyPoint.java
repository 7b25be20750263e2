/*
 * Mutable holder for a point with size, angle, response, octave and class id; toString renders
 * every field, labelling classId as class_id.
 */
package unnamed;

public final class KeyPoint {
	public Point2f pt;
	public float size;
	public float angle;
	public float response;
	public int octave;
	public int classId;

	@Override
	public final String toString()
	{
		return new StringBuilder("KeyPoint [pt=").append(pt).append(", size=").append(size).append(", angle=").append(angle).append(", response=").append(response).append(", octave=").append(octave).append(", class_id=").append(classId).append("]").toString();
	}
}
