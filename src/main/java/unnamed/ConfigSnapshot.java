/*
 * Copies the eleven values set on a RequestBuilder into final fields. Later reassignment of the
 * builder's fields does not change the snapshot.
 */
package unnamed;

public final class ConfigSnapshot {

   public final String id;
   public final String label;
   public final String description;
   public final String url;
   public final ImmutableSequence source;
   public final String token;
   /**
    * The Boolean and Integer fields are boxed and may be null, so unboxing them without a check
    * can throw NullPointerException.
    */
   public final Boolean enabled;
   public final Boolean verified;
   public final Boolean visible;
   public final Integer priority;
   public final Integer weight;

   public ConfigSnapshot(RequestBuilder builder) {
      this.id = builder.id;
      this.label = builder.label;
      this.description = builder.description;
      this.url = builder.url;
      this.source = (ImmutableSequence) builder.source;
      this.token = builder.token;
      this.enabled = builder.enabled;
      this.verified = builder.verified;
      this.visible = builder.visible;
      this.priority = builder.priority;
      this.weight = builder.weight;
   }
}
