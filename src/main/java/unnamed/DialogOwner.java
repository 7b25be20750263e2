/*
 * Declares no methods, so implementing it adds no obligations to a class.
 */
package unnamed;

public interface DialogOwner {
}
