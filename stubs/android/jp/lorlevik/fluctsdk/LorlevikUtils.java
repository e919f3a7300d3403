// Stand-in for fluct SDK internals (its list helper), only so the merged dispatcher compiles; nothing in the app reaches it.
package jp.lorlevik.fluctsdk;

import java.util.ArrayList;
import java.util.List;

public final class LorlevikUtils {
    public static List createList(List first, List second) {
        List list = new ArrayList();
        list.addAll(first);
        list.addAll(second);
        return list;
    }
}
