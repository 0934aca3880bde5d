/*
 * Plain holder of local and server addresses and ports, with a readable toString.
 */
package com.weldenor.raknetbase;

public class NetInitInfo {
    public String local_ip;
    public String server_ip;
    public int local_port;
    public int server_port;

    public NetInitInfo(String local_ip, int local_port, String server_ip, int server_port) {
        this.local_ip = local_ip;
        this.local_port = local_port;
        this.server_ip = server_ip;
        this.server_port = server_port;
    }

    /**
     * Leaves server_ip null and server_port 0, so toString then shows server_ip='null',
     * server_port=0.
     */
    public NetInitInfo(String local_ip, int local_port) {
        this.local_ip = local_ip;
        this.local_port = local_port;
    }

    @Override
    public String toString() {
        return "NetInitInfo{" +
                "local_ip='" + local_ip + '\'' +
                ", local_port=" + local_port +
                ", server_ip='" + server_ip + '\'' +
                ", server_port=" + server_port +
                '}';
    }
}
