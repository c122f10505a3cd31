/*
 * Robolectric unit tests for small cache, pool and stream helpers, checked through their public
 * behaviour: equality, hashing and digest bytes of keys, acquire and release in a factory pool,
 * and the end-of-stream and mark rules of two input stream wrappers.
 */
package app;

import static org.junit.Assert.*;

import app.cache.key.ObjectKey;
import app.pool.FactoryPools;
import app.pool.StateHolder;
import app.stream.ExpectedLengthInputStream;
import app.stream.MarkEnforcingInputStream;
import app.stream.MultiClassKey;
import androidx.core.util.Pools;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    /**
     * A minimal poolable whose state holder lets the pool test watch the inPool flag.
     */
    static final class Item implements FactoryPools.Poolable {
        final StateHolder.DefaultStateHolder state = new StateHolder.DefaultStateHolder();
        @Override public StateHolder getStateHolder() { return state; }
    }

    @Test
    public void objectKey() throws Exception {
        ObjectKey key = new ObjectKey(Arrays.asList("café"));
        assertEquals(key, new ObjectKey(Arrays.asList("café")));
        assertEquals(key.hashCode(), new ObjectKey(Arrays.asList("café")).hashCode());
        assertNotEquals(key, new ObjectKey(Arrays.asList("cafe")));
        // A key never equals the bare object it wraps, even when that object is equal to the one
        // inside.
        assertNotEquals(key, Arrays.asList("café"));
        MessageDigest actual = MessageDigest.getInstance("SHA-256");
        key.updateDiskCacheKey(actual);
        MessageDigest expected = MessageDigest.getInstance("SHA-256");
        // The disk cache digest is fed the UTF-8 bytes of the wrapped list's toString, here
        // "[café]", so the accented character must survive encoding.
        expected.update("[café]".getBytes(StandardCharsets.UTF_8));
        assertArrayEquals(expected.digest(), actual.digest());
    }

    @Test
    public void factoryPools() {
        int[] created = {0};
        // created counts factory calls. A pool of size 2 calls the factory only when it has
        // nothing to hand out.
        Pools.Pool<Item> pool = FactoryPools.createPool(2, () -> { created[0]++; return new Item(); });
        Item first = pool.acquire();
        assertEquals(1, created[0]);
        assertFalse(first.state.inPool);
        assertTrue(pool.release(first));
        assertTrue(first.state.inPool);
        assertSame(first, pool.acquire());
        assertFalse(first.state.inPool);
        // After first is taken again the pool is empty, so this acquire makes a new Item, which is
        // the second factory call.
        assertNotSame(first, pool.acquire());
        assertEquals(2, created[0]);
    }

    @Test
    public void expectedLengthInputStream() throws IOException {
        ExpectedLengthInputStream in = new ExpectedLengthInputStream(new ByteArrayInputStream(new byte[] {1, 2, 3}), 5);
        // available reports the expected length minus the bytes read, 5 here, even though the
        // source holds only 3.
        assertEquals(5, in.available());
        assertEquals(1, in.read());
        assertEquals(2, in.read(new byte[8]));
        assertEquals(3, in.bytesRead);
        assertEquals(2, in.available());
        // The source ends after 3 of the 5 expected bytes, so reaching end of stream early throws
        // instead of returning -1.
        assertThrows(IOException.class, in::read);
        ExpectedLengthInputStream exact = new ExpectedLengthInputStream(new ByteArrayInputStream(new byte[] {1}), 1);
        assertEquals(1, exact.read(new byte[4]));
        // Once the expected length has been read, end of stream reads as -1 as usual.
        assertEquals(-1, exact.read());
    }

    @Test
    public void markEnforcingInputStream() throws IOException {
        byte[] data = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
        MarkEnforcingInputStream in = new MarkEnforcingInputStream(new ByteArrayInputStream(data));
        // With a mark limit of 5, one read, a skip of 2 and a read of 2 use the whole allowance.
        // After that the stream reports 0 available and end of stream, although the data goes on.
        in.mark(5);
        assertEquals(0, in.read());
        assertEquals(2, in.skip(2));
        byte[] buf = new byte[10];
        assertEquals(2, in.read(buf, 0, 10));
        assertArrayEquals(new byte[] {3, 4}, Arrays.copyOf(buf, 2));
        assertEquals(0, in.available());
        assertEquals(-1, in.read());
        assertEquals(-1, in.read(buf, 0, 10));
        assertEquals(0, in.skip(1));
        in.reset();
        // After reset, the full 10 bytes read back from the mark.
        assertEquals(10, in.read(buf, 0, 10));
        assertArrayEquals(data, buf);
    }

    @Test
    public void multiClassKey() {
        // A null third class is allowed and equals another null. A non-null third class makes the
        // keys differ in both directions.
        MultiClassKey key = new MultiClassKey(String.class, Integer.class, null);
        MultiClassKey same = new MultiClassKey(String.class, Integer.class, null);
        assertEquals(key, same);
        assertEquals(key.hashCode(), same.hashCode());
        MultiClassKey withThird = new MultiClassKey(String.class, Integer.class, Long.class);
        assertEquals(withThird, new MultiClassKey(String.class, Integer.class, Long.class));
        assertEquals(withThird.hashCode(), new MultiClassKey(String.class, Integer.class, Long.class).hashCode());
        assertNotEquals(key, withThird);
        assertNotEquals(withThird, key);
        // Changing either the first or the second class breaks equality.
        assertNotEquals(key, new MultiClassKey(Integer.class, Integer.class, null));
        assertNotEquals(key, new MultiClassKey(String.class, String.class, null));
        assertNotEquals(key, null);
    }
}
