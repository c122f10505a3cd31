/*
 * Object pools on top of androidx Pools. They build a new instance through a Factory when the pool
 * is empty, run a Resetter on release and, for Poolable objects, set a state holder flag that
 * records whether the object sits in the pool. createPool pairs a thread-safe SynchronizedPool of
 * the given size with a reset step that does nothing.
 */
package app.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

public final class FactoryPools {

	public static final Resetter<Object> NO_OP_RESETTER =
			new Resetter<Object>() {
				@Override
				public void reset(@NonNull Object object) {
					// Do nothing.
				}
			};

	@NonNull
	public static <T extends Poolable> Pools.Pool<T> createPool(int size, @NonNull Factory<T> factory) {
		return new FactoryPool<>(new Pools.SynchronizedPool<T>(size), factory, getNoOpResetter());
	}

	@NonNull
	@SuppressWarnings("unchecked")
	private static <T> Resetter<T> getNoOpResetter() {
		// One shared no-op instance is cast to any type; the cast cannot fail at use because reset
		// never touches its argument.
		return (Resetter<T>) NO_OP_RESETTER;
	}

	public interface Poolable {
		/**
		 * Return the {@link StateHolder} associated with this object so that {@link FactoryPools} can
		 * track and verify state transitions.
		 */
		@NonNull
		StateHolder getStateHolder();
	}

	public interface Resetter<T> {
		/**
		 * Resets the object to be re-used later.
		 *
		 */
		void reset(@NonNull T object);
	}

	public interface Factory<T> {
		/**
		 * Returns a new instance.
		 */
		@NonNull
		T create();
	}

	public static final class FactoryPool<T> implements Pools.Pool<T> {

		@NonNull
		public final Factory<T> factory;

		@NonNull
		public final Resetter<T> resetter;

		@NonNull
		public final Pools.Pool<T> pool;

		public FactoryPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory,
							 @NonNull Resetter<T> resetter) {
			this.pool = pool;
			this.factory = factory;
			this.resetter = resetter;
		}

		@NonNull
		@Override
		public T acquire() {
			T result = pool.acquire();
			// Callers never get null. An empty pool makes a fresh object instead, so the size
			// given to createPool limits only how many idle objects are kept, not how many exist.
			if (result == null) {
				result = factory.create();
				if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
					Log.v("FactoryPools", "Created new " + result.getClass());
				}
			}

			// The cast assumes that every Poolable's holder is a StateHolder.DefaultStateHolder;
			// any other StateHolder makes this throw ClassCastException.
			if (result instanceof Poolable) {
				((StateHolder.DefaultStateHolder) ((Poolable) result).getStateHolder()).inPool = false;
			}

			return result;
		}

		@Override
		public boolean release(@NonNull T instance) {
			if (instance instanceof Poolable) {
				((StateHolder.DefaultStateHolder) ((Poolable) instance).getStateHolder()).inPool = true;
			}
			resetter.reset(instance);
			// This returns the underlying pool's answer. When a SynchronizedPool is full it
			// returns false and drops the instance, which has already been reset and marked as
			// pooled.
			return pool.release(instance);
		}
	}
}
