package com.ralbetec.jalnoren.ad.core.internal.util;

import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

import java.util.List;
import java.util.Random;

/**
 * Picks one item at random, each with a chance in proportion to its weight; all weights 0 or
 * less give every item the same chance.
 */
public class WeightHelper<T> {
    private final Random random;

    public WeightHelper() {
        this(new Random());
    }

    public WeightHelper(Random random) {
        this.random = random;
    }

    /**
     * Null or empty list gives null. Example: weights 3, 0, 1 give a total of 4, and r of 0 to 2
     * picks the first, 3 picks the third; the zero weight is never picked.
     */
    public T getRandomWithWeight(List<T> items) {
        if (items == null || items.isEmpty()) return null;
        int total = 0;
        // Negative weights count as 0 here and in the walk below, so the two passes agree.
        for (T item : items) total += Math.max(0, weightOf(item));
        // All weights 0 or less: a uniform pick, so a non-empty list always yields an item.
        if (total <= 0) return items.get(random.nextInt(items.size()));
        int r = random.nextInt(total);
        for (T item : items) {
            r -= Math.max(0, weightOf(item));
            if (r < 0) return item;
        }
        // Reached only if weights change between the two passes.
        return items.get(items.size() - 1);
    }

    protected int weightOf(T item) {
        if (item instanceof AdPlacement.AdUnit) return ((AdPlacement.AdUnit) item).getWeight();
        if (item instanceof AdPlacement.AdUnit.AdOwnData) return ((AdPlacement.AdUnit.AdOwnData) item).weight;
        return 1;
    }
}
