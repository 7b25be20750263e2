/*
 * Immutable value class for WebSocket permessage-deflate settings, with field-by-field equality, a
 * matching hash and a readable toString. The two window-bit fields are nullable Integers compared
 * null-safely, while the four booleans are compared directly. equals and hashCode use the same six
 * fields, so equal instances hash alike.
 */
package unnamed;

public final class WebSocketExtensions {
        public final boolean perMessageDeflate;
        public final Integer clientMaxWindowBits;
        public final boolean clientNoContextTakeover;
        public final Integer serverMaxWindowBits;
        public final boolean serverNoContextTakeover;
        public final boolean unknownValues;

public WebSocketExtensions(boolean perMessageDeflate, Integer clientMaxWindowBits, boolean clientNoContextTakeover, Integer serverMaxWindowBits, boolean serverNoContextTakeover, boolean unknownValues) {
    this.perMessageDeflate = perMessageDeflate;
    this.clientMaxWindowBits = clientMaxWindowBits;
    this.clientNoContextTakeover = clientNoContextTakeover;
    this.serverMaxWindowBits = serverMaxWindowBits;
    this.serverNoContextTakeover = serverNoContextTakeover;
    this.unknownValues = unknownValues;
}

        @Override
        public final boolean equals(Object obj) {
            // The identity check comes first; instanceof also rejects null.
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof WebSocketExtensions)) {
                return false;
            }
            WebSocketExtensions webSocketExtensions = (WebSocketExtensions) obj;
            if (this.perMessageDeflate != webSocketExtensions.perMessageDeflate) {
                return false;
            }
            // Intrinsics.areEqual treats two nulls as equal and null against a number as unequal.
            if (!Intrinsics.areEqual(this.clientMaxWindowBits, webSocketExtensions.clientMaxWindowBits) || this.clientNoContextTakeover != webSocketExtensions.clientNoContextTakeover) {
                return false;
            }
            if (!Intrinsics.areEqual(this.serverMaxWindowBits, webSocketExtensions.serverMaxWindowBits) || this.serverNoContextTakeover != webSocketExtensions.serverNoContextTakeover) {
                return false;
            }
            return this.unknownValues == webSocketExtensions.unknownValues;
        }

        @Override
        public final int hashCode() {
            // Fields are folded with multiplier 31 in declaration order, booleans as 1 or 0 and a
            // null Integer as 0; with only perMessageDeflate true and everything else false or
            // null the result is 31^5 = 28629151.
            int result = (this.perMessageDeflate ? 1 : 0) * 31;
            Integer clientBits = this.clientMaxWindowBits;
            result = (result + (clientBits == null ? 0 : clientBits.hashCode())) * 31;
            result = (result + (this.clientNoContextTakeover ? 1 : 0)) * 31;
            Integer serverBits = this.serverMaxWindowBits;
            result = (result + (serverBits == null ? 0 : serverBits.hashCode())) * 31;
            result = (result + (this.serverNoContextTakeover ? 1 : 0)) * 31;
            return result + (this.unknownValues ? 1 : 0);
        }

        @Override
        public final String toString() {
            // E.g. WebSocketExtensions(perMessageDeflate=true, clientMaxWindowBits=null, ...),
            // with null printed for unset window bits.
            return "WebSocketExtensions(perMessageDeflate=" + this.perMessageDeflate + ", clientMaxWindowBits=" + this.clientMaxWindowBits + ", clientNoContextTakeover=" + this.clientNoContextTakeover + ", serverMaxWindowBits=" + this.serverMaxWindowBits + ", serverNoContextTakeover=" + this.serverNoContextTakeover + ", unknownValues=" + this.unknownValues + ")";
        }
    }
