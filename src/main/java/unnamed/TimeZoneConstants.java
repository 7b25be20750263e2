/*
 * Holds one shared ZoneId for America/Los_Angeles, resolved once when the class loads.
 */
package unnamed;

import java.time.ZoneId;

public abstract class TimeZoneConstants {
    public static final ZoneId losAngelesZone = ZoneId.of("America/Los_Angeles");
}
