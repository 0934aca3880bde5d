/*
 * Measures this app's network traffic as byte deltas between calls, using TrafficStats counters
 * for the process uid. init sets the baselines. Each getRxSpeed or getTxSpeed call returns the
 * bytes since the previous call and moves the baseline forward.
 */
package com.weldenor.media.utils;

import android.net.TrafficStats;

public class TrafficUtil {
        
        private long lastTotalRxBytes = 0;//通信总流量
        private long lastTotalTxBytes = 0;

        public void init(){
        	lastTotalRxBytes = getTotalRxBytes();
        	lastTotalTxBytes = getTotalTxBytes();
        }
        
        /**
         * The result is bytes per call interval, not per second. Without init, the first call
         * returns the whole total, because the baselines start at 0.
         */
        public long getRxSpeed(){
        	long nowTotalRxBytes =getTotalRxBytes();
        	long speed = nowTotalRxBytes-lastTotalRxBytes;
        	lastTotalRxBytes = nowTotalRxBytes;
        	return speed;
        }
        
        public long getTxSpeed(){
        	long nowTotalTxBytes = getTotalTxBytes();
        	long speed = nowTotalTxBytes - lastTotalTxBytes;
        	lastTotalTxBytes = nowTotalTxBytes;
        	return speed;
        }
        
    //获取通信总流量
        private long getTotalRxBytes() {          
        	int uid = android.os.Process.myUid();
            return TrafficStats.getUidRxBytes(uid);
        }  
        
        private long getTotalTxBytes(){
        	int uid = android.os.Process.myUid();
        	return TrafficStats.getUidTxBytes(uid);
        }

        
    }
