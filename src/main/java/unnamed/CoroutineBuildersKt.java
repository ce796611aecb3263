/*
 * Provides static async, launch, runBlocking and withContext entry points, each forwarding its
 * arguments unchanged to a static method on to or so and returning that result. The $default
 * variants also pass an int mask and an Object handler through.
 */
package unnamed;

public final class CoroutineBuildersKt {
   public static final <T> ZH<T> async(Ky $this$async, wy context, Oy start, tV<? super Ky, ? super oy<? super T>, ? extends Object> block) {
      return to.a($this$async, context, start, block);
   }

   public static ZH async$default(Ky scope, wy context, Oy start, tV block, int mask, Object handler) {
      return to.b(scope, context, start, block, mask, handler);
   }

   public static final n40 launch(Ky $this$launch, wy context, Oy start, tV<? super Ky, ? super oy<? super w81>, ? extends Object> block) {
      return to.c($this$launch, context, start, block);
   }

   public static n40 launch$default(Ky scope, wy context, Oy start, tV block, int mask, Object handler) {
      return to.d(scope, context, start, block, mask, handler);
   }

   /**
    * runBlocking and its $default variant delegate to so rather than to.
    */
   public static final <T> T runBlocking(wy context, tV<? super Ky, ? super oy<? super T>, ? extends Object> block) {
      return so.a(context, block);
   }

   public static Object runBlocking$default(wy context, tV block, int mask, Object handler) {
      return so.b(context, block, mask, handler);
   }

   /**
    * Unlike the other generic methods, withContext returns Object rather than T and takes an extra
    * oy argument, $completion, last.
    */
   public static final <T> Object withContext(wy context, tV<? super Ky, ? super oy<? super T>, ? extends Object> block, oy<? super T> $completion) {
      return to.e(context, block, $completion);
   }
}
