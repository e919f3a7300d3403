package net.obdefen.myojiSengoku3;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import gameserver.GameServer;

/**
 * Robolectric's runner with the game server stand-in started once, outside the Android sandbox,
 * so that every test (and the start command) talks to the same server and can read what it holds.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            GameServer.start();
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }

    /**
     * Each test gets a fresh application and fresh files, but the app's singletons live in static
     * fields that the sandbox keeps: start each test without them, as a new process would.
     */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        super.beforeTest(sandbox, method, bootstrappedMethod);
        String[][] singletons = {
                {"net.obdefen.myojiSengoku3.GameDatabase", "mInstance"},
                {"net.obdefen.myojiSengoku3.Sengoku3Database", "instance"},
                {"net.obdefen.myojiSengoku3.OmamoriDbHelper", "instance"},
                {"com.google.android.gms.internal.ads.Pm", "instance"},
        };
        for (String[] s : singletons) {
            sandbox.getRobolectricClassLoader().loadClass(s[0]).getField(s[1]).set(null, null);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("gameserver")
                .build();
    }
}
