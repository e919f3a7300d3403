// Stand-in for Guava/ExoPlayer internals (an immutable list of track indices), only so the merged dispatcher compiles; nothing in the app reaches it.
package lists;

import java.util.ArrayList;

public class ViewLogSender extends ArrayList {
    public static ViewLogSender of(int index) {
        ViewLogSender list = new ViewLogSender();
        list.add(index);
        return list;
    }
}
