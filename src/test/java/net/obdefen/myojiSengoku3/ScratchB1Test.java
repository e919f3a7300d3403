package net.obdefen.myojiSengoku3;

import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScratchB1Test {
    static int n;
    static void show(AppDriver d) throws Exception {
        System.out.println(d.describe());
        d.snapshot(new File("/tmp/b1/s" + (++n) + ".png"));
    }
    @Test
    public void village() throws Exception {
        Fixture.registerPlayer();
        Fixture.rice(1000, 500);
        AppDriver d = new AppDriver();
        d.start(VillageActivity.class);
        d.settle();
        show(d);
        for (String c : System.getProperty("cmds", "").split(";")) {
            c = c.trim();
            if (c.isEmpty()) continue;
            System.out.println("> " + c);
            try {
                if (c.startsWith("wait ")) d.waitSeconds(Double.parseDouble(c.substring(5)));
                else if (c.equals("back")) d.back();
                else d.click(c);
            } catch (Throwable t) { System.out.println("! " + t); }
            show(d);
        }
    }
}
