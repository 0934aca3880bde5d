/*
 * Lets plain Java interfaces talk over Binder without generated code: asInterface wraps a remote
 * binder in a dynamic proxy that turns each call into a transaction, and onTransact turns it back
 * into a reflective call on the service's implementation. Both sides number methods from the same
 * sorted list, so they must hold identical interface declarations or the codes shift.
 * Interface-typed values cross as binders and are rebuilt through the declared type's nested Stub.
 */
package xbh.platform.middleware;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Parcel marshalling shared by the middleware AIDL interfaces: transaction code =
 * FIRST_CALL_TRANSACTION + index of the method in name/signature order; arguments and results go
 * through Parcel.writeValue, interfaces as strong binders.
 */
public final class BinderCalls {

    private BinderCalls() {
    }

    /**
     * For these interfaces every string starts with the same modifiers, so the order runs by
     * return type, then name, then parameters; in IAudioAidl all boolean methods precede the int
     * ones. The list is rebuilt and sorted on each call.
     */
    private static Method[] methods(Class<?> type) {
        Method[] m = type.getDeclaredMethods();
        Arrays.sort(m, new Comparator<Method>() {
            @Override
            public int compare(Method a, Method b) {
                return a.toGenericString().compareTo(b.toGenericString());
            }
        });
        return m;
    }

    public static Object asInterface(IBinder b, String descriptor, final Class<?> type) {
        if (b == null) {
            return null;
        }
        // A Stub in this process registered itself via attachInterface, so it comes back as is and
        // calls skip parceling.
        IInterface in = b.queryLocalInterface(descriptor);
        if (type.isInstance(in)) {
            return in;
        }
        final IBinder remote = b;
        final String desc = descriptor;
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("asBinder")) {
                return remote;
            }
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(remote, args);
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(desc);
                for (int i = 0; args != null && i < args.length; i++) {
                    write(data, args[i]);
                }
                // Flags 0 makes the call wait for the reply; readException rethrows any exception
                // the service wrote.
                remote.transact(IBinder.FIRST_CALL_TRANSACTION + Arrays.asList(methods(type)).indexOf(method), data, reply, 0);
                reply.readException();
                return read(reply, method.getReturnType());
            } finally {
                reply.recycle();
                data.recycle();
            }
        });
    }

    public static boolean onTransact(Object impl, Class<?> type, String descriptor, int code, Parcel data, Parcel reply)
            throws RemoteException {
        Method[] m = methods(type);
        int index = code - IBinder.FIRST_CALL_TRANSACTION;
        // Codes outside the method range, such as Binder's own system codes, return false so the
        // Stub's fallback to Binder.onTransact sees them.
        if (index < 0 || index >= m.length) {
            return false;
        }
        data.enforceInterface(descriptor);
        Class<?>[] p = m[index].getParameterTypes();
        Object[] args = new Object[p.length];
        for (int i = 0; i < p.length; i++) {
            args[i] = read(data, p[i]);
        }
        Object result;
        try {
            result = m[index].invoke(impl, args);
        } catch (InvocationTargetException e) {
            reply.writeException(e.getCause() instanceof RuntimeException
                    ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause()));
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        reply.writeNoException();
        if (m[index].getReturnType() != void.class) {
            write(reply, result);
        }
        return true;
    }

    private static void write(Parcel p, Object value) {
        if (value instanceof IInterface) {
            // The leading int, 1 for a binder and 0 for a plain value, tells read how to decode;
            // null goes as 0.
            p.writeInt(1);
            p.writeStrongBinder(((IInterface) value).asBinder());
        } else {
            p.writeInt(0);
            p.writeValue(value);
        }
    }

    private static Object read(Parcel p, Class<?> type) {
        if (type == void.class) {
            return null;
        }
        if (p.readInt() == 1) {
            IBinder b = p.readStrongBinder();
            try {
                return Class.forName(type.getName() + "$Stub", true, type.getClassLoader())
                        .getMethod("asInterface", IBinder.class).invoke(null, b);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return p.readValue(type.getClassLoader());
    }
}
