/*
 * Message type with a string field and two int fields whose dynamicMethod answers runtime requests
 * by code. Code 1 returns the memoized initialized flag, 3 schema info, 4 a new instance, 5 a
 * ProtoBuilder over the default, and 6 the default itself.
 */
package unnamed;

public final class ProtoConfigMessage extends GeneratedMessageBase {
	private int bitField;
	private StatusMessage subMessage;

	private static final ProtoConfigMessage DEFAULT_INSTANCE;

	public ProtoConfigMessage() {
	}

	private byte memoizedIsInitialized;

	private String stringValue;
	private int intValueA;
	private int intValueB;

	{
		// The flag starts at 2, which is neither of the values the default branch stores.
		memoizedIsInitialized = 2;
		stringValue = "";
		unknownFields = ByteStrings.EMPTY;
	}

	private ViewList unknownFields;

	// The operation code is 1-based.
	@Override
	public final Object dynamicMethod(
			int method,
			GeneratedMessageBase arg0) {
    switch (method - 1) {
      case 3:
        return new ProtoConfigMessage();
      case 4:
        return new ProtoBuilder(DEFAULT_INSTANCE);
      case 2:
      {
        Object[] objects = {
          "",
          "",
          "",
          "",
          "",
          "",
                StatusCode.VALUE_VERIFIER
            };
        String info = "";
        return new MessageInfo(DEFAULT_INSTANCE, info, objects);
		}
			case 5: {
				return DEFAULT_INSTANCE;
			}
			case 0: {
				return memoizedIsInitialized;
			}
			default: {
				// Any code not handled above, such as 2, stores 1 when given an argument and 0
				// when given null, then returns null.
				memoizedIsInitialized = (arg0 == null) ? (byte) 0 : (byte) 1;
				return null;
			}
		}
	}

	static {
		DEFAULT_INSTANCE = new ProtoConfigMessage();
		GeneratedMessageBase.registerDefaultInstance(ProtoConfigMessage.class, DEFAULT_INSTANCE);
	}
}
