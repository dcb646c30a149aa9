package com.zallaren.enterpriseagent;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

/**
 * The binder of the agent service. A call crosses processes as the method's name, its parameter
 * types and its arguments (Parcel values); the agent answers with the result, or the message of a
 * refusal, which the caller gets as a RemoteException.
 */
public class EnterpriseAgentServiceStub extends Binder {

    static final String DESCRIPTOR = "com.zallaren.enterpriseagent.IAgentService";

    private final IAgentService agent;

    public EnterpriseAgentServiceStub(IAgentService agent) {
        this.agent = agent;
        attachInterface(agent, DESCRIPTOR);
    }

    public static IAgentService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof IAgentService) {
            return (IAgentService) local;
        }
        return (IAgentService) Proxy.newProxyInstance(IAgentService.class.getClassLoader(),
                new Class<?>[] {IAgentService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("asBinder")) return binder;
                    Parcel data = Parcel.obtain(), reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        data.writeString(method.getName() + Arrays.toString(method.getParameterTypes()));
                        data.writeArray(args);
                        binder.transact(FIRST_CALL_TRANSACTION, data, reply, 0);
                        String refusal = reply.readString();
                        if (refusal != null) throw new RemoteException(refusal);
                        return reply.readValue(IAgentService.class.getClassLoader());
                    } finally {
                        data.recycle();
                        reply.recycle();
                    }
                });
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != FIRST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        String call = data.readString();
        Object[] args = data.readArray(IAgentService.class.getClassLoader());
        for (Method method : IAgentService.class.getMethods()) {
            if (call.equals(method.getName() + Arrays.toString(method.getParameterTypes()))) {
                try {
                    Object result = method.invoke(agent, args);
                    reply.writeString(null);
                    reply.writeValue(result);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    reply.writeString(String.valueOf(cause.getMessage()));
                }
                return true;
            }
        }
        reply.writeString("unknown call " + call);
        return true;
    }
}
