package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

/**
 * Configures Glide options and registers components.
 */
@Deprecated
public interface GlideConfigModule {

  /**
   * Applies options to the given builder.
   *
   * @param context Application Context.
   * @param builder The builder to apply the options to.
   */
  void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder);

  /**
   * Registers components with the given registry.
   *
   * @param context  Application Context.
   * @param glide    the current glide instance
   * @param registry The {@link Registry} to add the components to.
   */
  void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry);
}
