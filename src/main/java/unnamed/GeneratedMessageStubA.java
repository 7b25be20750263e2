/*
 * A message class whose dynamicMethod answers by mode. Mode 1 returns the memoized init byte,
 * which starts at 2. Mode 3 returns a MessageInfo over the shared default instance, 4 a new
 * instance, 5 a SettingsMessage5 over the default, and 6 the default itself.
 */
package unnamed;

public final class GeneratedMessageStubA extends GeneratedMessageBase {
  private int bitField0;
  private int bitField1;
  
  private static final GeneratedMessageStubA DEFAULT_INSTANCE;
  
  static {
    GeneratedMessageStubA instance = new GeneratedMessageStubA();
    DEFAULT_INSTANCE = instance;
    GeneratedMessageBase.registerDefaultInstance(GeneratedMessageStubA.class, instance);
  }
  
  private byte memoizedIsInitialized = (byte)2;
  
  @Override
  public final Object dynamicMethod(int mode, GeneratedMessageBase arg) {
    Object[] objects;
    GeneratedMessageStubA msg;
  

    switch (mode - 1)
    {
    case 0: 
      return memoizedIsInitialized;
    case 2: 
      objects = new Object[] { "", "", StatusCode.STUB_VERIFIER };
      msg = DEFAULT_INSTANCE;
      return new MessageInfo(msg, "", objects);
    case 3: 
      return new GeneratedMessageStubA();
    case 4: 
      return new SettingsMessage5(DEFAULT_INSTANCE);
    case 5: 
      return DEFAULT_INSTANCE;
    }
    
    // Any other mode, 2 included, stores 0 when arg is null and 1 otherwise, then returns null.
    memoizedIsInitialized = (byte)(arg == null ? 0 : 1);
    
    return null;
  }
}
