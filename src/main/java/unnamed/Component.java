package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A component: the types it provides, its dependencies, its scope and the factory that
 * creates it.
 */
public final class Component {

  /**
   * Returns a new builder for {@code type}.
   *
   * @param type Class type that the component represents
   * @return builder instance
   */
  public static CaptureTask builder(Class type) {
    return new CaptureTask(type);
  }

  /**
   * Creates a component that provides {@code instance} as {@code interfaceType} and as each of
   * {@code anInterface}.
   *
   * @param instance instance to wrap in component
   * @param interfaceType interface type
   * @param anInterface further interface types
   */
  public static Component create(Object instance, Class interfaceType, Class... anInterface) {
    // A component built here has no dependencies, no published types, scope 0, and a factory that
    // returns the given instance.
    HashSet providedTypes = new HashSet<>();
    HashSet dependencies = new HashSet<>();
    HashSet publishedTypes = new HashSet<>();
    providedTypes.add(interfaceType);
    for (Class type : anInterface) {
      // Every extra interface is checked before any is added, so a null entry throws without
      // building anything.
      Preconditions2.checkNotNull(type, "Null interface");
    }
    Collections.addAll(providedTypes, anInterface);
    ValueHolder factory = new ValueHolder(instance);
    return new Component(new HashSet<>(providedTypes), new HashSet<>(dependencies), 0, factory, publishedTypes);
  }

  /**
   * Types which this component provides.
   */
  public final Set providedTypes;

  /**
   * Dependencies of this component.
   */
  public final Set dependencies;

  /**
   * The scope of the component.
   */
  public final int scope;

  /**
   * The factory for this component.
   */
  public final ComponentFactory factory;

  public final Set publishedTypes;

  public static Component of(Object instance, Class type) {
    return create(instance, type);
  }

  public Component(HashSet providedTypes, HashSet dependencies, int scope, ComponentFactory factory, HashSet publishedTypes) {
    // These are unmodifiable views over the passed sets. A caller that changes its own set
    // afterwards changes this component.
    this.providedTypes = Collections.unmodifiableSet(providedTypes);
    this.dependencies = Collections.unmodifiableSet(dependencies);
    this.scope = scope;
    this.factory = factory;
    this.publishedTypes = Collections.unmodifiableSet(publishedTypes);
  }

  @Override
  public final String toString() {
    // The value after the provided types is always 0, and the scope is printed under "type=".
    return "Component<" + Arrays.toString(providedTypes.toArray()) + ">{" + 0 + ", type=" + scope + ", deps=" + Arrays.toString(dependencies.toArray()) + "}";
  }
}
