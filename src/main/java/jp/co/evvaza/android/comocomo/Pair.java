/*
 * Holds a code and a display name. toString returns the name through String.valueOf, so
 * ArrayAdapter rows show the name, or "null".
 */
package jp.co.evvaza.android.comocomo;

import java.io.Serializable;

/**
 * コードと名前の組<br>
 * リストにはtoString()の値(名前)が表示される
 */
public class Pair<K, V> implements Serializable {
	private static final long serialVersionUID = 1L;

	private K key;
	private V value;

	public Pair(K key, V value) {
		this.key = key;
		this.value = value;
	}

	public K getKey() {
		return key;
	}

	public V getValue() {
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
