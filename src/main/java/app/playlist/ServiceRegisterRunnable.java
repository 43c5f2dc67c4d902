/*
 * Runs one of two main-thread steps chosen by the action code, casting owner, data and extra to
 * what that step expects. Action 0 finishes server startup. If the session generation still
 * matches, it keeps the server, shows the pairing hint with address and port, and advertises the
 * service over DNS-SD; otherwise it closes the server. Any other action hands an item list to a
 * playlist state reached through the owner, then passes it the track entry.
 */
package app.playlist;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.SparseBooleanArray;
import android.view.View;

import app.bravitor.receiver.MainActivity;
import app.bravitor.receiver.R;

import java.net.ServerSocket;
import java.util.List;
import java.util.Locale;

import s.X_2;

import y0.Q_2;

public final class ServiceRegisterRunnable implements Runnable {
    /**
     * For action 0, owner is the activity, data the CommandServer and extra the address string.
     * Otherwise they hold the holder, the item list and the track entry.
     */
    public final Object data;
    public final Object extra;
    public final Object owner;
    public final int action;
    /**
     * requestId is the session generation for action 0 and a start index for the other action.
     */
    public final int requestId;

    public ServiceRegisterRunnable(Object owner, int requestId, Object data, Object extra, int action) {
        this.action = action;
        this.requestId = requestId;
        this.owner = owner;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                MainActivity act = (MainActivity) this.owner;
                int rid = this.requestId;
                CommandServer cs = (CommandServer) this.data;
                ServerSocket serverSocket = cs.serverSocket;
                String addr = (String) this.extra;
                if (act.started && act.sessionGeneration == rid) {
                    act.pairingServer = cs;
                    // A null address means no local address was found, so the hint shows
                    // wifi_required instead of address and port.
                    act.hintText.setText(addr == null
                            ? act.getString(R.string.wifi_required)
                            : String.format(Locale.ROOT, act.getString(R.string.pair_on_phone), addr, serverSocket.getLocalPort()));
                    // Left-to-right keeps an address and port from being reordered in RTL locales,
                    // while the Wi-Fi message follows the locale.
                    act.hintText.setTextDirection(addr == null ? View.TEXT_DIRECTION_LOCALE : View.TEXT_DIRECTION_LTR);
                    act.updateStatusViews();
                    // The advertised port is the socket's actual local port, so it matches the
                    // port in the hint.
                    int port = serverSocket.getLocalPort();
                    NsdServiceInfo serviceInfo = new NsdServiceInfo();
                    // The service name and TXT attributes carry the device name, the device id and
                    // version 1.
                    serviceInfo.setServiceName(act.deviceName);
                    serviceInfo.setServiceType("_bravitor._tcp.");
                    serviceInfo.setPort(port);
                    serviceInfo.setAttribute("name", act.deviceName);
                    serviceInfo.setAttribute("id", act.deviceId);
                    serviceInfo.setAttribute("version", "1");
                    // The listener is stored on the activity before registration starts.
                    NsdRegistrationListener listener = act.nsdRegistration = new NsdRegistrationListener(act);
                    try {
                        act.nsdManager.registerService(serviceInfo, NsdManager.PROTOCOL_DNS_SD, listener);
                    } catch (RuntimeException e) {
                        act.idleStatusRes = R.string.discovery_failed;
                        act.updateStatusViews();
                    }
                } else {
                    // A server started for an ended or replaced session is closed instead of kept.
                    cs.close();
                }
                break;
            }
            default: {
                A.k_2 holder = (A.k_2) this.owner;
                List items = (List) this.data;
                y0.v_2 trackEntry = (y0.v_2) this.extra;
                y0.F_2 playlistState = ((Q_2) holder.h).g;
                int startIndex = this.requestId;
                // A start index of -1 calls n0 with the items; any other value is passed along
                // with them to p.
                if (startIndex == -1) {
                    playlistState.t_3.n0(items);
                } else {
                    playlistState.t_3.p(startIndex, items);
                }
                new SparseBooleanArray().append(20, true);
                Object object = X_2.b;
                playlistState.p(trackEntry);
                break;
            }
        }
    }

}
