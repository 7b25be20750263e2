/*
 * Message with a level, a page count and a ratio. One default instance is built and registered
 * when the class loads, and dynamicMethod answers framework requests by a numeric type code.
 */
package unnamed;

public final class ProtoMessage4 extends GeneratedMessageBase{

  private static final ProtoMessage4 DEFAULT_INSTANCE;

  static{
    ProtoMessage4 protoMessage1=new ProtoMessage4();
    DEFAULT_INSTANCE=protoMessage1;
    GeneratedMessageBase.registerDefaultInstance(ProtoMessage4.class,protoMessage1);
  }

  /**
   * Starts at 2. The default branch of dynamicMethod overwrites it with 0 when data is null, else
   * 1.
   */
  private byte memoizedInit=2;

  private int level;

  private int pageCount;

  private float ratio;

  @Override public final Object dynamicMethod(int type,GeneratedMessageBase data){
    // Cases are offset by one. Type 1 returns the memoized flag, 3 builds message info, 4 a new
    // instance, 5 a LiteDefaultInstance and 6 the default. Every other type, including 2, hits the
    // default branch.
    switch(type-1){
      case 0:
        return memoizedInit;
      case 2:
        Object[] objArr=new Object[]{"","",""};
        
        ProtoMessage4 instance=DEFAULT_INSTANCE;
        
        MessageInfo info=new MessageInfo(instance,"",objArr);
        
        return info;
      case 3:
        return new ProtoMessage4();
      case 4:
        return new LiteDefaultInstance(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        memoizedInit=data==null?(byte)0:(byte)1;
        return null;
    }
  }
}
