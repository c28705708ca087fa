/*
 * Stand-in for the expansion downloader library's download service (outside library). Before any
 * file is fetched the store's licence server has to license this app for its expansion files; the
 * stand-in of that licence server refuses every check, so a download ends in
 * STATE_FAILED_UNLICENSED, reported to the connected client after STATE_FETCHING_URL. A client
 * connects while the service runs (see DownloaderClientMarshaller).
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DownloaderService extends Service implements IDownloaderService {
    /** A client's end of a connection. */
    public interface Connection {
        void onServiceConnected(Messenger service);
    }

    private static final Map<Class<?>, DownloaderService> running = new HashMap<>();
    private static final Map<Class<?>, List<Connection>> waiting = new HashMap<>();

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DownloaderServiceMarshaller.MSG_REQUEST_PAUSE_DOWNLOAD:
                    requestPauseDownload();
                    break;
                case DownloaderServiceMarshaller.MSG_REQUEST_CONTINUE_DOWNLOAD:
                    requestContinueDownload();
                    break;
                case DownloaderServiceMarshaller.MSG_SET_DOWNLOAD_FLAGS:
                    setDownloadFlags(msg.arg1);
                    break;
                case DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE:
                    onClientUpdated((Messenger) msg.obj);
                    break;
                default:
                    break;
            }
        }
    });
    private Messenger client;
    private int state = IDownloaderClient.STATE_IDLE;
    private int flags;

    public static synchronized void bind(Class<?> serviceClass, Connection connection) {
        DownloaderService service = running.get(serviceClass);
        if (service != null) {
            connection.onServiceConnected(service.messenger);
        } else {
            if (!waiting.containsKey(serviceClass)) {
                waiting.put(serviceClass, new ArrayList<Connection>());
            }
            waiting.get(serviceClass).add(connection);
        }
    }

    public static synchronized void unbind(Class<?> serviceClass, Connection connection) {
        List<Connection> list = waiting.get(serviceClass);
        if (list != null) {
            list.remove(connection);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        List<Connection> connections;
        synchronized (DownloaderService.class) {
            running.put(getClass(), this);
            connections = waiting.remove(getClass());
        }
        if (connections != null) {
            for (Connection connection : connections) {
                connection.onServiceConnected(messenger);
            }
        }
    }

    @Override
    public void onDestroy() {
        synchronized (DownloaderService.class) {
            running.remove(getClass());
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The library's service handles each start intent on a background worker thread; this stub
        // runs the whole check on the main thread, so both states are sent before onStartCommand
        // returns.
        download();
        return START_NOT_STICKY;
    }

    private void download() {
        report(IDownloaderClient.STATE_FETCHING_URL);
        System.out.println("store: licence check for " + getPackageName() + " refused");
        report(IDownloaderClient.STATE_FAILED_UNLICENSED);
    }

    private void report(int newState) {
        state = newState;
        if (client != null) {
            try {
                client.send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, newState, 0));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void requestPauseDownload() {
        report(IDownloaderClient.STATE_PAUSED_BY_REQUEST);
    }

    @Override
    public void requestContinueDownload() {
        download();
    }

    @Override
    public void setDownloadFlags(int flags) {
        this.flags = flags;
    }

    @Override
    public void onClientUpdated(Messenger clientMessenger) {
        client = clientMessenger;
        report(state);
    }
}
