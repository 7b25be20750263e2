package unnamed;

public final class ObjectWrapper extends Id {
   
    public ObjectWrapper(final Object reference) {
        super(reference);
    }

  
}
