package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.util.Pools;

import com.bumptech.glide.Registry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Ordered list of loader factories. A factory may ask this registry for other loaders while it is
 * being built, and entriesInUse marks such entries so a lookup never rebuilds an entry that is
 * already under construction.
 */
public class ModelLoaderRegistry {
  // Used as a sentinel to avoid returning null.
  private static final ModelLoader<Object, Object> EMPTY_MODEL_LOADER = new EmptyModelLoader();
  private static final MultiModelLoaderFactory DEFAULT_FACTORY = new MultiModelLoaderFactory();
  private final List<ModelLoaderRegistry.ModelLoaderEntry<?, ?>> entries = new ArrayList<>();
  private final Set<ModelLoaderRegistry.ModelLoaderEntry<?, ?>> entriesInUse = new HashSet<>();
  private final Pools.Pool<List<Throwable>> listPool;
  private final MultiModelLoaderFactory factory;

  public ModelLoaderRegistry(@NonNull Pools.Pool<List<Throwable>> listPool) {
    this(listPool, DEFAULT_FACTORY);
  }

  @VisibleForTesting
  ModelLoaderRegistry(
      @NonNull Pools.Pool<List<Throwable>> listPool, @NonNull MultiModelLoaderFactory factory) {
    this.listPool = listPool;
    this.factory = factory;
  }

  private <Model, Data> void add(
      @NonNull Class<Model> modelClass,
      @NonNull Class<Data> dataClass,
      @NonNull ModelLoaderFactory<? extends Model, ? extends Data> factory,
      boolean append) {
    ModelLoaderRegistry.ModelLoaderEntry<Model, Data> entry =
        new ModelLoaderRegistry.ModelLoaderEntry<>(modelClass, dataClass, factory);
    // Appended entries go last and prepended ones go first; lookups walk the list in this order.
    entries.add(append ? entries.size() : 0, entry);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  private <Model, Data> ModelLoader<Model, Data> build(
      @NonNull ModelLoaderRegistry.ModelLoaderEntry<?, ?> entry) {
    // The factory gets this registry so it can look up loaders it delegates to, which is the
    // reentrant path entriesInUse guards. A null loader is rejected.
    return Preconditions.checkNotNull((ModelLoader<Model, Data>) entry.factory.build(this));
  }

  @NonNull
  @SuppressWarnings("unchecked")
  private static <Model, Data> ModelLoader<Model, Data> emptyModelLoader() {
    return (ModelLoader<Model, Data>) EMPTY_MODEL_LOADER;
  }

  /**
   * Adds the given {@link ModelLoaderFactory} to the end of the list of existing factories that can
   * build {@link ModelLoader}s for the given model and data classes.
   *
   * @param modelClass the model class
   * @param dataClass the data class
   * @param factory the factory to append
   */
  synchronized <Model, Data> void append(
      @NonNull Class<Model> modelClass,
      @NonNull Class<Data> dataClass,
      @NonNull ModelLoaderFactory<? extends Model, ? extends Data> factory) {
    add(modelClass, dataClass, factory, /* append= */ true);
  }

  /**
   * Returns a {@link ModelLoader} that can produce data of the given data class from model of the
   * given model class, or throws a {@link Registry.NoModelLoaderAvailableException}.
   *
   * @param modelClass the model class.
   * @param dataClass the data class.
   * @param <Model> the model type.
   * @param <Data> the data type.
   */
  @NonNull
  public synchronized <Model, Data> ModelLoader<Model, Data> getModelLoader(
      @NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass) {
    try {
      List<ModelLoader<Model, Data>> loaders = new ArrayList<>();
      boolean alreadyUsedEntry = false;
      for (ModelLoaderRegistry.ModelLoaderEntry<?, ?> entry : entries) {
        // Skipping the entry breaks the recursion: a factory that asks for its own model and data
        // pair does not get itself back.
        if (entriesInUse.contains(entry)) {
          alreadyUsedEntry = true;
          continue;
        }

        if (entry.handles(modelClass, dataClass)) {
          // Marks the entry only for the length of its own build. If the build throws, the catch
          // below clears the set instead.
          entriesInUse.add(entry);
          loaders.add(this.<Model, Data>build(entry));
          entriesInUse.remove(entry);
        }
      }
      // Several matches are wrapped into one multi-loader, and a single match is returned as is.
      if (loaders.size() > 1) {
        return factory.build(loaders, listPool);
      } else if (loaders.size() == 1) {
        return loaders.get(0);
      } else if (alreadyUsedEntry) {
        // An entry that is still being built was skipped and nothing else matched, so return a
        // no-op loader instead of throwing.
        return emptyModelLoader();
      }
      throw new Registry.NoModelLoaderAvailableException(modelClass, dataClass);
    } catch (Throwable t) {
      // Clear the entries in use before rethrowing.
      entriesInUse.clear();
      throw t;
    }
  }

  /**
   * Returns all {@link ModelLoader}s capable of handling the given model class in rough order of
   * registration.
   */
  @NonNull
  synchronized <Model> List<ModelLoader<Model, ?>> getModelLoaders(
      @NonNull Class<Model> modelClass) {
    try {
      List<ModelLoader<Model, ?>> result = new ArrayList<>();
      for (ModelLoaderRegistry.ModelLoaderEntry<?, ?> entry : entries) {
        if (entriesInUse.contains(entry)) {
          continue;
        }

        // Matches on model class only, so loaders for every data class are returned, typed with
        // Object data.
        if (entry.handles(modelClass)) {
          entriesInUse.add(entry);
          result.add(ModelLoaderRegistry.this.<Model, Object>build(entry));
          entriesInUse.remove(entry);
        }
      }
      return result;
    } catch (Throwable t) {
      // Clear the entries in use before rethrowing.
      entriesInUse.clear();
      throw t;
    }
  }

  /**
   * Returns the data classes that all handle the given model class, in rough registration order.
   */
  @NonNull
  synchronized List<Class<?>> getDataClasses(@NonNull Class<?> modelClass) {
    List<Class<?>> result = new ArrayList<>();

    for (ModelLoaderRegistry.ModelLoaderEntry<?, ?> entry : entries) {
      // Each data class is listed once, in first-seen order.
      if (!result.contains(entry.dataClass) && entry.handles(modelClass)) {
        result.add(entry.dataClass);
      }
    }
    return result;
  }

  static class MultiModelLoaderFactory {

    @NonNull
    public <Model, Data> MultiModelLoader<Model, Data> build(
        @NonNull List<ModelLoader<Model, Data>> modelLoaders,
        @NonNull Pools.Pool<List<Throwable>> throwableListPool) {
      return new MultiModelLoader<>(modelLoaders, throwableListPool);
    }
  }

  private static class ModelLoaderEntry<Model, Data> {
    private final Class<Model> modelClass;
    final Class<Data> dataClass;
    final ModelLoaderFactory<? extends Model, ? extends Data> factory;

    public ModelLoaderEntry(
        @NonNull Class<Model> modelClass,
        @NonNull Class<Data> dataClass,
        @NonNull ModelLoaderFactory<? extends Model, ? extends Data> factory) {
      this.modelClass = modelClass;
      this.dataClass = dataClass;
      this.factory = factory;
    }

    /**
     * Matches subclasses too: an entry registered for Object handles String.
     */
    public boolean handles(@NonNull Class<?> modelClass) {
      return this.modelClass.isAssignableFrom(modelClass);
    }

    public boolean handles(@NonNull Class<?> modelClass, @NonNull Class<?> dataClass) {
      return handles(modelClass) && this.dataClass.isAssignableFrom(dataClass);
    }
  }

  private static class EmptyModelLoader implements ModelLoader<Object, Object> {

    EmptyModelLoader() {}

    @Nullable
    @Override
    public LoadData<Object> buildLoadData(
        @NonNull Object o, int width, int height, @NonNull DecodeOptions options) {
      return null;
    }

    @Override
    public boolean handles(@NonNull Object o) {
      return false;
    }
  }
}
