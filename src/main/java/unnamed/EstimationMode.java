/*
 * Enumerates estimation modes; only a local estimate is defined.
 */
package unnamed;

public enum EstimationMode {
   LOCAL_ESTIMATE;
}
