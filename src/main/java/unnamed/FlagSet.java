/*
 * Holds four boolean flags immutably, with value-based equals and hashCode so instances with the
 * same flags compare equal and hash alike. toString builds its result from the class name and the
 * flag values.
 */
package unnamed;

public final class FlagSet extends InterpreterHelpers {
    public final boolean supportChangeCnameCnameInGetDns;
    public final boolean disableDot;
    public final boolean disableDoTForLocalhosts;
    public final boolean useResolverCacheForGetAllByName;

    public FlagSet(
            boolean supportChangeCnameCnameInGetDns,
            boolean disableDot,
            boolean disableDoTForLocalhosts,
            boolean useResolverCacheForGetAllByName
    ) {
        this.supportChangeCnameCnameInGetDns = supportChangeCnameCnameInGetDns;
        this.disableDot = disableDot;
        this.disableDoTForLocalhosts = disableDoTForLocalhosts;
        this.useResolverCacheForGetAllByName = useResolverCacheForGetAllByName;
    }

    @Override
    public final boolean equals(Object object) {

        // Any object that is not a FlagSet, including null, is unequal; otherwise all four flags
        // must match.
        if (!(object instanceof FlagSet)) {
            return false;
        } else {
            FlagSet flags = (FlagSet) object;
            return this.supportChangeCnameCnameInGetDns == flags.supportChangeCnameCnameInGetDns
                    && this.disableDot == flags.disableDot
                    && this.disableDoTForLocalhosts == flags.disableDoTForLocalhosts
                    && this.useResolverCacheForGetAllByName == flags.useResolverCacheForGetAllByName;
        }
    }

    @Override
    public final int hashCode() {
        // Folds the flags in order through combineHashBoolean with multiplier 31, then adds the
        // hash of useResolverCacheForGetAllByName; only field values and constants feed in, so
        // equal objects hash the same.
        int hash = CameraStateUtils.combineHashBoolean(
                CameraStateUtils.combineHashBoolean(
                        CameraStateUtils.combineHashBoolean(Boolean.hashCode(this.supportChangeCnameCnameInGetDns) * 31, 31, this.disableDot),
                        31,
                        this.disableDoTForLocalhosts),
                31,
                false);
        return Boolean.hashCode(this.useResolverCacheForGetAllByName) + hash;
    }

    @Override
    public final String toString() {
        Boolean first = this.supportChangeCnameCnameInGetDns;
        Boolean second = this.disableDot;
        Boolean third = this.disableDoTForLocalhosts;
        Boolean fourth = this.useResolverCacheForGetAllByName;
        int index = 0;
        String separator = "";

        // values lists the flags in declaration order, indexed in step with names.
        Object[] values = new Object[]{first, second, third, fourth};
        boolean hasNames;
        // Names exist only when separator is non-empty and come from splitting it. The loop then
        // appends each name, the separator and the matching value, with the separator between
        // entries but not after the last.
        if (separator.length() == 0) {
            hasNames = false;
        } else {
            hasNames = true;
        }

        String[] names;
        if (hasNames) {
            names = separator.split(separator);
        } else {
            names = new String[0];
        }

        StringBuilder builder = new StringBuilder(this.getClass().getSimpleName());
        builder.append(separator);

        for(; index < names.length; ++index) {
            builder.append(names[index]);
            builder.append(separator);
            builder.append(values[index]);
            if (index != names.length - 1) {
                builder.append(separator);
            }
        }

        builder.append(separator);
        return builder.toString();
    }
}
