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
                {"net.obdefen.myojiSengoku3.MusicPlayer", "instance"},
        };
        for (String[] s : singletons) {
            sandbox.getRobolectricClassLoader().loadClass(s[0]).getField(s[1]).set(null, null);
        }
    }

    /**
     * The app's game timers (java.util.Timer) would go on ticking into the next test's main looper;
     * a new process would start without them, so they are stopped after each test.
     */
    @Override
    protected void finallyAfterTest(FrameworkMethod method) {
        super.finallyAfterTest(method);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().equals("java.util.TimerThread")) {
                try {
                    java.lang.reflect.Field queueField = t.getClass().getDeclaredField("queue");
                    java.lang.reflect.Field scheduling = t.getClass().getDeclaredField("newTasksMayBeScheduled");
                    queueField.setAccessible(true);
                    scheduling.setAccessible(true);
                    Object queue = queueField.get(t);
                    synchronized (queue) {
                        scheduling.setBoolean(t, false);
                        java.lang.reflect.Method clear = queue.getClass().getDeclaredMethod("clear");
                        clear.setAccessible(true);
                        clear.invoke(queue);
                        queue.notify();
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("gameserver")
                .build();
    }
}
