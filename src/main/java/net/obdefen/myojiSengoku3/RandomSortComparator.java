package net.obdefen.myojiSengoku3;

import java.util.Comparator;
import java.util.Map;

/**
 * 札を並べ替える比較器 (CardActivity, mode 3): orders the card maps by their random "rand" key, so
 * sorting shuffles the board.
 */
public final class RandomSortComparator implements Comparator<Map<String, Object>> {
    public final int mode;

    public RandomSortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Map<String, Object> a, Map<String, Object> b) {
        return Double.compare((Double) a.get("rand"), (Double) b.get("rand"));
    }
}
