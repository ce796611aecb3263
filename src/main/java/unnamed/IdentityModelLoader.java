/*
 * Lets the model object itself serve as loaded data: every model is accepted, its key is built
 * from the model, and its fetcher hands the same object straight back. One shared loader instance
 * and one shared factory instance serve all model types through unchecked casts, because neither
 * holds any model-typed state.
 */
package unnamed;

import androidx.annotation.NonNull;

/**
 * A simple model loader that just encapsulates a model.
 *
 * @param <Model> The type of the model object being wrapped.
 */
public class IdentityModelLoader<Model> implements ModelLoader<Model, Model> {

  private static final IdentityModelLoader<?> INSTANCE = new IdentityModelLoader<>();

  @Deprecated
  public IdentityModelLoader() {
  }

  @SuppressWarnings("unchecked")
  public static <T> IdentityModelLoader<T> getInstance() {
    return (IdentityModelLoader<T>) INSTANCE;
  }

  @Override
  public boolean handles(@NonNull Model model) {
    // Accepts every model regardless of its value or type.
    return true;
  }

  @Override
  public LoadData<Model> buildLoadData(
      @NonNull Model model,
      int width,
      int height,
      @NonNull DecodeOptions options) {
    // Width, height and options are ignored; the model alone determines both the key and the data.
    return new LoadData<>(new ModelKey(model), new ModelFetcher<>(model));
  }

  private static class ModelFetcher<Model> implements Fetcher<Model> {
    private final Model model;

    ModelFetcher(Model model) {
      this.model = model;
    }

    @Override
    public void loadData(@NonNull LoadPriority priority, @NonNull Fetcher.DataCallback<? super Model> callback) {
      // Delivers the model synchronously on the calling thread, so there is nothing to clean up or
      // cancel.
      callback.onDataReady(model);
    }

    @Override
    public void cleanup() {
      // Do nothing.
    }

    @Override
    public void cancel() {
      // Do nothing.
    }

    @NonNull
    @Override
    public Class<Model> getDataClass() {
      // Reports the model's runtime class, which may be a subclass of Model.
      return (Class<Model>) model.getClass();
    }

    @NonNull
    @Override
    public DataOrigin getDataOrigin() {
      return DataOrigin.LOCAL;
    }
  }

  /**
   * Factory that produces that {@link IdentityModelLoader}.
   *
   * @param <Model> The type of the model that will be wrapped.
   */
  public static class IdentityModelLoaderFactory<Model> implements ModelLoaderFactory<Model, Model> {
    private static final IdentityModelLoaderFactory<?> INSTANCE = new IdentityModelLoaderFactory<>();

    @Deprecated
    public IdentityModelLoaderFactory() {
    }

    @SuppressWarnings("unchecked")
    public static <T> IdentityModelLoaderFactory<T> getInstance() {
      return (IdentityModelLoaderFactory<T>) INSTANCE;
    }

    @NonNull
    @Override
    public ModelLoader<Model, Model> build(ModelLoaderRegistry multiFactory) {
      // The registry is not used; the factory always returns the shared loader instance.
      return IdentityModelLoader.getInstance();
    }
  }
}
