/*
 * Static helpers for a network layer that share no state and can be called in any order. One tests
 * a string against a fixed set of header names, one is a null check, and two are TreeMap factories
 * with different key orderings.
 */
package com.ralbetec.jalnoren.network.util;

import io.reactivex.annotations.Nullable;

import java.util.Comparator;
import java.util.Locale;
import java.util.Objects;
import java.util.TreeMap;

public class Utils {
    /**
     * Matches exactly and is case-sensitive against seven names, so "accesstoken" returns false. A
     * null key also returns false, because "X".equals(null) is false.
     */
    public static boolean isHeaderKey(String k) {
        if ("AccessToken".equals(k)) {
            return true;
        }
        if ("HeaderMD5".equals(k)) {
            return true;
        }
        if ("ProductID".equals(k)) {
            return true;
        }
        if ("EncryptType".equals(k)) {
            return true;
        }
        if ("ContentMD5".equals(k)) {
            return true;
        }
        if ("SignatureMD5".equals(k)) {
            return true;
        }
        if ("SignatureStamp".equals(k)) {
            return true;
        }
        return false;
    }

    /**
     * Delegates to Objects.requireNonNull: a null reference throws NullPointerException carrying
     * errorMessage, and anything else is returned unchanged.
     */
    public static <T> T checkNotNull(@Nullable T reference, String errorMessage) {
        return Objects.requireNonNull(reference, errorMessage);
    }

    /**
     * Both keys are lowercased with Locale.ENGLISH before comparing, so "Content-Type" and
     * "content-type" share one entry. A later put replaces the value but keeps the first key's
     * spelling. A null key throws inside compare.
     */
    public static TreeMap<String, String> getNoMatchCaseStrTreeMap() {
        return new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.toLowerCase(Locale.ENGLISH).compareTo(rhs.toLowerCase(Locale.ENGLISH));
            }
        });
    }

    /**
     * Same as natural String order, which is case-sensitive: "B" sorts before "a".
     */
    public static TreeMap<String, Object> getObjectTreeMap() {
        return new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });
    }
}
