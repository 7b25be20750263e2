/*
 * Single supplier method; the result type is left to implementers.
 */
package unnamed;

// Supplies a result on request.
public interface ResultSource {
    Object getResult();
}
