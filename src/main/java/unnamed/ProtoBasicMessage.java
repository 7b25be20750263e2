/*
 * Message type whose dynamicMethod answers runtime requests by code. Code 1 reports initialized, 3
 * gives schema info, 4 a new instance, 5 a wrapper over the default instance, 6 the default
 * itself, and any other code null.
 */
package unnamed;

public final class ProtoBasicMessage extends GeneratedMessageBase {
	private int bitField;
	private VoiceMessage subMessage;
	private static final ProtoBasicMessage DEFAULT_INSTANCE;

	public ProtoBasicMessage() {
	}

	// The operation code is 1-based.
	@Override
	public final Object dynamicMethod(
			int method,
			GeneratedMessageBase arg0) {
    switch (method - 1) {
      case 3:
				return new ProtoBasicMessage();
      case 4:
        return new LiteDefaultInstance(DEFAULT_INSTANCE);
      case 2:
      {
				Object[] objects = {"", ""};
        String info = "";
        return new MessageInfo(DEFAULT_INSTANCE, info, objects);
		}
			case 5: {
				return DEFAULT_INSTANCE;
			}
			case 0: {
				return (byte) 1;
			}
			default: {
				return null;
			}
		}
	  }

	static {
		// The shared default instance is created and registered once, at class initialization.
		DEFAULT_INSTANCE = new ProtoBasicMessage();
		GeneratedMessageBase.registerDefaultInstance(ProtoBasicMessage.class, DEFAULT_INSTANCE);
	}

	public static ProtoBasicMessage getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}
}
