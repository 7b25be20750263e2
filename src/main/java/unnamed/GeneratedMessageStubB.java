/*
 * A message class built like GeneratedMessageStubA: the static block registers a default instance,
 * and dynamicMethod dispatches on mode. Mode 1 returns the init byte, 3 a MessageInfo over the
 * default, 4 a new instance, 5 a SettingsMessage5 and 6 the default. Any other mode sets the init
 * byte from whether arg is null. It also holds three lists, six floats, three longs and two nested
 * message fields.
 */
package unnamed;

public final class GeneratedMessageStubB extends GeneratedMessageBase {
  private int bitField0;
  
  private ViewList valueA = ByteStrings.EMPTY;
  
  private ViewList valueB;
  
  private ViewList valueC;
  
  private float floatField0;
  
  private float floatField1;
  
  private float floatField2;
  
  private float floatField3;
  
  private float floatField4;
  
  private float floatField5;
  
  private long longField0;
  
  private long longField1;
  
  private long longField2;
  
  private BoundsMessage config;
  
  private static final GeneratedMessageStubB DEFAULT_INSTANCE;
  
  static
  {
    GeneratedMessageStubB instance = new GeneratedMessageStubB();
    DEFAULT_INSTANCE = instance;
    GeneratedMessageBase.registerDefaultInstance(GeneratedMessageStubB.class, instance);
  }
  
  private byte memoizedIsInitialized = (byte)2;
  


  private NestedConfig nestedConfig;
  



  public GeneratedMessageStubB()
  {
    // All three lists start as the same ByteStrings.EMPTY object.
    valueB = valueA;
    valueC = valueB;
  }
  
  @Override
  public final Object dynamicMethod(int mode, GeneratedMessageBase arg) {
    Object[] objects;
    GeneratedMessageStubB msg;
  

    switch (mode - 1)
    {
    case 0: 
      return memoizedIsInitialized;
    case 2: 
      // Eighteen entries, three of which are class references.
      objects = new Object[] { "", "", "", TimingConfig2.class, "", "", "", "", "", StyleMessage.class, "", ShapeMessage2.class, "", "", "", "", "", "" };
      msg = DEFAULT_INSTANCE;
      return new MessageInfo(msg, "", objects);
    case 3: 
      return new GeneratedMessageStubB();
    case 4: 
      return new SettingsMessage5(DEFAULT_INSTANCE);
    case 5: 
      return DEFAULT_INSTANCE;
    }
    
    memoizedIsInitialized = (byte)(arg == null ? 0 : 1);
    return null;
  }
}
