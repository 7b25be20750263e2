package unnamed;

public final class SettingsMessage5 extends ProtoMessage3 {
   public SettingsMessage5(GeneratedMessageBase defaultInstance) {
      super(defaultInstance);
   }
}
