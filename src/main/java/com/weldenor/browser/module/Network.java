/*
 * Runs a network quality check against an iperf3 server and reports the outcome to the web page
 * asynchronously. check reads the host, port and optional bandwidth from the request. It then
 * starts a background thread that runs four iperf3 tests in turn (UDP up, UDP down, TCP up, TCP
 * down) and parses each JSON output into a NetworkCheckResultItem. All four items get one ping
 * delay and go out as a single notify.network.checkResult event through the weakly held IWebEvent.
 * The caller gets null at once; the result exists only as that pushed event.
 */
package com.weldenor.browser.module;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.weldenor.browser.mode.CommonEvent;
import com.weldenor.browser.mode.IperfResult;
import com.weldenor.browser.mode.NetworkCheckResultItem;
import com.weldenor.browser.ui.IWebEvent;
import com.weldenor.browser.utils.NetworkUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Network extends BaseModule {

    private static final String iperfPath = "/system/lib/modules/hisi3798/iperf3";
    /**
     * Only letters, digits and . _ : % - may appear in a host, because check pastes the host into
     * the iperf3 command string.
     */
    private static final Pattern HOST_PATTERN = Pattern.compile("[A-Za-z0-9._:%-]+");

    /**
     * Held weakly, so a collected IWebEvent means the finished result is simply dropped.
     */
    private WeakReference<IWebEvent> mWebEvent;
    private Gson mGson = new Gson();

    public Network(IWebEvent iWebEvent) {
        mWebEvent = new WeakReference<>(iWebEvent);
    }

    public String check(JSONObject jsonObject) {
        String serverHost = null;
        int port = 0;
        // Used when the request has no params object; a zero or missing bandwidth inside params is
        // also turned into 1000 further down.
        int bandWidth = 1000;
        try {
            if(jsonObject.has("params")){
                JSONObject params = jsonObject.getJSONObject("params");
                JSONObject iperfObj = params.getJSONObject("iperf");
                String host = iperfObj.getString("host");
                if (!isValidHost(host)) {
                    // Thrown inside the try, so it is only logged by the catch below, and host,
                    // port and bandwidth keep their initial values.
                    throw new IllegalArgumentException("invalid host: " + host);
                }
                serverHost = host;
                port = iperfObj.getInt("port");
                bandWidth = iperfObj.has("bandwidth") ? iperfObj.getInt("bandwidth") : 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: bandwidth 0 or absent gives 1000, sent as -b 1000K; bandwidth 5000 gives -b
        // 5000K. The final copies are what the anonymous Runnable can capture.
        final int bandWidthK = bandWidth == 0 ? 1000 : bandWidth;
        final int finalPort = port;
        final String finalServerHost = serverHost;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File("/sdcard/local/tmp");
                if(!file.exists())file.mkdirs();
                // iperf3 flags: -J prints JSON for IperfResult, -u selects UDP, -R makes the
                // server send (the down tests), -b sets the target rate and -l 1380 the datagram
                // length for UDP down.
                String udpUpIperfCmd = iperfPath + " -J -u -c " + finalServerHost + " -p " + finalPort + " -b " + bandWidthK +"K";
                String udpDownIperfCmd = iperfPath + " -J -R -u -c " + finalServerHost + " -p " + finalPort + " -l 1380 -b " + bandWidthK + "K";
                String tcpUpIperfCmd = iperfPath + " -J -c " + finalServerHost + " -p " + finalPort;
                String tcpDownIperfCmd = iperfPath + " -J -R -c " + finalServerHost + " -p " + finalPort;

                // Each call blocks in NetworkUtils.doCommand, so the four tests run one after
                // another and nothing is pushed until all finish.
                NetworkCheckResultItem udpUpItem = getNetworkCheckResultItem(udpUpIperfCmd);
                NetworkCheckResultItem udpDownItem = getNetworkCheckResultItem(udpDownIperfCmd);

                NetworkCheckResultItem tcpUpItem = getNetworkCheckResultItem(tcpUpIperfCmd);
                NetworkCheckResultItem tcpDownItem = getNetworkCheckResultItem(tcpDownIperfCmd);

                // One ping, taken after all four tests, is shared by every item.
                double pingDelay = NetworkUtils.getPingDelay(finalServerHost);

                // 获取当前最新的延迟
                udpUpItem.delay = pingDelay;
                udpDownItem.delay = pingDelay;
                tcpUpItem.delay = pingDelay;
                tcpDownItem.delay = pingDelay;

                CommonEvent commonEvent = new CommonEvent();
                commonEvent.method = "notify.network.checkResult";
                // Resulting shape: {udp:{up,down}, tcp:{up,down}}, each leaf a Gson tree of one
                // NetworkCheckResultItem.
                JsonObject params = new JsonObject();
                JsonObject udpJSONObj = new JsonObject();
                udpJSONObj.add("up", mGson.toJsonTree(udpUpItem));
                udpJSONObj.add("down", mGson.toJsonTree(udpDownItem));
                params.add("udp", udpJSONObj);
                JsonObject tcpJSONObj = new JsonObject();
                tcpJSONObj.add("up", mGson.toJsonTree(tcpUpItem));
                tcpJSONObj.add("down", mGson.toJsonTree(tcpDownItem));
                params.add("tcp", tcpJSONObj);

                commonEvent.params = params;
                IWebEvent iWebEvent = mWebEvent.get();
                if (iWebEvent != null) {
                    iWebEvent.pushEvent(mGson.toJson(commonEvent), true);
                }
            }
        }).start();
        return null;
    }

    private static boolean isValidHost(String host) {
        return host != null && !host.isEmpty() && !host.startsWith("-")
                && HOST_PATTERN.matcher(host).matches();
    }

    /**
     * Output that Gson cannot parse leaves iperfResultItem null, which maps to result 1; rawData
     * carries the raw command output in every case.
     */
    private NetworkCheckResultItem getNetworkCheckResultItem(String cmd) {
        String executeCmdResult = NetworkUtils.doCommand(cmd);
        IperfResult iperfResultItem = null;
        try {
            iperfResultItem = mGson.fromJson(executeCmdResult, IperfResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetworkCheckResultItem netResult = mapIperfItemToNetResult(iperfResultItem);
        netResult.rawData = executeCmdResult;
        return netResult;
    }

    private NetworkCheckResultItem mapIperfItemToNetResult(IperfResult iperfResultItem) {
        NetworkCheckResultItem result = new NetworkCheckResultItem();
        if(iperfResultItem == null){
            result.result = 1;
            return result;
        }
        // UDP output has end.sum and sets result 0, bandwidth, jitter and loss. TCP output has
        // sum_sent and sum_received and sets only bandwidth, from the sent side. Anything else
        // gets result 1 and iperf3's own error text.
        if(iperfResultItem.end != null && iperfResultItem.end.sum != null){
            result.result = 0;
            // bits_per_second divided by 1024, e.g. 2,048,000 gives 2000.0.
            result.bandwidth = iperfResultItem.end.sum.bits_per_second / 1024.0;
            result.jitter = iperfResultItem.end.sum.jitter_ms;
            result.loss = iperfResultItem.end.sum.lost_percent;
        }else if(iperfResultItem.end != null && iperfResultItem.end.sum_sent != null && iperfResultItem.end.sum_received != null){
            // tcp
            result.bandwidth = iperfResultItem.end.sum_sent.bits_per_second / 1024.0;
        }else{
            result.result = 1;
            result.errMsg = iperfResultItem.error;
        }
        return result;
    }

}
