/*
 * Declares no methods; types take part by implementing it.
 */
package unnamed;

public interface Processor {
}
