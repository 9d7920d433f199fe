/*
 * A Binder IPC contract with one call, onResponse, through which a remote side delivers an int
 * code and an optional Bundle. A receiver extends Stub, which unpacks incoming transactions and
 * calls onResponse; a caller gets a Proxy from asInterface for a binder in another process, which
 * packs the arguments into a Parcel and transacts synchronously. Both sides send the bundle as a
 * presence flag followed by its contents, so null survives the trip. The receiver's bundle is
 * written back in the reply and loaded into the caller's bundle, so the receiver's changes reach
 * the caller.
 */
package cn.com.cynoro.bluetooth.ble;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IResponse extends IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends Binder implements IResponse
  {
    /** Construct the stub at attach it to the interface. */
    @SuppressWarnings("this-escape")
    public Stub()
    {
      // Registers this object under DESCRIPTOR, so queryLocalInterface returns it directly to
      // callers in the same process.
      this.attachInterface(this, IResponse.DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an cn.com.cynoro.bluetooth.ble.IResponse interface,
     * generating a proxy if needed.
     */
    public static IResponse asInterface(IBinder obj)
    {
      // Returns the local object itself when the binder lives in this process, which avoids
      // parceling; otherwise it wraps the binder in a Proxy.
      if ((obj==null)) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof IResponse))) {
        return (IResponse)iin;
      }
      return new Proxy(obj);
    }
    @Override public IBinder asBinder()
    {
      return this;
    }
    /**
     * The transaction code that both Proxy and Stub must agree on.
     */
    static final int TRANSACTION_onResponse = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      String descriptor = DESCRIPTOR;
      // Only user transaction codes carry the interface token that Proxy writes, so only those are
      // checked; a mismatched token makes enforceInterface throw.
      if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
        data.enforceInterface(descriptor);
      }
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_onResponse:
        {
          int _arg0;
          _arg0 = data.readInt();
          Bundle _arg1;
          // Reads in the same order Proxy writes: the int code first, then the flagged bundle.
          _arg1 = IResponse._Parcel.readTypedObject(data, Bundle.CREATOR);
          this.onResponse(_arg0, _arg1);
          reply.writeNoException();
          // Sends the bundle back, including any changes the receiver made, marked as a return
          // value.
          IResponse._Parcel.writeTypedObject(reply, _arg1, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
      return true;
    }
    private static class Proxy implements IResponse
    {
      private IBinder mRemote;
      Proxy(IBinder remote)
      {
        mRemote = remote;
      }
      @Override public IBinder asBinder()
      {
        return mRemote;
      }
      public String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void onResponse(int code, Bundle data) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(code);
          IResponse._Parcel.writeTypedObject(_data, data, 0);
          mRemote.transact(Stub.TRANSACTION_onResponse, _data, _reply, 0);
          _reply.readException();
          // A non-zero flag means the stub returned a bundle, and its contents are read into the
          // caller's bundle.
          if ((0!=_reply.readInt())) {
            data.readFromParcel(_reply);
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }
  public static final String DESCRIPTOR = "cn.com.cynoro.bluetooth.ble.IResponse";
  public void onResponse(int code, Bundle data) throws RemoteException;
  /**
   * Writes 1 followed by the object, or 0 for null; readTypedObject reverses this.
   */
  class _Parcel {
    private static <T> T readTypedObject(
        Parcel parcel,
        Parcelable.Creator<T> c)
    {
      if (parcel.readInt() != 0) {
          return c.createFromParcel(parcel);
      } else {
          return null;
      }
    }
    private static <T extends Parcelable> void writeTypedObject(
        Parcel parcel, T value, int parcelableFlags)
    {
      if (value != null) {
        parcel.writeInt(1);
        value.writeToParcel(parcel, parcelableFlags);
      } else {
        parcel.writeInt(0);
      }
    }
  }
  /** Default implementation for IResponse. */
  public static class Default implements IResponse
  {
    /**
     * Ignores the call; asBinder below returns null because no binder backs this implementation.
     */
    @Override public void onResponse(int code, Bundle data) throws RemoteException
    {
    }
    @Override
    public IBinder asBinder() {
      return null;
    }
  }
}
