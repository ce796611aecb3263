/*
 * Keeps an ordered list of transcoders keyed by source and target class and answers lookups
 * against it. A lookup first short-circuits when the data class already is the requested resource
 * type. Otherwise it scans entries in registration order, matching subtypes on both sides. Every
 * public method synchronizes on the registry, so registration and lookups can run on different
 * threads.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TranscoderRegistry {
    private final List<TranscoderEntry<?, ?>> transcoders = new ArrayList<>();

    @NonNull
    public synchronized <Z, R> ResourceTranscoder<Z, R> getTranscoder(
            @NonNull Class<Z> dataClass, @NonNull Class<R> resourceClass) {
        if (resourceClass.isAssignableFrom(dataClass)) {
            @SuppressWarnings("unchecked")
            ResourceTranscoder<Z, R> result = (ResourceTranscoder<Z, R>) IdentityTranscoder.get();
            return result;
        }
        // The first matching entry wins, so earlier registrations take precedence over later ones
        // that also match.
        for (TranscoderEntry<?, ?> entry : transcoders) {
            if (entry.matches(dataClass, resourceClass)) {
                @SuppressWarnings("unchecked")
                ResourceTranscoder<Z, R> result = (ResourceTranscoder<Z, R>) entry.transcoder;
                return result;
            }
        }
        // A lookup with no match throws here, whereas getTranscodeClasses returns an empty list
        // instead.
        throw new IllegalArgumentException(
                "No transcoder registered to transcode from " + dataClass + " to " + resourceClass);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public synchronized <Z, R> List<Class<R>> getTranscodeClasses(
            @NonNull Class<Z> dataClass, @NonNull Class<R> resourceClass) {
        List<Class<R>> transcodeClasses = new ArrayList<>();

        if (resourceClass.isAssignableFrom(dataClass)) {
            transcodeClasses.add(resourceClass);
            return transcodeClasses;
        }

        for (TranscoderEntry<?, ?> entry : transcoders) {
            if (entry.matches(dataClass, resourceClass)) {
                // Several entries can share a target class; the contains check keeps each class
                // once, in the order first seen.
                if (!transcodeClasses.contains(entry.resourceClass)) {
                    transcodeClasses.add((Class<R>) entry.resourceClass);
                }
            }
        }
        return transcodeClasses;
    }

    public synchronized <Z, R> void register(
            @NonNull Class<Z> dataClass,
            @NonNull Class<R> resourceClass,
            @NonNull ResourceTranscoder<Z, R> transcoder) {
        // Appends without replacing, so registering the same pair twice leaves the first
        // transcoder in effect.
        transcoders.add(new TranscoderEntry<>(dataClass, resourceClass, transcoder));
    }

    private static final class TranscoderEntry<Z, R> {
        final Class<Z> sourceClass;

        final Class<R> resourceClass;
        final ResourceTranscoder<Z, R> transcoder;

        TranscoderEntry(
                @NonNull Class<Z> sourceClass,
                @NonNull Class<R> resourceClass,
                @NonNull ResourceTranscoder<Z, R> transcoder) {
            this.sourceClass = sourceClass;
            this.resourceClass = resourceClass;
            this.transcoder = transcoder;
        }

        /**
         * The source matches covariantly and the target contravariantly: an entry from Object to
         * String matches a query from Integer to CharSequence.
         */
        public boolean matches(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass) {
            return this.sourceClass.isAssignableFrom(dataClass)
                    && resourceClass.isAssignableFrom(this.resourceClass);
        }
    }
}
