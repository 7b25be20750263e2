package unnamed;

/** Static helper methods which enable use of a compact hash table. */
public abstract class CompactHashing {

  /** Creates a table of the given power-of-two size, using the narrowest fitting entry type. */
  public static Object newTable(int size) {
      if (size >= 2 && size <= 1073741824 && Integer.highestOneBit(size) == size) {


          if ((size <= 256)) {
              return new byte[size];
          }
          if ((size <= 65536)) {
              return new short[size];
          } else {
              return new int[size];

          }
      } else {

          TransitionStates.fail(StringUtils.concat(size, "must be power of 2 between 2^1 and 2^30: "));
          return null;
      }
  }

  /**
   * Finds the entry for the key (and the value, if values are given) in its bucket chain and
   * unlinks it. Returns the entry's index, or -1 if not found.
   */
  public static int findIndex(
      Object key,
      Object value,
      int mask,
      Object table,
      int[] entries,
      Object[] keys,
      Object[] values) {
        int hash = HashUtils.hash(key);
        int tableIndex = hash & mask;
        int next = getEntryAt(tableIndex, table);
        if (next == 0) {
            return -1;
        }
        int hashPrefix = ~mask;
        int hashedKey = hash & hashPrefix;
        int lastEntryIndex = -1;
        while (true) {
            int entryIndex = next - 1;  // stored values are index plus one, zero ends the chain
            int entry = entries[entryIndex];
            next = entry & mask;
            if ((entry & hashPrefix) == hashedKey
                    && Equality.equal(key, keys[entryIndex])
                    && (values == null || Equality.equal(value, values[entryIndex]))) {
                if (lastEntryIndex == -1) {
                    setEntryAt(table, tableIndex, next);
                    return entryIndex;
                }
                entries[lastEntryIndex] = entries[lastEntryIndex] & hashPrefix | next & mask;
                return entryIndex;
            }
            if (next == 0) {
                return -1;
            }
            lastEntryIndex = entryIndex;
        }
    }


  /** Returns the entry at {@code index} of the table. */
   public static int getEntryAt(int index, Object table) {
       if (table instanceof byte[]) {
           return ((byte [])table)[index] & 255;
       }

       if (table instanceof short[]) {
           return ((short[])table)[index] & (int)65535;
       }
       return ((int[])table)[index];

   }
  /** Sets the entry at {@code index} of the table. */

  public static void setEntryAt(Object table, int index, int entry) {
      if (table instanceof byte[]) {
          ((byte [])table)[index] = (byte)entry;
      } else if (table instanceof short[]) {
          ((short[])table)[index] = (short)entry;
      } else {
          ((int[])table)[index] = entry;
      }
  }
}
