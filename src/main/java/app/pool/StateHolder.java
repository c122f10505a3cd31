package app.pool;

/**
 * The pool state of a FactoryPools.Poolable object.
 */
public abstract class StateHolder {

    public static final class DefaultStateHolder extends StateHolder {
        /**
         * True while the object sits in its pool, false once it is handed out.
         */
        public volatile boolean inPool;
    }
}
