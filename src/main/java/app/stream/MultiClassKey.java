/*
 * Map key made of up to three classes; equals and hashCode need first and second to be non-null,
 * while third may be null.
 */
package app.stream;

import com.bumptech.glide.util.Util;

public class MultiClassKey {
	public Class<?> first;
	public Class<?> second;
	public Class<?> third;

	public MultiClassKey(Class<?> first, Class<?> second, Class<?> third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public MultiClassKey() {
	}
	@Override
	public String toString() {
		// third is left out of this text, so keys that differ only in third print the same.
		return "MultiClassKey{" + "first=" + first + ", second=" + second + '}';
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || MultiClassKey.class != o.getClass()) {
			return false;
		}

		MultiClassKey that = (MultiClassKey) o;

		if (!first.equals(that.first)) {
			return false;
		}
		if (!second.equals(that.second)) {
			return false;
		}
		if (!Util.bothNullOrEqual(third, that.third)) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		int result = first.hashCode();
		result = 31 * result + second.hashCode();
		// Uses the usual multiply-by-31 hash. A null third adds 0, which matches equals, where two
		// null thirds count as equal.
		result = 31 * result + (third != null ? third.hashCode() : 0);
		return result;
	}
}
