package unnamed;

import java.net.IDN;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Locale;

/** Parses and canonicalizes host names and IP address literals. */
public abstract class HostParser {

  /**
   * Decodes the IPv6 address in {@code input} between {@code pos} and {@code limit}, which may end
   * in an IPv4 address. Returns null if it is not a valid address.
   */
  public static final InetAddress parseIpv6(int pos, int limit, String input) {
    try {
      byte[] address = new byte[16];
      // byteCount counts bytes written so far, compressAt is the byte offset where the "::" gap
      // goes, and groupOffset is where the current group's text starts.
      int byteCount = 0;
      int compressAt = -1;
      int groupOffset = -1;
      while (pos < limit) {
        // 16 bytes means all eight groups are already filled.
        if (byteCount == 16) {
          return null; // Too many groups.
        }
        int afterDelimiter = pos + 2;
        if (afterDelimiter <= limit && TextUtils2.regionStartsWith(input, "::", pos, false)) {
          // "::" stands for a run of zero groups; only one is allowed.
          if (compressAt != -1) {
            return null;
          }
          byteCount += 2;
          // "::" reserves one zero group before the gap is marked. For "1::2", group 1 fills bytes
          // 0-1, "::" moves byteCount to 4, and group 2 fills bytes 4-5.
          compressAt = byteCount;
          if (afterDelimiter == limit) {
            break;
          }
          groupOffset = afterDelimiter;
        } else {
          // Groups after the first must be preceded by a single ":".
          if (byteCount != 0) {
            if (!TextUtils2.regionStartsWith(input, ":", pos, false)) {
              if (TextUtils2.regionStartsWith(input, ".", pos, false)) {
                // The last group began an IPv4 address; re-read it as four decimal parts.
                int v4Pos;
                // The digits before "." were already stored as a hex group, so the IPv4 parts
                // overwrite those two bytes.
                int v4Start = v4Pos = byteCount - 2;
                int partEnd;
                for (; groupOffset < limit; groupOffset = partEnd) {
                  if (v4Pos == 16) {
                    return null;
                  }
                  if (v4Pos != v4Start) {
                    if (input.charAt(groupOffset) != '.') {
                      return null;
                    }
                    groupOffset++;
                  }
                  int part = 0;
                  for (partEnd = groupOffset; partEnd < limit; partEnd++) {
                    char c = input.charAt(partEnd);
                    if (CompareUtils.compare(c, 48) < 0 || CompareUtils.compare(c, 57) > 0) {
                      break;
                    }
                    // No leading zeros.
                    if (part == 0 && groupOffset != partEnd) {
                      return null;
                    }
                    part = part * 10 + c - 48;
                    if (part > 255) {
                      return null;
                    }
                  }
                  if (partEnd - groupOffset == 0) {
                    return null;
                  }
                  address[v4Pos] = (byte) part;
                  v4Pos++;
                }
                // Exactly four parts must have been written, starting at byteCount - 2. Anything
                // else falls through to return null.
                if (v4Pos == byteCount + 2) {
                  byteCount += 2;
                  break;
                }
              }
              return null;
            }
            pos++;
          }
          groupOffset = pos;
        }
        // Read a hexadecimal group.
        int groupValue = 0;
        for (pos = groupOffset; pos < limit; pos++) {
          int digit = AudioConstants.hexValue(input.charAt(pos));
          if (digit == -1) {
            break;
          }
          groupValue = (groupValue << 4) + digit;
        }
        int groupLength = pos - groupOffset;
        // A group needs 1 to 4 hex digits, so "12345" is rejected.
        if (groupLength == 0 || groupLength > 4) {
          return null; // Group is the wrong size.
        }
        int lowIndex = byteCount + 1;
        // Each group is stored big-endian, so 0xabcd becomes 0xab then 0xcd.
        address[byteCount] = (byte) (0xff & groupValue >>> 8);
        byteCount += 2;
        address[lowIndex] = (byte) (groupValue & 0xff);
      }
      if (byteCount != 16) {
        if (compressAt == -1) {
          return null; // Too short and not compressed.
        }
        // Move the groups after "::" to the end and zero the gap.
        int compressedLength = byteCount - compressAt;
        // For "1::2", this copies bytes 4-5 to 14-15 and zeroes bytes 4 to 13, giving
        // 1:0:0:0:0:0:0:2. Bytes 2-3 are still zero from the new array.
        System.arraycopy(address, compressAt, address, 16 - compressedLength, compressedLength);
        Arrays.fill(address, compressAt, 16 - byteCount + compressAt, (byte) 0);
      }
      return InetAddress.getByAddress(address);
    } catch (Throwable error) {
      // Any Throwable is rethrown unchanged without being declared.
      throw sneakyThrow(error);
    }
  }

  /**
   * Returns the canonical form of {@code host}: a compressed IPv6 literal, an IPv4 address, or a
   * lower-case ASCII host name. Returns null if the host is invalid.
   */
  public static final String canonicalizeHost(String host) {
    // A colon means an IPv6 literal, which may or may not be wrapped in brackets.
    boolean hasColon = TextUtil.contains(host, ":");
    int longestRunOffset = -1;
    int i = 0;
    if (hasColon) {
      InetAddress address;
      if (TextUtils2.startsWithOptionalCase(host, "[", false) && host.endsWith("]")) {
        address = parseIpv6(1, host.length() - 1, host);
      } else {
        address = parseIpv6(0, host.length(), host);
      }
      if (address != null) {
        byte[] bytes = address.getAddress();
        if (bytes.length == 16) {
          // Find the longest run of zero groups, at least two groups long.
          int longestRunLength = 0;
          int runEnd;
          for (int runStart = 0; runStart < bytes.length; runStart = runEnd + 2) {
            // runEnd is always even, so reading runEnd + 1 stays within the 16 bytes.
            for (runEnd = runStart; runEnd < 16 && bytes[runEnd] == 0 && bytes[runEnd + 1] == 0; runEnd += 2) {}
            int runLength = runEnd - runStart;
            // A run must be at least 4 bytes, which is two groups. The strict comparison keeps the
            // first of several runs of equal length.
            if (runLength > longestRunLength && runLength >= 4) {
              longestRunOffset = runStart;
              longestRunLength = runLength;
            }
          }
          Buffer2 result = new Buffer2();
          while (i < bytes.length) {
            // This writes one ":". The second ":" comes from the next group's separator, or from
            // the line below when the run ends the address. So 0:0:0:0:0:0:0:1 becomes "::1".
            if (i == longestRunOffset) {
              result.writeByte(58);
              i += longestRunLength;
              if (i == 16) {
                result.writeByte(58);
              }
              continue;
            }
            if (i > 0) {
              result.writeByte(58);
            }
            byte high = bytes[i];
            byte[] sharedBytes = AudioConstants.bytes;
            result.writeHexadecimalUnsignedLong((high & 0xff) << 8 | bytes[i + 1] & 0xff);
            i += 2;
          }
          return result.readUtf8();
        }
        // InetAddress returns a 4-byte address for an IPv4-mapped literal, which is then printed
        // in dotted form.
        if (bytes.length != 4) {
          throw new AssertionError("Invalid IPv6 address: '" + host + "'");
        }
        return address.getHostAddress();
      }
    } else {
      try {
        // IDN.toASCII throws IllegalArgumentException for a name it cannot convert. That is caught
        // below and gives null.
        String ascii = IDN.toASCII(host);
        Locale locale = Locale.US;
        String lower = ascii.toLowerCase(locale);
        // An empty name gives null.
        if (lower.length() != 0) {
          int length = lower.length();
          for (int j = 0; j < length; j++) {
            char c = lower.charAt(j);
            // Rejects control characters, code 127 and above, and any delimiter the search
            // matches.
            if (CompareUtils.compare(c, 31) <= 0 || CompareUtils.compare(c, 127) >= 0 || TextUtil.indexOf(" #%/:?@[\\]", c, 0, 6) != -1) {
              return null;
            }
          }
          return lower;
        }
      } catch (IllegalArgumentException e) {
        // Not a valid internationalized name; treated as invalid.
      }
    }
    return null;
  }

  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
