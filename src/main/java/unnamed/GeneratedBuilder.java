/*
 * Builder for a generated message: it keeps the immutable default instance and a working instance
 * that starts as a new message made from it. buildPartial freezes the working instance, first
 * through its registry schema and then on the object itself, and returns it. build does the same
 * but also runs the initialization check. ensureMutable swaps a frozen working instance for a new
 * copy before changes are made. clone hands a new builder the frozen instance.
 */
package unnamed;

public abstract class GeneratedBuilder implements Cloneable {
    public final GeneratedMessageBase defaultInstance;
    public GeneratedMessageBase instance;

    public GeneratedBuilder(GeneratedMessageBase defaultInstance) {
        this.defaultInstance = defaultInstance;
        if (defaultInstance.isMutable()) {
            AppLog.fail("Default instance must be immutable.");
            throw null;
        } else {
            // dynamicMethod subtracts one before switching, so in TranslationSettings code 4
            // reaches case 3 and returns a new message rather than the default.
            this.instance = (GeneratedMessageBase) defaultInstance.dynamicMethod(4, null);
        }
    }

    public final GeneratedMessageBase build() {
        GeneratedMessageBase partialMessage = buildPartial();
        // The second argument is passed as true; when the check fails, MissingFieldException is
        // thrown instead of returning the partial message.
        if (GeneratedMessageBase.isInitialized(partialMessage, true)) {
            return partialMessage;
        }

        throw new MissingFieldException();
    }

    public GeneratedMessageBase buildPartial() {
        if (this.instance.isMutable()) {
            GeneratedMessageBase instance = this.instance;
            SchemaRegistry schema = SchemaRegistry.INSTANCE;
            schema.schemaFor(instance.getClass()).makeImmutable(instance);
            instance.makeImmutable();
        }
        return this.instance;
    }

    @Override
    public final Object clone() {
        // Code 5 reaches case 4 in TranslationSettings, a new builder. The copy receives the
        // already-frozen instance, so a later ensureMutable on either builder copies that instance
        // instead of changing the shared one.
        GeneratedBuilder builder = (GeneratedBuilder) this.defaultInstance.dynamicMethod(5, null);
        builder.instance = buildPartial();
        return builder;
    }

    public final void ensureMutable() {
        if (!this.instance.isMutable()) {
            makeMutableCopy();
        }
    }

    public void makeMutableCopy() {
        GeneratedMessageBase generatedMessageBase = (GeneratedMessageBase) this.defaultInstance.dynamicMethod(4, null);
        GeneratedMessageBase oldInstance = this.instance;
        SchemaRegistry schema = SchemaRegistry.INSTANCE;
        // The old, possibly frozen, instance is merged into the new message through the schema
        // before the field is swapped, so the builder keeps its accumulated values.
        schema.schemaFor(generatedMessageBase.getClass()).mergeFrom(generatedMessageBase, oldInstance);
        this.instance = generatedMessageBase;
    }

    public GeneratedMessageBase buildPartialMessage() {
        return buildPartial();
    }
}
