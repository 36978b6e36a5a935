package com.alibaba.security.net;

import sun.misc.Unsafe;
import sun.net.NetHooks;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The JDK's hooks before each TCP bind and connect ({@code sun.net.NetHooks}). Loading this class
 * installs one instance as the JDK's provider, in front of the provider the JDK had, which is
 * still called first. From then on every TCP connect first hands a {@link NetHooksEvent} to each
 * registered listener; a listener refuses the connection by throwing. Needs
 * {@code --add-exports java.base/sun.net=ALL-UNNAMED} at compile and run time.
 */
public class SecurityNetHooksProvider extends NetHooks.Provider {

    /**
     * The provider NetHooks held before install. Each hook calls it first, so whatever it does
     * still runs.
     */
    private final NetHooks.Provider previous;

    static {
        // Any use of this class installs the provider, including addListener. Registry exists so
        // callers can ask whether it is installed without installing it.
        install();
    }

    private SecurityNetHooksProvider(NetHooks.Provider previous) {
        this.previous = previous;
    }

    /**
     * Puts an instance in NetHooks' final provider field, after NetHooks has set it, so that its
     * own initializer does not put its provider back.
     */
    private static void install() {
        try {
            // Initializes NetHooks first. If its initializer ran after the write below, it would
            // put its own provider back. The null loader is the bootstrap loader.
            Class.forName(NetHooks.class.getName(), true, null);
            Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Unsafe unsafe = (Unsafe) theUnsafe.get(null);
            // The field is static final, so Field.set cannot change it. Unsafe writes it by offset
            // instead.
            Field field = NetHooks.class.getDeclaredField("provider");
            Object base = unsafe.staticFieldBase(field);
            long offset = unsafe.staticFieldOffset(field);
            NetHooks.Provider previous = (NetHooks.Provider) unsafe.getObjectVolatile(base, offset);
            unsafe.putObjectVolatile(base, offset, new SecurityNetHooksProvider(previous));
            // Set only after the write succeeds, so isInstalled stays false if installing failed.
            Registry.installed = true;
        } catch (ReflectiveOperationException e) {
            // Thrown from the static initializer, this surfaces as ExceptionInInitializerError.
            // The class stays unusable afterwards.
            throw new IllegalStateException("Cannot install the net hooks provider", e);
        }
    }

    public static void addListener(NetHooksEventListener listener) {
        Registry.LISTENERS.add(listener);
    }

    public static void removeListener(NetHooksEventListener listener) {
        Registry.LISTENERS.remove(listener);
    }

    @Override
    public void implBeforeTcpBind(FileDescriptor fdObj, InetAddress address, int port) throws IOException {
        // Binds reach no listener; they are only passed on.
        previous.implBeforeTcpBind(fdObj, address, port);
    }

    @Override
    public void implBeforeTcpConnect(FileDescriptor fdObj, InetAddress address, int port) throws IOException {
        // If the previous provider throws, no listener is called.
        previous.implBeforeTcpConnect(fdObj, address, port);
        NetHooksEvent event = new NetHooksEvent(address);
        // Iterates a snapshot, so listeners added or removed during a connect take effect on the
        // next one. The first listener that throws stops the rest.
        for (NetHooksEventListener listener : Registry.LISTENERS) {
            listener.handleBeforeTcpConnect(event);
        }
    }

    /**
     * The listeners and whether the provider is installed, kept apart from the provider so that
     * asking does not install it.
     */
    public static final class Registry {

        /**
         * Duplicates are kept: a listener added twice is called twice, and remove drops one
         * occurrence.
         */
        private static final List<NetHooksEventListener> LISTENERS = new CopyOnWriteArrayList<NetHooksEventListener>();
        private static volatile boolean installed;

        private Registry() {
        }

        public static boolean isInstalled() {
            return installed;
        }
    }
}
