package unnamed;

/** The registry whose camera a kind-10 TaggedHolder reports the state of. */
public interface DeliveryTask2Source {
}
